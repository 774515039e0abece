package me.quanebex.rikkahub.ui.floating

import kotlin.uuid.Uuid
import me.quanebex.rikkahub.data.model.GenerationPhase
import me.quanebex.rikkahub.service.ChatError

/** Snapshot of the conversation state shown by the floating chat bubble. */
@Suppress("LongParameterList")
data class FloatingChatUiState(
    val conversationId: Uuid,
    val title: String,
    val generating: Boolean,
    val processingStatus: String?,
    val phase: GenerationPhase,
    val hasReply: Boolean,
    val preview: String,
    val previewIsReasoning: Boolean,
    val pendingTools: ArrayList<*>,
    val queuedCount: Int,
    val queuePaused: Boolean,
    val error: ChatError?,
)
