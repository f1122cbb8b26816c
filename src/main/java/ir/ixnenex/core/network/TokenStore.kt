/*
 * Persists the access and refresh tokens in private SharedPreferences. read returns a pair only
 * when both keys are present, save writes both in one edit, and clear removes every key in the
 * file.
 */
package ir.ixnenex.core.network

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the signed-in tokens across restarts. Reads don't suspend, so OkHttp's interceptor and
 * authenticator threads can call them.
 */
@Singleton
class TokenStore @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("auth_tokens", Context.MODE_PRIVATE)

    fun read(): Tokens? {
        val access = prefs.getString(KEY_ACCESS, null) ?: return null
        val refresh = prefs.getString(KEY_REFRESH, null) ?: return null
        return Tokens(access, refresh)
    }

    fun save(tokens: Tokens) {
        // apply updates the in-memory map at once and writes to disk later, so a read right after
        // save sees the new pair.
        prefs.edit().putString(KEY_ACCESS, tokens.access).putString(KEY_REFRESH, tokens.refresh).apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    private companion object {
        const val KEY_ACCESS = "access"
        const val KEY_REFRESH = "refresh"
    }
}
