/*
 * A delimiter kind that records a size level, stored as a byte.
 */
package me.quanebex.bettertext.latex.layout;

public final class DelimType$Large extends DelimType {
   public final byte size;

   public DelimType$Large(int size) {
      this.size = (byte)size;
   }
}
