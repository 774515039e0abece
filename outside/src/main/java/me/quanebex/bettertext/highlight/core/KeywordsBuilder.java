/*
 * Collects keyword groups in call order so that KeywordsKt.keywords can take a snapshot of them.
 * Each helper adds one group under a fixed scope name, and pattern stays null unless the caller
 * sets it.
 */
package me.quanebex.bettertext.highlight.core;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.RegexKt;

public final class KeywordsBuilder {
    public String pattern;
    public final ArrayList<Keywords$Group> groups = new ArrayList<>();

    public final void builtIn(List words) {
        scope("built_in", words);
    }

    public final void keyword(List words) {
        scope("keyword", words);
    }

    public final void literal(List words) {
        scope("literal", words);
    }

    public final void type(List words) {
        scope("type", words);
    }

    /**
     * Calling this twice with the same name adds two separate groups, because nothing merges them
     * or removes duplicates.
     */
    public final void scope(String name, String words) {
        // The words are given as one whitespace-separated string
        List splitWords = RegexKt.splitWords(words);
        Keywords$Group group = new Keywords$Group(name, splitWords);
        groups.add(group);
    }

    public final void scope(String name, List words) {
        Keywords$Group group = new Keywords$Group(name, words);
        groups.add(group);
    }
}
