package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit SerialName keeps the encoded type name stable. id has no default, so input without
 * it fails to decode.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.MediaCreation")
data class MediaCreation(val id: String) : Screen
