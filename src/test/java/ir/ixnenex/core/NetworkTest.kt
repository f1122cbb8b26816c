package ir.ixnenex.core

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import ir.ixnenex.TestBackend
import ir.ixnenex.core.network.AuthAuthenticator
import ir.ixnenex.core.network.AuthInterceptor
import ir.ixnenex.core.network.TokenStore
import ir.ixnenex.core.network.di.NetworkModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** ApiService wired as NetworkModule joins it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    // First, so the base URL points at the stand-in before NetworkModule reads it.
    private val backend = TestBackend.backend
    private val tokenStore = TokenStore(ApplicationProvider.getApplicationContext<Context>())
    private val moshi = NetworkModule.moshi()
    private val plainAuthApi = NetworkModule.plainAuthApi(NetworkModule.plainRetrofit(NetworkModule.plainOkHttpClient(), moshi))
    private val apiService = NetworkModule.apiService(
        NetworkModule.authenticatedRetrofit(
            NetworkModule.authenticatedOkHttpClient(AuthInterceptor(tokenStore), AuthAuthenticator(tokenStore, plainAuthApi)),
            moshi,
        ),
    )

    @Test
    fun expiredAccessTokenIsRefreshedOnceAndTheCallSucceeds() = runBlocking {
        val phone = TestBackend.newPhone()
        val first = TestBackend.signIn(phone)
        backend.expireAccessTokens()
        assertEquals(phone, apiService.me().phone)
        assertNotEquals(first, tokenStore.read())
    }

    @Test
    fun refusedRefreshGivesUpWithThe401() = runBlocking {
        TestBackend.signIn()
        backend.expireAccessTokens()
        tokenStore.save(tokenStore.read()!!.copy(refresh = "revoked"))
        val error = runCatching { apiService.me() }.exceptionOrNull()
        assertEquals(401, (error as HttpException).code())
    }
}
