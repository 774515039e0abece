/*
 * Deserializes a provider's model map; slim() slims every model and keeps the same keys.
 */
package me.quanebex.ai.registry

import kotlinx.serialization.Serializable

@Serializable
internal data class ModelsDevProvider(
    val models: Map<String, ModelsDevModel> = emptyMap(),
) {
    fun slim() = copy(models = models.mapValues { it.value.slim() })
}
