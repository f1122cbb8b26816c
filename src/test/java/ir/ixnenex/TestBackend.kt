package ir.ixnenex

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import ir.ixnenex.core.network.TokenStore
import ir.ixnenex.core.network.Tokens
import java.net.HttpURLConnection
import java.net.URL
import androidx.compose.ui.test.junit4.ComposeTestRule
import ir.ixnenex.core.database.AppDatabase
import ir.ixnenex.core.database.di.DatabaseModule
import stubs.backend.Backend
import stubs.phone.User

/**
 * One backend stand-in for the whole run: the app's base URL is read once per process, so every
 * test talks to this one server, each with its own phone number or e-mail.
 */
object TestBackend {
    val backend: Backend = Backend(resendAfterSeconds = 5).start().also {
        System.setProperty("api.base.url", it.baseUrl)
    }

    /** The app opened on the phone by a user whose codes arrive from this backend. */
    fun user(compose: ComposeTestRule): User = User(compose) { backend.lastCode[it] }

    /** The app's database file, opened as the app opens it. */
    fun database(): AppDatabase = DatabaseModule.appDatabase(ApplicationProvider.getApplicationContext())

    private var nextPhone = 989120000000L

    fun newPhone(): String = (nextPhone++).toString()

    /** Signs a new user in through the backend's own endpoints and stores the tokens in the app. */
    fun signIn(identity: String = newPhone()): Tokens {
        val key = if ('@' in identity) "email" else "phone"
        val request = post("auth/otp/request", """{"$key":"$identity"}""")
        val requestId = Regex("\"request_id\":\"([^\"]+)\"").find(request)!!.groupValues[1]
        val result = post("auth/otp/verify", """{"request_id":"$requestId","code":"${backend.lastCode.getValue(identity)}"}""")
        fun field(name: String) = Regex("\"$name\":\"([^\"]+)\"").find(result)!!.groupValues[1]
        val tokens = Tokens(field("access"), field("refresh"))
        TokenStore(ApplicationProvider.getApplicationContext<Context>()).save(tokens)
        return tokens
    }

    private fun post(path: String, body: String): String {
        val connection = URL(backend.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
