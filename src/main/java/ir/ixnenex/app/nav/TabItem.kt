/*
 * Draws the bottom navigation bar from a fixed list of four tabs. Each tab navigates through the
 * caller's NavHostController, and the passed-in current route decides which tab is highlighted.
 */
package ir.ixnenex.app.nav

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavHostController
import ir.ixnenex.core.designsystem.KaraokeColors
import ir.ixnenex.core.designsystem.KaraokeIcons
import ir.ixnenex.core.designsystem.KaraokeType

/**
 * The outline icon shows when the tab is unselected and the filled one when selected; Library uses
 * one icon for both.
 */
private data class TabItem(
    val route: String,
    val label: String,
    val outline: ImageVector,
    val filled: ImageVector,
)

/** One tab per route of [Routes.TAB_ROUTES], in that order. */
private val TAB_ITEMS = listOf(
    TabItem(Routes.HOME, "خانه", KaraokeIcons.HomeOutline, KaraokeIcons.HomeFilled),
    TabItem(Routes.SEARCH, "جستجو", KaraokeIcons.SearchOutline, KaraokeIcons.Search),
    TabItem(Routes.LIBRARY, "کتابخانه", KaraokeIcons.MusicNote, KaraokeIcons.MusicNote),
    TabItem(Routes.PROFILE, "پروفایل", KaraokeIcons.PersonOutline, KaraokeIcons.PersonFilled),
)

/**
 * The bottom bar. Home stays at the root of the back stack, and each tab keeps its state when
 * another is chosen.
 */
@Composable
internal fun KaraokeBottomBar(navController: NavHostController, currentRoute: String?) {
    NavigationBar(containerColor = KaraokeColors.Ink900) {
        TAB_ITEMS.forEach { tab ->
            val selected = currentRoute == tab.route
            // Selection is an exact string match, so a null route or a drill-down route such as a
            // song detail highlights no tab.
            NavigationBarItem(
                selected = selected,
                onClick = {
                    navController.navigate(tab.route) {
                        // Before the new tab is pushed, this saves the stack above Home, such as
                        // Search followed by a song detail.
                        popUpTo(Routes.HOME) { saveState = true }
                        // Tapping the tab already on top does not push a second copy.
                        launchSingleTop = true
                        // Choosing that tab again brings its saved stack back, so Search reopens
                        // on the song detail.
                        restoreState = true
                    }
                },
                icon = { Icon(if (selected) tab.filled else tab.outline, contentDescription = null) },
                label = { Text(tab.label, style = KaraokeType.Pill) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = KaraokeColors.Saffron,
                    selectedTextColor = KaraokeColors.Saffron,
                    indicatorColor = KaraokeColors.Ink850,
                    unselectedIconColor = KaraokeColors.Fog400,
                    unselectedTextColor = KaraokeColors.Fog400,
                ),
            )
        }
    }
}
