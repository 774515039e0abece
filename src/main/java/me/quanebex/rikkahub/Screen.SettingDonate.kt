package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Changing this SerialName string stops previously encoded SettingDonate values from decoding.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.SettingDonate")
data object SettingDonate : Screen
