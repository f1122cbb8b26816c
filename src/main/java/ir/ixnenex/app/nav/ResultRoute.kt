/*
 * Shows the result screen for the song id read from the entry's arguments, and turns its two
 * actions into back stack changes.
 */
package ir.ixnenex.app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ir.ixnenex.feature.result.ResultScreen

class ResultRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val songId = songId(entry.arguments)
        ResultScreen(
            songId = songId,
            onSingAgain = { sid ->
                navController.navigate(Routes.sing(sid)) {
                    // This drops every entry above home but keeps home, so back from the new sing
                    // screen lands on home.
                    popUpTo(Routes.HOME)
                }
            },
            onDone = {
                navController.navigate(Routes.HOME) {
                    // The inclusive pop also removes the old home entry, so a single fresh home
                    // ends up on top.
                    popUpTo(Routes.HOME) { inclusive = true }
                }
            },
        )
    }
}
