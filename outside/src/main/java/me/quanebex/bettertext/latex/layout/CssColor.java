/*
 * Parses a CSS color string into an ARGB int, or null when the text is not understood.
 * 'transparent' maps to 0, text starting with '#' is read as 3, 4, 6 or 8 hex digits, and anything
 * else is looked up in a lazily built name table.
 */
package me.quanebex.bettertext.latex.layout;

import java.util.Locale;
import java.util.Map;

import kotlin.SynchronizedLazyImpl;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt__StringsJVMKt;

import me.quanebex.common.android.LogEntry$$ExternalSyntheticLambda0;

public abstract class CssColor {
   // Lazily built map of CSS color names to ARGB values
   public static final SynchronizedLazyImpl named$delegate;

   static {
      LogEntry$$ExternalSyntheticLambda0 initializer = new LogEntry$$ExternalSyntheticLambda0((byte) 6);
      named$delegate = new SynchronizedLazyImpl(initializer);
   }

   public CssColor() {
      super();
   }

   public static Integer parse(String s) {
      if (s == null) {
         return null;
      } else {
         // Trimming and lower-casing first lets ' Red ' and '#ABC' match the same entries as 'red'
         // and '#abc'.
         String value = StringsKt.trim(s).toString().toLowerCase(Locale.ROOT);
         if (value.equals("transparent")) {
            return 0;
         }
         if (!StringsKt__StringsJVMKt.startsWith(value, "#", false)) {
            return (Integer)((Map)named$delegate.getValue()).get(value);
         }
         String hex = value.substring(1);
         Long parsed = StringsKt__StringsJVMKt.toLongOrNull(16, hex);
         // A '#' followed by non-hex text, or by nothing at all, yields null here.
         if (parsed == null) return null;
         long bits = parsed;
         int length = hex.length();
         // Short form: each nibble times 17 doubles the digit and alpha is fixed at 255, so '#f80'
         // gives red 255, green 136, blue 0, that is 0xFFFF8800.
         if (length == 3) {
            return (int)(255 << 24 | (bits >> 8 & 15) * 17 << 16 | (bits >> 4 & 15) * 17 << 8 | (bits & 15) * 17);
         }
         // Same expansion, but the fourth digit is alpha and moves to the top byte: '#f808' gives
         // 0x88FF8800.
         if (length == 4) {
            return (int)((bits >> 12 & 15) * 17 << 16 | (bits & 15) * 17 << 24 | (bits >> 8 & 15) * 17 << 8 | (bits >> 4 & 15) * 17);
         }
         if (length == 6) {
            // Six digits are RRGGBB and get an opaque alpha byte.
            return (int)(255 << 24 | bits);
         }
         // Eight digits are read as RRGGBBAA: the low byte moves to the top and the rest shifts
         // down, so '#11223344' gives 0x44112233.
         if (length == 8) return (int)((255 & bits) << 24 | bits >> 8);
         // Any other digit count, such as 5, gives null.
         return null;
      }
   }
}
