/*
 * A parse-tree node that assigns a math class string to a list of body nodes.
 */
package me.quanebex.bettertext.latex.parse;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MClassNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final String mclass;
    @NotNull public final List body;

    /**
     * The parts argument becomes body. mode and parts are null-checked, but mclass is not.
     */
    public MClassNode(@NotNull String mclass, @NotNull java.util.List parts, @NotNull Mode mode) {
        super();
        mode.getClass();

        parts.getClass();

        this.mode = mode;
        this.mclass = mclass;
        this.body = parts;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
