package dev.chrisbanes.haze.glass;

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
}
