/*
 * Tests MemoryRepository writes: path normalisation, create-versus-overwrite conflicts, separation
 * between memory ids, and the 48 KiB size budget.
 */
package me.quanebex.rikkahub.data.repository

import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MemoryRepositoryTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own empty temporary
     * directory.
     */
    private val repository = MemoryRepository(Files.createTempDirectory("memory").toFile())

    @Test
    fun newFileGoesToTheNormalizedPathOnce() = runBlocking {
        assertEquals(MemoryWriteResult.Success, repository.write("m", " notes\\plan ", "one", create = true))
        assertEquals("one", repository.getFile("m", "notes/plan.md")!!.content)
        // With create = true, an existing path is a Conflict, and the stored content stays "one".
        assertEquals(MemoryWriteResult.Conflict, repository.write("m", "notes/plan.md", "two", create = true))
        // With create = false, the same write overwrites the file.
        assertEquals(MemoryWriteResult.Success, repository.write("m", "notes/plan.md", "two", create = false))
        assertEquals("two", repository.getFile("m", "notes/plan.md")!!.content)
        // Files are kept per memory id, so another id does not see this file.
        assertNull(repository.getFile("other", "notes/plan.md"))
    }

    @Test
    fun rejectsABadPathAndGrowthPastTheBudget() = runBlocking {
        assertEquals(MemoryWriteResult.Rejected("Invalid path: ../x"), repository.write("m", "../x", "x", create = true))
        // 49153 bytes is one byte past the budget of 48 × 1024 = 49152 bytes, and the rejection
        // message reports the exact size.
        val tooLarge = repository.write("m", "big", "x".repeat(49153), create = true)
        assertEquals(MemoryWriteResult.Rejected("The file is larger than 48 KiB (49153 bytes)"), tooLarge)
        assertEquals(MemoryWriteResult.Success, repository.write("m", "big", "x".repeat(49152), create = true))
    }
}
