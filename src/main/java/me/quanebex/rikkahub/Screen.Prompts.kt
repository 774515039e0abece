package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Changing this SerialName string stops previously encoded Prompts values from decoding.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.Prompts")
data object Prompts : Screen
