/*
 * Pairs a shell string with a distro that may be null.
 */
package me.quanebex.rikkahub.data.ai.transformers

data class RemoteEnvironment(
    val shell: String,
    val distro: String?,
)
