/*
 * Hosts the song detail screen, reads the song id from the entry arguments and sends sing to that
 * song's setup route.
 */
package ir.ixnenex.app.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ir.ixnenex.feature.catalog.SongDetailScreen

@Composable
internal fun SongDetailDestination(
    navController: NavHostController,
    entry: NavBackStackEntry,
) {
    val songId = songId(entry.arguments)
    // Keying on songId rebuilds the lambda when the song changes.
    val onSing = remember(navController, songId) {
        { navController.navigate(Routes.setup(songId)) }
    }
    val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
    SongDetailScreen(songId = songId, onSing = onSing, onBack = onBack)
}
