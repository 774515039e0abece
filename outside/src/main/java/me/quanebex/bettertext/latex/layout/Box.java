/*
 * Base of the layout tree: every box has height and depth, a width with left and right margins,
 * and flags and optional colors for drawing. getAdvance goes through the overridable getWidth, so
 * a subclass that computes its width, as SpanBox does, is measured correctly.
 */
package me.quanebex.bettertext.latex.layout;

import java.util.ArrayList;
import java.util.List;

public abstract class Box {
   public final ArrayList classes;
   public float height;
   public float depth;
   public float italic;
   public float width;
   public float marginLeft;
   public float marginRight;
   public float maxFontSize;
   public float borderWidth;
   public float shiftY;
   public boolean fillWidth;
   public boolean clip;
   public Integer color;
   public Integer backgroundColor;
   public Integer borderColor;

   public float getWidth() {
      return this.width;
   }

   public void setWidth(float width) {
      this.width = width;
   }

   public Box(List classes) {
      // Copies the given list, so the caller may reuse or change its own list afterwards.
      this.classes = new ArrayList(classes);
   }

   public float getAdvance() {
      return this.marginLeft + this.getWidth() + this.marginRight;
   }

   public void assignFillWidth(float width) {
      this.setWidth(width);
   }
}
