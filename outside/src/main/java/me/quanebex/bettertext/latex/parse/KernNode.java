/*
 * A parse-tree node for horizontal spacing, given as a Measurement along with the mode.
 */
package me.quanebex.bettertext.latex.parse;

import org.jetbrains.annotations.NotNull;

public final class KernNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final Measurement dimension;

    public KernNode(@NotNull Mode mode, @NotNull Measurement dimension) {
        super();
        // Only mode is null-checked, so a null dimension is accepted.
        mode.getClass();

        this.mode = mode;
        this.dimension = dimension;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
