package me.quanebex.rikkahub

import kotlinx.coroutines.runBlocking
import me.quanebex.rikkahub.ComposeTestKit.click
import me.quanebex.rikkahub.ComposeTestKit.enabled
import me.quanebex.rikkahub.ComposeTestKit.fields
import me.quanebex.rikkahub.ComposeTestKit.idle
import me.quanebex.rikkahub.ComposeTestKit.koinGet
import me.quanebex.rikkahub.ComposeTestKit.node
import me.quanebex.rikkahub.ComposeTestKit.restartApp
import me.quanebex.rikkahub.ComposeTestKit.topBarButtons
import me.quanebex.rikkahub.ComposeTestKit.type
import me.quanebex.rikkahub.ComposeTestKit.value
import me.quanebex.rikkahub.ComposeTestKit.waitUntil
import me.quanebex.rikkahub.data.repository.DEFAULT_MEMORY_ID
import me.quanebex.rikkahub.data.repository.MemoryRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MemoryFilePageTest : AppTest() {
    private fun start(): RouteActivity = Robolectric.buildActivity(RouteActivity::class.java).setup().get().also { idle() }

    private fun open(path: String): RouteActivity = start().also {
        it.navigator.navigate(Screen.MemoryFile(DEFAULT_MEMORY_ID, path))
        waitUntil { topBarButtons(it.window.decorView).size == 3 }
    }

    private fun stored(path: String) = runBlocking { koinGet<MemoryRepository>().getFile(DEFAULT_MEMORY_ID, path) }

    private fun store(path: String, content: String) = runBlocking {
        koinGet<MemoryRepository>().write(DEFAULT_MEMORY_ID, path, content, create = true)
    }

    @Test
    fun createdFileIsFoundAfterRestart() {
        val activity = start()
        val root = activity.window.decorView
        val save = { topBarButtons(root)[1] }
        assertFalse(enabled(save()))
        // title, path, description, new alias, body
        type(fields(root)[1], " notes\\ project-plan ")
        node(root, "notes/project-plan.md")
        type(fields(root)[0], "Plan")
        type(fields(root)[2], "What comes next")
        type(fields(root)[3], "roadmap")
        type(fields(root)[4], "Ship it")
        click(save())
        waitUntil { activity.isFinishing }

        restartApp()
        val file = stored("notes/project-plan.md")!!
        assertEquals("Plan", file.title)
        assertEquals("What comes next", file.description)
        assertEquals(listOf("roadmap"), file.aliases)
        val viewer = open("notes/project-plan.md").window.decorView
        node(viewer, "Plan")
        node(viewer, file.content)
    }
}
