/*
 * Pairs a scope name with a relevance weight; the constructor's name argument becomes scope.
 */
package me.quanebex.bettertext.highlight.core;

public final class KeywordData {
    public final String scope;
    public final double relevance;

    public KeywordData(String name, double relevance) {
        this.scope = name;
        this.relevance = relevance;
    }
}
