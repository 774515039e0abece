package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName means refactoring this declaration's package leaves already-encoded values
 * unchanged.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.SettingAbout")
data object SettingAbout : Screen
