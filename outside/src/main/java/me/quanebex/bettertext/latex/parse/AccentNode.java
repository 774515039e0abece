/*
 * A parse-tree node for an accent over a base node. It records the mode, the accent label and two
 * flags, stretchy and shifty. getMode returns the mode given at construction.
 */
package me.quanebex.bettertext.latex.parse;

import org.jetbrains.annotations.NotNull;

public final class AccentNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final String label;
    public final boolean isStretchy;
    public final boolean isShifty;
    @NotNull public final ParseNode base;

    public AccentNode(@NotNull Mode mode, @NotNull String label, boolean isStretchy, boolean isShifty, @NotNull ParseNode base) {
        super();
        // mode, label and base are checked in turn. A null value throws before any field is
        // assigned.
        mode.getClass();

        label.getClass();

        base.getClass();

        this.mode = mode;
        this.label = label;
        this.isStretchy = isStretchy;
        this.isShifty = isShifty;
        this.base = base;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
