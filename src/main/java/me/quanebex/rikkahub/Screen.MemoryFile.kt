package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * path defaults to null, so input without it decodes to null. memoryId is always required.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.MemoryFile")
data class MemoryFile(
    val memoryId: String,
    val path: String? = null,
) : Screen
