/*
 * Models a memory's Markdown file and the path rules for naming one. MemoryFile parses its
 * frontmatter once and derives the title, description and aliases from it on each read.
 * contentWith goes the other way and builds a new file text. Values are written as JSON so that
 * the line-based SkillFrontmatterParser can read them back.
 */
package me.quanebex.rikkahub.data.model

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import me.quanebex.rikkahub.data.skills.SkillFrontmatter
import me.quanebex.rikkahub.data.skills.SkillFrontmatterParser

/**
 * One Markdown file of a memory. Its title, description and aliases live in the frontmatter; the
 * title falls back to one made from the file name.
 */
data class MemoryFile(
    val path: String,
    val content: String,
    val updatedAt: Long,
) {
    val frontmatter: SkillFrontmatter = SkillFrontmatterParser.parse(content)

    /**
     * Example: path notes/project-notes.md with no title key gives Project notes; a blank quoted
     * title falls back in the same way.
     */
    val title: String
        get() = frontmatter.values["title"]?.let(::unquote)?.takeIf { it.isNotBlank() }
            ?: path.substringAfterLast('/').removeSuffix(".md").memoryTitleOf()

    val description: String
        get() = frontmatter.values["description"]?.let(::unquote) ?: ""

    val aliases: List<String>
        get() = frontmatter.values["aliases"]?.let(::unquoteList) ?: emptyList()

    /**
     * The file's text with these fields: other frontmatter keys stay as they are, blank fields are
     * left out, and without any key the text is the body alone.
     */
    fun contentWith(title: String, description: String, body: String, aliases: List<String>): String {
        // A copy in the parsed order, so other keys keep their places and the three rewritten ones
        // move to the end.
        val values = LinkedHashMap(frontmatter.values)
        values.keys.removeAll(listOf("title", "description", "aliases"))
        // JSON quoting keeps a title with a newline on one line. The parser splits at the first
        // colon, so title a: b becomes title: "a: b" and reads back as a: b.
        if (title.isNotBlank()) values["title"] = json.encodeToString(String.serializer(), title.trim())
        if (description.isNotBlank()) values["description"] = json.encodeToString(String.serializer(), description.trim())
        if (aliases.isNotEmpty()) values["aliases"] = json.encodeToString(ListSerializer(String.serializer()), aliases)
        if (values.isEmpty()) return body
        return buildString {
            appendLine("---")
            values.forEach { (key, value) -> appendLine("$key: $value") }
            appendLine("---")
            append(body)
        }
    }

    private companion object {
        // Values are written as JSON strings and lists, which YAML reads as well.
        val json = Json

        fun unquote(value: String): String =
            if (value.startsWith('"')) runCatching { json.decodeFromString(String.serializer(), value) }.getOrDefault(value)
            else value

        fun unquoteList(value: String): List<String> =
            runCatching { json.decodeFromString(ListSerializer(String.serializer()), value) }.getOrElse {
                // Fallback for hand-written lists that are not JSON: [a, 'b'] gives a and b, and a
                // bare x gives just x.
                value.removeSurrounding("[", "]").split(',').map { it.trim().trim('"', '\'') }.filter { it.isNotEmpty() }
            }
    }
}

/**
 * Normalizes a path typed for a memory file: `\` becomes `/`, blank and `.` segments go, and
 * `.md` is added. Null when no segment is left or one is `..`.
 */
fun normalizePath(input: String): String? {
    // Example: " notes\./a " becomes notes/a.md, while ../x and an empty input give null.
    val segments = input.replace('\\', '/').split('/').map { it.trim() }.filter { it.isNotEmpty() && it != "." }
    if (segments.isEmpty() || ".." in segments) return null
    val path = segments.joinToString("/")
    return if (path.endsWith(".md")) path else "$path.md"
}

/** A title made from a file name: `project-notes` becomes `Project notes`. */
fun String.memoryTitleOf(): String =
    replace('-', ' ').replace('_', ' ').trim().replaceFirstChar { it.uppercase() }
