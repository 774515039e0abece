package me.quanebex.bettertext.text

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Keeps track of the registered [SelectableText]s and provides a way to select text from these nodes.
 */
internal class SelectionRegistry {
    var containerCoordinates: LayoutCoordinates? = null
    val texts = ArrayList<SelectableText>()
    var obscuredPadding: PaddingValues = PaddingValues()
    var density: Density = Density(1f)
    var layoutDirection: LayoutDirection = LayoutDirection.Ltr

    /** The active selection; null means nothing is selected. */
    var currentSelection: Selection? by mutableStateOf(null)
        private set

    /** Pinned nodes for the active selection's lifetime (keeps selected items composed). */
    val pins = HashMap<SelectableText, LazyLayoutPinnableItem>()

    /** Bumped on layout changes while a selection exists, so readers redraw the handles/highlight
     *  at the new position. */
    var layoutVersion by mutableIntStateOf(0)
        private set

    fun onLayoutChanged() {
        // Only bump while something is selected; the Selection draw then re-reads the handles
        // at the new position.
        if (currentSelection != null) layoutVersion++
    }

    /** Registered nodes that are laid out and attached, sorted by their position in the container
     *  (top first, then left). Shared by pointAt/rangeOf/setSelection. */
    fun ordered(): List<SelectableText> {
        // A missing or detached container makes every lookup see no nodes.
        val container = containerCoordinates?.takeIf { it.isAttached } ?: return emptyList()
        return texts
            .filter { it.layout != null && it.coordinates?.isAttached == true }
            .sortedWith(compareBy({ container.localPositionOf(it.coordinates!!).y }, { container.localPositionOf(it.coordinates!!).x }))
    }

    /**
     * Resolve a container-local position to a document point via node geometry (no measuring).
     * Among the nodes whose vertical span contains [p], picks the one nearest horizontally (first on
     * ties); otherwise snaps to the end of the node above the next node below [p], the start of the
     * first node, or the end of the last node. Null when nothing is laid out.
     */
    fun pointAt(p: Offset): SelectionPoint? {
        val container = containerCoordinates?.takeIf { it.isAttached } ?: return null
        val nodes = ordered()
        if (nodes.isEmpty()) return null
        val rects = nodes.map {
            val coordinates = it.coordinates!!
            val topLeft = container.localPositionOf(coordinates)
            Rect(topLeft, Offset(topLeft.x + coordinates.size.width, topLeft.y + coordinates.size.height))
        }

        // Top is inclusive and bottom exclusive, so a point exactly on the edge between two
        // stacked nodes belongs to the lower node.
        val candidates = nodes.indices.filter { p.y >= rects[it].top && p.y < rects[it].bottom }
        val node = when {
            candidates.isNotEmpty() -> {
                // minBy keeps the first minimum, so ties go to the earlier node in document order.
                val center = candidates.minBy { idx ->
                    val r = rects[idx]
                    when {
                        p.x < r.left -> r.left - p.x
                        p.x > r.right -> p.x - r.right
                        else -> 0f
                    }
                }
                nodes[center]
            }
            // Between nodes: the end of the node just above the next node below p; before the
            // first node, its start; past the last node, its end.
            else -> {
                // The rects follow ordered(), sorted by top. So the first rect starting below p is
                // the next node down, and the node before it in the list is the one whose end p
                // snaps to.
                val below = nodes.indices.firstOrNull { rects[it].top > p.y }
                    ?: return SelectionPoint(nodes.last(), nodes.last().length)
                if (below == 0) {
                    return SelectionPoint(nodes[0], 0)
                } else {
                    val prev = nodes[below - 1]
                    return SelectionPoint(prev, prev.length)
                }
            }
        }
        // offsetAt works in the node's own space, so the container-local point is converted into
        // it first.
        val local = node.coordinates!!.localPositionOf(container, p)
        return SelectionPoint(node, node.offsetAt(local))
    }

