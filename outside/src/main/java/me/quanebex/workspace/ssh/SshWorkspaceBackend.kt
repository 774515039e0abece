/*
 * Maps workspace file operations and command execution onto a remote host reached through a shared
 * SSH connection pool. Each operation borrows a pooled connection through `pool.use`. File calls
 * open an SFTP channel on it, and commands run through `exec`. Relative paths are resolved by
 * `resolve` against an area root, either the workspace directory from the layout or "/", and
 * rejected if they leave that root. Absolute-path methods skip that check. Stat helpers report
 * errors in terms of the caller's path rather than the resolved one.
 */
package me.quanebex.workspace.ssh

import com.jcraft.jsch.ChannelSftp
import com.jcraft.jsch.SftpATTRS
import com.jcraft.jsch.SftpException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import me.quanebex.workspace.WorkspaceBackend
import me.quanebex.workspace.WorkspaceCommandResult
import me.quanebex.workspace.WorkspaceFileEntry
import me.quanebex.workspace.WorkspaceLayout
import me.quanebex.workspace.WorkspaceStorageArea

/** A [WorkspaceBackend] that keeps the workspace files on a remote host, accessed over SFTP, and runs commands over SSH. */
public class SshWorkspaceBackend(
    private val pool: SshConnectionPool,
    private val id: String,
    private val config: SshConnectionConfig,
) : WorkspaceBackend {
    private val layout: WorkspaceLayout = layoutOf(config.remoteDir)

    override fun shell(): String =
        pool.use(id, config, true) { connection -> connection.shell }

    /**
     * The working directory is normalized and handed to a fixed script as a positional parameter
     * instead of being spliced into it. The workspace directory is created first so the connection
     * has it before the command runs.
     */
    override fun executeCommand(commandline: String, workingDir: String, timeoutMs: Long, stdin: ByteArray?): WorkspaceCommandResult {
        // The working directory is resolved against this workspace's files area.
        val relativeWorkingDir = layout.absolutePath(workingDir, WorkspaceStorageArea.FILES)
        val cwd = relativeWorkingDir.normalizeAbsolute()
        return pool.use(id, config, false) { connection ->
            connection.ensureDir(workspaceDir)
            // Enter the working directory explicitly before evaluating the command.
            val script = "cd -- \"\$1\" && eval \"\$2\""
            // Each argument is wrapped in single quotes, and embedded quotes become '\'' so the
            // remote shell sees the exact text. For example, it's becomes 'it'\''s'. The argument
            // after the script fills $0, so cwd and commandline arrive as $1 and $2.
            val command = arrayOf(
                "env",
                "CI=true",
                "NO_COLOR=1",
                "PAGER=cat",
                connection.shell,
                "-l",
                "-c",
                script,
                "rikkahub",
                cwd,
                commandline,
            ).joinToString(" ") { argument -> "'" + argument.replace("'", "'\\''") + "'" }
            connection.exec(command, timeoutMs, stdin)
        }
    }

    override fun listFiles(path: String, area: WorkspaceStorageArea): List<WorkspaceFileEntry> {
        val resolvedPath = resolve(path, area)
        // The listing drops the "." and ".." entries. Child paths stay relative to the area, so
        // "/docs/" with a.txt gives "docs/a.txt", and an empty path gives "a.txt".
        return withSftp(area, readOnly = true) { sftp ->
            sftp.ls(resolvedPath.sftpQuote())
                .map { it as ChannelSftp.LsEntry }
                .filterNot { it.filename == "." || it.filename == ".." }
                .map { entry ->
                    val childPath = "${path.trim('/')}/${entry.filename}".trimStart('/')
                    toEntry(entry.attrs, entry.filename, childPath, entry.attrs.isDir)
                }
        }
    }

    override fun readText(path: String): String {
        val area = WorkspaceStorageArea.FILES
        val resolvedPath = resolve(path, area)
        return withSftp(area, readOnly = true) { sftp ->
            val size = requireFile(sftp, resolvedPath, path).size
            if (size > MAX_READ_SIZE) error("File is too large to read: $size bytes")
            ByteArrayOutputStream().use { output ->
                sftp.get(resolvedPath.sftpQuote(), output)
                output.toString(Charsets.UTF_8.name())
            }
        }
    }

    override fun writeText(path: String, content: String): WorkspaceFileEntry {
        val bytes = content.toByteArray(Charsets.UTF_8)
        // The limit applies to the UTF-8 bytes, not the character count, and is checked before a
        // connection is borrowed.
        if (bytes.size > MAX_TEXT_SIZE) error("Content is too large to write: ${bytes.size} bytes")
        val area = WorkspaceStorageArea.FILES
        val resolvedPath = resolve(path, area)
        return withSftp(area, readOnly = false) { sftp ->
            val attrs = writeBytes(sftp, resolvedPath, bytes, true, path)
            toEntry(attrs, path.substringAfterLast('/'), path, false)
        }
    }

    override fun importFile(area: WorkspaceStorageArea, directory: String, name: String, input: InputStream): WorkspaceFileEntry {
        val relativePath = if (directory.isBlank()) name else "$directory/$name"
        val resolvedPath = resolve(relativePath, area)
        return input.use { stream ->
            withSftp(area, readOnly = false) { sftp ->
                val parent = resolvedPath.substringBeforeLast('/', resolvedPath).ifEmpty { "/" }
                sftp.mkdirs(parent)
                sftp.put(stream, resolvedPath.sftpQuote(), ChannelSftp.OVERWRITE)
                // The returned entry is built from a fresh stat taken after the upload, so its
                // size and time reflect what the server stored.
                toEntry(requireStat(sftp, resolvedPath, relativePath), name, relativePath, false)
            }
        }
    }

    override fun absoluteFileSize(path: String): Long {
        val resolvedPath = path.normalizeAbsolute()
        return pool.use(id, config, true) { connection ->
            connection.sftp { sftp -> requireFile(sftp, resolvedPath, path).size }
        }
    }

    override fun exportAbsoluteFile(path: String, output: OutputStream) {
        val resolvedPath = path.normalizeAbsolute()
        pool.use(id, config, false) { connection ->
            connection.sftp { sftp ->
                requireFile(sftp, resolvedPath, path)
                output.use { sftp.get(resolvedPath.sftpQuote(), it) }
            }
        }
    }

    override fun writeAbsoluteText(path: String, content: String, overwrite: Boolean): WorkspaceFileEntry {
        val resolvedPath = path.normalizeAbsolute()
        return pool.use(id, config, false) { connection ->
            connection.sftp { sftp ->
                val attrs = writeBytes(sftp, resolvedPath, content.toByteArray(Charsets.UTF_8), overwrite, path)
                toEntry(attrs, path.substringAfterLast('/'), path, false)
            }
        }
    }

    override fun fileSize(path: String, area: WorkspaceStorageArea): Long {
        val resolvedPath = resolve(path, area)
        return withSftp(area, readOnly = true) { sftp -> requireFile(sftp, resolvedPath, path).size }
    }

    override fun exportFile(area: WorkspaceStorageArea, path: String, output: OutputStream) {
        val resolvedPath = resolve(path, area)
        withSftp(area, readOnly = false) { sftp ->
            requireFile(sftp, resolvedPath, path)
            output.use { sftp.get(resolvedPath.sftpQuote(), it) }
        }
    }

    override fun deleteFile(area: WorkspaceStorageArea, path: String, recursive: Boolean): Boolean {
        // The raw path is guarded here, and the resolved path below, so a path like "a/.." that
        // resolves back to the root is refused too.
        if (path.isBlank() || path == ".") throw IllegalArgumentException("Refusing to delete workspace root")
        val resolvedPath = resolve(path, area)
        if (resolvedPath == areaRoot(area)) throw IllegalArgumentException("Refusing to delete workspace root")
        return withSftp(area, readOnly = false) { sftp ->
            val attrs = sftp.statOrNull(resolvedPath) ?: return@withSftp false
            if (attrs.isDir) {
                if (!recursive) error("Directory must be deleted recursively: $path")
                deleteRecursively(sftp, resolvedPath)
            } else {
                sftp.rm(resolvedPath.sftpQuote())
            }
            true
        }
    }

    /**
     * There is never a local copy of these files, so callers must use the stream-based export
     * methods.
     */
    override fun localFile(path: String, area: WorkspaceStorageArea): File? = null

    override fun localAbsoluteFile(path: String): File? = null

    private fun <T> withSftp(area: WorkspaceStorageArea, readOnly: Boolean, block: (ChannelSftp) -> T): T =
        pool.use(id, config, readOnly) { connection -> connection.sftp(block) }

    private fun resolve(path: String, area: WorkspaceStorageArea): String {
        val root = areaRoot(area)
        val normalizedPath = path.replace('\\', '/').trim().trimStart('/')
        val resolved = (if (normalizedPath.isEmpty()) root else "$root/$normalizedPath").normalizeAbsolute()
        // The prefix includes a trailing slash so that a sibling such as "/wsx" does not pass for
        // root "/ws". If "a/../../etc" normalizes outside the root, it is rejected. The check is
        // skipped when the root is "/", where every absolute path is inside.
        if (root != "/" && resolved != root && !resolved.startsWith("$root/")) error("Path escapes workspace root: $path")
        return resolved
    }

    private fun areaRoot(area: WorkspaceStorageArea): String =
        when (area) {
            WorkspaceStorageArea.FILES -> workspaceDir
            WorkspaceStorageArea.PROOT -> "/"
        }

    /**
     * This must stay after `layout`, since property initializers run top to bottom and `layout`
     * has to be set first.
     */
    private val workspaceDir = layout.workspaceDir

    private companion object {
        /** Largest content accepted by [writeText]. */
        const val MAX_TEXT_SIZE = 2 * 1024 * 1024L

        /** Largest file loaded by [readText]. */
        const val MAX_READ_SIZE = 512 * 1024L

        /**
         * The existing target is checked before writing. A file that exists with overwrite off is
         * refused, and a directory is always refused. Parent directories are created, the bytes
         * are uploaded in OVERWRITE mode, and the path is stat'ed again to return the stored
         * attributes.
         */
        fun writeBytes(
            sftp: ChannelSftp,
            path: String,
            bytes: ByteArray,
            overwrite: Boolean,
            displayPath: String,
        ): SftpATTRS {
            val currentTarget = sftp.statOrNull(path)
            if (currentTarget != null && !overwrite) error("File already exists: $displayPath")
            val requestedTargetIsDirectory = currentTarget?.isDir ?: false
            if (requestedTargetIsDirectory) error("Path is not a file: $displayPath")
            sftp.mkdirs(path.substringBeforeLast('/', path).ifEmpty { "/" })
            sftp.put(ByteArrayInputStream(bytes), path.sftpQuote(), ChannelSftp.OVERWRITE)
            return requireStat(sftp, path, displayPath)
        }

        /**
         * An absent path raises IllegalArgumentException, while SFTP failures become IOExceptions
         * that name the display path through `wrap`.
         */
        fun requireStat(sftp: ChannelSftp, path: String, displayPath: String): SftpATTRS {
            val attrs = try {
                sftp.statOrNull(path)
            } catch (e: SftpException) {
                throw wrap(e, displayPath)
            }
            return attrs ?: throw IllegalArgumentException("Path does not exist: $displayPath")
        }

        /**
         * Like `requireStat`, but anything other than a regular file, such as a directory, fails
         * with IllegalStateException.
         */
        fun requireFile(sftp: ChannelSftp, path: String, displayPath: String): SftpATTRS {
            val attrs = try {
                sftp.statOrNull(path)
            } catch (e: SftpException) {
                throw wrap(e, displayPath)
            } ?: throw IllegalArgumentException("File does not exist: $displayPath")
            if (!attrs.isReg) error("Path is not a file: $displayPath")
            return attrs
        }

        /**
         * Non-regular entries report size 0. The mTime field is a signed int, so masking makes a
         * stored -1 read as 4294967295 seconds before the conversion to milliseconds.
         */
        fun toEntry(attrs: SftpATTRS, name: String, path: String, isDirectory: Boolean): WorkspaceFileEntry =
            WorkspaceFileEntry(
                if (attrs.isReg) attrs.size else 0L,
                // SFTP reports the modification time as unsigned seconds.
                (attrs.mTime.toLong() and 0xffffffffL) * 1000L,
                name,
                path,
                isDirectory,
            )

        /**
         * Children are deleted depth first because rmdir on the directory itself needs it to be
         * empty. Symbolic links are removed with rm and never descended into, so deletion stays
         * within the tree.
         */
        fun deleteRecursively(sftp: ChannelSftp, path: String) {
            sftp.ls(path.sftpQuote())
                .mapNotNull { entry ->
                    entry as ChannelSftp.LsEntry
                    entry.takeIf { it.filename != "." && it.filename != ".." }
                }
                .forEach { entry ->
                    val childPath = child(path, entry.filename)
                    if (entry.attrs.isDir && !entry.attrs.isLink) {
                        deleteRecursively(sftp, childPath)
                    } else {
                        sftp.rm(childPath.sftpQuote())
                    }
                }
            sftp.rmdir(path.sftpQuote())
        }

        /**
         * Only permission-denied gets its own message; every other SFTP status keeps the library's
         * message, and the original exception is kept as the cause.
         */
        fun wrap(error: SftpException, path: String): IOException =
            if (error.id == ChannelSftp.SSH_FX_PERMISSION_DENIED) {
                IOException("Permission denied: $path", error)
            } else {
                IOException("SFTP error on $path: ${error.message}", error)
            }
    }
}
