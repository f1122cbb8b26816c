/*
 * Stand-in for the phone (Robolectric is the device): starts the app from its manifest
 * (KaraokeApplication, then MainActivity), plays the user's steps, saves a PNG of the screen under
 * target/phone/ and prints the texts on it. Only the host's part lives here and in Host.kt: the
 * microphone permission, the headphones, and a user's hands and eyes. The app's classes are not
 * created here. The tests drive the app through the same steps.
 *
 * Steps (-Dphone.steps, separated by " ;; "):
 *   wait:TEXT          wait until TEXT shows (up to 60 s)
 *   gone:TEXT          wait until TEXT no longer shows
 *   tap:TEXT           tap the first node showing TEXT (or described as TEXT)
 *   type:FIELD=VALUE   replace what the text field showing FIELD holds with VALUE
 *   code:FIELD=WHO     type the one-time code the backend sent WHO (read from its log)
 *   sleep:MS           let MS milliseconds pass
 *   back               press back
 *   home               send the app to the background and bring it back
 *   restart            close the app and open it again
 *   offline            stop the backend (target/backend.pid), as a lost network would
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
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import ir.ixnenex.app.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)

class Phone {
    @get:Rule val compose = phoneComposeRule()

    @Test
    fun run() {
        // The phone's time moves with real time alone, so steps act when given, also while a screen
        // never settles (the singing stage).
        compose.mainClock.autoAdvance = false
        val user = User(compose) { who -> smsCodeFromLog(who) }
        user.play(*System.getProperty("phone.steps").orEmpty().split(" ;; ").filter { it.isNotBlank() }.toTypedArray())
        user.shot("screen")
    }

    private fun smsCodeFromLog(who: String): String? =
        File(System.getProperty("backend.log", "target/backend.log")).readLines()
            .lastOrNull { it.contains("one-time code for $who:") }?.substringAfterLast(' ')
}

/** A user with the app open on the phone; [smsCode] is what reaches their phone or inbox. */
class User(private val compose: ComposeTestRule, private val smsCode: (String) -> String?) {
    init {
        Host.setUp()
        open += this
    }

    var scenario: ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)
        private set

    fun play(vararg steps: String) {
        for (step in steps) {
            println("[phone] $step")
            val arg = step.substringAfter(':', "")
            val verb = step.substringBefore(':')
            when (verb) {
                "wait" -> check(compose.waitFor(60_000) { shows(arg).fetchSemanticsNodes().isNotEmpty() }) { "no $arg on screen: ${texts()}" }
                "gone" -> check(compose.waitFor { shows(arg).fetchSemanticsNodes().isEmpty() }) { "$arg still on screen: ${texts()}" }
                "tap" -> {
                    check(compose.waitFor { shows(arg).fetchSemanticsNodes().isNotEmpty() }) { "no $arg on screen: ${texts()}" }
                    shows(arg)[0].performClick()
                }
                "type" -> field(arg.substringBefore('=')).performTextReplacement(arg.substringAfter('='))
                "code" -> {
                    val who = arg.substringAfter('=')
                    check(compose.waitFor { smsCode(who) != null }) { "no code sent to $who" }
                    field(arg.substringBefore('=')).performTextInput(smsCode(who)!!)
                }
                "sleep" -> compose.waitFor(arg.toLong()) { false }
                "back" -> scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                "home" -> {
                    scenario.moveToState(Lifecycle.State.CREATED)
                    scenario.moveToState(Lifecycle.State.RESUMED)
                }
                "restart" -> {
                    scenario.close()
                    scenario = ActivityScenario.launch(MainActivity::class.java)
                }
                "offline" -> ProcessHandle.of(File("target/backend.pid").readText().trim().toLong()).ifPresent { it.destroy() }
                "shot" -> shot(arg)
                else -> error("unknown step $step")
            }
            // Input settles before the next step reads the screen or acts on it.
            if (verb in setOf("tap", "type", "code")) compose.waitForIdle()
            // A new screen finishes its transition, so the next step doesn't act on the one it
            // replaces.
            if (verb == "tap" || verb == "back") settle()
        }
    }

    /** With the clock moving by real time alone, the screen is let finish a transition (700 ms). */
    private fun settle() {
        if (!compose.mainClock.autoAdvance) compose.waitFor(700) { false }
    }

    companion object {
        private val open = mutableListOf<User>()

        /** Closes the app of every user of the test that ends, so none of it runs on into the next. */
        fun closeAll() {
            open.forEach { it.scenario.close() }
            open.clear()
        }
    }

    fun shows(text: String): SemanticsNodeInteractionCollection =
        compose.onAllNodes(hasText(text) or hasContentDescription(text))

    private fun field(label: String): SemanticsNodeInteraction {
        val matcher = hasSetTextAction() and hasText(label, substring = true)
        check(compose.waitFor(60_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }) {
            "no field $label on screen"
        }
        return compose.onAllNodes(matcher)[0]
    }

    /** The texts on the screen, top to bottom: edited text in [], descriptions in (). */
    private fun texts(): List<String> {
        val texts = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotEmpty()) texts += "[${it.text}]" }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { texts += "($it)" }
            node.children.forEach(::walk)
        }
        walk(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        return texts
    }

    fun shot(name: String) {
        settle()
        compose.waitForIdle()
        val file = File("target/phone/$name.png").apply { parentFile.mkdirs() }
        println("[phone] screen ${file.path}:\n" + texts().joinToString("\n") { "  $it" })
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
