/*
 * A parse-tree node that attaches an ordered map of attributes to a list of body nodes.
 */
package me.quanebex.bettertext.latex.parse;

import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class HtmlNode extends ParseNode {
    @NotNull public final Mode mode;
    /**
     * A LinkedHashMap keeps the attributes in insertion order. It is not null-checked at
     * construction.
     */
    @NotNull public final LinkedHashMap attributes;
    @NotNull public final List body;

    public HtmlNode(@NotNull Mode mode,
                    @NotNull LinkedHashMap attributes,
                    @NotNull List body) {
        super();
        mode.getClass();

        body.getClass();

        this.mode = mode;
        this.attributes = attributes;
        this.body = body;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
