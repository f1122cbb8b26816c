package ir.ixnenex.app.nav

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Private, so this type can only be used inside this file.
 */
private data class TabItem(
    val route: String,
    val label: String,
    val outline: ImageVector,
    val filled: ImageVector,
)
