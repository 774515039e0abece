/*
 * Holds every input of one prepared glass draw as an immutable value with field-by-field equality,
 * so two keys built from the same inputs compare equal and hash alike in a hash-based cache. A
 * different value in any field, including dirtyTrackerVersion, gives an unequal key.
 */
package dev.chrisbanes.haze.glass;

import java.util.Objects;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

/**
 * Cache key for a prepared glass draw. Sizes and offsets are stored in their packed long form.
 */
public final class GlassPreparedDrawCacheKey {
    /**
     * Every field is final and set once in the constructor, so a key keeps the inputs it was built
     * with.
     */
    public final int dirtyTrackerVersion;
    /**
     * size, layerSize and layerOffset each pack two components into one long rather than holding a
     * size or offset object.
     */
    public final long size;
    public final long layerSize;
    public final long layerOffset;
    public final float inputScale;
    public final Density density;
    public final LayoutDirection layoutDirection;
    public final ResolvedGlassStyle style;
    public final GlassInteractionRenderState interactionState;
    public final GlassInteractionTopology interactionTopology;

    public GlassPreparedDrawCacheKey(
        int dirtyTrackerVersion,
        long size,
        long layerSize,
        long layerOffset,
        float inputScale,
        Density density,
        LayoutDirection layoutDirection,
        ResolvedGlassStyle style,
        GlassInteractionRenderState interactionState,
        GlassInteractionTopology interactionTopology
    ) {
        this.dirtyTrackerVersion = dirtyTrackerVersion;
        this.size = size;
        this.layerSize = layerSize;
        this.layerOffset = layerOffset;
        this.inputScale = inputScale;
        this.density = density;
        this.layoutDirection = layoutDirection;
        this.style = style;
        this.interactionState = interactionState;
        this.interactionTopology = interactionTopology;
    }

    /**
     * Checks all ten fields, with the int and long comparisons placed ahead of the object equals
     * calls.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof GlassPreparedDrawCacheKey)) {
            return false;
        }
        GlassPreparedDrawCacheKey key = (GlassPreparedDrawCacheKey) other;
        // Float.compare is used instead of == so that two NaN scales count as equal while 0.0f and
        // -0.0f do not, which matches Float.hashCode below. Objects.equals accepts null on either
        // side.
        return this.dirtyTrackerVersion == key.dirtyTrackerVersion
            && this.size == key.size
            && this.layerSize == key.layerSize
            && this.layerOffset == key.layerOffset
            && Float.compare(this.inputScale, key.inputScale) == 0
            && Objects.equals(this.density, key.density)
            && this.layoutDirection == key.layoutDirection
            && Objects.equals(this.style, key.style)
            && Objects.equals(this.interactionState, key.interactionState)
            && Objects.equals(this.interactionTopology, key.interactionTopology);
    }

    /**
     * Folds every field that equals compares into one int with the usual 31 multiplier, and
     * overflow simply wraps. For example, a version of 2 starts result at 2, and the size step
     * then gives 62 plus Long.hashCode(size).
     */
    public int hashCode() {
        int result = Integer.hashCode(this.dirtyTrackerVersion);
        // Long.hashCode xors the upper and lower 32 bits, so both packed components affect the
        // hash.
        result = result * 31 + Long.hashCode(this.size);
        result = result * 31 + Long.hashCode(this.layerSize);
        result = result * 31 + Long.hashCode(this.layerOffset);
        result = result * 31 + Float.hashCode(this.inputScale);
        result = result * 31 + Objects.hashCode(this.density);
        result = result * 31 + Objects.hashCode(this.layoutDirection);
        result = result * 31 + Objects.hashCode(this.style);
        result = result * 31 + Objects.hashCode(this.interactionState);
        return result * 31 + Objects.hashCode(this.interactionTopology);
    }
}
