package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * As a data object there is one instance, so its encoded form is only this type name.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.MediaCreationSessions")
data object MediaCreationSessions : Screen
