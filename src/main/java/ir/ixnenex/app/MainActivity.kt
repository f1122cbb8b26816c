/*
 * Hosts the whole Compose UI in one activity and hands all screens to KaraokeNavHost.
 */
package ir.ixnenex.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent so content draws behind the system bars.
        enableEdgeToEdge()
        setContent { KaraokeNavHost() }
    }
}
