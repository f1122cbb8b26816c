package ir.ixnenex.core.network

import ir.ixnenex.core.network.dto.AuthResultDto
import ir.ixnenex.core.network.dto.OtpRequestBody
import ir.ixnenex.core.network.dto.OtpRequestResult
import ir.ixnenex.core.network.dto.OtpVerifyBody
import ir.ixnenex.core.network.dto.RefreshBody
import ir.ixnenex.core.network.dto.RefreshResultDto
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** Calls made without a token: one-time codes and, from [AuthAuthenticator], the refresh. */
interface PlainAuthApi {
    @POST("auth/otp/request")
    suspend fun requestOtp(@Body body: OtpRequestBody): OtpRequestResult

    @POST("auth/otp/verify")
    suspend fun verifyOtp(@Body body: OtpVerifyBody): AuthResultDto

    /** Blocking, since OkHttp's authenticator runs on the calling thread. */
    @POST("auth/refresh")
    fun refresh(@Body body: RefreshBody): Call<RefreshResultDto>
}
