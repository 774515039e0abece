/*
 * Maps a JSON token response's snake_case fields to Kotlin properties via kotlinx.serialization.
 */
package me.quanebex.oauth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only access_token is required. A missing token_type decodes as "Bearer" and the other absent
 * fields as null.
 */
@Serializable
@SerialName("me.quanebex.oauth.OAuthHttpClient.TokenResponse")
data class TokenResponse(
    @SerialName("access_token")
    val accessToken: String,
    @SerialName("token_type")
    val tokenType: String = "Bearer",
    @SerialName("expires_in")
    val expiresIn: Long? = null,
    @SerialName("refresh_token")
    val refreshToken: String? = null,
    @SerialName("id_token")
    val idToken: String? = null,
    val scope: String? = null,
)
