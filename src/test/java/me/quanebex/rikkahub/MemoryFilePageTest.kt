/*
 * Drives the memory-file screen of RouteActivity, which starts on a new-file editor. Editor fields
 * are reached by index (title, path, description, new alias, body), and top-bar buttons by
 * position: back first, then the action buttons. Files are seeded either through MemoryRepository
 * or as raw files under filesDir/memory/<id>/, which bypasses the repository's checks. Results are
 * read back through the repository, often after restartApp so they come from disk.
 */
package me.quanebex.rikkahub

import java.io.File
import kotlinx.coroutines.runBlocking
import me.quanebex.rikkahub.ComposeTestKit.click
import me.quanebex.rikkahub.ComposeTestKit.enabled
import me.quanebex.rikkahub.ComposeTestKit.fields
import me.quanebex.rikkahub.ComposeTestKit.koinGet
import me.quanebex.rikkahub.ComposeTestKit.node
import me.quanebex.rikkahub.ComposeTestKit.restartApp
import me.quanebex.rikkahub.ComposeTestKit.startApp
import me.quanebex.rikkahub.ComposeTestKit.topBarButtons
import me.quanebex.rikkahub.ComposeTestKit.type
import me.quanebex.rikkahub.ComposeTestKit.value
import me.quanebex.rikkahub.ComposeTestKit.waitUntil
import me.quanebex.rikkahub.data.repository.DEFAULT_MEMORY_ID
import me.quanebex.rikkahub.data.repository.MemoryRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MemoryFilePageTest : AppTest() {
    /**
     * Opens an existing file and waits until the top bar holds three buttons, which is the layout
     * these tests see for an existing file before editing.
     */
    private fun open(path: String): RouteActivity = startApp().also {
        it.navigator.navigate(Screen.MemoryFile(DEFAULT_MEMORY_ID, path))
        waitUntil { topBarButtons(it.window.decorView).size == 3 }
    }

    /**
     * Picks the editor field by its current text rather than by index. It throws if no field holds
     * that exact text.
     */
    private fun field(root: android.view.View, value: String) = fields(root).first { it.value() == value }

    private fun filesDir() = ApplicationProvider.getApplicationContext<RikkaHubApp>().filesDir

    /**
     * The repository calls are suspending, so the helpers block the test thread on them.
     */
    private fun stored(path: String) = runBlocking { koinGet<MemoryRepository>().getFile(DEFAULT_MEMORY_ID, path) }

    private fun store(path: String, content: String) = runBlocking {
        koinGet<MemoryRepository>().write(DEFAULT_MEMORY_ID, path, content, create = true)
    }

    @Test
    fun createdFileIsFoundAfterRestartApp() {
        val activity = startApp()
        val root = activity.window.decorView
        val save = { topBarButtons(root)[1] }
        // With every field empty, save (top-bar button 1) starts disabled.
        assertFalse(enabled(save()))
        // title, path, description, new alias, body
        type(fields(root)[1], " notes\\ project-plan ")
        // The backslash and spaces are normalised, and ".md" is added to the preview shown as the
        // path.
        node(root, "notes/project-plan.md")
        type(fields(root)[0], "Plan")
        type(fields(root)[2], "What comes next")
        type(fields(root)[3], "roadmap")
        type(fields(root)[4], "Ship it")
        click(save())
        // A successful save of a new file finishes the activity.
        waitUntil { activity.isFinishing }

        restartApp()
        val file = stored("notes/project-plan.md")!!
        assertEquals("Plan", file.title)
        assertEquals("What comes next", file.description)
        assertEquals(listOf("roadmap"), file.aliases)
        val viewer = open("notes/project-plan.md").window.decorView
        node(viewer, "Plan")
        // The viewer shows the raw content, frontmatter included, not just the body.
        node(viewer, file.content)
    }

    @Test
    fun editEnablesSaveOnlyAfterAChange() {
        store("plan.md", "---\ntitle: \"Plan\"\n---\nOld body")
        val root = open("plan.md").window.decorView
        node(root, "Plan")
        // Top-bar button 1 is edit in the viewer and becomes save in the editor. Save stays
        // disabled until the body differs from what was loaded.
        click(topBarButtons(root)[1])
        assertFalse(enabled(topBarButtons(root)[1]))
        type(field(root, "Old body"), "New body")
        assertTrue(enabled(topBarButtons(root)[1]))
        click(topBarButtons(root)[1])
        // After saving, the screen is back in its three-button viewer layout.
        waitUntil { topBarButtons(root).size == 3 }
        val saved = "---\ntitle: \"Plan\"\n---\nNew body"
        assertEquals(saved, stored("plan.md")!!.content)
        node(root, saved)
    }

    @Test
    fun sizeBudgetAllowsGrowthTo48KiBAndShrinkingAbove() {
        val root = startApp().window.decorView
        type(fields(root)[1], "big")
        // 48 KiB is 49152 bytes; one more ASCII character disables save.
        type(fields(root)[4], "x".repeat(49153))
        assertFalse(enabled(topBarButtons(root)[1]))
        type(fields(root)[4], "x".repeat(49152))
        assertTrue(enabled(topBarButtons(root)[1]))

        // The file is written directly, so it can start above the budget the editor enforces.
        File(filesDir(), "memory/$DEFAULT_MEMORY_ID/large.md").apply { parentFile!!.mkdirs() }.writeText("y".repeat(60000))
        val editor = open("large.md").window.decorView
        click(topBarButtons(editor)[1])
        // For a file already over budget, growing it further disables save, while shrinking it
        // (59000 below 60000) enables save.
        type(field(editor, "y".repeat(60000)), "y".repeat(60001))
        assertFalse(enabled(topBarButtons(editor)[1]))
        type(field(editor, "y".repeat(60001)), "y".repeat(59000))
        assertTrue(enabled(topBarButtons(editor)[1]))
    }

    @Test
    fun rejectedWriteShowsItsReason() {
        val file = File(filesDir(), "memory/$DEFAULT_MEMORY_ID/large.md").apply { parentFile!!.mkdirs() }
        file.writeText("y".repeat(60000))
        val root = open("large.md").window.decorView
        click(topBarButtons(root)[1])
        type(field(root, "y".repeat(60000)), "y".repeat(59000))
        // The disk now holds a small file. The 59000-byte write is growth past 48 KiB against that
        // file, so the repository rejects it even though the editor allowed it.
        file.writeText("shrunk meanwhile")
        click(topBarButtons(root)[1])
        waitUntil { ComposeTestKit.allTexts(root).any { it.startsWith("The file is larger than 48 KiB") } }
        // The rejected write left the file untouched.
        assertEquals("shrunk meanwhile", file.readText())
    }

    @Test
    fun takenPathShowsTheConflictToast() {
        store("taken.md", "first")
        val activity = startApp()
        val root = activity.window.decorView
        type(fields(root)[1], "taken")
        type(fields(root)[4], "second")
        click(topBarButtons(root)[1])
        // A path conflict keeps the editor open and shows the conflict message instead of
        // overwriting.
        waitUntil { activity.getString(R.string.memory_file_page_path_conflict) in ComposeTestKit.allTexts(root) }
        assertFalse(activity.isFinishing)
        assertEquals("first", stored("taken.md")!!.content)
    }

    @Test
    fun deleteTakesTheConfirmDialog() {
        store("old.md", "bye")
        val activity = open("old.md")
        val root = activity.window.decorView
        // Top-bar button 2 is delete, and it only opens a confirmation dialog.
        click(topBarButtons(root)[2])
        val dialog = ShadowDialog.getLatestDialog()!!.window!!.decorView
        node(dialog, activity.getString(R.string.confirm_delete))
        // Cancelling leaves the file in place.
        click(dialog, activity.getString(R.string.cancel))
        assertEquals("bye", stored("old.md")!!.content)
        click(topBarButtons(root)[2])
        click(ShadowDialog.getLatestDialog()!!.window!!.decorView, activity.getString(R.string.confirm))
        waitUntil { stored("old.md") == null }
        // After deletion, the screen shows the warning text that the new-file editor shows at
        // start.
        node(root, activity.getString(R.string.memory_file_page_edit_warning))
    }
}
