/*
 * A parse-tree node for a right delimiter with an optional color. Getters return the delimiter and
 * the color as stored.
 */
package me.quanebex.bettertext.latex.parse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LeftRightRightNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final String delim;
    @Nullable public final String color;

    public LeftRightRightNode(@NotNull String delim, @Nullable String color, @NotNull Mode mode) {
        super();
        // mode and delim are null-checked, while color may be null and getColor then returns null.
        mode.getClass();

        delim.getClass();

        this.mode = mode;
        this.delim = delim;
        this.color = color;
    }

    @Nullable
    public final String getColor() {
        return this.color;
    }

    @NotNull
    public final String getDelim() {
        return this.delim;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
