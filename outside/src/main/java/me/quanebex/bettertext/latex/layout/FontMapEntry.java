/*
 * Holds a font name; only fontName is kept from the constructor arguments.
 */
package me.quanebex.bettertext.latex.layout;

public final class FontMapEntry {
   public final String fontName;

   public FontMapEntry(String name, String fontName) {
      super();
      this.fontName = fontName;
   }
}
