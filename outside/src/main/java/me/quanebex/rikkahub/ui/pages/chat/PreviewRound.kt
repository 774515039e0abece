package me.quanebex.rikkahub.ui.pages.chat

import kotlin.uuid.Uuid
import me.quanebex.ai.ui.UIMessage

/**
 * A "Round" groups a user message together with its reply.
 */
data class PreviewRound(
    val id: Uuid,
    val firstIndex: Int,
    val lastIndex: Int,
    val user: UIMessage?,
    val reply: UIMessage?,
    val userText: String,
    val replyText: String,
    val replyParts: ArrayList<Any?>,
    val favorite: Boolean,
    val checkpoint: Boolean,
)
