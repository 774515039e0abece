package me.quanebex.rikkahub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The pinned SerialName means renaming or moving this object leaves already-encoded values
 * decodable.
 */
@Serializable
@SerialName("me.quanebex.rikkahub.Screen.MessageSearch")
data object MessageSearch : Screen
