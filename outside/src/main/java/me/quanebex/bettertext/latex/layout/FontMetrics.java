/*
 * Looks up glyph measurements from a lazily loaded table keyed first by font name, then by
 * character code. getCharacterMetrics tries the exact code, then a look-alike substitute from
 * extraCharacterMap, then, in text mode only, the metrics of a fixed reference glyph for code
 * points in supported Unicode ranges. hasGlyph is a narrower check on the first char alone.
 */
package me.quanebex.bettertext.latex.layout;

import java.util.List;
import java.util.Map;

import kotlin.SynchronizedLazyImpl;
import kotlin.Triple;
import kotlin.collections.builders.MapBuilder;

import me.quanebex.bettertext.latex.data.UnicodeData;
import me.quanebex.bettertext.latex.parse.Mode;
import me.quanebex.bettertext.latex.parse.UnicodeTables;
import me.quanebex.rikkahub.Screen$Chat$$ExternalSyntheticLambda0;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda1;

import okio.Okio__JvmOkioKt;

public abstract class FontMetrics {
   /**
    * Created on the first getValue(); the outer map goes from font name to a map from character
    * code to a five-float array.
    */
   public static final SynchronizedLazyImpl metricMap$delegate;
   /**
    * Each entry is (font name, character code, float value).
    */
   public static final List widthFixes;
   // Maps characters without own metrics to a similar-looking character that has them
   public static final Map extraCharacterMap;

   /**
    * Returns null for empty text, for a character with no entry after all fallbacks, or for an
    * unknown font after handing a message naming that font to a helper.
    */
   public static CharacterMetrics getCharacterMetrics(String text, String fontName, Mode mode) {
      Map metrics = (Map)((Map)metricMap$delegate.getValue()).get(fontName);
      if (metrics != null) {
         if (text.length() != 0) {
            // Code points above the BMP fall back to the first UTF-16 unit, so they are looked up
            // by their high surrogate rather than the full code point.
            int codePoint = text.codePointAt(0);
            if (codePoint > 65535) {
               codePoint = text.charAt(0);
            }
            float[] values = (float[])metrics.get(codePoint);
            if (values == null) {
               // The substitute is keyed by the first char and is tried only when the direct
               // lookup misses.
               Character substitute = (Character)extraCharacterMap.get(text.charAt(0));
               if (substitute != null) {
                  values = (float[])metrics.get((int)substitute.charValue());
               }
            }
            // This last fallback applies only in TEXT mode; in other modes a glyph missing from
            // the font gives null.
            if (values == null && mode == Mode.TEXT) {
               // Forces initialization of the Unicode tables
               Map accents = UnicodeTables.accents;
               // Walks nine inclusive [low, high] pairs of supportedRanges and stops at the first
               // range that contains the code point.
               for (int i = 0; i < 18; i += 2) {
                  int[] supportedRanges = UnicodeData.supportedRanges;
                  if (codePoint >= supportedRanges[i] && codePoint <= supportedRanges[i + 1]) {
                     // Fall back to the metrics of 'M'
                     values = (float[])metrics.get(77);
                     break;
                  }
               }
            }
            if (values != null) {
               return new CharacterMetrics(values[0], values[1], values[2], values[3], values[4]);
            }
         }
         return null;
      }
      _UtilJvmKt$$ExternalSyntheticLambda1.m("Font metrics not found for font: ", fontName, ".");
      return null;
   }

   /**
    * True only when the font is known and has an exact entry for the first char; unlike
    * getCharacterMetrics it skips the substitute and range fallbacks, so it can return false for a
    * char that still gets metrics.
    */
   public static boolean hasGlyph(String text, String fontName) {
      if (text.length() > 0) {
         Map map = (Map)((Map)metricMap$delegate.getValue()).get(fontName);
         if (map != null && map.containsKey((int)text.charAt(0))) {
            return true;
         }
      }
      return false;
   }

   static {
      // The loader runs once, on first access, under the lazy holder's lock.
      metricMap$delegate = new SynchronizedLazyImpl(new Screen$Chat$$ExternalSyntheticLambda0((byte)2));
      Integer doubleIntegral = Integer.valueOf(8748);
      Integer tripleIntegral = Integer.valueOf(8749);
      Integer degree = Integer.valueOf(176);
      widthFixes = Okio__JvmOkioKt.listOf(new Triple[]{
         new Triple("Size1-Regular", doubleIntegral, Float.valueOf(0.819F)),
         new Triple("Size1-Regular", tripleIntegral, Float.valueOf(1.166F)),
         new Triple("Size2-Regular", doubleIntegral, Float.valueOf(1.084F)),
         new Triple("Size2-Regular", tripleIntegral, Float.valueOf(1.592F)),
         new Triple("Main-Regular", degree, Float.valueOf(0.5F)),
         new Triple("Main-Bold", degree, Float.valueOf(0.575F)),
         new Triple("Main-Italic", degree, Float.valueOf(0.511F)),
         new Triple("Main-BoldItalic", degree, Float.valueOf(0.789F)),
         new Triple("SansSerif-Regular", degree, Float.valueOf(0.383F)),
         new Triple("SansSerif-Bold", degree, Float.valueOf(0.617F)),
         new Triple("SansSerif-Italic", degree, Float.valueOf(0.512F))});
      // Character pairs: each character followed by its substitute
      String pairs = "\u00c5A\u00d0D\u00deo\u00e5a\u00f0d\u00feo\u0410A\u0411B\u0412B\u0413F\u0414A\u0415E\u0416K\u04173\u0418N\u0419N\u041aK\u041bN\u041cM\u041dH\u041eO\u041fN\u0420P\u0421C\u0422T\u0423y\u0424O\u0425X\u0426U\u0427h\u0428W\u0429W\u042aB\u042bX\u042cB\u042d3\u042eX\u042fR\u0430a\u0431b\u0432a\u0433r\u0434y\u0435e\u0436m\u0437e\u0438n\u0439n\u043an\u043bn\u043cm\u043dn\u043eo\u043fn\u0440p\u0441c\u0442o\u0443y\u0444b\u0445x\u0446n\u0447n\u0448w\u0449w\u044aa\u044bm\u044ca\u044de\u044em\u044fr";
      MapBuilder builder = new MapBuilder();
      // Reads 140 chars as 70 (character, substitute) pairs, so the string must hold at least 140
      // chars.
      for (int i = 0; i < 140; i += 2) {
         builder.put(pairs.charAt(i), pairs.charAt(i + 1));
      }
      extraCharacterMap = builder.build();
   }
}
