package ir.ixnenex.app

import ir.ixnenex.TestBackend
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.phone.phoneComposeRule

/** Each route opened the way the app opens it, so its screen reads its own back stack entry. */
@RunWith(RobolectricTestRunner::class)
class RoutesTest {
    @get:Rule val compose = phoneComposeRule()

    @Test
    fun everyRouteOpensItsScreen() {
        TestBackend.signIn()
        TestBackend.user(compose).play(
            "tap:پاپ", "wait:دسته: پاپ", "wait:کوچه‌های شهر", "back",
            "tap:جستجو", "wait:اسم آهنگ، خواننده یا یک خط از متن…",
            "tap:کتابخانه", "wait:کتابخانهٔ من",
            "tap:پروفایل", "tap:تنظیم دوباره", "wait:یک تنظیم کوچک", "back",
            "tap:خانه", "tap:باران", "wait:سختی: ساده", "tap:ضبط با Micropipe", "wait:شروع خواندن",
        )
    }
}
