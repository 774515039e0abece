/*
 * Defines the closed set of screen destinations as serializable values. Screens that need no input
 * are data objects, and screens that need input are data classes holding plain strings. Some
 * members pin their serialized name with SerialName, while the others use the library's default
 * name.
 */
package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because the interface is sealed, every subtype is declared here, so a `when` over Screen can be
 * exhaustive without an else branch.
 */
sealed interface Screen{
    @Serializable data object SettingWeb : Screen
    /**
     * Both fields default to empty strings, so a WebView can be built with only one of them set,
     * or with neither.
     */
    @Serializable data class WebView(
        val url: String = "",
        val contentId: String = "",
    ) : Screen
    /**
     * The stream is held as a nullable String rather than a Uri, so every field is a basic type
     * the serializer handles directly.
     */
    @Serializable data class ShareHandler(
        val text: String,
        val streamUri: String? = null,
    ) : Screen
    @Serializable data object Stats : Screen
    @Serializable data object Translator : Screen
    @Serializable data object Skills : Screen
    @Serializable data class SkillDetail(val skillName: String) : Screen

    /**
     * SerialName fixes the name that is written on encoding and matched on decoding, so renaming
     * or moving this class keeps stored values readable, but editing the string does not.
     */
    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.MediaCreation")
    data class MediaCreation(val id: String) : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.MediaCreationSessions")
    data object MediaCreationSessions : Screen

    /**
     * Path is optional and defaults to null, so a MemoryFile can be built from only a memoryId.
     */
    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.MemoryFile")
    data class MemoryFile(
        val memoryId: String,
        val path: String? = null,
    ) : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.MessageSearch")
    data object MessageSearch : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.Prompts")
    data object Prompts : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.QuickMessages")
    data object QuickMessages : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.QuickStart")
    data object QuickStart : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.Setting")
    data object Setting : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.SettingAbout")
    data object SettingAbout : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.SettingDonate")
    data object SettingDonate : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.SettingFiles")
    data object SettingFiles : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.SettingMcp")
    data object SettingMcp : Screen

    /**
     * Like the other detail screens, this one carries only a string id, not the object it refers
     * to.
     */
    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.SettingMcpDetail")
    data class SettingMcpDetail(
        val serverId: String
    ) : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.SettingMedia")
    data object SettingMedia : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.SettingMediaProviderDetail")
    data class SettingMediaProviderDetail(
        val providerId: String
    ) : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.SettingModels")
    data object SettingModels : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.SettingPreferences")
    data object SettingPreferences : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.SettingPreferencesGeneral")
    data object SettingPreferencesGeneral : Screen

    @Serializable
    @SerialName("me.quanebex.rikkahub.Screen.SettingPreferencesNetwork")
    data object SettingPreferencesNetwork : Screen
}
