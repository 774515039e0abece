package me.quanebex.bettertext.text

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.unit.Density
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import me.quanebex.oauth.`OAuthHttpClient$$ExternalSyntheticLambda1`

// Edge auto-scroll while a selection drag is in progress: a 40 dp edge band, up to 1200 dp per second.
suspend fun selectionDragLoop(
    density: Density,
    dragging: MutableState<Boolean>,
    gestures: SelectionGestures
) {
    // Does nothing unless a drag is already active when started.
    if (!dragging.value) return
    val edgePx = density.toPx_0680j_4(40.0f)
    val maxSpeed = density.toPx_0680j_4(1200.0f)
    val lastFrame = Ref.LongRef()
    // The first frame only sets the baseline time, so the first scroll step uses a real frame
    // interval.
    lastFrame.element = (Updater.getMonotonicFrameClock(coroutineContext)
        .withFrameNanos(`OAuthHttpClient$$ExternalSyntheticLambda1`(11)) as Number).toLong()
    // Runs every frame until the coroutine is cancelled.
    while (true) {
        Updater.getMonotonicFrameClock(coroutineContext)
            .withFrameNanos(SelectionDragScroll(lastFrame, gestures, edgePx, maxSpeed))
    }
}
