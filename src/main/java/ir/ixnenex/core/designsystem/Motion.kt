package ir.ixnenex.core.designsystem

import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/** True when the user has turned system animations down ("Remove animations").
 *  Continuous effects (breathing orbs, glows) must be skipped in that case. */
@Composable
fun rememberReducedMotionEnabled(): Boolean {
    val context = LocalContext.current
    // Read once and kept for this composition, so changing the setting while on screen takes
    // effect only after re-entry. A missing setting reads as 1f, meaning motion stays on.
    return remember {
        Settings.Global.getFloat(
            context.contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f,
        ) == 0f
    }
}
