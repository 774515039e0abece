/*
 * A childless box for a rule; the one-argument constructor makes it solid, the other lets the
 * caller choose dashed.
 */
package me.quanebex.bettertext.latex.layout;

import java.util.List;

public final class RuleBox extends Box {
   public final boolean dashed;

   public RuleBox(List classes) {
      super(classes);
      this.dashed = false;
   }

   public RuleBox(List classes, boolean dashed) {
      super(classes);
      this.dashed = dashed;
   }
}
