/*
 * Checks linking an e-mail to a phone account by code, logging out, and the refusal of an e-mail
 * that another account owns.
 */
package ir.ixnenex.feature.profile

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import ir.ixnenex.TestBackend
import ir.ixnenex.core.network.TokenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.phone.phoneComposeRule

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule val compose = phoneComposeRule()

    @Test
    fun linkingAnEmailByCodeThenLoggingOut() {
        val phone = "989350000001"
        TestBackend.signIn(phone)
        val email = "link$phone@mail.ir"
        TestBackend.user(compose).play(
            "tap:پروفایل", "wait:۰۹۳۵۰۰۰۰۰۰۱", "tap:اضافه کردن", "type:you@example.com=$email", "tap:ارسال کد",
            "code:۱۲۳۴۵=$email", "tap:تأیید", "wait:$email",
            "tap:خروج از حساب", "wait:خوش اومدی",
        )
        assertEquals(email, TestBackend.backend.users.values.single { it.phone == phone }.email)
        assertNull(TokenStore(ApplicationProvider.getApplicationContext<Context>()).read())
    }

    @Test
    fun anEmailOfAnotherAccountIsRefused() {
        TestBackend.signIn("taken@mail.ir")
        TestBackend.signIn("989350000002")
        TestBackend.user(compose).play(
            "tap:پروفایل", "wait:۰۹۳۵۰۰۰۰۰۰۲", "tap:اضافه کردن", "type:you@example.com=taken@mail.ir", "tap:ارسال کد",
            "wait:این ایمیل برای حساب دیگری ثبت شده است",
        )
    }
}
