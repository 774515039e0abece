/*
 * Pairs a mode with the kind of match it stands for; position stays 0 until a caller assigns it.
 */
package me.quanebex.bettertext.highlight.core;

public final class RuleInfo {
    public final Mode rule;
    public final MatchType type;
    public int position;

    public RuleInfo(Mode rule, MatchType type) {
        this.rule = rule;
        this.type = type;
    }
}
