package me.quanebex.bettertext.latex.layout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class StretchyBox extends SpanBox {
   public final float minWidth;
   // Each piece is (start, width) as fractions of the total width
   public final List<Pair<Float, Float>> pieces;

   /**
    * pieces is read by child index, so it needs at least as many entries as there are children.
    * For example, a total width of 100 with pieces (0, 0.3) and (0.5, 0.5) gives margin 0 and width 30, then
    * margin 20 and width 50.
    */
   @Override
   public void assignFillWidth(float totalWidth) {
      this.explicitWidth = totalWidth;
      float pos = 0.0F;
      int size = children.size();

      for (int i = 0; i < size; ++i) {
         Box child = (Box)children.get(i);
         Pair piece = this.pieces.get(i);
         float start = ((Number)piece.component1()).floatValue() * totalWidth;
         // The margin spans the gap from where the previous piece ended.
         child.marginLeft = start - pos;
         float width = ((Number)piece.component2()).floatValue() * totalWidth;
         child.setWidth(width);
         child.marginRight = 0.0F;
         pos = start + width;
      }

      // The last child's right margin pads the total advance up to totalWidth.
      if (!children.isEmpty()) {
         ((Box)CollectionsKt.last(children)).marginRight = totalWidth - pos;
      }
   }

   /**
    * Children are copied. The box always fills and clips.
    */
   public StretchyBox(List<String> classes, List<? extends Box> children, List<Pair<Float, Float>> pieces, float minWidth) {
      super(new ArrayList(children), classes);
      this.pieces = pieces;
      this.minWidth = minWidth;
      this.fillWidth = true;
      this.clip = true;
   }
}
