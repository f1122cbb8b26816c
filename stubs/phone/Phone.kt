/*
 * Stand-in for the phone (Robolectric is the device): starts the app from its manifest
 * (KaraokeApplication, then MainActivity), plays the user's steps, saves a PNG of the screen under
 * target/phone/ and prints the texts on it. Only the host's part lives here: the microphone
 * permission granted and the headphones plugged in (see Host.kt). The app's classes are not
 * created here.
 *
 * Steps (-Dphone.steps, separated by " ;; "):
 *   wait:TEXT          wait until TEXT shows (up to 20 s)
 *   tap:TEXT           tap the first node showing TEXT (or described as TEXT)
 *   type:FIELD=VALUE   type VALUE into the text field that shows FIELD
 *   code:FIELD=WHO     type the one-time code the backend's log shows for WHO (the SMS)
 *   sleep:MS           let MS milliseconds pass
 *   back               press back
 *   home               send the app to the background and bring it back
 *   shot:NAME          save target/phone/NAME.png and print the screen's texts
 */
package stubs.phone

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import ir.ixnenex.app.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h840dp-xhdpi")
class Phone {
    @get:Rule val compose = phoneComposeRule()

    @Test
    fun run() {
        Host.setUp()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        val steps = System.getProperty("phone.steps").orEmpty().split(" ;; ").filter { it.isNotBlank() }
        for (step in steps) {
            println("[phone] $step")
            val verb = step.substringBefore(':')
            val arg = step.substringAfter(':', "")
            when (verb) {
                "wait" -> check(compose.waitFor { shows(arg).fetchSemanticsNodes().isNotEmpty() }) { "no $arg on screen" }
                "tap" -> {
                    check(compose.waitFor { shows(arg).fetchSemanticsNodes().isNotEmpty() }) { "no $arg on screen" }
                    shows(arg)[0].performClick()
                }
                "type" -> field(arg.substringBefore('=')).performTextInput(arg.substringAfter('='))
                "code" -> field(arg.substringBefore('=')).performTextInput(smsCode(arg.substringAfter('=')))
                "sleep" -> compose.waitFor(arg.toLong()) { false }
                "back" -> scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                "home" -> {
                    scenario.moveToState(Lifecycle.State.CREATED)
                    scenario.moveToState(Lifecycle.State.RESUMED)
                }
                "shot" -> shot(scenario, arg)
                else -> error("unknown step $step")
            }
            compose.waitForIdle()
        }
        shot(scenario, "screen")
    }

    private fun shows(text: String): SemanticsNodeInteractionCollection =
        compose.onAllNodes(hasText(text) or hasContentDescription(text))

    private fun field(label: String): SemanticsNodeInteraction {
        check(compose.waitFor { shows(label).fetchSemanticsNodes().isNotEmpty() }) { "no field $label on screen" }
        return compose.onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0]
    }

    /** The newest code the backend printed for [who] to its log, once it has arrived. */
    private fun smsCode(who: String): String {
        val log = File(System.getProperty("backend.log", "target/backend.log"))
        val line = { log.readLines().lastOrNull { it.contains("one-time code for $who:") } }
        check(compose.waitFor { line() != null }) { "no code for $who in the backend's log" }
        return line()!!.substringAfterLast(' ')
    }

    private fun shot(scenario: ActivityScenario<MainActivity>, name: String) {
        compose.waitForIdle()
        val file = File("target/phone/$name.png").apply { parentFile.mkdirs() }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val texts = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotEmpty()) texts += "[${it.text}]" }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { texts += "($it)" }
            node.children.forEach(::walk)
        }
        walk(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        println("[phone] screen ${file.path}:\n" + texts.joinToString("\n") { "  $it" })
    }
}
