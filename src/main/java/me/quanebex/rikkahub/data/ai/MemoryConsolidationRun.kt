package me.quanebex.rikkahub.data.ai

/**
 * The outcome of one memory consolidation: the paths it wrote and deleted, the titles of the files
 * it wrote, or the error that stopped it.
 */
data class MemoryConsolidationRun(
    val changedPaths: List<String> = emptyList(),
    val deletedPaths: List<String> = emptyList(),
    val titles: Map<String, String> = emptyMap(),
    val error: String? = null,
)
