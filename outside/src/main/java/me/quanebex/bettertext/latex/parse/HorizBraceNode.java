/*
 * A parse-tree node for a horizontal brace over or under a base node. isOver chooses the side, and
 * label names the brace.
 */
package me.quanebex.bettertext.latex.parse;

import org.jetbrains.annotations.NotNull;

public final class HorizBraceNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final String label;
    public final boolean isOver;
    @NotNull public final ParseNode base;

    /**
     * mode, label and base are each null-checked. A null value throws before any field is set.
     */
    public HorizBraceNode(@NotNull Mode mode, @NotNull String label, boolean isOver, @NotNull ParseNode base) {
        super();
        mode.getClass();

        label.getClass();

        base.getClass();

        this.mode = mode;
        this.label = label;
        this.isOver = isOver;
        this.base = base;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
