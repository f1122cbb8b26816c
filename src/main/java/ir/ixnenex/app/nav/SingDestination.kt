/*
 * Ties the sing screen to navigation. It reads the song id from the entry, and when singing ends
 * it replaces the sing entry with the result route for that song. Back simply pops.
 */
package ir.ixnenex.app.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ir.ixnenex.feature.sing.SingScreen

@Composable
internal fun SingDestination(
    navController: NavHostController,
    entry: NavBackStackEntry,
) {
    val songId = songId(entry.arguments)
    val onFinished = remember(navController, songId) {
        {
            // Singing is left behind, so back from the result doesn't reopen a finished session.
            navController.navigate(Routes.result(songId)) {
                popUpTo(Routes.SING) { inclusive = true }
            }
        }
    }
    // Remembered with the controller as key, SingScreen receives the same lambda instance on every
    // recomposition.
    val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
    SingScreen(onFinished = onFinished, onBack = onBack)
}
