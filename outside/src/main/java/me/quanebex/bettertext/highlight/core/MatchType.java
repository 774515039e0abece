/*
 * Tags which of a mode's three regex kinds, begin, end or illegal, a match or rule belongs to.
 */
package me.quanebex.bettertext.highlight.core;

public enum MatchType {
    BEGIN,
    END,
    ILLEGAL
}
