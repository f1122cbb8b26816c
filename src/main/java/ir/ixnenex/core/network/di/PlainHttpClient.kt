package ir.ixnenex.core.network.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/** Plain OkHttp client and Retrofit, without auth interceptor or authenticator. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class PlainHttpClient
