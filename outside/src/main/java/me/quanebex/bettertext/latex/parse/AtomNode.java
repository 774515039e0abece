/*
 * A symbol parse node that carries a family name and its text. getText returns the text unchanged.
 */
package me.quanebex.bettertext.latex.parse;

import org.jetbrains.annotations.NotNull;

public final class AtomNode extends SymbolParseNode {
    @NotNull public final Mode mode;
    @NotNull public final String family;
    @NotNull public final String text;

    public AtomNode(@NotNull String family, @NotNull String text, @NotNull Mode mode) {
        super();
        // Only mode and family are null-checked, so a null text is accepted here and later
        // returned by getText.
        mode.getClass();

        family.getClass();

        this.mode = mode;
        this.family = family;
        this.text = text;
    }

    @Override
    @NotNull
    public final String getText() {
        return this.text;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
