package me.quanebex.bettertext.latex.layout;

import java.util.ArrayList;
import java.util.List;

import okio.Okio__JvmOkioKt;

public final class AnglBox extends SpanBox {
   public float ruleThickness;

   /**
    * Rebuilds the box as two rules (top and right) that together advance exactly f.
    */
   @Override
   public void assignFillWidth(float f) {
      this.explicitWidth = f;
      ArrayList children = this.children;
      // Children are cleared first, so repeated fills replace the rules instead of stacking them.
      children.clear();
      float thickness = this.ruleThickness;
      Box top = new RuleBox(Okio__JvmOkioKt.listOf("angl-top"));
      top.width = f;
      top.height = thickness;
      top.shiftY = -(this.height - thickness);
      // Cancels the top rule's advance so the right rule is placed from the left edge; top
      // advances 0 and right advances (f - thickness) + thickness = f.
      top.marginRight = -f;
      Box right = new RuleBox(Okio__JvmOkioKt.listOf("angl-right"));
      right.marginLeft = f - thickness;
      right.width = thickness;
      right.height = this.height;
      right.depth = this.depth;
      children.add(top);
      children.add(right);
   }

   public void setRuleThickness(float f) {
      this.ruleThickness = f;
   }

   public AnglBox(List classes) {
      super(classes);
   }
}
