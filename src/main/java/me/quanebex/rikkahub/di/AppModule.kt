/*
 * Wires the app with Koin: both stores live under the app's files folder as singletons shared by
 * every view model.
 */
package me.quanebex.rikkahub.di

import java.io.File
import me.quanebex.rikkahub.data.datastore.SettingsStore
import me.quanebex.rikkahub.data.repository.MemoryRepository
import me.quanebex.rikkahub.ui.pages.memory.MemoryFileVM
import me.quanebex.rikkahub.ui.pages.setting.SettingVM
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    single { MemoryRepository(File(androidContext().filesDir, "memory")) }
    single { SettingsStore(File(androidContext().filesDir, "settings.json")) }
    // Parameters come by position: memoryId first, then a path that is null for a new file.
    viewModel { (memoryId: String, path: String?) -> MemoryFileVM(memoryId, path, get()) }
    viewModel { SettingVM(get()) }
}
