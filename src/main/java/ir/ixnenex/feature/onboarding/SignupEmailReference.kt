package ir.ixnenex.feature.onboarding

/**
 * ‏bound reference به `signupViewModel::onEmailChanged` برای فیلد email.
 */
internal class SignupEmailReference(
    private val viewModel: SignupViewModel,
) : Function1<String, Unit> {
    /**
     * Forwards each typed value unchanged to the view model.
     */
    override fun invoke(value: String) {
        viewModel.onEmailChanged(value)
    }
}
