/*
 * Holds one scope name with its word list, stored as given without copying or splitting.
 */
package me.quanebex.bettertext.highlight.core;

import java.util.List;

public final class Keywords$Group {
    public final String scope;
    public final List words;

    public Keywords$Group(String scope, List words) {
        this.scope = scope;
        this.words = words;
    }
}
