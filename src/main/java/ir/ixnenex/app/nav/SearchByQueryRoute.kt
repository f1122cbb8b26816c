/*
 * Shows the search screen for this destination. A song click opens that song's detail route on
 * top, and back removes this entry from the stack.
 */
package ir.ixnenex.app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ir.ixnenex.feature.catalog.SearchScreen

class SearchByQueryRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only this entry is popped on back, so the screen that opened the search reappears.
        SearchScreen(
            onSongClick = { songId -> navController.navigate(Routes.songDetail(songId)) },
            onBack = { navController.popBackStack() },
        )
    }
}
