package dev.chrisbanes.haze.glass;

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
}