    /**
     * The character range of [node] that falls inside the current selection: an endpoint node uses
     * the endpoint offset, any other covered node its whole text. The range is coerced into the
     * node's text and widened outward to cover any inline item cut by either end. Null when [node]
     * isn't selected or the range is empty.
     */
    fun rangeOf(node: SelectableText): IntRange? {
        val sel = currentSelection ?: return null
        val nodes = ordered()
        val (start, end) = normalized(sel, nodes) ?: return null
        val si = nodes.indexOf(node)
        val ai = nodes.indexOf(start.text)
        val bi = nodes.indexOf(end.text)
        if (si < ai || si > bi) return null
        val from = if (si == ai) start.offset else 0
        val to = if (si == bi) end.offset else node.length
        val s0 = from.coerceIn(0, node.length)
        // The lower bound is s0, so the range is never reversed. For example, from = 5 and to = 3
        // give s0 = e0 = 5, an empty range, which returns null.
        val e0 = to.coerceIn(s0, node.length)
        var s = s0
        var e = e0
        // If the start offset falls inside an inline item, the start moves back to the item's
        // start. An offset equal to length may find no item, and then nothing changes.
        node.itemAt(s)?.let { s = minOf(s, it.start) }
        // The e > 0 guard keeps itemAt from being asked for index -1. If the last selected
        // character sits inside an inline item, the end moves out to that item's end, so the item
        // is never half-selected.
        if (e > 0) node.itemAt(e - 1)?.let { e = maxOf(e, it.end) }
        return (s until e).takeIf { !it.isEmpty() }
    }

    /**
     * Apply [selection] to the registry: order the endpoint nodes, pin every node covered by the
     * range (so it stays composed), and unpin nodes that are no longer covered. Repeated calls are
     * idempotent — a node already pinned is left as-is.
     */
    fun setSelection(selection: Selection) {
        currentSelection = selection
        val nodes = ordered()
        // If either endpoint's node is not laid out, the range is null and covered is empty. That
        // releases every pin.
        val range = currentSelection?.let { normalized(it, nodes) }
        val covered: Set<SelectableText> = if (range == null) emptySet()
            else nodes.subList(nodes.indexOf(range.first.text), nodes.indexOf(range.second.text) + 1).toSet()

        // Unpin nodes that left the range; keep ones still covered; pin new ones.
        val it = pins.entries.iterator()
        while (it.hasNext()) {
            val (node, pinned) = it.next()
            // The pin is released before the entry is dropped, so each pin() is matched by exactly
            // one release().
            if (node !in covered) { pinned.release(); it.remove() }
        }
        for (node in covered) {
            // Nodes without a pinnableContainer are never added to pins. Every later call
            // therefore tries to pin them again.
            if (node !in pins) node.pinnableContainer?.let { container -> container.pin(); pins[node] = container }
        }
    }

    /**
     * The rectangle (in [coordinates]' local space) that is actually visible: the root's window
     * bounds minus [obscuredPadding], intersected with [coordinates]' clipped window bounds.
     * Returns null when nothing of it is visible.
     */
    fun visibleBounds(coordinates: LayoutCoordinates): Rect? {
        val root = coordinates.findRootCoordinates()
        val origin = root.localToWindow(Offset.Zero)
        // Example: root at window (0, 0), size 1080×2000, bottom obscured padding 48dp at density
        // 2.5. This gives vis.bottom = 2000 − 120 = 1880.
        val vis = Rect(
            left = origin.x + with(density) { obscuredPadding.calculateLeftPadding(layoutDirection).toPx() },
            top = origin.y + with(density) { obscuredPadding.calculateTopPadding().toPx() },
            right = origin.x + root.size.width - with(density) { obscuredPadding.calculateRightPadding(layoutDirection).toPx() },
            bottom = origin.y + root.size.height - with(density) { obscuredPadding.calculateBottomPadding().toPx() },
        )
        val own = coordinates.boundsInWindow()
        val left = maxOf(own.left, vis.left)
        val top = maxOf(own.top, vis.top)
        val right = minOf(own.right, vis.right)
        val bottom = minOf(own.bottom, vis.bottom)
        // Zero-width or zero-height overlaps also count as not visible.
        if (right - left <= 0f || bottom - top <= 0f) return null
        return Rect(coordinates.windowToLocal(Offset(left, top)), coordinates.windowToLocal(Offset(right, bottom)))
    }

    companion object {
        /** The selection with its endpoints ordered by document position, or null if either endpoint's
         *  node is not in [nodes]. */
        fun normalized(selection: Selection, nodes: List<SelectableText>): Pair<SelectionPoint, SelectionPoint>? {
            val a = selection.start
            val b = selection.end
            val ai = nodes.indexOf(a.text)
            val bi = nodes.indexOf(b.text)
            if (ai < 0 || bi < 0) return null
            // Equal offsets in the same node count as already ordered, which gives a collapsed
            // selection.
            if (ai < bi || (ai == bi && a.offset <= b.offset)) return a to b
            return b to a
        }
    }
}
