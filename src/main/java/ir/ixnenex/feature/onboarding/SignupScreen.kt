/*
 * Renders a three-step sign-up form (identity, code, name) whose whole appearance comes from one
 * snapshot of SignupViewModel's uiState. Text edits go straight to the view model's change
 * handlers. The bottom button calls the submit method for the current step. The view model moves
 * the step forward, and when the step reaches DONE a keyed effect calls onDone. StepDots and
 * MethodTabs are stateless helpers that only read the values passed to them and report taps back
 * through callbacks.
 */
package ir.ixnenex.feature.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ir.ixnenex.core.common.PersianText
import ir.ixnenex.core.designsystem.KaraokeColors
import ir.ixnenex.core.designsystem.KaraokeType

/**
 * The sign-up flow: three steps — phone or email → five-digit code → name — before
 * the user enters the app.
 */
@Composable
fun SignupScreen(
    onDone: () -> Unit,
    viewModel: SignupViewModel = hiltViewModel(),
) {
    // Every field read below comes from this one collected value, so the screen keeps no state of
    // its own, and each new emission recomposes it with the latest step, inputs, error, loading
    // flag and cooldown.
    val state by viewModel.uiState.collectAsState()

    // The effect is keyed on the step, so it reruns only when the step changes, not on every
    // keystroke. onDone therefore fires once on entering DONE, and would fire again only if the
    // step left DONE and came back.
    LaunchedEffect(state.step) {
        if (state.step == SignupStep.DONE) onDone()
    }

    // imePadding lifts the whole column, including the advance button at the bottom, above the
    // on-screen keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(KaraokeColors.Ink950)
            .imePadding(),
    ) {
        CenterAlignedTopAppBar(title = { Text("خوش آمدی") })

        // weight(1f) gives this column all the height left after the app bar and the button, which
        // pins the button to the bottom edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(18.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            StepDots(state.step)
            Spacer(Modifier.height(18.dp))
            Text(
                text = "خوش اومدی",
                color = KaraokeColors.Fog100,
                style = KaraokeType.HeroTitle,
            )
            Spacer(Modifier.height(18.dp))

            // Only the current step's inputs are composed. DONE draws nothing here because the
            // effect above hands control to onDone.
            when (state.step) {
                SignupStep.PHONE -> {
                    MethodTabs(state.method, viewModel::onMethodChanged)
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = if (state.method == LoginMethod.PHONE) "شماره\u0654 موبایلت را وارد کن" else "ایمیلت را وارد کن",
                        color = KaraokeColors.Fog100,
                        style = KaraokeType.SongName,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(Modifier.height(12.dp))
                    // Phone and email are separate fields in the state, so switching tabs shows
                    // the other value without erasing the one already typed.
                    if (state.method == LoginMethod.PHONE) {
                        OutlinedTextField(
                            value = state.phone,
                            onValueChange = viewModel::onPhoneChanged,
                            placeholder = { Text("۰۹۱۲۳۴۵۶۷۸۹") },
                            textStyle = TextStyle(textAlign = TextAlign.Center),
                            isError = state.error != null,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                            modifier = Modifier.fillMaxWidth(),
                        )
                    } else {
                        // Forces left-to-right layout for the email field only, whatever the
                        // surrounding direction, so a Latin address and its cursor read in the
                        // usual order.
                        CompositionLocalProvider(
                            LocalLayoutDirection provides LayoutDirection.Ltr,
                        ) {
                            OutlinedTextField(
                                value = state.email,
                                onValueChange = viewModel::onEmailChanged,
                                placeholder = { Text("you@example.com") },
                                isError = state.error != null,
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Email,
                                    capitalization = KeyboardCapitalization.None,
                                    autoCorrectEnabled = false,
                                ),
                                singleLine = true,
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                    }
                }
                SignupStep.CODE -> {
                    // Echoes the target the code was sent to. A phone number goes through
                    // PersianText.toPersianDigits. An email is trimmed and lowercased for display
                    // only; state.email itself is left unchanged.
                    val target = if (state.method == LoginMethod.PHONE) PersianText.toPersianDigits(state.phone)
                        else state.email.trim().lowercase()
                    Text(
                        text = target,
                        color = KaraokeColors.Saffron,
                        style = KaraokeType.StateTitle,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    if (state.method == LoginMethod.EMAIL) {
                        Text(
                            text = "ایمیل ممکن است چند دقیقه دیر برسد. اگر ندیدی، پوشه\u0654 اسپم را هم نگاه کن.",
                            color = KaraokeColors.Fog400,
                            style = KaraokeType.StateBody,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                        )
                    }
                    // Disabled while a request is in flight. editPhone is bound for both methods,
                    // so it also serves as the way back from an email code.
                    TextButton(
                        onClick = viewModel::editPhone,
                        enabled = !state.loading,
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text("ویرایش") }
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = "کد پنج\u200cرقمی که فرستادیم را وارد کن",
                        color = KaraokeColors.Fog100,
                        style = KaraokeType.SongName,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(Modifier.height(12.dp))
                    // NumberPassword asks for a digit keypad and masks the entry. Any length or
                    // character limit is left to onCodeChanged.
                    OutlinedTextField(
                        value = state.code,
                        onValueChange = viewModel::onCodeChanged,
                        placeholder = { Text("۰۰۰۰۰") },
                        textStyle = TextStyle(textAlign = TextAlign.Center),
                        isError = state.error != null,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // A null cooldown hides the resend button entirely. A value of zero or less
                    // shows it enabled, unless loading is set.
                    val cooldown = state.codeSecondsRemaining
                    if (cooldown != null) {
                        TextButton(
                            onClick = viewModel::resendCode,
                            enabled = cooldown <= 0 && !state.loading,
                        ) {
                            // The seconds are split into minutes and seconds with a zero-padded
                            // second field. For example, 75 gives 75 / 60 = 1 and 75 % 60 = 15, so
                            // "1:15", which is then passed through toPersianDigits. Once the count
                            // reaches zero, the plain label is shown in Saffron instead.
                            val label = if (cooldown > 0) {
                                "ارسال دوباره (${PersianText.toPersianDigits(String.format("%d:%02d", cooldown / 60, cooldown % 60))})"
                            } else "ارسال دوباره"
                            Text(label, color = if (cooldown <= 0) KaraokeColors.Saffron else KaraokeColors.Fog400, style = KaraokeType.StateBody)
                        }
                    }
                }
                SignupStep.NAME -> {
                    Text(
                        text = "چه اسمی نشونت بدیم؟",
                        color = KaraokeColors.Fog100,
                        style = KaraokeType.SongName,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(Modifier.height(12.dp))
                    // Unlike the other inputs, this field does not set isError, so an error shows
                    // only as the text below it.
                    OutlinedTextField(
                        value = state.displayName,
                        onValueChange = viewModel::onNameChanged,
                        placeholder = { Text("اسمت") },
                        textStyle = TextStyle(textAlign = TextAlign.Center),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                SignupStep.DONE -> Unit
            }

            // The error line appears under whichever step is active, and the same non-null value
            // also turns on isError for the phone, email and code fields.
            state.error?.let {
                Spacer(Modifier.height(10.dp))
                Text(
                    text = it,
                    color = KaraokeColors.Rose,
                    style = KaraokeType.Pill,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }

        // The advance button sits below the weighted content, above the keyboard.
        Button(
            onClick = {
                when (state.step) {
                    // Dispatches on the step shown at the time of the click. Whether the step
                    // actually advances is decided by the view model method.
                    SignupStep.PHONE -> viewModel.submitIdentity()
                    SignupStep.CODE -> viewModel.submitCode()
                    SignupStep.NAME -> viewModel.submitName()
                    SignupStep.DONE -> Unit
                }
            },
            enabled = !state.loading,
            colors = ButtonDefaults.buttonColors(
                containerColor = KaraokeColors.Saffron,
                contentColor = KaraokeColors.OnSaffron,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp)
                .height(50.dp),
        ) {
            // The spinner replaces the label while loading. The button itself is disabled at the
            // same time, so repeated taps cannot send duplicate submits.
            if (state.loading) {
                CircularProgressIndicator(
                    modifier = Modifier.height(20.dp),
                    color = KaraokeColors.OnSaffron,
                )
            } else {
                Text(
                    text = when (state.step) {
                        // The final input step gets a different label from the earlier steps; DONE
                        // falls into the else branch but is never shown for long.
                        SignupStep.NAME -> "ادامه"
                        else -> "بعدی"
                    },
                    style = KaraokeType.Button,
                )
            }
        }
    }
}

/** Three small progress dots for the current step. */
@Composable
private fun StepDots(step: SignupStep) {
    // DONE maps to the same index as NAME, so all three dots stay lit while onDone runs instead of
    // indexing past the three dots.
    val current = when (step) {
        SignupStep.PHONE -> 0
        SignupStep.CODE -> 1
        SignupStep.NAME -> 2
        SignupStep.DONE -> 2
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A dot is lit when its index is at or below the current one. For example, CODE (1) lights
        // dots 0 and 1 and leaves dot 2 in Ink700.
        repeat(3) { index ->
            val color = if (index <= current) KaraokeColors.Saffron else KaraokeColors.Ink700
            Box(
                modifier = Modifier
                    .width(36.dp)
                    .height(4.dp)
                    .background(color, RoundedCornerShape(2.dp)),
            )
        }
    }
}

/** Phone / email choice. */
@Composable
private fun MethodTabs(selected: LoginMethod, onSelect: (LoginMethod) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each method is paired with its tab label. Tapping the tab that is already active still
        // calls onSelect with the same method.
        listOf(LoginMethod.PHONE to "شماره موبایل", LoginMethod.EMAIL to "ایمیل").forEach { (m, label) ->
            val active = m == selected
            Button(
                onClick = { onSelect(m) },
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (active) KaraokeColors.Saffron.copy(alpha = 0.18f) else KaraokeColors.Ink850,
                    contentColor = if (active) KaraokeColors.SaffronHi else KaraokeColors.Fog300,
                ),
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
            ) { Text(label, style = KaraokeType.Pill) }
        }
    }
}
