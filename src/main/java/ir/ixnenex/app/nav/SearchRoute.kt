/*
 * Wraps the search screen as a destination. It sends song clicks to the detail route of that id
 * and pops this entry when the screen asks to go back.
 */
package ir.ixnenex.app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ir.ixnenex.feature.catalog.SearchScreen

class SearchRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // popBackStack returns false when nothing could be popped, and that result is not checked
        // here.
        SearchScreen(
            onSongClick = { songId -> navController.navigate(Routes.songDetail(songId)) },
            onBack = { navController.popBackStack() },
        )
    }
}
