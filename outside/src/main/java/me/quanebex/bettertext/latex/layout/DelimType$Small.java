/*
 * A delimiter kind that records the Style it is laid out in.
 */
package me.quanebex.bettertext.latex.layout;

import java.util.List;

public final class DelimType$Small extends DelimType {
   public final Style style;

   static {
      // Forces initialization of the Style table
      List styles = Style.styles;
   }

   public DelimType$Small(Style style) {
      super();
      this.style = style;
   }
}
