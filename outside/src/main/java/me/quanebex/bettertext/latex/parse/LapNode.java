/*
 * A parse-tree node that wraps one body node with an alignment string.
 */
package me.quanebex.bettertext.latex.parse;

import org.jetbrains.annotations.NotNull;

public final class LapNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final String alignment;
    @NotNull public final ParseNode body;

    public LapNode(@NotNull Mode mode, @NotNull String alignment, @NotNull ParseNode body) {
        super();
        mode.getClass();

        // mode and body are null-checked, but alignment is not.
        body.getClass();

        this.mode = mode;
        this.alignment = alignment;
        this.body = body;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
