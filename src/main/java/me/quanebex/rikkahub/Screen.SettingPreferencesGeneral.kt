package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is spelled out, so a package move leaves encoded values unchanged.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.SettingPreferencesGeneral")
data object SettingPreferencesGeneral : Screen
