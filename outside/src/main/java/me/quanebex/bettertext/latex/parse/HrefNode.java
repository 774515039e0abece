/*
 * A parse-tree node that links a list of body nodes to an href string.
 */
package me.quanebex.bettertext.latex.parse;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class HrefNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final String href;
    @NotNull public final List body;

    /**
     * The argument order is href, body, mode. Each of the three is null-checked.
     */
    public HrefNode(@NotNull String href, @NotNull List body, @NotNull Mode mode) {
        super();
        mode.getClass();

        href.getClass();

        body.getClass();

        this.mode = mode;
        this.href = href;
        this.body = body;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
