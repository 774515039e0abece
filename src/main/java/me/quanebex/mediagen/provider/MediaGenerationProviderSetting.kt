/*
 * Holds the user's media-generation providers as one sealed type with a subclass per service,
 * which the settings serialize polymorphically. The shared fields are abstract, so code can read
 * any provider without knowing its type. copyProvider changes those fields while each subclass
 * keeps its own extra fields and its id. supportedKinds gives images alone for OpenRouter and both
 * kinds for every other type.
 */
package me.quanebex.mediagen.provider

import kotlin.uuid.Uuid
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import me.quanebex.mediagen.model.MediaGenerationModel
import me.quanebex.mediagen.model.MediaKind

/**
 * A media-generation service the user has set up. Stored in the settings as JSON, each type under
 * its serial name; every field has a default.
 */
@Serializable
sealed class MediaGenerationProviderSetting {
    /**
     * Fixed at creation: copyProvider never takes it, so edits keep the id that pages use to find
     * and replace this provider. An entry decoded without an id gets a new random one on each
     * decode until it is written back.
     */
    abstract val id: Uuid
    abstract val name: String
    abstract val apiKey: String
    abstract val baseUrl: String
    abstract val models: List<MediaGenerationModel>

    /** The kinds of media that this type of provider makes. */
    val supportedKinds: Set<MediaKind>
        get() = when (this) {
            is OpenRouter -> setOf(MediaKind.IMAGE)
            else -> setOf(MediaKind.IMAGE, MediaKind.VIDEO)
        }

    /**
     * The defaults take the current values, so a caller names only what changes, as in
     * copyProvider(apiKey = key).
     */
    abstract fun copyProvider(
        name: String = this.name,
        apiKey: String = this.apiKey,
        baseUrl: String = this.baseUrl,
        models: List<MediaGenerationModel> = this.models,
    ): MediaGenerationProviderSetting

    /**
     * Each serial name is the type tag stored in the JSON, so renaming one makes stored entries of
     * that type fail to decode.
     */
    @Serializable
    @SerialName("openai")
    data class OpenAI(
        override val id: Uuid = Uuid.random(),
        override val name: String = "",
        override val apiKey: String = "",
        override val baseUrl: String = "",
        override val models: List<MediaGenerationModel> = emptyList(),
    ) : MediaGenerationProviderSetting() {
        override fun copyProvider(name: String, apiKey: String, baseUrl: String, models: List<MediaGenerationModel>) =
            copy(name = name, apiKey = apiKey, baseUrl = baseUrl, models = models)
    }

    /**
     * workspaceId is the one field beyond the shared ones. copyProvider leaves it and the id as
     * they are, because a data class copy keeps every field it is not given.
     */
    @Serializable
    @SerialName("aliyun")
    data class Aliyun(
        override val id: Uuid = Uuid.random(),
        override val name: String = "",
        override val apiKey: String = "",
        val workspaceId: String = "",
        override val baseUrl: String = "",
        override val models: List<MediaGenerationModel> = emptyList(),
    ) : MediaGenerationProviderSetting() {
        override fun copyProvider(name: String, apiKey: String, baseUrl: String, models: List<MediaGenerationModel>) =
            copy(name = name, apiKey = apiKey, baseUrl = baseUrl, models = models)
    }

    @Serializable
    @SerialName("volcengine")
    data class Volcengine(
        override val id: Uuid = Uuid.random(),
        override val name: String = "",
        override val apiKey: String = "",
        override val baseUrl: String = "",
        override val models: List<MediaGenerationModel> = emptyList(),
    ) : MediaGenerationProviderSetting() {
        override fun copyProvider(name: String, apiKey: String, baseUrl: String, models: List<MediaGenerationModel>) =
            copy(name = name, apiKey = apiKey, baseUrl = baseUrl, models = models)
    }

    @Serializable
    @SerialName("minimax")
    data class MiniMax(
        override val id: Uuid = Uuid.random(),
        override val name: String = "",
        override val apiKey: String = "",
        override val baseUrl: String = "",
        override val models: List<MediaGenerationModel> = emptyList(),
    ) : MediaGenerationProviderSetting() {
        override fun copyProvider(name: String, apiKey: String, baseUrl: String, models: List<MediaGenerationModel>) =
            copy(name = name, apiKey = apiKey, baseUrl = baseUrl, models = models)
    }

    /**
     * The one type whose supportedKinds is images alone; any other subclass falls under the else
     * branch and gets both kinds.
     */
    @Serializable
    @SerialName("openrouter")
    data class OpenRouter(
        override val id: Uuid = Uuid.random(),
        override val name: String = "",
        override val apiKey: String = "",
        override val baseUrl: String = "",
        override val models: List<MediaGenerationModel> = emptyList(),
    ) : MediaGenerationProviderSetting() {
        override fun copyProvider(name: String, apiKey: String, baseUrl: String, models: List<MediaGenerationModel>) =
            copy(name = name, apiKey = apiKey, baseUrl = baseUrl, models = models)
    }
}
