package ir.ixnenex.core.network

import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/** Adds `Authorization: Bearer <access>` to every call while a token is stored. */
class AuthInterceptor @Inject constructor(private val tokenStore: TokenStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val tokens = tokenStore.read() ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().withAccess(tokens.access))
    }
}

internal fun okhttp3.Request.withAccess(access: String) =
    newBuilder().header("Authorization", "Bearer $access").build()
