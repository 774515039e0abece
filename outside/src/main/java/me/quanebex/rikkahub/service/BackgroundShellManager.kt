/*
 * Runs shell commands in the background through a workspace backend and tracks each one as a task
 * owned by a conversation. start launches the process, registers a Handle and publishes the task
 * in the tasks StateFlow, holds the foreground service, and starts a daemon watcher thread. That
 * thread waits for exit, stores the final status, emits a Finished notice and only then completes
 * the handle's exited signal. readOutput, stop, kill and killAll wait on exited with timeouts, and
 * log reads are serialized by one mutex that advances a per-handle read offset.
 */
package me.quanebex.rikkahub.service

import android.content.Context
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import me.quanebex.rikkahub.data.repository.WorkspaceRepository
import me.quanebex.workspace.ProotBackgroundCommand

/**
 * Finished carries the final output of a command; Withdrawn names the notice by the key from
 * noticeKey, not by the raw command id.
 */
sealed interface BackgroundShellNoticeEvent {
    data class Finished(
        val conversationId: Uuid,
        val output: BackgroundShellOutput,
    ) : BackgroundShellNoticeEvent

    data class Withdrawn(
        val conversationId: Uuid,
        val commandId: String,
    ) : BackgroundShellNoticeEvent
}

data class BackgroundShellOutput(
    val task: BackgroundShellTask,
    val text: String,
    val truncatedBytes: Long,
)

// Key under which the notice of a background command is tracked
private fun noticeKey(id: String): String = "background_shell:$id"

