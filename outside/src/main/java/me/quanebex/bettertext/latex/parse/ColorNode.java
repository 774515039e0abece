/*
 * A parse-tree node that applies a color string to a list of body nodes in a given mode.
 */
package me.quanebex.bettertext.latex.parse;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ColorNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final String color;
    @NotNull public final List body;

    /**
     * Arguments come in the order color, body, mode, while the fields are declared in a different
     * order.
     */
    public ColorNode(@NotNull String color, @NotNull List body, @NotNull Mode mode) {
        super();
        mode.getClass();

        color.getClass();

        body.getClass();

        this.mode = mode;
        this.color = color;
        this.body = body;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
