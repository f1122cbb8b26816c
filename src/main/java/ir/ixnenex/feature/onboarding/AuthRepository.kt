package ir.ixnenex.feature.onboarding

import ir.ixnenex.core.network.ApiService
import ir.ixnenex.core.network.PlainAuthApi
import ir.ixnenex.core.network.TokenStore
import ir.ixnenex.core.network.Tokens
import ir.ixnenex.core.network.dto.OtpRequestBody
import ir.ixnenex.core.network.dto.OtpRequestResult
import ir.ixnenex.core.network.dto.OtpVerifyBody
import ir.ixnenex.core.network.dto.PatchProfileBody

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Wraps OTP authentication flow.
 *
 * Uses [PlainAuthApi] for OTP request/verify and [ApiService] for the profile update.
 *
 * Source of truth for auth state: [TokenStore.read] != null.
 */
@Singleton
class AuthRepository @Inject constructor(
    private val plainAuthApi: PlainAuthApi,
    private val apiService: ApiService,
    private val tokenStore: TokenStore,
    private val calibrationRepository: CalibrationRepository,
) {
    /**
     * Any stored tokens count as signed in; no expiry is checked here.
     */
    val isSignedIn: Boolean get() = tokenStore.read() != null

    /**
     * Exactly one of phone or email is set in the body, chosen by the identity type.
     */
    suspend fun requestOtp(identity: LoginIdentity): OtpRequestResult =
        plainAuthApi.requestOtp(
            when (identity) {
                is LoginIdentity.Phone -> OtpRequestBody(phone = identity.value)
                is LoginIdentity.Email -> OtpRequestBody(email = identity.value)
            }
        )

    /**
     * Verifies OTP code and stores tokens. Returns [VerifyOutcome] indicating
     * whether this is a new user who needs to set their display name.
     */
    suspend fun verifyOtp(requestId: String, code: String): VerifyOutcome {
        // If this throws, no tokens are stored and no calibration sync runs.
        val result = plainAuthApi.verifyOtp(OtpVerifyBody(requestId = requestId, code = code))
        // Must come before the sync: trySyncToServer returns early while no tokens are stored.
        tokenStore.save(Tokens(result.access, result.refresh))
        // After login, push any locally-calibrated value to the server.
        calibrationRepository.syncPendingIfAuthenticated()
        return VerifyOutcome(isNewUser = result.isNewUser)
    }

    /** Patches the profile with the chosen display name. */
    suspend fun setDisplayName(name: String) {
        apiService.updateProfile(PatchProfileBody(displayName = name))
    }
}
