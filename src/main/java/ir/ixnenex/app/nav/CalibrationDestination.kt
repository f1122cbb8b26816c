/*
 * Hosts the calibration screen as a navigation destination, where the back action and the done
 * action each pop one back-stack entry.
 */
package ir.ixnenex.app.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ir.ixnenex.feature.onboarding.CalibrationScreen

@Composable
internal fun CalibrationDestination(
    navController: NavHostController,
    @Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry,
) {
    val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
    // Done acts like back and returns to whichever screen opened calibration, such as setup or
    // profile.
    val onDone = remember<() -> Unit>(navController) { { navController.popBackStack() } }
    CalibrationScreen(onBack = onBack, onDone = onDone)
}
