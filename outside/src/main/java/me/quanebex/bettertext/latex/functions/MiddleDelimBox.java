/*
 * Wraps one SpanBox as its only child and records the delimiter and the options to draw it with.
 */
package me.quanebex.bettertext.latex.functions;

import me.quanebex.bettertext.latex.layout.Box;
import me.quanebex.bettertext.latex.layout.Options;
import me.quanebex.bettertext.latex.layout.SpanBox;

import okio.Okio__JvmOkioKt;

public final class MiddleDelimBox extends SpanBox {

    public final String delim;
    public final Options delimOptions;

    public MiddleDelimBox(String delim, Options delimOptions, SpanBox box) {
        // The child list holds just the given box, and the wrapper reuses that box's classes.
        super(Okio__JvmOkioKt.mutableListOf(new Box[]{box}), box.classes);
        delim.getClass();
        this.delim = delim;
        this.delimOptions = delimOptions;
        // This runs last, after the child is in place, so the wrapper's size is taken from the
        // wrapped box.
        this.sizeFromChildren();
    }

    public final String getDelim() {
        return this.delim;
    }

    public final Options getDelimOptions() {
        return this.delimOptions;
    }
}
