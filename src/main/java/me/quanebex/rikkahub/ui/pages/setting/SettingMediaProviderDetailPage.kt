/*
 * Edits one media provider from the settings. The page looks the provider up by the id in its
 * route and shows its name in the top bar. It offers a Basic tab and a Models tab, whose panes
 * take the provider and hand back a changed copy. Every copy goes through SettingVM into the
 * settings store, and the changed settings flow back into this page, which finds the provider
 * again.
 */
package me.quanebex.rikkahub.ui.pages.setting

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import me.quanebex.mediagen.provider.MediaGenerationProviderSetting
import me.quanebex.rikkahub.ui.context.LocalNavController
import me.quanebex.rikkahub.ui.pages.setting.components.MediaGenerationProviderBasicConfigure
import me.quanebex.rikkahub.ui.pages.setting.components.MediaGenerationProviderModelsConfigure
import me.quanebex.rikkahub.ui.theme.topBarColors
import org.koin.compose.viewmodel.koinViewModel

/** The media-generation provider [providerId] of the settings, its basic settings and its models on two tabs. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingMediaProviderDetailPage(providerId: String) {
    // Resolved through Koin; SettingVM only forwards to the shared SettingsStore singleton.
    val vm: SettingVM = koinViewModel()
    val settings by vm.settings.collectAsStateWithLifecycle()
    val navigator = LocalNavController.current
    // Compared as strings because the route carries the id as text; with no match the title is
    // empty and the body stays blank.
    val provider = settings.mediaProviders.find { it.id.toString() == providerId }
    // rememberSaveable keeps the chosen tab across recreation such as rotation.
    var tab by rememberSaveable { mutableIntStateOf(0) }

    // Every change the panes hand back replaces the provider with the same id.
    val onUpdate = { updated: MediaGenerationProviderSetting ->
        vm.updateSettings { old ->
            old.copy(mediaProviders = old.mediaProviders.map { if (it.id == updated.id) updated else it })
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(provider?.name ?: "") },
                navigationIcon = {
                    IconButton(onClick = { navigator.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = topBarColors,
            )
        },
    ) { values ->
        if (provider == null) return@Scaffold
        // values carries the top bar's insets, so the tabs start below it.
        Column(modifier = Modifier.padding(values)) {
            PrimaryTabRow(selectedTabIndex = tab) {
                Tab(selected = tab == 0, onClick = { tab = 0 }, text = { Text("Basic") })
                Tab(selected = tab == 1, onClick = { tab = 1 }, text = { Text("Models") })
            }
            // Any index other than 0 shows the models pane.
            when (tab) {
                // weight(1f) comes from the Column's scope and gives the pane all the height left
                // under the tab row.
                0 -> MediaGenerationProviderBasicConfigure(provider, Modifier.weight(1f), onUpdate)
                else -> MediaGenerationProviderModelsConfigure(provider, Modifier.weight(1f), onUpdate)
            }
        }
    }
}
