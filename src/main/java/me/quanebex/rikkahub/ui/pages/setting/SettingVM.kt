/*
 * Gives settings pages the shared store's state flow and forwards each update to the store, which
 * saves it.
 */
package me.quanebex.rikkahub.ui.pages.setting

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import me.quanebex.rikkahub.data.datastore.Settings
import me.quanebex.rikkahub.data.datastore.SettingsStore

class SettingVM(private val settingsStore: SettingsStore) : ViewModel() {
    val settings: StateFlow<Settings> = settingsStore.settingsFlow

    fun updateSettings(transform: (Settings) -> Settings) = settingsStore.update(transform)
}
