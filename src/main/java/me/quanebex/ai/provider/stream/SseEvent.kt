package me.quanebex.ai.provider.stream

import kotlinx.serialization.Serializable

/**
 * One decoded Server-Sent Events event: its optional `id` and `event` name, the
 * `data` payload, and the optional `retry` interval in milliseconds.
 */
@Serializable
data class SseEvent(
    val id: String? = null,
    val event: String? = null,
    val data: String,
    val retryMillis: Long? = null,
)
