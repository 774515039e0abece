/*
 * Bundles the inputs of a render budget check into an immutable value with field-by-field
 * equality, so a hash-based cache finds the same entry for as long as the style, scale, sizes,
 * topology and backdrop flag stay the same.
 */
package dev.chrisbanes.haze.glass;

import java.util.Objects;

/**
 * Inputs to a render budget check. Every field is final and set once, and both sizes stay in
 * packed long form.
 */
public final class GlassRenderBudgetCacheKey {
  public final ResolvedGlassStyle style;
  public final float inputScale;
  // Sizes are stored in their packed long form.
  public final long layerSize;
  public final long materialSize;
  public final GlassInteractionTopology interactionTopology;
  public final boolean backdrop;

  public GlassRenderBudgetCacheKey(
    ResolvedGlassStyle style,
    float inputScale,
    long layerSize,
    long materialSize,
    GlassInteractionTopology interactionTopology,
    boolean backdrop
  ) {
    this.style = style;
    this.inputScale = inputScale;
    this.layerSize = layerSize;
    this.materialSize = materialSize;
    this.interactionTopology = interactionTopology;
    this.backdrop = backdrop;
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof GlassRenderBudgetCacheKey)) {
      return false;
    }
    GlassRenderBudgetCacheKey key = (GlassRenderBudgetCacheKey) other;
    // Float.compare treats two NaN scales as equal and keeps 0.0f apart from -0.0f, in step with
    // Float.hashCode.
    return Objects.equals(this.style, key.style)
      && Float.compare(this.inputScale, key.inputScale) == 0
      && this.layerSize == key.layerSize
      && this.materialSize == key.materialSize
      && Objects.equals(this.interactionTopology, key.interactionTopology)
      && this.backdrop == key.backdrop;
  }

  /**
   * Combines the same six fields as equals, so equal keys always hash alike, and a null style or
   * topology adds 0.
   */
  public int hashCode() {
    int result = Objects.hashCode(this.style);
    result = result * 31 + Float.hashCode(this.inputScale);
    result = result * 31 + Long.hashCode(this.layerSize);
    result = result * 31 + Long.hashCode(this.materialSize);
    result = result * 31 + Objects.hashCode(this.interactionTopology);
    // Boolean.hashCode returns 1231 for true and 1237 for false.
    return result * 31 + Boolean.hashCode(this.backdrop);
  }
}
