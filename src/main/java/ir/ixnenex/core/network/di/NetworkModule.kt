/*
 * Builds the Hilt singletons for networking: one shared Moshi, two OkHttp clients, a Retrofit for
 * each client and the API interfaces created from them. The plain chain runs from a client with no
 * auth pieces to a Retrofit to PlainAuthApi. The authenticated chain runs from a client with
 * AuthInterceptor and AuthAuthenticator to a Retrofit to ApiService. The @PlainHttpClient and
 * @AuthenticatedHttpClient qualifiers keep the two chains apart, and an unqualified OkHttpClient
 * resolves to the plain client. Both Retrofits share BASE_URL, which is read once when the object
 * initializes and also decides how much each client logs.
 */
package ir.ixnenex.core.network.di

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ir.ixnenex.core.network.ApiService
import ir.ixnenex.core.network.AuthAuthenticator
import ir.ixnenex.core.network.AuthInterceptor
import ir.ixnenex.core.network.BuildConfig
import ir.ixnenex.core.network.PlainAuthApi
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Both clients use the same limits: 20 seconds to connect and 30 seconds between reads.
 */
private const val CONNECT_TIMEOUT_SECONDS = 20L
private const val READ_TIMEOUT_SECONDS = 30L

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** BuildConfig's backend, unless the `api.base.url` setting points elsewhere (a local stand-in). */
    private val BASE_URL = System.getProperty("api.base.url") ?: BuildConfig.API_BASE_URL

    /**
     * This one instance feeds the converter of both Retrofit builders, so any adapter registered
     * here applies to both APIs.
     */
    @Provides
    @Singleton
    fun moshi(): Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    /** Logs headers (Authorization redacted) only when the base URL is a local backend. */
    private fun loggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply {
            level = when {
                BASE_URL.startsWith("http://localhost") -> HttpLoggingInterceptor.Level.HEADERS
                else -> HttpLoggingInterceptor.Level.NONE
            }
            // The Authorization value is masked in logged output, so bearer tokens never reach the
            // log even at HEADERS level.
            redactHeader("Authorization")
        }

    /** No auth interceptor and no refresh authenticator. */
    @Provides
    @Singleton
    @PlainHttpClient
    fun plainOkHttpClient(): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor())
            .build()

    /**
     * The client every [ApiService] call goes through:
     *  1. [AuthInterceptor] is added first.
     *  2. [AuthAuthenticator] handles authentication challenges.
     *  3. Logging is added after the auth interceptor.
     */
    @Provides
    @Singleton
    @AuthenticatedHttpClient
    fun authenticatedOkHttpClient(
        authInterceptor: AuthInterceptor,
        authAuthenticator: AuthAuthenticator,
    ): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(authInterceptor)
            .authenticator(authAuthenticator)
            .addInterceptor(loggingInterceptor())
            .build()

    /** Asset downloads (SongBundleLoader, SongDownloadRepository) go without the auth headers. */
    @Provides
    @Singleton
    fun rawOkHttpClient(@PlainHttpClient client: OkHttpClient): OkHttpClient = client

    /**
     * This has the same base URL and converter as authenticatedRetrofit; only the client differs.
     * Calls made through it send no AuthInterceptor headers and never reach AuthAuthenticator.
     * Retrofit rejects a base URL whose path does not end in '/'.
     */
    @Provides
    @Singleton
    @PlainHttpClient
    fun plainRetrofit(@PlainHttpClient client: OkHttpClient, moshi: Moshi): Retrofit =
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

    /**
     * This is bound to the client that carries AuthInterceptor and AuthAuthenticator, so every
     * request made through it passes through both.
     */
    @Provides
    @Singleton
    @AuthenticatedHttpClient
    fun authenticatedRetrofit(@AuthenticatedHttpClient client: OkHttpClient, moshi: Moshi): Retrofit =
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

    /**
     * PlainAuthApi is built on the plain Retrofit, so its calls run without the auth interceptor
     * or the refresh authenticator.
     */
    @Provides
    @Singleton
    fun plainAuthApi(@PlainHttpClient retrofit: Retrofit): PlainAuthApi =
        retrofit.create(PlainAuthApi::class.java)

    /**
     * ApiService is built on the authenticated Retrofit, so each of its calls gets the interceptor
     * and the authenticator.
     */
    @Provides
    @Singleton
    fun apiService(@AuthenticatedHttpClient retrofit: Retrofit): ApiService =
        retrofit.create(ApiService::class.java)
}
