/*
 * Holds the app settings, the list of media providers, in a StateFlow that pages collect.
 * SettingsStore mirrors every change to a JSON file on a background scope.
 */
package me.quanebex.rikkahub.data.datastore

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import me.quanebex.mediagen.provider.MediaGenerationProviderSetting

@Serializable
data class Settings(
    val mediaProviders: List<MediaGenerationProviderSetting> = emptyList(),
)

/** Keeps the [Settings] in one JSON file: read once, written again after every update. */
class SettingsStore(private val file: File) {
    private val json = Json {
        // Lets a file with keys that Settings does not declare still load; those keys are lost at
        // the next write.
        ignoreUnknownKeys = true
        // Writes every field, defaults too, so values such as a provider's random id are stored
        // and stay the same across reads.
        encodeDefaults = true
    }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val writeLock = Mutex()
    /**
     * Read synchronously in the constructor on the calling thread; malformed JSON makes
     * decodeFromString throw, so the store is not created.
     */
    private val _settings = MutableStateFlow(
        if (file.isFile) json.decodeFromString(Settings.serializer(), file.readText()) else Settings()
    )
    val settingsFlow: StateFlow<Settings> = _settings.asStateFlow()

    fun update(transform: (Settings) -> Settings) {
        _settings.update(transform)
        // Each write takes the newest settings, so the last write to finish leaves them on disk.
        scope.launch {
            // The mutex keeps two writes from running at once on the same file.
            writeLock.withLock { file.writeText(json.encodeToString(Settings.serializer(), _settings.value)) }
        }
    }
}
