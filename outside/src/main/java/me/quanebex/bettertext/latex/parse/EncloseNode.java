/*
 * A parse-tree node that encloses a body with a label and optional background and border colors.
 * The second constructor applies a mask and passes its values to the first, so every null check
 * runs in both cases.
 */
package me.quanebex.bettertext.latex.parse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EncloseNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final String label;
    @NotNull public final ParseNode body;
    @Nullable public final String backgroundColor;
    @Nullable public final String borderColor;

    public EncloseNode(@NotNull Mode mode,
                       @NotNull String label,
                       @NotNull ParseNode body,
                       @Nullable String backgroundColor,
                       @Nullable String borderColor) {
        super();
        mode.getClass();

        label.getClass();

        body.getClass();

        this.mode = mode;
        this.label = label;
        this.body = body;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }

    // Bit 8 of mask drops the background color; the border color is always unset
    public EncloseNode(Mode mode, String label, ParseNode body, String backgroundColor, int mask) {
        // Example: with mask 8 the background is null whatever was passed, and with mask 0 the
        // given backgroundColor is kept. In both cases mode, label and body are still
        // null-checked.
        this(mode, label, body, (mask & 8) != 0 ? null : backgroundColor, null);
    }
}
