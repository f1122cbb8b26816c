/*
 * Renders the profile screen from ProfileViewModel's uiState in one scrolling column: an avatar
 * and identity header, a login-methods card, an echo-calibration card and a logout button. Data
 * moves one way. Each recomposition reads the collected ProfileUiState, and user actions go back
 * as view-model calls such as startLink, sendLinkCode, confirmLinkCode, cancelLink and onLogout,
 * whose new state redraws the screen. When state.link is set for a kind, an inline LinkForm opens
 * under that row and moves from entering a value to entering a five-character code. Leaving the
 * screen is left to the caller through onRecalibrate and onLoggedOut.
 */
package ir.ixnenex.feature.profile

import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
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
import ir.ixnenex.core.common.normalizeEmail
import ir.ixnenex.core.common.normalizePhone
import ir.ixnenex.core.common.toLocalPhone
import ir.ixnenex.core.designsystem.KaraokeColors
import ir.ixnenex.core.designsystem.KaraokeType

/**
 * Profile screen: who the account is (name + how they log in), whether the echo
 * calibration is set, and a logout action.
 */
@Composable
fun ProfileScreen(
    onRecalibrate: () -> Unit,
    onLoggedOut: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    // collectAsState recomposes on each emitted state, and every child below reads from this one
    // snapshot.
    val state by viewModel.uiState.collectAsState()
    // The modifier order matters. The background fills the whole screen, and verticalScroll comes
    // before padding, so the 18dp inset scrolls with the content instead of framing a fixed
    // viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(KaraokeColors.Ink950)
            .verticalScroll(rememberScrollState())
            .padding(18.dp),
    ) {
        Text(
            text = "پروفایل",
            style = KaraokeType.H1,
            color = KaraokeColors.Fog100,
        )

        // Avatar + identity.
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 20.dp)) {
            // A blank name becomes null, so a name made only of spaces falls back to the
            // placeholder title and the "؟" initial instead of an empty title.
            val name = state.displayName?.takeIf { it.isNotBlank() }
            Box(
                Modifier
                    .size(64.dp)
                    .background(KaraokeColors.Ink700, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // first() is reached only for a non-blank name, so it has a character to take. For
                // example, "maya" gives "M". Letters without case, such as Persian ones, come out
                // of uppercase() unchanged.
                val initial = name?.first()?.uppercase() ?: "؟"
                Text(text = initial, style = KaraokeType.H1, color = KaraokeColors.SaffronHi)
            }
            Column(Modifier.padding(start = 14.dp)) {
                Text(
                    text = name ?: "بدون نام",
                    style = KaraokeType.ScreenTitle,
                    color = KaraokeColors.Fog100,
                )
                // Contact info: the phone in Persian digits, otherwise the email.
                val contact = state.phone?.let { PersianText.toPersianDigits(toLocalPhone(it)) }
                    ?: state.email
                // When the state has neither a phone nor an email, an empty string is shown, so
                // the name sits alone in the column.
                Text(
                    text = contact ?: "",
                    style = KaraokeType.SongArtist,
                    color = KaraokeColors.Fog400,
                )
            }
        }

        // Login methods: mobile phone + email; either one signs in to the same account.
        LoginMethodsCard(state, viewModel)

        // isCalibrated only chooses the pill's label and colour. The recalibrate button is shown
        // either way, and leaving for calibration is handed to onRecalibrate.
        CalibrationCard(state.isCalibrated, onRecalibrate)

        // Logout.
        OutlinedButton(
            onClick = { viewModel.onLogout(onLoggedOut) },
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
        ) {
            // The logout click hands onLoggedOut to viewModel.onLogout, so the view model decides
            // when that callback runs.
            Text("خروج از حساب", color = KaraokeColors.Rose)
        }
    }
}

/** Echo calibration status and the recalibrate action. */
@Composable
private fun CalibrationCard(isCalibrated: Boolean, onRecalibrate: () -> Unit) {
    // The background sits between the two paddings. The top 20dp stays transparent as spacing
    // between cards, and the inner 16dp falls inside the rounded card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp)
            .background(KaraokeColors.Ink850, RoundedCornerShape(18.dp))
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title all remaining width, which pushes the status pill to the
            // row's end.
            Text(
                text = "کالیبراسیون تأخیر",
                style = KaraokeType.SongName,
                color = KaraokeColors.Fog100,
                modifier = Modifier.weight(1f),
            )
            StatusPill(
                label = if (isCalibrated) "تنظیم شده" else "تنظیم نشده",
                ok = isCalibrated,
            )
        }
        Text(
            text = "اگر صدات با تأخیر توی هدفون می‌رسد، دوباره تنظیمش کن.",
            style = KaraokeType.SongArtist,
            color = KaraokeColors.Fog400,
            modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
        )
        // The click passes straight to onRecalibrate without touching view-model state.
        Button(
            onClick = onRecalibrate,
            modifier = Modifier.fillMaxWidth().height(44.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = KaraokeColors.Ink700,
                contentColor = KaraokeColors.Fog100,
            ),
        ) {
            Text("تنظیم دوباره")
        }
    }
}

