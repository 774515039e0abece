/*
 * Agent run events: message updates, retry attempts, and the final message with why it stopped.
 */
package me.quanebex.ai.agent

import me.quanebex.ai.ui.UIMessage

sealed interface AgentEvent {
    data class MessageUpdated(val message: UIMessage) : AgentEvent
    data class Retrying(val attempt: RetryAttempt) : AgentEvent
    data class Finished(val message: UIMessage, val reason: AgentFinishReason) : AgentEvent
}
