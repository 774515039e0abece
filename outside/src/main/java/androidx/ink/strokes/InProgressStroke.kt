package androidx.ink.strokes

import androidx.ink.brush.Brush
import androidx.ink.geometry.BoxAccumulator
import androidx.ink.geometry.MeshFormat
import androidx.ink.geometry.MutableVec

/**
 * A stroke as it is being drawn by the user.
 *
 * The underlying native stroke is created when this object is constructed and freed together with
 * it.
 */
class InProgressStroke {
    private val nativePointer: Long by
        NativeHandle(InProgressStrokeNative::create, InProgressStrokeNative::free)

    /** The version of this [InProgressStroke]. This can be used to track changes. */
    internal var version = 0L

    /** The brush in use for this [InProgressStroke]. */
    internal var brush: Brush? = null

    /** Returns the number of brush coats for the stroke. This is never negative. */
    public val brushCoatCount: Int
        get() = InProgressStrokeNative.getBrushCoatCount(nativePointer).also { check(it >= 0) }

    /** Returns the [MeshFormat] used by the mesh of the given [coatIndex] of this stroke. */
    public fun getMeshFormat(coatIndex: Int): MeshFormat {
        // brushCoatCount is a native call each time it is read. The range check keeps an
        // out-of-range coat index from reaching the native side.
        require(coatIndex in 0 until brushCoatCount) {
            "Cannot get mesh format at coatIndex $coatIndex out of range [0, $brushCoatCount)."
        }
        return MeshFormat.wrapNative {
            InProgressStrokeNative.newCopyOfMeshFormat(nativePointer, coatIndex)
        }
    }

    /** Returns the number of mesh partitions for the given [coatIndex] in this stroke. */
    public fun getMeshPartitionCount(coatIndex: Int): Int {
        require(coatIndex in 0 until brushCoatCount) {
            "coatIndex=$coatIndex must be between 0 and brushCoatCount=$brushCoatCount"
        }
        return InProgressStrokeNative.getMeshPartitionCount(nativePointer, coatIndex)
    }

    /** Returns the number of outlines for the given [coatIndex] in this stroke. */
    public fun getOutlineCount(coatIndex: Int): Int {
        require(coatIndex in 0 until brushCoatCount) {
            "coatIndex=$coatIndex must be between 0 and brushCoatCount=$brushCoatCount"
        }
        // Rejecting a negative count keeps `0 until` this value a valid range for outline index
        // checks.
        return InProgressStrokeNative.getOutlineCount(nativePointer, coatIndex).also { check(it >= 0) }
    }

    /**
     * Returns the number of vertices in the requested outline of the given [coatIndex] in this
     * stroke.
     */
    public fun getOutlineVertexCount(coatIndex: Int, outlineIndex: Int): Int {
        // getOutlineCount validates coatIndex first, so a bad coatIndex fails there before
        // outlineIndex is checked. The message calls it again, but only on failure.
        require(outlineIndex in 0 until getOutlineCount(coatIndex)) {
            "outlineIndex=$outlineIndex must be between 0 and " +
                "outlineCount=${getOutlineCount(coatIndex)}"
        }
        return InProgressStrokeNative.getOutlineVertexCount(nativePointer, coatIndex, outlineIndex)
            .also { check(it >= 0) }
    }

    /**
     * Populate [input] with the [StrokeInput] at the given index in this stroke's inputs. The
     * [index] must be in `[0, inputCount)`.
     */
    public fun populateInput(
        index: Int,
        input: StrokeInput,
    ) {
        val inputCount = InProgressStrokeNative.getInputCount(nativePointer)
        // The count is read fresh on each call. For example, with inputCount 3 only indices 0, 1
        // and 2 pass.
        require(index < inputCount && index >= 0) {
            "index ($index) must be in [0, inputCount=${inputCount})"
        }
        // Overwrites the fields of the caller's input in place, so one StrokeInput can be reused
        // across calls without allocating.
        InProgressStrokeNative.getAndOverwriteInput(nativePointer, input, index)
    }

    /** Adds the bounds of the mesh of the specified [coatIndex] of this stroke to [accumulator]. */
    public fun populateMeshBounds(coatIndex: Int, accumulator: BoxAccumulator) {
        require(coatIndex in 0 until brushCoatCount) {
            "coatIndex=$coatIndex must be between 0 and brushCoatCount=$brushCoatCount"
        }
        InProgressStrokeNative.fillMeshBounds(nativePointer, coatIndex, accumulator)
    }

    /** Writes the position of the requested vertex of an outline of this stroke into [vec]. */
    public fun populateOutlinePosition(
        coatIndex: Int,
        outlineIndex: Int,
        outlineVertexIndex: Int,
        vec: MutableVec,
    ) {
        // This call checks coatIndex and outlineIndex before outlineVertexIndex is checked, so the
        // native call only receives indices that are all in range.
        val numOutlineVertices = getOutlineVertexCount(coatIndex, outlineIndex)
        require(outlineVertexIndex in 0 until numOutlineVertices) {
            "outlineVertexIndex=$outlineVertexIndex must be between 0 and " +
                "outlineVertexCount($outlineVertexIndex)=$numOutlineVertices"
        }
        InProgressStrokeNative.fillOutlinePosition(
            nativePointer,
            coatIndex,
            outlineIndex,
            outlineVertexIndex,
            vec,
        )
    }
}
