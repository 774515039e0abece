/*
 * Holds one shared, precompiled Kotlin regex matching the literal text "~~~".
 */
package me.quanebex.bettertext.highlight.languages.java;

import kotlin.text.Regex;

public abstract class JavaKt {
    public static final Regex RECURSION_PLACEHOLDER = new Regex("~~~");
}
