/*
 * A box that holds other boxes in a row. Its width is either pinned in explicitWidth, by setWidth
 * or assignFillWidth, or else the sum of its children's advances, recomputed on every getWidth
 * call. Height, depth and maxFontSize change only when sizeFromChildren runs, so that call belongs
 * after the children are in place.
 */
package me.quanebex.bettertext.latex.layout;

import java.util.ArrayList;
import java.util.List;

public class SpanBox extends Box {
   public final ArrayList children;
   /**
    * Null means the width is derived from the children; once set, getWidth ignores them.
    */
   public Float explicitWidth;

   /**
    * Pins this box's width, but passes it on only to children flagged fillWidth. Other
    * children keep their own widths.
    */
   @Override
   public void assignFillWidth(float width) {
      this.explicitWidth = width;
      int size = children.size();
      for (int i = 0; i < size; i++) {
         Box child = (Box)children.get(i);
         // Children without the fillWidth flag keep their width; a flagged child applies the width
         // through its own assignFillWidth, which for a plain SpanBox repeats this step one level
         // down.
         if (child.fillWidth) {
            child.assignFillWidth(width);
         }
      }
   }

   @Override
   public final float getWidth() {
      if (this.explicitWidth != null) {
         return (float)this.explicitWidth;
      } else {
         double sum = 0.0;
         int size = children.size();
         for (int i = 0; i < size; i++) {
            sum += ((Box)children.get(i)).getAdvance();
         }

         return (float)sum;
      }
   }

   @Override
   public final void setWidth(float width) {
      this.explicitWidth = width;
   }

   /**
    * Takes the largest height, depth and maxFontSize over the children, each floored at 0, so an
    * empty box gets all zeros and negative child values never lower the result.
    */
   public final void sizeFromChildren() {
      int size = children.size();
      float maxHeight = 0.0F;
      float maxDepth = 0.0F;
      float maxFont = 0.0F;
      for (int i = 0; i < size; i++) {
         Box child = (Box)children.get(i);
         if (child.height > maxHeight) {
            maxHeight = child.height;
         }
         if (child.depth > maxDepth) {
            maxDepth = child.depth;
         }
         if (child.maxFontSize > maxFont) {
            maxFont = child.maxFontSize;
         }
      }
      this.height = maxHeight;
      this.depth = maxDepth;
      this.maxFontSize = maxFont;
   }

   public SpanBox(List classes) {
      super(classes);
      this.children = new ArrayList();
   }

   /**
    * Keeps the given list object as children rather than copying it, so later changes made through
    * that list show up in this box.
    */
   public SpanBox(ArrayList children, List classes) {
      super(classes);
      this.children = children;
   }
}
