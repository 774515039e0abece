/*
 * A parse-tree node that stores only its mode and has no content of its own.
 */
package me.quanebex.bettertext.latex.parse;

import org.jetbrains.annotations.NotNull;

public final class InternalNode extends ParseNode {
    @NotNull public final Mode mode;

    public InternalNode(@NotNull Mode mode) {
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
