/*
 * Holds a serializable model limit; context stays null when the input omits it.
 */
package me.quanebex.ai.registry

import kotlinx.serialization.Serializable

@Serializable
internal data class ModelsDevLimit(
    val context: Int? = null
)
