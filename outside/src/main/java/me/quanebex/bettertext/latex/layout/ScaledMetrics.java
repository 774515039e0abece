/*
 * Pairs one GlobalMetrics set with a factor k; each getter multiplies the base value by k, so
 * xHeight 0.431 with k 2 gives 0.862.
 */
package me.quanebex.bettertext.latex.layout;

public final class ScaledMetrics {
   public final GlobalMetrics m;
   public final float k;

   static {
      // Forces initialization of the size table
      GlobalMetrics[] bySizeIndex = GlobalMetrics.bySizeIndex;
   }

   public final float getXHeight() {
      return this.m.xHeight * this.k;
   }

   public final float getDefaultRuleThickness() {
      return this.m.defaultRuleThickness * this.k;
   }

   public ScaledMetrics(GlobalMetrics m, float k) {
      this.m = m;
      this.k = k;
   }
}
