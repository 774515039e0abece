/*
 * A static initializer builds styleMap and sizeFuncs once, when the class loads.
 */
package me.quanebex.bettertext.latex.functions;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import me.quanebex.bettertext.latex.layout.Style;

import okio.Okio__JvmOkioKt;

public abstract class StylingKt {
    public static final Map styleMap;
    public static final List sizeFuncs;

    static {
        List styles = Style.styles;
        // Each of the four names is paired with its Style constant. For example, "script" maps to
        // Style.SCRIPT.
        Pair[] pairs = new Pair[4];
        Style style = Style.DISPLAY;
        pairs[0] = new Pair("display", style);
        style = Style.TEXT;
        pairs[1] = new Pair("text", style);
        style = Style.SCRIPT;
        pairs[2] = new Pair("script", style);
        style = Style.SCRIPTSCRIPT;
        pairs[3] = new Pair("scriptscript", style);
        styleMap = MapsKt.mapOf(pairs);
        // Eleven size commands, with "\\tiny" at index 0 and "\\Huge" at index 10. A command's
        // index is its place in this order.
        sizeFuncs = Okio__JvmOkioKt.listOf(new String[]{"\\tiny", "\\sixptsize", "\\scriptsize", "\\footnotesize", "\\small", "\\normalsize", "\\large", "\\Large", "\\LARGE", "\\huge", "\\Huge"});
    }
}
