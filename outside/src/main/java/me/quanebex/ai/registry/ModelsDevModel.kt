/*
 * Deserializes one model entry, with a default for each absent field; slim() returns a trimmed
 * copy for storage or reuse.
 */
package me.quanebex.ai.registry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ModelsDevModel(
    val modalities: ModelsDevModalities = ModelsDevModalities(),
    @SerialName("tool_call") val toolCall: Boolean = false,
    val reasoning: Boolean = false,
    val limit: ModelsDevLimit? = null,
    @SerialName("canonical_model_id") val canonicalModelId: String? = null,
) {
    /**
     * Keeps input and output modalities only if listed in USED_MODALITIES, in their order, and
     * drops limit entirely when its context is null.
     */
    fun slim() = copy(
        modalities = ModelsDevModalities(
            input = modalities.input.filter { it in USED_MODALITIES },
            output = modalities.output.filter { it in USED_MODALITIES },
        ),
        limit = limit?.takeIf { it.context != null },
    )
}
