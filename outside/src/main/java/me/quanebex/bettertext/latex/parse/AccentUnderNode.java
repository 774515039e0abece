/*
 * A parse-tree node for an accent placed under a base node. It keeps the mode, the label and the
 * base.
 */
package me.quanebex.bettertext.latex.parse;

import org.jetbrains.annotations.NotNull;

public final class AccentUnderNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final String label;

    @NotNull public final ParseNode base;

    public AccentUnderNode(@NotNull Mode mode, @NotNull String label, @NotNull ParseNode base) {
        super();
        // Each null check throws on null, so a partly filled node is never created.
        mode.getClass();

        label.getClass();

        base.getClass();

        this.mode = mode;
        this.label = label;
        this.base = base;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