/**
 * Draws a small rounded label, in Mint when ok is true and in SaffronHi otherwise. The fill uses
 * the same colour at 12% alpha, so text and background always match.
 */
@Composable
private fun StatusPill(label: String, ok: Boolean) {
    val color = if (ok) KaraokeColors.Mint else KaraokeColors.SaffronHi
    Box(
        modifier = Modifier
            .background(color.copy(alpha = 0.12f), RoundedCornerShape(20.dp))
            .padding(horizontal = 10.dp, vertical = 4.dp),
    ) {
        Text(text = label, style = KaraokeType.Pill, color = color)
    }
}

/** Account login methods: mobile phone + email. Either one can be added while it is missing. */
@Composable
private fun LoginMethodsCard(state: ProfileUiState, viewModel: ProfileViewModel) {
    // Uses the same padding, background and padding order as CalibrationCard, so the two cards
    // line up.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp)
            .background(KaraokeColors.Ink850, RoundedCornerShape(18.dp))
            .padding(16.dp),
    ) {
        Text("راه‌های ورود", style = KaraokeType.SongName, color = KaraokeColors.Fog100)
        Text(
            text = "هر دو را که اضافه کنی، با هرکدام وارد همین حساب می‌شوی.",
            style = KaraokeType.SongArtist,
            color = KaraokeColors.Fog400,
            modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
        )
        // Rows follow the declaration order of IdentityKind. Each kind gets one IdentityRow, and
        // only the kind that matches state.link also gets a LinkForm.
        IdentityKind.entries.forEach { kind ->
            val value = when (kind) {
                // The phone goes through the same local-format and Persian-digit conversion as the
                // header contact line, so both places show it the same way.
                IdentityKind.PHONE -> state.phone?.let { PersianText.toPersianDigits(toLocalPhone(it)) }
                IdentityKind.EMAIL -> state.email
            }
            // state.link holds at most one open add flow. takeIf ties it to the matching kind, so
            // the form appears only under that row.
            val link = state.link?.takeIf { it.kind == kind }
            val label = if (kind == IdentityKind.PHONE) "شماره موبایل" else "ایمیل"
            // The add button is hidden once a value exists or this kind's flow is open. A flow
            // open for the other kind does not hide it, and what startLink does then is up to the
            // view model.
            IdentityRow(
                label = label,
                value = value,
                canAdd = value == null && link == null,
                onAdd = { viewModel.startLink(kind) },
            )
            if (link != null) LinkForm(link, viewModel)
        }
    }
}

/** One login method's row: its contact value (or "not added") and an "add" action. Removal is not offered. */
@Composable
private fun IdentityRow(label: String, value: String?, canAdd: Boolean, onAdd: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(label, style = KaraokeType.StateBody, color = KaraokeColors.Fog400)
            // When there is a value it replaces the "not added" text. Only a present value is
            // forced into left-to-right layout.
            if (value != null) {
                // Contact info is LTR (digits, email) even inside RTL Persian.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    Text(
                        value,
                        style = KaraokeType.SongName,
                        color = KaraokeColors.Fog100,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Start,
                    )
                }
            } else {
                Text("اضافه نشده", style = KaraokeType.SongArtist, color = KaraokeColors.Fog400)
            }
        }
        // The button is omitted entirely rather than disabled, so a row with a value keeps the
        // full width for its text.
        if (canAdd) {
            Button(
                onClick = onAdd,
                modifier = Modifier.height(40.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = KaraokeColors.Ink700,
                    contentColor = KaraokeColors.Fog100,
                ),
            ) {
                Text("اضافه کردن")
            }
        }
    }
}

