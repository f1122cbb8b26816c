package ir.ixnenex.core.network.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/** OkHttp client and Retrofit for [ir.ixnenex.core.network.ApiService], with auth interceptor and authenticator. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthenticatedHttpClient
