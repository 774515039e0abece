package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep this SerialName unique among Screen types, or decoding cannot tell them apart.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.Setting")
data object Setting : Screen
