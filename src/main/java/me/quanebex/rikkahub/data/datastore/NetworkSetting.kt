/*
 * Serializable user agent, proxy and auto-retry options for network requests.
 */
package me.quanebex.rikkahub.data.datastore

import kotlinx.serialization.Serializable

/**
 * Defaults let data with missing fields still decode.
 */
@Serializable
data class NetworkSetting(
    val userAgent: String = "",
    val proxyUrl: String = "",
    val proxyUsername: String = "",
    val proxyPassword: String = "",
    val enableAutoRetry: Boolean = true,
)
