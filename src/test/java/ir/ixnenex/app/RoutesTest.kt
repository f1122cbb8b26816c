/*
 * Plays one scripted session through the signed-in app: each tab in turn, a category search,
 * recalibration from the profile, then a song's detail and its setup, tapping visible labels and
 * waiting for text that each screen or the backend's catalogue supplies.
 */
package ir.ixnenex.app

import ir.ixnenex.TestBackend
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.phone.phoneComposeRule

/** The tabs, the category search, calibration, detail and setup, opened the way the app opens them. */
@RunWith(RobolectricTestRunner::class)
class RoutesTest {
    @get:Rule val compose = phoneComposeRule()

    @Test
    fun tabsCategorySearchCalibrationDetailAndSetupOpen() {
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
