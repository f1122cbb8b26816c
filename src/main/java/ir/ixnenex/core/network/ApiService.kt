/*
 * Retrofit declarations of the signed-in endpoints: profile and sign-out, identity linking by
 * one-time code, calibration, home, song search, detail, assets, favorites and batched play
 * events. Each suspend function is one HTTP call relative to the Retrofit base URL, with the
 * response decoded into the declared DTO. Functions with no return type discard the body. On a
 * non-2xx status, Retrofit's suspend calls throw HttpException instead of returning.
 */
package ir.ixnenex.core.network

import ir.ixnenex.core.network.dto.CalibrationBody
import ir.ixnenex.core.network.dto.CalibrationResultDto
import ir.ixnenex.core.network.dto.EventBatchBody
import ir.ixnenex.core.network.dto.EventBatchResultDto
import ir.ixnenex.core.network.dto.HomeResponseDto
import ir.ixnenex.core.network.dto.OtpRequestBody
import ir.ixnenex.core.network.dto.OtpRequestResult
import ir.ixnenex.core.network.dto.OtpVerifyBody
import ir.ixnenex.core.network.dto.PaginatedDto
import ir.ixnenex.core.network.dto.PatchProfileBody
import ir.ixnenex.core.network.dto.SongAssetsResponseDto
import ir.ixnenex.core.network.dto.SongDetailDto
import ir.ixnenex.core.network.dto.SongSummaryDto
import ir.ixnenex.core.network.dto.UserDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The signed-in backend; every call carries the access token (see NetworkModule). */
interface ApiService {
    @GET("me")
    suspend fun me(): UserDto

    /**
     * This sends only the fields in PatchProfileBody and returns nothing. Callers that need the
     * updated user call me() again.
     */
    @PATCH("me")
    suspend fun updateProfile(@Body body: PatchProfileBody)

    @POST("auth/logout")
    suspend fun logout()

    /**
     * Linking is two steps. request sends the code, then verify, with the code, returns the
     * updated UserDto.
     */
    @POST("me/identity/request")
    suspend fun requestIdentityLink(@Body body: OtpRequestBody): OtpRequestResult

    @POST("me/identity/verify")
    suspend fun verifyIdentityLink(@Body body: OtpVerifyBody): UserDto

    @PUT("me/calibration")
    suspend fun putCalibration(@Body body: CalibrationBody): CalibrationResultDto

    @GET("home")
    suspend fun home(): HomeResponseDto

    @GET("songs")
    suspend fun searchSongs(
        @Query("q") query: String? = null,
        @Query("category") category: String? = null,
        @Query("sort") sort: String? = null,
        @Query("limit") limit: Int? = null,
    ): PaginatedDto<SongSummaryDto>

    @GET("songs/{songId}")
    suspend fun songDetail(@Path("songId") songId: String): SongDetailDto

    @GET("songs/{songId}/assets")
    suspend fun songAssets(@Path("songId") songId: String): SongAssetsResponseDto

    @GET("me/favorites")
    suspend fun favorites(): PaginatedDto<SongSummaryDto>

    /**
     * Adding and removing a favorite use PUT and DELETE on the same path, so each song id is one
     * favorite resource.
     */
    @PUT("me/favorites/{songId}")
    suspend fun addFavorite(@Path("songId") songId: String)

    @DELETE("me/favorites/{songId}")
    suspend fun removeFavorite(@Path("songId") songId: String)

    /**
     * The batch result DTO is returned to the caller to read what the server accepted.
     */
    @POST("play-events/batch")
    suspend fun playEventBatch(@Body body: EventBatchBody): EventBatchResultDto
}
