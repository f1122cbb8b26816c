package ir.ixnenex.core.network

import ir.ixnenex.core.network.dto.RefreshBody
import javax.inject.Inject
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * On a 401, refreshes the tokens through [PlainAuthApi] and retries the call once with the new
 * access token. When the refresh fails, or the retried call is refused again, it gives up and the
 * 401 reaches the caller.
 */
class AuthAuthenticator @Inject constructor(
    private val tokenStore: TokenStore,
    private val plainAuthApi: PlainAuthApi,
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return null
        val sent = response.request.header("Authorization")?.removePrefix("Bearer ")
        val tokens = synchronized(this) {
            val current = tokenStore.read() ?: return null
            // Another call may have refreshed while this one waited: its new token is used as is.
            if (current.access != sent) return@synchronized current
            val refreshed = runCatching { plainAuthApi.refresh(RefreshBody(current.refresh)).execute() }
                .getOrNull()?.takeIf { it.isSuccessful }?.body() ?: return null
            Tokens(refreshed.access, refreshed.refresh).also(tokenStore::save)
        }
        return response.request.withAccess(tokens.access)
    }
}
