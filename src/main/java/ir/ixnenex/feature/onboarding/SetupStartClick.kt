package ir.ixnenex.feature.onboarding

/**
 * On the tap itself, ask the view model whether singing can start and invoke exactly one branch —
 * either start singing or show the calibration prompt.
 */
internal suspend fun startClicked(
    model: SetupViewModel,
    onStartSing: () -> Unit,
    onNeedsCalibration: () -> Unit,
) {
    // A callback fires only after the suspending onStartClicked check returns.
    if (model.onStartClicked()) onStartSing() else onNeedsCalibration()
}
