/*
 * Maps alias command names to the command they stand for, such as "\\Bbb" to "\\mathbb". The map
 * is read-only.
 */
package me.quanebex.bettertext.latex.functions;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class FontKt {
    public static final Map fontAliases = MapsKt.mapOf(new Pair[]{new Pair("\\Bbb", "\\mathbb"), new Pair("\\bold", "\\mathbf"), new Pair("\\frak", "\\mathfrak")});
}
