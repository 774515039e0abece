package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Changing this serial name makes previously encoded values fail to decode as this object.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.SettingPreferences")
data object SettingPreferences : Screen
