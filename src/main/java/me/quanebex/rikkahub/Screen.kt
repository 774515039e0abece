package me.quanebex.rikkahub

import kotlinx.serialization.Serializable

sealed interface Screen{
    @Serializable data object SettingWeb : Screen
    @Serializable data class WebView(
        val url: String = "",
        val contentId: String = "",
    ) : Screen
    /**
     * The stream URI is kept as a String, null when absent.
     */
    @Serializable data class ShareHandler(
        val text: String,
        val streamUri: String? = null,
    ) : Screen
    @Serializable data object Stats : Screen
    @Serializable data object Translator : Screen
    @Serializable data object Skills : Screen
    @Serializable data class SkillDetail(val skillName: String) : Screen
}
