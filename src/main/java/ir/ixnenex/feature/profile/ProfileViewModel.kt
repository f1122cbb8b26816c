/*
 * Backs a profile screen: it loads the current user's name, phone and email from the API, reports
 * whether a calibration row exists for the current headphone state, and runs a two-step flow that
 * attaches a phone or email to the account. All screen data lives in one ProfileUiState flow, and
 * the link flow sits in its nullable link field, which startLink creates and cancelLink or a
 * successful verify clears. sendLinkCode must succeed before confirmLinkCode can act, because it
 * stores the request id that confirmation sends.
 */
package ir.ixnenex.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.ixnenex.core.audio.HeadphoneMonitor
import ir.ixnenex.core.common.limitPhoneDigits
import ir.ixnenex.core.common.normalizeEmail
import ir.ixnenex.core.common.normalizePhone
import ir.ixnenex.core.common.persianDigitsToLatin
import ir.ixnenex.core.database.dao.CalibrationDao
import ir.ixnenex.core.network.ApiService
import ir.ixnenex.core.network.TokenStore
import ir.ixnenex.core.network.dto.OtpRequestBody
import ir.ixnenex.core.network.dto.OtpVerifyBody
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException

// پروفایل: نمایش هویت فعلی و پیوست شماره یا ایمیل به حساب فعلی با فرایند OTP.
class ProfileViewModel
  @Inject
  constructor(
    private val apiService: ApiService,
    private val tokenStore: TokenStore,
    private val calibrationDao: CalibrationDao,
    private val headphoneMonitor: HeadphoneMonitor,
  ) : ViewModel() {
    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState

    // وضعیتِ کالیبراسیون برای حالت فعلیِ خروجی.
    init {
        refresh()
        viewModelScope.launch {
            // Calibration is looked up by the name of the headphone state at creation time, so a
            // later output change does not update this flag.
            val calibrated = calibrationDao.get(headphoneMonitor.currentState().name) != null
            _uiState.update { it.copy(isCalibrated = calibrated) }
        }
    }

    // فقط برای نمایش هویت فعلی؛ خطا یعنی "نامشخص".
    fun refresh() {
        viewModelScope.launch {
            // Any failure from me() becomes null, which clears the name, phone and email but still
            // ends loading.
            val user = runCatching { apiService.me() }.getOrNull()
            _uiState.update {
                it.copy(
                    loading = false,
                    displayName = user?.displayName,
                    phone = user?.phone,
                    email = user?.email,
                )
            }
        }
    }

    fun startLink(kind: IdentityKind) {
        // The old countdown and request id are dropped first, so a timer or request from an
        // earlier link cannot carry over into the new one.
        resetLink()
        _uiState.update { it.copy(link = LinkUiState(kind = kind)) }
    }

    fun cancelLink() {
        resetLink()
        _uiState.update { it.copy(link = null) }
    }

    // ورودی فقط تا سقف مجاز نگه داشته می‌شود.
    fun onLinkInputChanged(value: String) {
        // Phone input is capped by limitPhoneDigits and other input at 254 characters, and any
        // edit clears the shown error.
        updateLink {
            it.copy(
                input = if (it.kind == IdentityKind.PHONE) limitPhoneDigits(value) else value.take(254),
                error = null,
            )
        }
    }

    fun onLinkCodeChanged(value: String) {
        // Persian digits become Latin digits, non-digits are dropped and at most five are kept;
        // for example, "۱۲a۳" becomes "123".
        updateLink {
            it.copy(
                code = persianDigitsToLatin(value).filter(Char::isDigit).take(5),
                error = null,
            )
        }
    }

    fun sendLinkCode() {
        val link = _uiState.value.link ?: return
        val body =
            when (link.kind) {
                // A null result from normalizePhone or normalizeEmail marks the input invalid,
                // which leaves body null.
                IdentityKind.PHONE -> normalizePhone(link.input)?.let { OtpRequestBody(phone = it) }
                IdentityKind.EMAIL -> normalizeEmail(link.input)?.let { OtpRequestBody(email = it) }
            }
        if (body == null) {
            updateLink {
                it.copy(
                    error =
                        if (it.kind == IdentityKind.PHONE) {
                            "شماره را کامل و درست وارد کن"
                        } else {
                            "ایمیل را درست وارد کن"
                        },
                )
            }
            return
        }
        // Loading is set before the launch so the UI can show the request in progress.
        updateLink { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            runCatching { apiService.requestIdentityLink(body) }
                .onSuccess { response ->
                    linkRequestId = response.requestId
                    // The flow moves to the CODE step with an empty code, and the server's
                    // resendAfter value starts the countdown.
                    updateLink { it.copy(loading = false, step = LinkStep.CODE, code = "") }
                    startCountdown(response.resendAfter)
                }.onFailure { error -> updateLink { it.copy(loading = false, error = friendlyMessage(error, it.kind, false)) } }
        }
    }

    fun confirmLinkCode() {
        val link = _uiState.value.link ?: return
        // Without a request id from a successful send, confirming does nothing.
        val requestId = linkRequestId ?: return
        if (link.code.length != 5) {
            updateLink { it.copy(error = "کد پنج\u200cرقمی را کامل وارد کن") }
            return
        }
        updateLink { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            runCatching { apiService.verifyIdentityLink(OtpVerifyBody(requestId, link.code)) }
                .onSuccess { user ->
                    resetLink()
                    // Only phone and email are taken from the verify response, and displayName
                    // keeps its old value.
                    _uiState.update { it.copy(phone = user.phone, email = user.email, link = null) }
                }.onFailure { error -> updateLink { it.copy(loading = false, error = friendlyMessage(error, it.kind, true)) } }
        }
    }

    fun onLogout(onDone: () -> Unit) {
        viewModelScope.launch {
            // A logout failure is ignored, and the token store is cleared and onDone runs either
            // way.
            runCatching { apiService.logout() } // best-effort
            tokenStore.clear()
            onDone()
        }
    }

    private fun updateLink(transform: (LinkUiState) -> LinkUiState) {
        // When no link is open, the state is returned unchanged, so results that arrive after
        // cancelLink are dropped.
        _uiState.update { state -> state.link?.let { state.copy(link = transform(it)) } ?: state }
    }

    private var countdownJob: Job? = null
    private var linkRequestId: String? = null

    private fun resetLink() {
        countdownJob?.cancel()
        linkRequestId = null
    }

    // شمارش معکوس روی خودِ LinkUiState نگه داشته می‌شود.
    private fun startCountdown(seconds: Int) {
        countdownJob?.cancel()
        updateLink { it.copy(resendSeconds = seconds) }
        countdownJob =
            viewModelScope.launch {
                // With seconds = 3, the values 3, 2, 1 and 0 are published one second apart. A
                // value of 0 or less is published once, and the loop does not run.
                var remaining = seconds
                while (remaining > 0) {
                    delay(1_000)
                    remaining--
                    updateLink { it.copy(resendSeconds = remaining) }
                }
            }
    }

    private fun friendlyMessage(
        error: Throwable,
        kind: IdentityKind,
        verifying: Boolean,
    ): String =
        when {
            // HTTP 409, 429 and 400 get specific messages, and the wording for 400 depends on
            // whether a code was being verified. Other codes and non-HTTP errors get the generic
            // message.
            error is HttpException && error.code() == 409 ->
                "این ${if (kind == IdentityKind.PHONE) "شماره" else "ایمیل"} برای حساب دیگری ثبت شده است"
            error is HttpException && error.code() == 429 -> "خیلی زود دوباره تلاش کردی — کمی صبر کن"
            error is HttpException && error.code() == 400 ->
                if (verifying) "کد اشتباه یا منقضی است" else "شماره یا ایمیل درست نیست"
            else -> "مشکلی پیش آمد — دوباره امتحان کن"
        }
  }
