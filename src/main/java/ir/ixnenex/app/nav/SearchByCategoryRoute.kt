/*
 * Hosts the search screen as a destination. A song click pushes that song's detail route, and back
 * pops this entry off the shared controller.
 */
package ir.ixnenex.app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ir.ixnenex.feature.catalog.SearchScreen

class SearchByCategoryRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Detail is stacked above this entry, so returning from it lands back on this search
        // screen.
        SearchScreen(
            onSongClick = { songId -> navController.navigate(Routes.songDetail(songId)) },
            onBack = { navController.popBackStack() },
        )
    }
}