@OptIn(ExperimentalUuidApi::class)
class BackgroundShellManager(
    private val context: Context,
    private val workspaceRepository: WorkspaceRepository,
) {
    /**
     * The watcher thread reads killing and stoppedByUser while coroutines write them, hence the
     * volatile fields; readOffset is only read and written inside readMutex.
     */
    private class Handle(val command: ProotBackgroundCommand) {
        @Volatile
        var killing = false

        @Volatile
        var stoppedByUser = false
        val exited = CompletableDeferred<Unit>()

        var readOffset = 0L
    }

    private val handles = ConcurrentHashMap<String, Handle>()
    private val readMutex = Mutex()

    private val _tasks = MutableStateFlow<Map<String, BackgroundShellTask>>(emptyMap())
    val tasks: StateFlow<Map<String, BackgroundShellTask>> = _tasks.asStateFlow()

    /**
     * The extra buffer lets tryEmit succeed from the watcher thread without suspending; once 64
     * events are pending for a slow subscriber, tryEmit returns false and the event is dropped.
     */
    private val _noticeEvents = MutableSharedFlow<BackgroundShellNoticeEvent>(
        extraBufferCapacity = 64,
    )
    val noticeEvents: SharedFlow<BackgroundShellNoticeEvent> = _noticeEvents.asSharedFlow()

    suspend fun start(
        workspace: String,
        command: String,
        workdir: String,
        conversationId: Uuid,
    ): BackgroundShellTask {
        // Only RUNNING tasks of this conversation count, so with five running, a sixth start
        // throws IllegalArgumentException before anything is launched.
        val activeCount = _tasks.value.values.count {
            it.conversationId == conversationId && it.status == BackgroundShellStatus.RUNNING
        }
        require(activeCount < MAX_RUNNING_TASKS_PER_CONVERSATION) {
            "$activeCount background commands are already running. Wait for one to finish or stop one with workspace_shell_kill."
        }
        var id: String
        // Eight hex characters of a random UUID; the loop retries only while the id collides with
        // a live handle.
        do {
            id = Uuid.random().toHexString().take(8)
        } while (handles.containsKey(id))
        val proot = workspaceRepository.withBackend(workspace) {
            it.startCommandInBackground(command, workdir, id)
        }
        val task = BackgroundShellTask(
            id = id,
            conversationId = conversationId,
            workspaceId = workspace,
            command = command,
            logPath = proot.logPath,
            startedAt = System.currentTimeMillis(),
        )
        // The handle is stored before the task is published, so requireHandle succeeds for every
        // task visible in tasks.
        val handle = Handle(proot)
        handles[id] = handle
        _tasks.update { it + (id to task) }
        // Acquired before the watcher starts and released in its finally block, so the service is
        // held for each command's whole lifetime.
        BackgroundShellForegroundService.acquire(context, id, conversationId)
        thread(name = "background-shell-$id", isDaemon = true) {
            try {
                val exitCode = proot.process.waitFor()
                // A user or kill request wins over the exit code; 137 is the usual code for a
                // SIGKILL-ed process, so it also counts as stopped.
                val outcome = when {
                    handle.stoppedByUser || handle.killing -> BackgroundShellStatus.STOPPED

                    exitCode == 137 -> BackgroundShellStatus.STOPPED

                    exitCode == 0 -> BackgroundShellStatus.SUCCEEDED

                    else -> BackgroundShellStatus.FAILED
                }
                _tasks.update {
                    // If killAll already removed the task, the map is left unchanged, finishedTask
                    // becomes null below, and no Finished notice is emitted.
                    val existing = it[id] ?: return@update it
                    it + (
                            id to existing.copy(
                                status = outcome,
                                endedAt = System.currentTimeMillis(),
                                exitCode = exitCode
                            )
                            )
                }
                // Snapshot the finished task before emitting the notice
                val finishedTask = _tasks.value[id]
                if (finishedTask != null) {
                    // A failed read becomes the fallback text below with zero truncated bytes
                    // instead of an exception on the watcher thread.
                    val result = runCatching {
                        proot.readOutput(maxBytes = BackgroundShellLimits.MAX_READ_OUTPUT_BYTES)
                    }.getOrNull()
                    _noticeEvents.tryEmit(
                        BackgroundShellNoticeEvent.Finished(
                            conversationId = finishedTask.conversationId,
                            output = BackgroundShellOutput(
                                task = finishedTask,
                                text = result?.text
                                    ?: "(Output of background command $id is no longer available. Do not retry automatically. If needed, tell the user and wait for an explicit retry instruction.)",
                                truncatedBytes = result?.truncatedStartBytes ?: 0,
                            ),
                        )
                    )
                }
                // Completed only after the final status is stored and the Finished notice is
                // emitted, so callers waking on exited see the ended task and withdraw that notice.
                handle.exited.complete(Unit)
            } finally {
                BackgroundShellForegroundService.release(context, id)
            }
        }
        Log.i(TAG, "start: $id, conversation=$conversationId, workspace=$workspace")
        return task
    }

    fun tasksOf(conversationId: Uuid): List<BackgroundShellTask> =
        _tasks.value.values
            .filter { it.conversationId == conversationId }
            .sortedBy { it.startedAt }

    suspend fun readOutput(
        conversationId: Uuid,
        id: String,
        waitMs: Long,
    ): BackgroundShellOutput {
        val handle = requireHandle(conversationId, id)
        // A timeout here is not an error; the call simply reads whatever has been logged so far,
        // and waitMs of zero or less reads at once.
        if (waitMs > 0) {
            withTimeoutOrNull(waitMs) { handle.exited.await() }
        }
        return readMutex.withLock {
            // Captured before reading, so a process that exits during the read is still treated as
            // running and its tail is picked up by the next call.
            val finished = handle.exited.isCompleted
            val (text, truncated) = withContext(Dispatchers.IO) {
                val proot = handle.command
                val logSize = proot.logFile.length()
                // If the log is now shorter than the saved offset, reading starts again from the
                // beginning.
                val offset = handle.readOffset.takeIf { it <= logSize } ?: 0L
                val unread = logSize - offset
                // Only the tail of the unread log is read, so a large log is never loaded into memory whole
                val tail = (unread - 16_384L).coerceAtLeast(0)
                // Example: offset 0 and a 50,000-byte log give unread 50,000, tail 33,616,
                // readFrom 33,616, a 16,384-byte read, and 33,616 reported as truncated.
                val readFrom = offset + tail
                val chunk = proot.readOutput(
                    maxBytes = (unread - tail).toInt(),
                    startByte = readFrom,
                )
                // While running, a trailing incomplete UTF-8 sequence is left unconsumed so the
                // next read starts at its lead byte; once finished, every byte is consumed.
                val consumed = if (finished) chunk.size else chunk.completeUtf8Length()
                handle.readOffset = readFrom + consumed
                chunk.decodeToString(endIndex = consumed) to tail
            }
            // After the caller has read a finished command's output, the pending Finished notice
            // is withdrawn.
            if (finished) {
                _noticeEvents.tryEmit(
                    BackgroundShellNoticeEvent.Withdrawn(
                        conversationId = conversationId,
                        commandId = noticeKey(id),
                    )
                )
            }
            BackgroundShellOutput(
                task = requireTask(conversationId, id),
                text = text,
                truncatedBytes = truncated,
            )
        }
    }

    /**
     * Does nothing for unknown ids, checks no conversation and emits no Withdrawn notice; waits at
     * most KILL_GRACE_MS for exit.
     */
    suspend fun stop(id: String) {
        val handle = handles[id] ?: return
        handle.stoppedByUser = true
        terminate(handle)
        withTimeoutOrNull(KILL_GRACE_MS) { handle.exited.await() }
    }

    /**
     * Emits Withdrawn even when the grace period runs out, so the returned task may still show
     * RUNNING.
     */
    suspend fun kill(conversationId: Uuid, id: String): BackgroundShellTask {
        val handle = requireHandle(conversationId, id)
        terminate(handle)
        withTimeoutOrNull(KILL_GRACE_MS) { handle.exited.await() }
        _noticeEvents.tryEmit(BackgroundShellNoticeEvent.Withdrawn(conversationId, noticeKey(id)))
        return requireTask(conversationId, id)
    }

    /**
     * Tasks and handles are dropped before terminating, so the watchers find no task and emit no
     * Finished notices; this returns once every terminate call returns, without waiting for
     * exited.
     */
    suspend fun killAll(predicate: (BackgroundShellTask) -> Boolean) {
        val targets = _tasks.value.values.filter(predicate).map { it.id }.toSet()
        if (targets.isEmpty()) return
        _tasks.update { tasks -> tasks - targets }
        val terminating = targets.mapNotNull { handles.remove(it) }
        coroutineScope {
            terminating.forEach { handle -> launch { terminate(handle) } }
        }
    }

    // exited only completes once the watcher's waitFor() returns, so callers wait on it with a timeout
    private suspend fun terminate(handle: Handle) {
        // Skipped once exited, since the process is already gone; NonCancellable keeps the backend
        // terminate call from being interrupted by the caller's cancellation.
        if (!handle.exited.isCompleted) {
            handle.killing = true
            withContext(NonCancellable + Dispatchers.IO) {
                handle.command.terminate()
            }
        }
    }

    /**
     * Returns how many leading bytes form complete UTF-8 sequences. Example: a chunk ending in E2
     * 82, the first two bytes of a three-byte sequence, steps back over 82, finds lead E2
     * expecting 3, and since i-1+3 exceeds size it returns size-2.
     */
    private fun ByteArray.completeUtf8Length(): Int {
        var i = size
        var continuations = 0
        // At most three continuation bytes are skipped, the most any valid sequence can have.
        while (i > 0 && continuations < 3 && this[i - 1].toInt() and 0b1100_0000 == 0b1000_0000) {
            i--
            continuations++
        }
        // Up to three bytes that are all continuation bytes have no lead, so nothing is consumed.
        if (i == 0) return 0
        val lead = this[i - 1].toInt()
        val expected = when {
            lead and 0b1000_0000 == 0 -> 1
            lead and 0b1110_0000 == 0b1100_0000 -> 2
            lead and 0b1111_0000 == 0b1110_0000 -> 3
            lead and 0b1111_1000 == 0b1111_0000 -> 4
            else -> return size
        }
        // If the lead's sequence fits within the array it is complete and everything counts;
        // otherwise the cut is made just before the lead byte.
        return if (i - 1 + expected <= size) size else i - 1
    }

    /**
     * The task check runs first, so an id from another conversation fails with the same message as
     * an unknown id.
     */
    private fun requireHandle(conversationId: Uuid, id: String): Handle {
        requireTask(conversationId, id)
        return requireNotNull(handles[id]) { "Unknown background command: $id" }
    }

    private fun requireTask(conversationId: Uuid, id: String): BackgroundShellTask {
        val task = _tasks.value[id]
        // Tasks live only in memory, so an id is unknown after killAll removed it or after the
        // manager is created again.
        require(task != null && task.conversationId == conversationId) {
            "Unknown background command: $id. Background commands do not survive app restarts or conversation deletion."
        }
        return task
    }

    private companion object {
        const val TAG = "BackgroundShellManager"
        /**
         * Limit checked in start against this conversation's running tasks.
         */
        const val MAX_RUNNING_TASKS_PER_CONVERSATION = 5
        /**
         * Upper bound that stop and kill wait for the watcher to report an exit after terminating.
         */
        const val KILL_GRACE_MS = 5_000L
    }
}
