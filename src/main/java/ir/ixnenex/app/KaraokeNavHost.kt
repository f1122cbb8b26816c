/*
 * Builds the single navigation graph inside the theme and a Scaffold. The current back stack
 * entry's route decides whether the bottom bar appears, and every route is registered with its
 * typed arguments. Screens that need the animated scope and entry get a route object, remembered
 * per controller and invoked as a function. The rest are plain destination functions that take the
 * controller, and sometimes the entry. The only state shared across screens is the one
 * NavHostController that every destination navigates with.
 */
package ir.ixnenex.app

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import ir.ixnenex.app.nav.AppStartViewModel
import ir.ixnenex.app.nav.CalibrationDestination
import ir.ixnenex.app.nav.HomeDestination
import ir.ixnenex.app.nav.KaraokeBottomBar
import ir.ixnenex.app.nav.LibraryRoute
import ir.ixnenex.app.nav.ProfileDestination
import ir.ixnenex.app.nav.ResultRoute
import ir.ixnenex.app.nav.Routes
import ir.ixnenex.app.nav.SearchByCategoryRoute
import ir.ixnenex.app.nav.SearchByQueryRoute
import ir.ixnenex.app.nav.SearchRoute
import ir.ixnenex.app.nav.SetupDestination
import ir.ixnenex.app.nav.SignupRoute
import ir.ixnenex.app.nav.SingDestination
import ir.ixnenex.app.nav.SongDetailDestination
import ir.ixnenex.core.designsystem.KaraokeColors
import ir.ixnenex.core.designsystem.KaraokeTheme

/**
 * The app's navigation: starts at signup or home (see [AppStartViewModel]), joins every route of
 * [Routes] to its screen, and shows the bottom bar on the tab routes only.
 */
@Composable
fun KaraokeNavHost() {
    KaraokeTheme {
        // The start destination comes from the view model. NavHost reads it as the graph's start,
        // so it decides the first screen on launch.
        val startViewModel: AppStartViewModel = hiltViewModel()
        val navController = rememberNavController()
        // Observing the entry as state recomposes this function after every navigation. That keeps
        // route, and with it the bottom bar, in step with the visible screen.
        val entry by navController.currentBackStackEntryAsState()
        // destination.route is the registered pattern, not the filled-in path, so it can be
        // matched against Routes.TAB_ROUTES without argument values getting in the way.
        val route = entry?.destination?.route
        // Keyed on the controller, each route object is made once and kept across recompositions.
        // It is rebuilt only if a new controller replaces this one.
        val signup = remember(navController) { SignupRoute(navController) }
        val search = remember(navController) { SearchRoute(navController) }
        val searchByCategory = remember(navController) { SearchByCategoryRoute(navController) }
        val searchByQuery = remember(navController) { SearchByQueryRoute(navController) }
        val library = remember(navController) { LibraryRoute(navController) }
        val result = remember(navController) { ResultRoute(navController) }
        // This is shared by detail, setup, sing and result. It has no default, so a route built
        // without a song id does not match these destinations.
        val songIdArg = navArgument(Routes.ARG_SONG_ID) { type = NavType.StringType }
        // The 0L default makes the start position optional. When it is left out, NavArgs.startMs
        // reads 0 and playback begins at the top.
        val startMsArg = navArgument(Routes.ARG_START_MS) {
            type = NavType.LongType
            defaultValue = 0L
        }

        // The padding that Scaffold hands down is applied to NavHost, so screens are not drawn
        // under the bottom bar on tab routes.
        Scaffold(
            containerColor = KaraokeColors.Ink950,
            bottomBar = { if (route in Routes.TAB_ROUTES) KaraokeBottomBar(navController, route) },
        ) { padding ->
            NavHost(
                navController = navController,
                startDestination = startViewModel.startDestination,
                modifier = Modifier.padding(padding),
            ) {
                // Inside composable, this is the AnimatedContentScope and it is the
                // NavBackStackEntry. Both are passed to the route object unchanged.
                composable(Routes.SIGNUP) { signup(this, it) }
                composable(Routes.HOME) { HomeDestination(navController) }
                composable(Routes.SEARCH) { search(this, it) }
                // Category id and name are both required strings. The name travels in the route so
                // the screen can show it without another lookup.
                composable(
                    Routes.SEARCH_BY_CATEGORY,
                    arguments = listOf(
                        navArgument(Routes.ARG_CATEGORY_ID) { type = NavType.StringType },
                        navArgument(Routes.ARG_CATEGORY_NAME) { type = NavType.StringType },
                    ),
                ) { searchByCategory(this, it) }
                // The preset query arrives as a required string argument of the route.
                composable(
                    Routes.SEARCH_BY_QUERY,
                    arguments = listOf(navArgument(Routes.ARG_PRESET_QUERY) { type = NavType.StringType }),
                ) { searchByQuery(this, it) }
                composable(Routes.LIBRARY) { library(this, it) }
                composable(Routes.PROFILE) { ProfileDestination(navController) }
                // Detail gets the controller and its entry, from which the song id is read.
                composable(Routes.SONG_DETAIL, arguments = listOf(songIdArg)) {
                    SongDetailDestination(navController, it)
                }
                // Setup and sing declare the same two arguments, so the same song id and start
                // position fit either route.
                composable(Routes.SETUP, arguments = listOf(songIdArg, startMsArg)) {
                    SetupDestination(navController, it)
                }
                composable(Routes.SING, arguments = listOf(songIdArg, startMsArg)) {
                    SingDestination(navController, it)
                }
                // The result route is reached from sing, which pops itself on the way, so back
                // from the result skips the finished session.
                composable(Routes.RESULT, arguments = listOf(songIdArg)) { result(this, it) }
                // Calibration declares no arguments.
                composable(Routes.CALIBRATION) { CalibrationDestination(navController, it) }
            }
        }
    }
}
