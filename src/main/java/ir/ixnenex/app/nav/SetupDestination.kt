package ir.ixnenex.app.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ir.ixnenex.feature.onboarding.SetupScreen

@Composable
internal fun SetupDestination(
    navController: NavHostController,
    entry: NavBackStackEntry,
) {
    val songId = songId(entry.arguments)
    val startMs = startMs(entry.arguments)
    // Keyed on both arguments so the lambda rebuilds when either changes.
    val onSing = remember(navController, songId, startMs) {
        {
            // popUpTo is matched against the route pattern, so it is given the SETUP template,
            // placeholders included.
            navController.navigate(Routes.sing(songId, startMs)) {
                // Drop the setup screen so back from singing skips it
                popUpTo(Routes.SETUP) { inclusive = true }
            }
        }
    }
    val onCalibrate = remember(navController) {
        { navController.navigate(Routes.CALIBRATION) }
    }
    val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
    SetupScreen(songId = songId, onStartSing = onSing, onNeedsCalibration = onCalibrate, onBack = onBack)
}
