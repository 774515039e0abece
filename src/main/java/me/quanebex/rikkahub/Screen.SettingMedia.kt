package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep this serial name distinct from other Screen types so decoding resolves here.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.SettingMedia")
data object SettingMedia : Screen
