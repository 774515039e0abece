package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This object has no state, so every encoded value decodes to this single instance.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.SettingPreferencesNetwork")
data object SettingPreferencesNetwork : Screen
