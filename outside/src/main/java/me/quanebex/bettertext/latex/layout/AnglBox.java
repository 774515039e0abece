package me.quanebex.bettertext.latex.layout;

import java.util.ArrayList;
import java.util.List;

import okio.Okio__JvmOkioKt;

public final class AnglBox extends SpanBox {
   public float ruleThickness;

   /**
    * Rebuilds the box as two rules (top and right) that together advance exactly width.
    */
   @Override
   public void assignFillWidth(float width) {
      this.explicitWidth = width;
      // Children are cleared first, so repeated fills replace the rules instead of stacking them.
      this.children.clear();
      float thickness = this.ruleThickness;
      Box top = new RuleBox(Okio__JvmOkioKt.listOf("angl-top"));
      top.width = width;
      top.height = thickness;
      top.shiftY = -(this.height - thickness);
      // Cancels the top rule's advance so the right rule is placed from the left edge; top
      // advances 0 and right advances (width - thickness) + thickness = width.
      top.marginRight = -width;
      Box right = new RuleBox(Okio__JvmOkioKt.listOf("angl-right"));
      right.marginLeft = width - thickness;
      right.width = thickness;
      right.height = this.height;
      right.depth = this.depth;
      this.children.add(top);
      this.children.add(right);
   }

   public void setRuleThickness(float thickness) {
      this.ruleThickness = thickness;
   }

   public AnglBox(List classes) {
      super(classes);
   }
}
