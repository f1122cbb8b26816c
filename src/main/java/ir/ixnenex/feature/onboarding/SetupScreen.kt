/*
 * Builds the Compose screen shown before singing: it reads UI state from a Hilt-provided
 * SetupViewModel and shows either a microphone-permission prompt or the active setup body with the
 * volume sliders, an optional guide-vocal switch, a start button and a favorite button. Mic
 * permission lives in local Compose state. It is seeded from a permission check, updated by the
 * request launcher's result and re-checked on every ON_RESUME, and that state alone decides which
 * body is composed. Slider, switch and favorite changes go straight to ViewModel methods. The
 * start button launches a coroutine that hands the ViewModel and both navigation callbacks to
 * startClicked. The headphone banner sits above both bodies and is driven by the state's headphone
 * value.
 */
package ir.ixnenex.feature.onboarding

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import ir.ixnenex.core.audio.HeadphoneState
import ir.ixnenex.core.designsystem.KaraokeColors
import ir.ixnenex.core.designsystem.KaraokeIcons
import ir.ixnenex.core.designsystem.KaraokeLikeButton
import ir.ixnenex.core.designsystem.KaraokeType
import kotlinx.coroutines.launch

/**
 * Pre-performance setup screen: headphone banner, "My mic" and "Music" volume sliders,
 * the guide-vocal toggle (only if available) and favorite.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SetupScreen(
    songId: String,
    onStartSing: () -> Unit,
    onNeedsCalibration: () -> Unit,
    onBack: () -> Unit,
    viewModel: SetupViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen whenever uiState emits, and every state field read
    // below comes from this one snapshot.
    val state by viewModel.uiState.collectAsState()
    // The scope is tied to this composition, so a start coroutine that is still running is
    // cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // remember runs this permission check only on first composition; later changes arrive through
    // the launcher callback and the resume observer, not through recomposition.
    var hasMicPermission by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
        )
    }
    // After a denial, this distinguishes "tap to be asked" (first time) from "permanently
    // denied — no further system prompt shows" (needs the manual-settings path instead).
    var permanentlyDenied by remember { mutableStateOf(false) }

    val micPermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            hasMicPermission = granted
            // findActivity returns null when the context chain holds no Activity; the rationale
            // check is then skipped and permanentlyDenied stays false, so the button keeps
            // launching the system request.
            val activity = context.findActivity()
            // Worked case: a denial where the rationale check returns true gives
            // permanentlyDenied=false, and the button asks again; a denial where it returns false
            // gives true, and the button switches to the settings path. A grant always sets it to
            // false.
            permanentlyDenied = !granted && activity != null &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.RECORD_AUDIO,
                )
        }

    // Re-check on every resume, e.g. after returning from the app's settings page.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner, so if the owner changes, onDispose removes the old observer and a
    // fresh one is registered on the new owner.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Only hasMicPermission is refreshed on resume; permanentlyDenied keeps its last
                // value, which only matters while permission is still missing.
                hasMicPermission = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.RECORD_AUDIO,
                ) == PackageManager.PERMISSION_GRANTED
            }
        }
        // Adding an observer to an already-resumed lifecycle replays events up to the current
        // state, so ON_RESUME fires once right away.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    Column(
        modifier = Modifier.fillMaxSize().background(KaraokeColors.Ink950),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title is empty text, so the bar shows only the back button on the screen's dark
        // background.
        TopAppBar(
            title = { Text("") },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(KaraokeIcons.Back, contentDescription = "بازگشت", tint = KaraokeColors.Fog100)
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = KaraokeColors.Ink950),
        )

        // The banner is drawn before the permission branch, so the headphone hint appears on both
        // the denied body and the active body.
        HeadphoneBanner(state.headphoneState)

        // The sliders, switch, start button and favorite button are not composed at all until
        // hasMicPermission is true.
        if (!hasMicPermission) {
            MicDeniedBody(
                permanentlyDenied = permanentlyDenied,
                onRequestPermission = {
                    if (permanentlyDenied) {
                        // Only the manual path is left once the system prompt has stopped
                        // showing — opens this app's own Settings page directly.
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.packageName, null),
                        ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                        // FLAG_ACTIVITY_NEW_TASK, added above, lets startActivity run even when
                        // context is not an Activity.
                        context.startActivity(intent)
                    } else {
                        micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                    }
                },
            )
        } else {
            // weight(1f) makes this column take all the height left under the app bar and banner,
            // which pushes the start and favorite buttons to the bottom.
            Column(
                modifier = Modifier.weight(1f).padding(horizontal = 18.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each slider value goes straight to the ViewModel; the displayed position only
                // moves once uiState emits the updated volume.
                VolumeSetting("صدای من", state.myVolume, viewModel::onMyVolumeChanged)
                VolumeSetting("صدای موزیک", state.musicVolume, viewModel::onMusicVolumeChanged)

                // The whole switch row is omitted when hasGuideVocal is false, so
                // guideVocalEnabled can only be seen or changed for songs that have a guide vocal.
                if (state.hasGuideVocal) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text("وکال راهنما", color = KaraokeColors.Fog100, style = KaraokeType.SongName)
                            Text(
                                "برای وقتی آهنگ را کامل بلد نیستی",
                                color = KaraokeColors.Fog400,
                                style = KaraokeType.SongArtist,
                            )
                        }
                        // The switch is controlled like the sliders: checked reads from state, so
                        // a toggle shows only after the ViewModel updates guideVocalEnabled.
                        Switch(
                            checked = state.guideVocalEnabled,
                            onCheckedChange = viewModel::onGuideVocalToggled,
                        )
                    }
                }
            }

            // The ViewModel decides whether calibration is still needed before singing.
            val handleStart: () -> Unit = {
                scope.launch {
                    // startClicked is a suspend call that receives the ViewModel and both
                    // navigation callbacks; each tap launches its own coroutine in the composition
                    // scope.
                    startClicked(viewModel, onStartSing, onNeedsCalibration)
                }
            }

            Button(
                onClick = handleStart,
                modifier = Modifier.fillMaxWidth().padding(18.dp).height(60.dp),
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = KaraokeColors.Saffron,
                    contentColor = KaraokeColors.OnSaffron,
                ),
            ) {
                Icon(KaraokeIcons.Mic, contentDescription = null, modifier = Modifier.size(20.dp))
                Spacer(Modifier.width(8.dp))
                Text("شروع خواندن", style = KaraokeType.Button)
            }

            // The favorite button is hidden while state.loading is true, so onFavoriteToggled can
            // only fire after loading has finished.
            if (!state.loading) {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    KaraokeLikeButton(
                        favorited = state.isFavorited,
                        onClick = viewModel::onFavoriteToggled,
                    )
                }
            }
        }
    }
}

/** Shown instead of the active setup body until mic access is granted. */
@Composable
private fun MicDeniedBody(permanentlyDenied: Boolean, onRequestPermission: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(KaraokeIcons.MicOff, contentDescription = null, modifier = Modifier.size(40.dp), tint = KaraokeColors.SaffronHi)
        Text(
            "برای شنیدن صدای خودت به میکروفن نیاز داریم",
            modifier = Modifier.padding(top = 16.dp),
            color = KaraokeColors.Fog100,
            textAlign = TextAlign.Center,
            style = KaraokeType.SongName,
        )
        Text(
            "صدات فقط زنده به هدفونت می\u200cرود. ضبط یا ذخیره نمی\u200cشود.",
            modifier = Modifier.padding(top = 6.dp),
            color = KaraokeColors.Fog400,
            textAlign = TextAlign.Center,
            style = KaraokeType.SongArtist,
        )
        Button(
            onClick = onRequestPermission,
            modifier = Modifier.fillMaxWidth().padding(top = 18.dp).height(50.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = KaraokeColors.Saffron,
                contentColor = KaraokeColors.OnSaffron,
            ),
        ) {
            // The label depends on the same flag that onRequestPermission branches on, so the text
            // always matches what a tap does: open Settings or show the system prompt.
            Text(if (permanentlyDenied) "باز کردن تنظیمات" else "اجازه بده", style = KaraokeType.Button)
        }
    }
}

