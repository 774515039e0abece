/*
 * Records one regex hit: the input text, the captured groups, the mode and match kind that
 * produced it, and two integer positions.
 */
package me.quanebex.bettertext.highlight.core;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class MultiMatch {
    public final int index;
    public final String input;
    public final ArrayList groups;
    public final Mode rule;
    public final MatchType type;
    public final int position;

    public MultiMatch(int index, String input, ArrayList groups,
                      Mode rule, MatchType type, int position) {
        this.index = index;
        this.input = input;
        this.groups = groups;
        this.rule = rule;
        this.type = type;
        this.position = position;

    }

    /**
     * getOrNull returns null for an index outside the list, so with two groups both get(2) and
     * get(-1) return null instead of throwing. Stored values must be Strings or null for the cast
     * to succeed.
     */
    public final String get(int idx) {
        return (String) CollectionsKt.getOrNull(groups, idx);
    }
}
