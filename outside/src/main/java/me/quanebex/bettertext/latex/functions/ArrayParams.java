/*
 * Holds the array options as boxed values, where null means "use the default". The constructor
 * reads one bit per option from defaultsMask, and the getters return the stored fields unchanged.
 */
package me.quanebex.bettertext.latex.functions;

import java.util.List;

public final class ArrayParams {

    public final Boolean hskipBeforeAndAfter;
    public final Boolean addJot;
    public final List cols;
    public final Float arraystretch;
    public final String colSeparationType;
    public final Boolean autoTag;
    public final boolean singleRow;
    public final boolean emptySingleRow;
    public final Integer maxNumCols;

    // Each set bit in defaultsMask selects the default value for the corresponding parameter.
    public ArrayParams(Boolean hskipBeforeAndAfter, List cols, Float arraystretch, String colSeparationType, Boolean autoTag, Integer maxNumCols, Boolean addJot, int defaultsMask) {
        this.hskipBeforeAndAfter = (defaultsMask & 1) != 0 ? null : hskipBeforeAndAfter;
        this.addJot = (defaultsMask & 2) != 0 ? null : addJot;
        this.cols = (defaultsMask & 4) != 0 ? null : cols;
        this.arraystretch = (defaultsMask & 8) != 0 ? null : arraystretch;
        this.colSeparationType = (defaultsMask & 16) != 0 ? null : colSeparationType;
        this.autoTag = (defaultsMask & 32) != 0 ? null : autoTag;
        // No argument feeds this field. It is true unless bit 64 is set.
        this.singleRow = (defaultsMask & 64) == 0;
        // It is true unless bit 128 is set, the same way as singleRow.
        this.emptySingleRow = (defaultsMask & 128) == 0;
        this.maxNumCols = (defaultsMask & 256) != 0 ? null : maxNumCols;
    }

    public final Boolean getAddJot() {
        return this.addJot;
    }

    public final Float getArraystretch() {
        return this.arraystretch;
    }

    public final Boolean getAutoTag() {
        return this.autoTag;
    }

    public final String getColSeparationType() {
        return this.colSeparationType;
    }

    public final List getCols() {
        return this.cols;
    }

    public final boolean getEmptySingleRow() {
        return this.emptySingleRow;
    }

    public final Boolean getHskipBeforeAndAfter() {
        return this.hskipBeforeAndAfter;
    }

    public final Integer getMaxNumCols() {
        return this.maxNumCols;
    }

    public final boolean getSingleRow() {
        return this.singleRow;
    }
}
