/*
 * Serializable input and output modality lists, each defaulting to a single "text" entry when
 * absent.
 */
package me.quanebex.ai.registry

import kotlinx.serialization.Serializable

@Serializable
internal data class ModelsDevModalities(
    val input: List<String> = listOf("text"),
    val output: List<String> = listOf("text")
)
