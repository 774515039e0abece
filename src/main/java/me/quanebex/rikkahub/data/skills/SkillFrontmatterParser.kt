/*
 * Splits a Markdown file into its frontmatter lines and its body; parse and extractBody both go
 * through split.
 */
package me.quanebex.rikkahub.data.skills

/** The `key: value` lines of a frontmatter block, in their order, values as written. */
data class SkillFrontmatter(val values: Map<String, String>)

/**
 * Reads the frontmatter of a Markdown file: a block of `key: value` lines between two `---` lines
 * at the very top. A file without a closed block has no frontmatter, and all of it is body.
 */
object SkillFrontmatterParser {
    private const val DELIMITER = "---"

    private fun split(content: String): Pair<List<String>, String>? {
        val lines = content.lines()
        if (lines.firstOrNull()?.trimEnd() != DELIMITER) return null
        // indexOfFirst gives -1 when there is no closing line, and the +1 turns that into 0, the
        // no-block case.
        val end = lines.drop(1).indexOfFirst { it.trimEnd() == DELIMITER } + 1
        if (end == 0) return null
        // For the lines ---, a: 1, ---, text, the header is [a: 1] and the body is text.
        return lines.subList(1, end) to lines.drop(end + 1).joinToString("\n")
    }

    fun parse(content: String): SkillFrontmatter {
        val header = split(content)?.first ?: return SkillFrontmatter(emptyMap())
        val values = header.mapNotNull { line ->
            val colon = line.indexOf(':')
            // Skips lines without a colon or starting with one; a repeated key keeps its last
            // value.
            if (colon <= 0) null else line.substring(0, colon).trim() to line.substring(colon + 1).trim()
        }
        return SkillFrontmatter(values.toMap())
    }

    fun extractBody(content: String): String = split(content)?.second ?: content
}
