/*
 * Hosts the signup screen and, when it reports completion, moves to home while clearing signup
 * from the back stack.
 */
package ir.ixnenex.app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ir.ixnenex.feature.onboarding.SignupScreen

class SignupRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SignupScreen(
            onDone = {
                // Signup is removed from the back stack once finished
                navController.navigate(Routes.HOME) {
                    // Because signup itself is popped along with anything above it, back on home
                    // cannot reopen it, while entries below signup stay.
                    popUpTo(Routes.SIGNUP) { inclusive = true }
                }
            },
        )
    }
}
