/*
 * A SpanBox subclass with no behavior of its own, built from a given child list and its classes.
 */
package me.quanebex.bettertext.latex.layout;

import java.util.ArrayList;
import java.util.List;

public final class AnchorBox extends SpanBox {
   public AnchorBox(ArrayList children, List classes) {
      super(children, classes);
   }
}
