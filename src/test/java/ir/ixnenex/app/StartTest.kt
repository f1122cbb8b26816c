/*
 * Checks that an app with no saved tokens opens on signup, with its welcome text, and that the
 * home tab is absent.
 */
package ir.ixnenex.app

import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import ir.ixnenex.TestBackend
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.phone.phoneComposeRule

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val compose = phoneComposeRule()

    @Test
    fun withoutTokenTheAppOpensOnSignup() {
        TestBackend.backend
        ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("خوش اومدی").assertExists()
        compose.onNodeWithText("خانه").assertDoesNotExist()
    }
}
