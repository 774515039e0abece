/*
 * Declares two constants naming why a render-budget fallback occurs.
 */
package dev.chrisbanes.haze.glass;

public enum GlassRenderBudgetFallbackReason {
  InvalidGeometry,
  ExceedsLimits,
}
