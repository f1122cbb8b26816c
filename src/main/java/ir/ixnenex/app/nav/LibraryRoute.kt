/*
 * Hosts the library screen as a navigation destination and forwards song clicks to the shared
 * controller.
 */
package ir.ixnenex.app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ir.ixnenex.feature.library.LibraryScreen

class LibraryRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Each click pushes the detail route on top of this entry, so back from detail returns
        // here.
        LibraryScreen(
            onSongClick = { songId -> navController.navigate(Routes.songDetail(songId)) },
        )
    }
}
