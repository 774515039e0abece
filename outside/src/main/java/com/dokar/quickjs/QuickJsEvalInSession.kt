/*
 * Two suspend helpers. One removes a finished evaluation from its session and from
 * activeEvaluateResults while holding jobsMutex, then frees the native result while holding
 * jsMutex. The other copies a workspace file into a content URI.
 */
package com.dokar.quickjs

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import me.quanebex.rikkahub.data.repository.WorkspaceRepository

/**
 * Drops the evaluation from its session and frees its native result, unless the engine is already closed.
 */
internal suspend fun QuickJs.releaseEvaluation(
    session: QuickJs.EvaluationSession,
    state: QuickJs.EvaluationState,
    handle: Long,
) {
    jobsMutex.withLock {
        session.evaluations.remove(state.promiseId)
        activeEvaluateResults.remove(handle)
    }
    jsMutex.withLock {
        if (!isClosed()) {
            releaseEvaluateResult(context, globals, handle)
        }
    }
}

internal suspend fun WorkspaceRepository.exportSafe(
    context: Context,
    uri: Uri,
    root: String,
    relPath: String,
) {
    // Any exception is caught and discarded, and a null stream ends the export quietly. Only
    // opening the stream runs on Dispatchers.IO, while the copy runs in the caller's context.
    runCatching {
        val output = withContext(Dispatchers.IO) {
            context.contentResolver.openOutputStream(uri)
        } ?: return@runCatching
        output.use {
            exportAbsoluteFile(root, relPath, it)
        }
    }
}
