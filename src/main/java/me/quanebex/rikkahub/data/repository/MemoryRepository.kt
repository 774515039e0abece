/*
 * Stores memory files on disk and reports how a write went. write normalizes the path, refuses to
 * replace an existing file when asked to create, and checks the size budget before writing.
 * getFile and delete use the path exactly as given. All disk work runs on the IO dispatcher.
 */
package me.quanebex.rikkahub.data.repository

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.quanebex.rikkahub.data.model.MemoryFile
import me.quanebex.rikkahub.data.model.normalizePath

/** The memory that the app opens when no other is named. */
const val DEFAULT_MEMORY_ID = "default"

/** A file may grow up to 48 KiB; a larger one may only stay the same size or shrink. */
const val MEMORY_FILE_BUDGET_BYTES = 48 * 1024

sealed interface MemoryWriteResult {
    data object Success : MemoryWriteResult

    /** A new file was to be written at a path that is taken already. */
    data object Conflict : MemoryWriteResult

    data class Rejected(val reason: String) : MemoryWriteResult
}

/** Keeps each memory's files as plain files under `root/<memoryId>/<path>`. */
class MemoryRepository(private val root: File) {
    /**
     * No normalization here: the caller's path is joined under the memory's folder as it is.
     */
    private fun fileOf(memoryId: String, path: String) = File(File(root, memoryId), path)

    suspend fun getFile(memoryId: String, path: String): MemoryFile? = withContext(Dispatchers.IO) {
        val file = fileOf(memoryId, path)
        if (file.isFile) MemoryFile(path, file.readText(), file.lastModified()) else null
    }

    /** Writes [content] at the normalized [path]; with [create], only where no file is yet. */
    suspend fun write(memoryId: String, path: String, content: String, create: Boolean): MemoryWriteResult =
        withContext(Dispatchers.IO) {
            val normalized = normalizePath(path) ?: return@withContext MemoryWriteResult.Rejected("Invalid path: $path")
            val file = fileOf(memoryId, normalized)
            // exists() also counts a folder at that path as taken.
            if (create && file.exists()) return@withContext MemoryWriteResult.Conflict
            val bytes = content.toByteArray(Charsets.UTF_8).size
            val before = if (file.isFile) file.length() else 0L
            // Sizes are UTF-8 bytes. With a 60,000-byte file, 55,000 bytes passes and 61,000
            // fails; a new file passes up to 49,152.
            if (bytes > MEMORY_FILE_BUDGET_BYTES && bytes > before) {
                return@withContext MemoryWriteResult.Rejected("The file is larger than 48 KiB ($bytes bytes)")
            }
            // Makes any missing folders of a nested path such as notes/a.md.
            file.parentFile?.mkdirs()
            file.writeText(content)
            MemoryWriteResult.Success
        }

    suspend fun delete(memoryId: String, path: String) {
        withContext(Dispatchers.IO) { fileOf(memoryId, path).delete() }
    }
}
