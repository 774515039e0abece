/*
 * Two unrelated suspend helpers for the chat page: one runs a forced memory consolidation for an
 * assistant, the other animates a float value for a dismiss gesture.
 */
package me.quanebex.rikkahub.ui.pages.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.ceil
import me.quanebex.rikkahub.data.ai.MemoryConsolidationScheduler
import me.quanebex.rikkahub.data.ai.MemoryConsolidationStatus
import me.quanebex.rikkahub.ui.floating.MorphSpring

/**
 * Runs the worker on the IO dispatcher, merges its pending result, and then starts a forced
 * scheduler run. Exceptions still reach the caller.
 */
internal suspend fun consolidateMemory(
    scheduler: MemoryConsolidationScheduler,
    assistantId: String,
) {
    var started = false
    try {
        val pending = withContext(Dispatchers.IO) { scheduler.worker.run(assistantId) }
        scheduler.mergePending(assistantId, pending)
        started = true
        scheduler.run(assistantId, force = true)
    } finally {
        // Reset the status when the run never got started
        if (!started) {
            // Only this assistant's entry is changed, and a default status is created when none
            // exists yet.
            scheduler.status.update { statuses ->
                statuses + (assistantId to (statuses[assistantId] ?: MemoryConsolidationStatus()).copy(isRunning = false))
            }
        }
    }
}

/**
 * When not running, springs the value up to the next whole number: 2.3 goes to 3.0, while 2.0
 * stays. When running, animates other to 1 and then raises this value by one step after another.
 * In that case it returns only through cancellation.
 */
internal suspend fun Animatable<Float, AnimationVector1D>.animateDismiss(
    scope: CoroutineScope,
    running: Boolean,
    other: Animatable<Float, AnimationVector1D>,
) {
    val progress = this
    if (!running) {
        progress.animateTo(ceil(progress.value), MorphSpring)
        return
    }
    scope.launch { other.animateTo(1f) }
    // Advance one step every 650 ms for as long as this runs
    while (true) {
        val step = scope.launch { progress.animateTo(progress.value + 1f, MorphSpring) }
        delay(650)
        // Because of this join, a step that lasts longer than 650 ms delays the next one, and each
        // step starts from the value the last one reached.
        step.join()
    }
}
