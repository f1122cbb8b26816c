/*
 * Drives a sign-up flow in steps: enter a phone or email, request a one-time code, verify it, then
 * optionally set a display name. Input handlers clean raw text into one immutable state exposed as
 * a StateFlow. Submit methods check that state, call the auth repository in viewModelScope, and
 * then either advance the step or set an error message. The request id from the latest code
 * request is kept privately and is needed before a code can be verified. A countdown job ticks the
 * code's remaining seconds and is replaced or cancelled as the step changes.
 */
package ir.ixnenex.feature.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.ixnenex.core.common.limitPhoneDigits
import ir.ixnenex.core.common.normalizeEmail
import ir.ixnenex.core.common.normalizePhone
import ir.ixnenex.core.common.persianDigitsToLatin
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException

class SignupViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SignupUiState())
    val uiState: StateFlow<SignupUiState> = _uiState

    /**
     * Set only when a code request succeeds and cleared by editPhone; while null, submitCode does
     * nothing.
     */
    private var requestId: String? = null
    /**
     * Holds the running countdown so that a new countdown, or leaving the code step, can cancel it
     * and stop two loops from writing codeSecondsRemaining.
     */
    private var countdownJob: Job? = null

    /**
     * Every edit clears the error, so a stale message disappears as soon as the user types.
     */
    fun onPhoneChanged(value: String) =
        _uiState.update { it.copy(phone = limitPhoneDigits(value), error = null) }

    fun onEmailChanged(value: String) =
        _uiState.update { it.copy(email = value.take(254), error = null) }

    fun onMethodChanged(method: LoginMethod) =
        _uiState.update { it.copy(method = method, error = null) }

    fun onCodeChanged(value: String) =
        _uiState.update { it.copy(code = persianDigitsToLatin(value), error = null) }

    /**
     * Unlike the other handlers, this one leaves any error in place.
     */
    fun onNameChanged(value: String) = _uiState.update { it.copy(displayName = value) }

    /** The identity the current state is working with, or null when it's invalid. */
    private fun currentIdentity(): LoginIdentity? {
        val s = _uiState.value
        return when (s.method) {
            // Only the field for the chosen method is read; if normalization fails the result is
            // null.
            LoginMethod.PHONE -> normalizePhone(s.phone)?.let(LoginIdentity::Phone)
            LoginMethod.EMAIL -> normalizeEmail(s.email)?.let(LoginIdentity::Email)
        }
    }

    /** Step 1 → request a one-time code for the entered phone or email. */
    fun submitIdentity() {
        // An invalid identity sets a method-specific message and returns before any network call.
        val identity = currentIdentity() ?: run {
            _uiState.update {
                it.copy(
                    error = if (it.method == LoginMethod.PHONE) "شماره را کامل و درست وارد کن"
                    else "ایمیل را درست وارد کن",
                )
            }
            return
        }
        _uiState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            runCatching { authRepository.requestOtp(identity) }
                .onSuccess { otp ->
                    requestId = otp.requestId
                    // Clears the code field so a previously typed code is not resubmitted against
                    // the new request.
                    _uiState.update { it.copy(loading = false, step = SignupStep.CODE, code = "") }
                    startCountdown(otp.expiresIn)
                }
                .onFailure { e ->
                    _uiState.update { it.copy(loading = false, error = friendlyMessage(e)) }
                }
        }
    }

    /** Step 2 → verify the code. */
    fun submitCode() {
        val reqId = requestId ?: return
        val code = _uiState.value.code
        // Requires exactly five digits, so "1234" or "123456" is rejected locally.
        if (!code.matches(Regex("^[0-9]{5}$"))) {
            _uiState.update { it.copy(error = "کد پنج\u200cرقمی را کامل وارد کن") }
            return
        }
        _uiState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            runCatching { authRepository.verifyOtp(reqId, code) }
                .onSuccess { outcome ->
                    countdownJob?.cancel()
                    _uiState.update {
                        it.copy(
                            loading = false,
                            // A brand-new account still needs a display name; a returning
                            // user goes straight in.
                            step = if (outcome.isNewUser) SignupStep.NAME else SignupStep.DONE,
                            codeSecondsRemaining = null,
                        )
                    }
                }
                .onFailure { e ->
                    _uiState.update { it.copy(loading = false, error = friendlyMessage(e)) }
                }
        }
    }

    /**
     * For seconds = 3, the state shows 3 at once, then 2, 1 and 0 one second apart, and then the
     * loop ends; a value of 0 or less is written once and never ticks.
     */
    private fun startCountdown(seconds: Int) {
        countdownJob?.cancel()
        _uiState.update { it.copy(codeSecondsRemaining = seconds) }
        countdownJob = viewModelScope.launch {
            var remaining = seconds
            while (remaining > 0) {
                delay(1000)
                remaining -= 1
                _uiState.update { it.copy(codeSecondsRemaining = remaining) }
            }
        }
    }

    /** Re-sends the code to the current identity. */
    fun resendCode() {
        // Stays on the current step and reuses whatever the identity fields now hold.
        val identity = currentIdentity() ?: return
        _uiState.update { it.copy(loading = true, error = null, code = "") }
        viewModelScope.launch {
            runCatching { authRepository.requestOtp(identity) }
                .onSuccess { otp ->
                    requestId = otp.requestId
                    _uiState.update { it.copy(loading = false) }
                    startCountdown(otp.expiresIn)
                }
                .onFailure { e ->
                    _uiState.update { it.copy(loading = false, error = friendlyMessage(e)) }
                }
        }
    }

    /** Back from the code step to editing the identity. */
    fun editPhone() {
        countdownJob?.cancel()
        // Without an id, submitCode is a no-op until a new code is requested.
        requestId = null
        _uiState.update {
            it.copy(step = SignupStep.PHONE, code = "", error = null, codeSecondsRemaining = null)
        }
    }

    /** Optional display name — saved when provided, then onboarding completes. */
    fun submitName() {
        val name = _uiState.value.displayName.trim()
        _uiState.update { it.copy(loading = true) }
        viewModelScope.launch {
            // A blank name skips the call, and a failure from setDisplayName is swallowed by
            // runCatching, so the flow reaches DONE either way.
            if (name.isNotEmpty()) {
                runCatching { authRepository.setDisplayName(name) }
            }
            _uiState.update { it.copy(loading = false, step = SignupStep.DONE) }
        }
    }

    /**
     * HTTP 429 and 400 get specific messages; every other failure, including non-HTTP errors, gets
     * the generic one.
     */
    private fun friendlyMessage(error: Throwable): String = when {
        error is HttpException && error.code() == 429 -> "خیلی زود دوباره تلاش کردی — کمی صبر کن"
        error is HttpException && error.code() == 400 -> "کد اشتباه یا منقضی است"
        else -> "مشکلی پیش آمد — دوباره امتحان کن"
    }
}
