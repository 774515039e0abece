package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is pinned, so moving or renaming this object keeps encoded values decodable.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.SettingFiles")
data object SettingFiles : Screen
