/*
 * Walks the sign-in screens. A new phone goes through code entry and naming to home, and a
 * returning e-mail goes straight to home. The errors for a short number, a wrong code and a
 * request made too soon are worded.
 */
package ir.ixnenex.feature.onboarding

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import ir.ixnenex.TestBackend
import ir.ixnenex.core.network.TokenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.phone.phoneComposeRule

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule val compose = phoneComposeRule()
    private val tokenStore = TokenStore(ApplicationProvider.getApplicationContext<Context>())

    @Test
    fun newPhoneSignsInNamesItselfAndReachesHome() {
        val phone = TestBackend.newPhone()
        // newPhone gives 98912…; dropping 98 and prefixing 0 types the local form, so 989120000000
        // becomes 09120000000.
        TestBackend.user(compose).play(
            "type:۰۹۱۲۳۴۵۶۷۸۹=0${phone.removePrefix("98")}", "tap:بعدی",
            "code:۰۰۰۰۰=$phone", "tap:بعدی", "wait:چه اسمی نشونت بدیم؟",
            "type:اسمت=مریم", "tap:ادامه", "wait:سلام، مریم", "wait:کتابخانه",
        )
        assertNotNull(tokenStore.read())
        assertEquals("مریم", TestBackend.backend.users.values.single { it.phone == phone }.displayName)
    }

    @Test
    fun returningEmailGoesStraightHome() {
        TestBackend.signIn("returning@mail.ir")
        tokenStore.clear()
        // The address is typed in mixed case, but its code is looked up under the lowercase form.
        // The app must lowercase it before requesting.
        TestBackend.user(compose).play(
            // The backend sent this address a code a moment ago; asking again waits out resend_after.
            "sleep:6000", "tap:ایمیل", "type:you@example.com=Returning@Mail.ir", "tap:بعدی",
            "code:۰۰۰۰۰=returning@mail.ir", "tap:بعدی", "wait:تازه‌ها",
        )
    }

    @Test
    fun invalidPhoneWrongCodeAndTooSoonAreWorded() {
        val phone = TestBackend.newPhone()
        val user = TestBackend.user(compose)
        user.play(
            "type:۰۹۱۲۳۴۵۶۷۸۹=0912", "tap:بعدی", "wait:شماره را کامل و درست وارد کن",
            "type:0912=0${phone.removePrefix("98")}", "tap:بعدی", "wait:کد پنج‌رقمی که فرستادیم را وارد کن",
        )
        val wrong = if (TestBackend.backend.lastCode[phone] == "11111") "22222" else "11111"
        user.play(
            "type:۰۰۰۰۰=$wrong", "tap:بعدی", "wait:کد اشتباه یا منقضی است",
            "tap:ویرایش", "tap:بعدی", "wait:خیلی زود دوباره تلاش کردی — کمی صبر کن",
        )
    }
}
