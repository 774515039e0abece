package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This object has no fields and encodes as its serial name alone.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.SettingMcp")
data object SettingMcp : Screen
