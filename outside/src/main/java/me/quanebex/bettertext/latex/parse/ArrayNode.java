/*
 * A parse-tree node for an array or table. It holds the rows, the gaps between rows, the
 * horizontal lines before each row, optional tags, column specs and spacing options. Only mode is
 * null-checked. The list arguments are stored as the same objects, so later changes by the caller
 * show up in the node.
 */
package me.quanebex.bettertext.latex.parse;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ArrayNode extends ParseNode {
    @NotNull public final Mode mode;
    public final ArrayList body;
    /**
     * This field is not final, so it can be replaced after construction. cols below is not final
     * either.
     */
    @Nullable public String colSeparationType;

    /**
     * The Boolean options are nullable, giving three states: true, false, or not given.
     */
    @Nullable public final Boolean hskipBeforeAndAfter;
    @Nullable public final Boolean addJot;
    @Nullable public List cols;
    public final float arraystretch;

    @NotNull public final ArrayList hLinesBeforeRow;
    @Nullable public final List tags;

    /**
     * Like body and hLinesBeforeRow, this stores the caller's list itself, not a copy.
     */
    @NotNull public final ArrayList rowGaps;

    public ArrayNode(@NotNull Mode mode,
                     @Nullable String colSeparationType,
                     @Nullable Boolean hskipBeforeAndAfter,
                     @Nullable Boolean addJot,
                     @Nullable List cols,
                     float arraystretch,
                     @NotNull ArrayList body,
                     @NotNull ArrayList rowGaps,
                     @NotNull ArrayList hLinesBeforeRow,
                     @Nullable ArrayList tags) {
        super();
        mode.getClass();

        this.mode = mode;
        this.colSeparationType = colSeparationType;
        this.hskipBeforeAndAfter = hskipBeforeAndAfter;
        this.addJot = addJot;
        this.cols = cols;
        this.arraystretch = arraystretch;
        this.body = body;
        this.rowGaps = rowGaps;
        this.hLinesBeforeRow = hLinesBeforeRow;
        this.tags = tags;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
