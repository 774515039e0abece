/*
 * Immutable holder pairing an SvgBox with three widths: rule, advance and minimum. It computes
 * nothing.
 */
package me.quanebex.bettertext.latex.layout;

public final class SqrtImage {
   public final float advanceWidth;
   public final float minWidth;
   public final SvgBox span;
   public final float ruleWidth;

   public final float getAdvanceWidth() {
      return this.advanceWidth;
   }

   public final float getMinWidth() {
      return this.minWidth;
   }

   public final SvgBox getSpan() {
      return this.span;
   }

   public final float getRuleWidth() {
      return this.ruleWidth;
   }

   /**
    * Arguments come in the order span, ruleWidth, advanceWidth, minWidth, which differs from the
    * field order above.
    */
   public SqrtImage(SvgBox span, float ruleWidth, float advanceWidth, float minWidth) {
      super();
      this.span = span;
      this.ruleWidth = ruleWidth;
      this.advanceWidth = advanceWidth;
      this.minWidth = minWidth;
   }
}
