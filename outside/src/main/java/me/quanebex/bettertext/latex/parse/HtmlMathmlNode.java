/*
 * Parse node that pairs an html list with a mathml list under one mode, held in public final
 * fields; getMode overrides the ParseNode accessor.
 */
package me.quanebex.bettertext.latex.parse;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class HtmlMathmlNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final List html;
    @NotNull public final List mathml;

    /**
     * All three lists are null-checked before any field is assigned.
     */
    public HtmlMathmlNode(@NotNull Mode mode, @NotNull List html, @NotNull List mathml) {
        super();
        // Each getClass() call throws NullPointerException on a null argument, which stops
        // construction.
        mode.getClass();

        html.getClass();

        mathml.getClass();

        this.mode = mode;
        this.html = html;
        this.mathml = mathml;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
