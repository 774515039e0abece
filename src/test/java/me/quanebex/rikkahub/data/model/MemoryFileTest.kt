/*
 * Unit tests for path normalisation, title derivation and frontmatter writing of memory files,
 * together with SkillFrontmatterParser reading that frontmatter back.
 */
package me.quanebex.rikkahub.data.model

import me.quanebex.rikkahub.data.skills.SkillFrontmatterParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MemoryFileTest {
    @Test
    fun normalizePathCleansSegmentsAndAddsTheSuffixOnce() {
        // The Kotlin literal holds two backslashes. Backslashes count as separators, blank and "."
        // segments are dropped, and ".md" is appended.
        assertEquals("notes/plan.md", normalizePath(" notes\\\\ ./plan "))
        // Leading, trailing and doubled slashes disappear, and an existing ".md" is not doubled.
        assertEquals("notes/plan.md", normalizePath("/notes//plan.md/"))
        // When no segment is left, the result is null rather than an empty path.
        assertNull(normalizePath("  / . /"))
        // A ".." segment rejects the whole path instead of being resolved.
        assertNull(normalizePath("notes/../secret"))
    }

    @Test
    fun titleComesFromFrontmatterElseFromTheFileName() {
        assertEquals("Project notes", "project-notes".memoryTitleOf())
        // Without frontmatter, the title comes from the file name without its directory and ".md":
        // underscores and hyphens become spaces, and the first letter is capitalised.
        assertEquals("Daily log", MemoryFile("work/daily_log.md", "text", 0L).title)
        assertEquals("Plan: v2", MemoryFile("a.md", "---\ntitle: \"Plan: v2\"\n---\nbody", 0L).title)
    }

    @Test
    fun contentWithKeepsOtherKeysAndReadsBackTheSameFields() {
        val file = MemoryFile("a.md", "---\nsource: chat\ntitle: Old\n---\nold body", 0L)
        // Other keys such as source keep their position, while title is replaced. Values are
        // quoted with escaped quotes and newlines, and aliases become a bracketed list of quoted
        // strings, so commas inside an alias survive.
        val content = file.contentWith("New \"one\"", "line one\nline two", "new body", listOf("x, y", "z"))
        assertEquals(
            "---\nsource: chat\ntitle: \"New \\\"one\\\"\"\ndescription: \"line one\\nline two\"\naliases: [\"x, y\",\"z\"]\n---\nnew body",
            content,
        )
        val saved = MemoryFile("a.md", content, 0L)
        assertEquals("New \"one\"", saved.title)
        assertEquals("line one\nline two", saved.description)
        assertEquals(listOf("x, y", "z"), saved.aliases)
        assertEquals("new body", SkillFrontmatterParser.extractBody(content))
    }

    @Test
    fun withoutKeysOrAClosedBlockAllIsBody() {
        // A blank title, an empty description and no aliases produce no frontmatter block at all.
        assertEquals("just text", MemoryFile("a.md", "", 0L).contentWith(" ", "", "just text", emptyList()))
        val open = "---\ntitle: never closed\nbody"
        // A block that opens but never closes is treated as plain body, with no keys.
        assertEquals(open, SkillFrontmatterParser.extractBody(open))
        assertEquals(emptyMap<String, String>(), MemoryFile("a.md", open, 0L).frontmatter.values)
        // Aliases are read both bare and single-quoted.
        assertEquals(listOf("a", "b"), MemoryFile("a.md", "---\naliases: [a, 'b']\n---\n", 0L).aliases)
    }
}
