/*
 * Abstract base extended by the Small, Large and Stack delimiter kinds.
 */
package me.quanebex.bettertext.latex.layout;

public abstract class DelimType {
   public DelimType() {
      super();
   }
}
