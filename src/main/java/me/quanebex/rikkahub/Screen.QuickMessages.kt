package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The encoded name is fixed here, not taken from the package or class name.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.QuickMessages")
data object QuickMessages : Screen
