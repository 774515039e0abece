/*
 * Describes one model that a media provider offers: its API id, its shown name and its kind, which
 * defaults to images.
 */
package me.quanebex.mediagen.model

import kotlinx.serialization.Serializable

enum class MediaKind {
    IMAGE,
    VIDEO,
}

/** A model of a media-generation provider: its id at the provider's API, its shown name and what it makes. */
@Serializable
data class MediaGenerationModel(
    val id: String,
    val displayName: String = "",
    val kind: MediaKind = MediaKind.IMAGE,
)
