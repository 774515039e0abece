/*
 * A parse-tree node for an infix command. It may carry a replacement name, a size measurement and
 * the token it came from, and any of these three may be null.
 */
package me.quanebex.bettertext.latex.parse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InfixNode extends ParseNode {
    @NotNull public final Mode mode;
    @Nullable public final String replaceWith;
    @Nullable public final Measurement size;
    @Nullable public final Token token;

    public InfixNode(@NotNull Mode mode,
                     @Nullable String replaceWith,
                     @Nullable Measurement size,
                     @Nullable Token token) {
        super();
        // Only mode is checked, so every other combination of nulls is accepted.
        mode.getClass();

        this.mode = mode;
        this.replaceWith = replaceWith;
        this.size = size;
        this.token = token;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
