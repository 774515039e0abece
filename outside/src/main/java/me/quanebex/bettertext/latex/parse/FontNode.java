/*
 * A parse-tree node that applies a font name to one body node.
 */
package me.quanebex.bettertext.latex.parse;

import org.jetbrains.annotations.NotNull;

public final class FontNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final String font;
    @NotNull public final ParseNode body;

    public FontNode(@NotNull Mode mode, @NotNull String font, @NotNull ParseNode body) {
        super();
        // Only mode and body are null-checked, so a null font is accepted.
        mode.getClass();

        body.getClass();

        this.mode = mode;
        this.font = font;
        this.body = body;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
