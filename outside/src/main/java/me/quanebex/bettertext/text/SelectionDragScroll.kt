/*
 * Per-frame step of edge auto-scroll during a selection drag: from the frame time, it turns the
 * pointer's depth into the container's top and bottom bands and the text's left and right bands
 * into a scroll delta. It then pushes that delta through the scroll dispatcher of the text under
 * the pointer. It reads the pointer and the scrolled flag from gestures, and containerCoordinates
 * and visibleBounds from registry. The previous frame time comes from the shared lastFrame, which
 * it rewrites on each call. The confinement flags are raised only while the delta is dispatched,
 * and scrolled stays set for the next frame when anything was consumed.
 */
package me.quanebex.bettertext.text

import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref
import okhttp3.internal.Tags

class SelectionDragScroll(
    val lastFrame: Ref.LongRef,
    val gestures: SelectionGestures,
    val edgePx: Float,
    val maxSpeed: Float
) : Function1<Long, Unit> {
    override fun invoke(frame: Long) {
        // Seconds since the previous frame; frames 16,666,667 ns apart give about 0.0167.
        val dtSec = (frame - lastFrame.element) / 1.0E9f

        // Capped at 50 ms so a stalled frame cannot cause a large jump; a 100 ms gap still moves
        // at most 0.05 × maxSpeed.
        val v = if (dtSec > 0.05f) 0.05f else dtSec

        val maxStep = maxSpeed * v
        val confinement = gestures.confinement
        val registry = gestures.registry
        val pos = gestures.getPointer_F1C5BW0()
        // An unspecified pointer (NaN in both halves) means there is nothing to scroll towards.
        if ((pos and 0x7fffffff7fffffffL) != 9205357640488583168L) {
            val container = registry.containerCoordinates?.takeIf { it.`isAttached$1`() }
            if (container != null) {
                val windowHit = container.windowToLocal_MK_Hz9U(pos)
                // When the previous frame scrolled, the pointer is passed to update again even
                // though it has not moved, because content moved under it.
                if (gestures.scrolled) {
                    gestures.update_3MmeM6k(windowHit, false)
                }
                val text = registry.pointAt_k_4lQ0M(windowHit)?.text
                if (text != null) {
                    val coords = text.coordinates?.takeIf { it.`isAttached$1`() }
                    if (coords != null) {
                        val containerBounds = registry.visibleBounds(container)
                        if (containerBounds != null) {
                            val bottom = containerBounds.bottom
                            val top = containerBounds.top
                            val y = Float.fromBits((windowHit and 0xffffffffL).toInt())
                            // n is positive inside the top band and negative inside the bottom
                            // band, scaled by depth: with edgePx 80, top 0 and y 20, (0 + 80 − 20)
                            // / 80 = 0.75 gives 0.75 × maxStep; outside both bands it is 0.
                            val n = Tags.coerceIn((top + edgePx - y) / edgePx, 0.0f, 1.0f) * maxStep -
                                Tags.coerceIn((y - bottom + edgePx) / edgePx, 0.0f, 1.0f) * maxStep
                            val viewBounds = registry.visibleBounds(coords)
                            var h = 0.0f
                            if (viewBounds != null) {
                                val right = viewBounds.right
                                val x = Float.fromBits((coords.windowToLocal_MK_Hz9U(pos) shr 32).toInt())
                                val left = viewBounds.left
                                // Horizontal scroll is tried only on a side where the text's
                                // visible bounds are clipped, and x is measured in the text's own
                                // coordinates, not the container's.
                                if (left > 0.5f) {
                                    h += Tags.coerceIn((left + edgePx - x) / edgePx, 0.0f, 1.0f) * maxStep
                                }
                                if (right < (coords.getSize_YbymL2g() shr 32).toInt() - 0.5f) {
                                    h -= Tags.coerceIn((x - right + edgePx) / edgePx, 0.0f, 1.0f) * maxStep
                                }
                            }
                            val delta = (h.toRawBits().toLong() shl 32) or (n.toRawBits().toLong() and 0xffffffffL)
                            // A zero delta clears scrolled, so the next frame skips the update
                            // call.
                            if (Offset.equals_impl0(delta, 0L)) {
                                gestures.scrolled = false
                            } else {
                                // An axis is confined when the container's visible bounds already reach its edge.
                                val confineX = if (h != 0.0f) {
                                    if (h > 0.0f) {
                                        containerBounds.left <= 0.5f
                                    } else {
                                        containerBounds.right >= (container.getSize_YbymL2g() shr 32).toInt() - 0.5f
                                    }
                                } else {
                                    false
                                }
                                val confineY = if (n != 0.0f) {
                                    if (n > 0.0f) {
                                        top <= 0.5f
                                    } else {
                                        bottom >= (container.getSize_YbymL2g() and 0xffffffffL).toInt() - 0.5f
                                    }
                                } else {
                                    false
                                }
                                confinement.x = confineX
                                confinement.y = confineY
                                // taken is reset before dispatch and subtracted from consumed
                                // afterwards, so scrolled reflects only the part not recorded in
                                // taken.
                                confinement.taken = 0L
                                val scrollDispatcher = text.scrollDispatcher
                                val availableY = if (confineY) 0.0f else n
                                val available = ((if (confineX) 0.0f else h).toRawBits().toLong() shl 32) or
                                    (availableY.toRawBits().toLong() and 0xffffffffL)
                                val parent = scrollDispatcher.nestedScrollNode?.`getParentNestedScrollNode$ui`()
                                // The parent's pre-scroll sees only the unconfined axes, but the
                                // post-scroll dispatch gets the full delta minus whatever the
                                // parent consumed.
                                val preConsumed = parent?.onPreScroll_OzD1aCk(1, available) ?: 0L
                                val consumed = Offset.plus_MK_Hz9U(
                                    preConsumed,
                                    scrollDispatcher.dispatchPostScroll_DzOQY0M(
                                        1,
                                        0L,
                                        Offset.minus_MK_Hz9U(delta, preConsumed)
                                    )
                                )
                                // Confinement applies only during this dispatch.
                                confinement.x = false
                                confinement.y = false
                                gestures.scrolled = !Offset.equals_impl0(
                                    Offset.minus_MK_Hz9U(consumed, confinement.taken),
                                    0L
                                )
                            }
                        }
                    }
                }
            }
        }
        // This runs on every call, including those that stop early, so the next dt is always
        // measured from this frame.
        lastFrame.element = frame
    }
}
