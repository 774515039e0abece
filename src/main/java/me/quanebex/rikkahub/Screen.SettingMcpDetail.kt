package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * serverId is the only encoded field, so renaming it breaks decoding of saved values.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.SettingMcpDetail")
data class SettingMcpDetail(
    val serverId: String
) : Screen
