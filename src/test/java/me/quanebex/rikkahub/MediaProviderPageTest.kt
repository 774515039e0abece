/*
 * Tests the media-generation provider settings through the running app and through composables
 * shown alone. App tests seed a provider into the Koin SettingsStore and navigate RouteActivity to
 * that provider's detail screen. They then edit fields by index and poll a second SettingsStore
 * that reads settings.json, so only data written to disk counts. Restarting the app then proves
 * the edits are reloaded. Isolated tests host a composable in a bare ComponentActivity to check
 * type names and which kind chips appear.
 */
package me.quanebex.rikkahub

import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.test.core.app.ApplicationProvider
import java.io.File
import me.quanebex.mediagen.model.MediaGenerationModel
import me.quanebex.mediagen.model.MediaKind
import me.quanebex.mediagen.provider.MediaGenerationProviderSetting
import me.quanebex.rikkahub.ComposeTestKit.allTexts
import me.quanebex.rikkahub.ComposeTestKit.click
import me.quanebex.rikkahub.ComposeTestKit.fields
import me.quanebex.rikkahub.ComposeTestKit.idle
import me.quanebex.rikkahub.ComposeTestKit.koinGet
import me.quanebex.rikkahub.ComposeTestKit.startApp
import me.quanebex.rikkahub.ComposeTestKit.node
import me.quanebex.rikkahub.ComposeTestKit.restartApp
import me.quanebex.rikkahub.ComposeTestKit.type
import me.quanebex.rikkahub.ComposeTestKit.value
import me.quanebex.rikkahub.ComposeTestKit.waitUntil
import me.quanebex.rikkahub.data.datastore.SettingsStore
import me.quanebex.rikkahub.ui.pages.setting.components.MediaGenerationProviderModelsConfigure
import me.quanebex.rikkahub.ui.pages.setting.components.getTypeName
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaProviderPageTest : AppTest() {
    /**
     * Navigates from the launcher screen to the detail screen and returns the decor view, under
     * which ComposeTestKit finds the Compose root.
     */
    private fun open(providerId: String): View {
        val activity = startApp()
        activity.navigator.navigate(Screen.SettingMediaProviderDetail(providerId))
        idle()
        return activity.window.decorView
    }

    /**
     * A fresh store on the same file sees only what has been persisted, never the app store's
     * in-memory state.
     */
    private fun savedOnDisk(): List<MediaGenerationProviderSetting> {
        val file = File(ApplicationProvider.getApplicationContext<RikkaHubApp>().filesDir, "settings.json")
        return SettingsStore(file).settingsFlow.value.mediaProviders
    }

    /**
     * The Column stacks the content vertically, so allTexts returns texts in the same order the
     * content emits them.
     */
    private fun show(content: @androidx.compose.runtime.Composable () -> Unit): View {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { Column { content() } }
        idle()
        return activity.window.decorView
    }

    @Test
    fun editsAreSavedAndKeptAcrossRestart() {
        val model = MediaGenerationModel("gpt-image-1", "GPT Image", MediaKind.IMAGE)
        val provider = MediaGenerationProviderSetting.OpenAI(name = "Old", models = listOf(model))
        koinGet<SettingsStore>().update { it.copy(mediaProviders = listOf(provider)) }
        val root = open(provider.id.toString())
        // Fails unless the provider's type label is shown, which confirms the screen loaded the
        // seeded provider.
        node(root, "OpenAI")
        // name, API key, base URL
        type(fields(root)[0], "Studio")
        // The key is typed with surrounding spaces; the expected value below is "sk-123", so it
        // must be saved trimmed.
        type(fields(root)[1], "  sk-123  ")
        click(root, "Models")
        click(root, "Video")
        // After opening Models, field 0 is the model's field. The trailing space must stay in the
        // field while typing, even if the saved value is trimmed.
        type(fields(root)[0], "GPT ")
        assertEquals("GPT ", fields(root)[0].value())
        // Typing the model's original display name back means the only change expected in the
        // model is its kind, VIDEO.
        type(fields(root)[0], "GPT Image")
        val expected = provider.copy(name = "Studio", apiKey = "sk-123", models = listOf(model.copy(kind = MediaKind.VIDEO)))
        // Saving is asynchronous, so the test polls the disk until the whole provider list
        // matches.
        waitUntil { savedOnDisk() == listOf(expected) }

        restartApp()
        assertEquals(listOf(expected), koinGet<SettingsStore>().settingsFlow.value.mediaProviders)
        // The reopened screen must show the saved name, not the seeded "Old".
        node(open(provider.id.toString()), "Studio")
    }

    @Test
    fun aliyunShowsAndSavesItsWorkspaceId() {
        val provider = MediaGenerationProviderSetting.Aliyun(name = "Bailian")
        koinGet<SettingsStore>().update { it.copy(mediaProviders = listOf(provider)) }
        val root = open(provider.id.toString())
        node(root, "Aliyun")
        node(root, "Workspace ID")
        // Field 3 comes after name, API key and base URL. The value is saved without its
        // surrounding spaces.
        type(fields(root)[3], " ws-1 ")
        waitUntil { savedOnDisk() == listOf(provider.copy(workspaceId = "ws-1")) }
    }

    @Test
    fun eachTypeHasItsName() {
        val root = show {
            listOf(
                MediaGenerationProviderSetting.OpenAI(),
                MediaGenerationProviderSetting.Aliyun(),
                MediaGenerationProviderSetting.Volcengine(),
                MediaGenerationProviderSetting.MiniMax(),
                MediaGenerationProviderSetting.OpenRouter(),
            ).forEach { Text(getTypeName(it)) }
        }
        // Each provider type maps to its own name, and the order follows the list above.
        assertEquals(listOf("OpenAI", "Aliyun", "Volcengine", "MiniMax", "OpenRouter"), allTexts(root))
    }

    @Test
    fun kindChipsFollowMediaKindOrderAndTheProvidersKinds() {
        val model = MediaGenerationModel("m", "M", MediaKind.VIDEO)
        // Every provider gets the same single VIDEO model; only the Image and Video chip labels
        // are kept, in screen order.
        fun chips(setting: MediaGenerationProviderSetting) = allTexts(show {
            MediaGenerationProviderModelsConfigure(setting.copyProvider(models = listOf(model)), Modifier) {}
        }).filter { it == "Image" || it == "Video" }
        assertEquals(listOf("Image", "Video"), chips(MediaGenerationProviderSetting.Volcengine()))
        // OpenRouter shows only Image, even though its model is a video model.
        assertEquals(listOf("Image"), chips(MediaGenerationProviderSetting.OpenRouter()))
    }
}
