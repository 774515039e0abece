/*
 * Immutable per-glyph measurements; FontMetrics.getCharacterMetrics fills them from a five-float
 * array in the order depth, height, italic, skew, width.
 */
package me.quanebex.bettertext.latex.layout;

public final class CharacterMetrics {
   public final float depth;
   public final float height;
   public final float italic;
   public final float skew;
   public final float width;

   public CharacterMetrics(float depth, float height, float italic, float skew, float width) {
      this.depth = depth;
      this.height = height;
      this.italic = italic;
      this.skew = skew;
      this.width = width;
   }
}
