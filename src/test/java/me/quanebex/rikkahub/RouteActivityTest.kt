/*
 * Checks that the launcher activity opens on the new-file memory editor and that its back button
 * finishes the activity. It also checks that conversationIntent builds an intent for RouteActivity
 * with exactly the clear-top and single-top flags and the conversation id extra. Finally it
 * launches that intent to show the extra reaches the activity, which still opens on the same
 * editor.
 */
package me.quanebex.rikkahub

import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import me.quanebex.rikkahub.ComposeTestKit.allTexts
import me.quanebex.rikkahub.ComposeTestKit.click
import me.quanebex.rikkahub.ComposeTestKit.idle
import me.quanebex.rikkahub.ComposeTestKit.node
import me.quanebex.rikkahub.ComposeTestKit.startApp
import me.quanebex.rikkahub.ComposeTestKit.topBarButtons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouteActivityTest : AppTest() {
    @Test
    fun startShowsNewFileEditorAndBackFromItClosesTheActivity() {
        val activity = startApp()
        val root = activity.window.decorView
        // Prints the first screen's non-blank texts to the test output, to help when the next
        // assertion fails.
        println("First screen shows: ${allTexts(root).filter { it.isNotBlank() }}")
        node(root, activity.getString(R.string.memory_file_page_edit_warning))
        // The leftmost top-bar button is back.
        click(topBarButtons(root).first())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun conversationIntentOpensRouteActivity() {
        val context = ApplicationProvider.getApplicationContext<RikkaHubApp>()
        val intent = RouteActivityKt.conversationIntent(context, "c-1")
        assertEquals(RouteActivity::class.java.name, intent.component!!.className)
        // The flags are compared exactly, so any other flag would fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.flags)
        assertEquals("c-1", intent.getStringExtra("conversationId"))
        ActivityScenario.launch<RouteActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                idle()
                assertEquals("c-1", activity.intent.getStringExtra("conversationId"))
                node(activity.window.decorView, activity.getString(R.string.memory_file_page_edit_warning))
            }
        }
    }
}
