/*
 * Why an agent run stopped; only AwaitingApproval carries data, a set of tool call ids.
 */
package me.quanebex.ai.agent

sealed interface AgentFinishReason {
    data object Completed : AgentFinishReason
    data object Paused : AgentFinishReason
    data object StepLimitReached : AgentFinishReason
    data class AwaitingApproval(val toolCallIds: Set<String>) : AgentFinishReason
}
