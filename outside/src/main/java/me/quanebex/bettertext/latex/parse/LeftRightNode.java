/*
 * A parse-tree node for a body list between left and right delimiters. It also has an optional
 * color for the right delimiter.
 */
package me.quanebex.bettertext.latex.parse;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LeftRightNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final List body;
    @NotNull public final String left;
    @NotNull public final String right;
    @Nullable public final String rightColor;

    public LeftRightNode(@NotNull Mode mode,
                         @NotNull List body,
                         @NotNull String left,
                         @NotNull String right,
                         @Nullable String rightColor) {
        super();
        // mode, left and right are null-checked. body is not, and rightColor may be null.
        mode.getClass();

        left.getClass();

        right.getClass();

        this.mode = mode;
        this.body = body;
        this.left = left;
        this.right = right;
        this.rightColor = rightColor;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
