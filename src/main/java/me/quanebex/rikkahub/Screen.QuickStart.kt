package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A data object has no fields, so its encoded form is only the type name.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.QuickStart")
data object QuickStart : Screen
