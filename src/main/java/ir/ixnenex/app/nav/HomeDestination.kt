package ir.ixnenex.app.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import ir.ixnenex.feature.catalog.HomeScreen

@Composable
internal fun HomeDestination(navController: NavHostController) {
    HomeScreen(
        onSongClick = { songId -> navController.navigate(Routes.songDetail(songId)) },
        onCategoryClick = { category ->
            navController.navigate(Routes.searchByCategory(category.id, category.name))
        },
        // A saved spot goes through setup, which hands the start position on to singing.
        onResume = { songId, startMs -> navController.navigate(Routes.setup(songId, startMs)) },
    )
}
