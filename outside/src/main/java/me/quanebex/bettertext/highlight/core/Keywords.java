/*
 * Holds a keyword pattern string and its scope groups in order, plus one shared regex that matches
 * any run of one or more whitespace characters.
 */
package me.quanebex.bettertext.highlight.core;

import java.util.List;

import kotlin.text.Regex;

public final class Keywords {
    public static final Regex WHITESPACE = new Regex("\\s+");
    public final String pattern;
    public final List<Keywords$Group> groups;

    public Keywords(String pattern, List<Keywords$Group> groups) {
        this.pattern = pattern;
        this.groups = groups;
    }
}
