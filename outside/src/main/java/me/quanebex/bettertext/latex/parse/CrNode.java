/*
 * A parse-tree node that holds nothing but its mode.
 */
package me.quanebex.bettertext.latex.parse;

import org.jetbrains.annotations.NotNull;

public final class CrNode extends ParseNode {
    @NotNull public final Mode mode;

    public CrNode(@NotNull Mode mode) {
        super();
        mode.getClass();

        this.mode = mode;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
