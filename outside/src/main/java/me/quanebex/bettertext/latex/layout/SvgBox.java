/*
 * A leaf box holding vector drawing data: an element list, a viewBox array, a height and a
 * preserveAspectRatio mode, all fixed at construction and exposed through getters.
 */
package me.quanebex.bettertext.latex.layout;

import java.util.List;

import kotlin.collections.EmptyList;

public final class SvgBox extends Box {
   public final List elements;
   public final float[] viewBox;
   public final float svgHeight;
   public final String preserveAspectRatio;

   public final List getElements() {
      return this.elements;
   }

   public final float[] getViewBox() {
      return this.viewBox;
   }

   public final float getSvgHeight() {
      return this.svgHeight;
   }

   public final String getPreserveAspectRatio() {
      return this.preserveAspectRatio;
   }

   /**
    * Stores the element list and the viewBox array as given, without copying them.
    */
   public SvgBox(List elements, float[] viewBox, float svgHeight, String preserveAspectRatio, List classes) {
      super(classes);
      this.elements = elements;
      this.viewBox = viewBox;
      this.svgHeight = svgHeight;
      this.preserveAspectRatio = preserveAspectRatio;
   }

   // Bit 8 of defaults selects the default aspect ratio; classes are always empty
   public SvgBox(List elements, float[] viewBox, float svgHeight, String preserveAspectRatio, int defaults) {
      // Defaults 8 gives 'xMidYMid meet'; defaults 0 keeps the passed preserveAspectRatio, null
      // included.
      this(elements, viewBox, svgHeight, (defaults & 8) != 0 ? "xMidYMid meet" : preserveAspectRatio, EmptyList.INSTANCE);
   }
}
