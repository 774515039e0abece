/*
 * A parse-tree node that groups a list of body nodes under one mode.
 */
package me.quanebex.bettertext.latex.parse;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Both mode and body are null-checked at construction.
 */
public final class HBoxNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final List body;

    public HBoxNode(@NotNull Mode mode, @NotNull List body) {
        super();
        mode.getClass();

        body.getClass();

        this.mode = mode;
        this.body = body;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
