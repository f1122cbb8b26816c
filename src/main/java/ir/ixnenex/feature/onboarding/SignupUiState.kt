package ir.ixnenex.feature.onboarding

/**
 * ‏state ثبت‌نام sequential: phone → code → name → done.
 */
data class SignupUiState(
    val step: SignupStep = SignupStep.PHONE,
    val method: LoginMethod = LoginMethod.PHONE,
    val phone: String = "",
    val email: String = "",
    val code: String = "",
    val displayName: String = "",
    val loading: Boolean = false,
    val error: String? = null,
    /**
     * ‎ثانیه‌های باقی‌مانده تا امکان ارسال دوباره‌ی کد تایید.
     */
    val codeSecondsRemaining: Int? = null,
)
