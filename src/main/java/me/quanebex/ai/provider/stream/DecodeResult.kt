package me.quanebex.ai.provider.stream

/**
 * Outcome of decoding a batch of stream data: the [chunks] decoded so far and
 * whether decoding [completed].
 */
data class DecodeResult(
    val chunks: List<Any> = emptyList(),
    val completed: Boolean = false,
)