/**
 * Maps each HeadphoneState to a message, icon and tint, with Mint only for WIRED. The when is an
 * expression, so it must cover every enum value and destructures the chosen Triple.
 */
@Composable
private fun HeadphoneBanner(headphoneState: HeadphoneState) {
    val (text, icon, tint) = when (headphoneState) {
        HeadphoneState.NONE -> Triple(
            "هدفون وصل نیست — صدای خودت را نمی\u200cشنوی",
            KaraokeIcons.HeadsetOff,
            KaraokeColors.SaffronHi,
        )
        HeadphoneState.BLUETOOTH -> Triple(
            "هدفون بلوتوث — تأخیر بالاتر است، سیمی بهتر است",
            KaraokeIcons.Bluetooth,
            KaraokeColors.SaffronHi,
        )
        HeadphoneState.WIRED -> Triple(
            "هدفون سیمی وصل است — بهترین حالت",
            KaraokeIcons.Headset,
            KaraokeColors.Mint,
        )
    }
    // Modifier order matters here: the first padding is a margin outside the rounded background,
    // the background uses the tint at 10% alpha, and the 13dp padding after it insets the icon and
    // text inside that background.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp, vertical = 8.dp)
            .background(tint.copy(alpha = 0.10f), RoundedCornerShape(14.dp))
            .padding(13.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = tint)
        Text(text, modifier = Modifier.padding(start = 8.dp), color = tint, style = KaraokeType.Pill)
    }
}

/**
 * The label and slider share the row 1:2 by weight. The slider uses the default 0f..1f range, so
 * value is a fraction: 0.756 becomes 75.6, toInt truncates that to 75, and the readout shows the
 * percent sign followed by 75 in Persian digits.
 */
@Composable
private fun VolumeSetting(label: String, value: Float, onChange: (Float) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Text(label, modifier = Modifier.weight(1f), color = KaraokeColors.Fog100, style = KaraokeType.SongName)
        Slider(
            value = value,
            onValueChange = onChange,
            modifier = Modifier.weight(2f),
            colors = SliderDefaults.colors(
                thumbColor = KaraokeColors.Saffron,
                activeTrackColor = KaraokeColors.Saffron,
            ),
        )
        Text(
            "٪${(100 * value).toInt()}".toPersianDigitsLocal(),
            modifier = Modifier.padding(start = 8.dp),
            color = KaraokeColors.Saffron,
            style = KaraokeType.Clock,
        )
    }
}

/**
 * The table is indexed by digit value: for '7', c - '0' is 7 and selects the eighth entry.
 * Characters that are not digits, such as the percent sign, pass through unchanged.
 */
private val setupPersianDigits = charArrayOf('۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹')

/** Replaces ASCII digits with their Persian forms. */
private fun String.toPersianDigitsLocal(): String =
    map { c -> if (c.isDigit()) setupPersianDigits[c - '0'] else c }.joinToString("")

/**
 * Walks the ContextWrapper chain to find the host Activity, which
 * shouldShowRequestPermissionRationale requires.
 */
private fun Context.findActivity(): Activity? {
    // The walk starts at the receiver itself, so an Activity receiver is returned on the first
    // check.
    var current = this
    // Each step unwraps one ContextWrapper layer through baseContext; once the context is no
    // longer a wrapper, the chain holds no Activity and null is returned.
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}
