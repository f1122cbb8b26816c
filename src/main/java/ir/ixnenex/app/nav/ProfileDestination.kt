/*
 * Hosts the profile screen: recalibration pushes the calibration route, and logout navigates to
 * signup.
 */
package ir.ixnenex.app.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import ir.ixnenex.feature.profile.ProfileScreen

@Composable
internal fun ProfileDestination(
    navController: NavHostController,
) {
    // Calibration lands on top of profile, so its pop returns here.
    val onRecalibrate = remember(navController) { { navController.navigate(Routes.CALIBRATION) } }
    val onSignUp = remember(navController) {
        {
            // Being inclusive, the pop also removes the start destination, so back from signup
            // leaves the app.
            navController.navigate(Routes.SIGNUP) {
                // Clear the whole back stack so signup becomes the new root
                popUpTo(navController.graph.findStartDestination().id) { inclusive = true }
            }
        }
    }
    ProfileScreen(onRecalibrate = onRecalibrate, onLoggedOut = onSignUp)
}