/** Inline add flow for one method: enter the new value -> OTP -> verified into your account. */
@Composable
private fun LinkForm(link: LinkUiState, viewModel: ProfileViewModel) {
    // phone picks the validator, keyboard type, placeholder and confirmation message used
    // throughout the form.
    val phone = link.kind == IdentityKind.PHONE
    // valid is recomputed from the raw input on every recomposition. It only gates the send button
    // during the INPUT step.
    val valid = if (phone) normalizePhone(link.input) != null else normalizeEmail(link.input) != null
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
        when (link.step) {
            LinkStep.INPUT -> {
                // The input field is forced left-to-right so digits and email addresses type in
                // natural order inside the right-to-left screen.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    OutlinedTextField(
                        value = link.input,
                        onValueChange = viewModel::onLinkInputChanged,
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text(if (phone) "09121234567" else "you@example.com", color = KaraokeColors.Fog400) },
                        isError = link.error != null,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = if (phone) KeyboardType.Phone else KeyboardType.Email,
                            capitalization = KeyboardCapitalization.None,
                            autoCorrectEnabled = false,
                        ),
                        singleLine = true,
                    )
                }
            }
            LinkStep.CODE -> {
                // The input is normalized again for display. A phone goes through normalizePhone,
                // toLocalPhone and Persian digits. If normalization returns null, the message
                // shows an empty target.
                val shown = if (phone) normalizePhone(link.input)?.let { PersianText.toPersianDigits(toLocalPhone(it)) } else normalizeEmail(link.input)
                // The spam-folder hint is appended only for email.
                Text(
                    "کد را به ${shown ?: ""} فرستادیم." + if (!phone) " اگر ندیدی، پوشهٔ اسپم را هم نگاه کن." else "",
                    style = KaraokeType.StateBody,
                    color = KaraokeColors.Fog300,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
                // The NumberPassword keyboard type asks for a numeric keypad. Both the text and
                // the placeholder are centred.
                OutlinedTextField(
                    value = link.code,
                    onValueChange = viewModel::onLinkCodeChanged,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("۱۲۳۴۵", color = KaraokeColors.Fog400, textAlign = TextAlign.Center) },
                    textStyle = TextStyle(textAlign = TextAlign.Center),
                    isError = link.error != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    singleLine = true,
                )
            }
        }
        // One error line serves both steps, and the same link.error also turns on isError for
        // whichever field is showing.
        link.error?.let { Text(it, style = KaraokeType.Pill, color = KaraokeColors.Rose, modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) }
        Row(modifier = Modifier.padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // One button serves both steps: it calls sendLinkCode in INPUT and confirmCode in
            // CODE. It is enabled only when nothing is loading and either the input is valid or
            // the code is exactly five characters. For example, "1234" keeps it disabled and
            // "12345" enables it.
            Button(
                onClick = if (link.step == LinkStep.INPUT) viewModel::sendLinkCode else viewModel::confirmLinkCode,
                modifier = Modifier.height(44.dp),
                enabled = !link.loading && (if (link.step == LinkStep.INPUT) valid else link.code.length == 5),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = KaraokeColors.Saffron,
                    contentColor = KaraokeColors.OnSaffron,
                ),
            ) {
                // While a request runs, an 18dp spinner replaces the label, so the button keeps
                // its place in the row.
                if (link.loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = KaraokeColors.OnSaffron,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(if (link.step == LinkStep.INPUT) "ارسال کد" else "تأیید", style = KaraokeType.Pill)
                }
            }
            Spacer(Modifier.width(8.dp))
            // Cancel is disabled while loading, so the form cannot be dismissed while a request is
            // pending.
            TextButton(onClick = viewModel::cancelLink, enabled = !link.loading) { Text("انصراف", color = KaraokeColors.Fog300) }
            if (link.step == LinkStep.CODE) {
                // Resend reuses sendLinkCode. It stays disabled until resendSeconds drops to zero
                // or below and no request is loading.
                TextButton(onClick = viewModel::sendLinkCode, enabled = link.resendSeconds <= 0 && !link.loading) {
                    val label = if (link.resendSeconds > 0) {
                        // The countdown is shown as minutes and zero-padded seconds. For example,
                        // 125 gives m=2 and s=5, which formats as "2:05" before the digits are
                        // converted to Persian.
                        val m = link.resendSeconds / 60; val s = link.resendSeconds % 60
                        "ارسال دوباره (" + PersianText.toPersianDigits("%d:%02d".format(m, s)) + ")"
                    } else "ارسال دوباره"
                    // The label stays muted during the countdown and turns Saffron once resend is
                    // allowed, matching the enabled state above.
                    Text(label, style = KaraokeType.StateBody, color = if (link.resendSeconds <= 0) KaraokeColors.Saffron else KaraokeColors.Fog400)
                }
            }
        }
    }
}
