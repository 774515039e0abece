package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * providerId is the only encoded field, so renaming it breaks decoding of saved values.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.SettingMediaProviderDetail")
data class SettingMediaProviderDetail(
    val providerId: String
) : Screen
