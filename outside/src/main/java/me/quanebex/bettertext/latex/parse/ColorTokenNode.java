/*
 * A parse-tree node that carries only a color string and a mode. getColor exposes the string.
 */
package me.quanebex.bettertext.latex.parse;

import org.jetbrains.annotations.NotNull;

public final class ColorTokenNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final String color;

    public ColorTokenNode(@NotNull Mode mode, @NotNull String color) {
        super();
        // Only mode is null-checked, so a null color is accepted.
        mode.getClass();

        this.mode = mode;
        this.color = color;
    }

    @NotNull
    public final String getColor() {
        return this.color;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
