/*
 * Three read-only maps take text-font commands to family, weight and shape names.
 */
package me.quanebex.bettertext.latex.functions;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class TextKt {
    /**
     * "\\textnormal" gives the same family value, "textrm", as "\\textrm".
     */
    public static final Map textFontFamilies = MapsKt.mapOf(new Pair[]{new Pair("\\textrm", "textrm"), new Pair("\\textsf", "textsf"), new Pair("\\texttt", "texttt"), new Pair("\\textnormal", "textrm")});
    public static final Map textFontWeights = MapsKt.mapOf(new Pair[]{new Pair("\\textbf", "textbf"), new Pair("\\textmd", "textmd")});
    public static final Map textFontShapes = MapsKt.mapOf(new Pair[]{new Pair("\\textit", "textit"), new Pair("\\textup", "textup")});
}
