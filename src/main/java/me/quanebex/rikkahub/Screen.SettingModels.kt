package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name decouples the encoded form from the Kotlin class name.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.SettingModels")
data object SettingModels : Screen
