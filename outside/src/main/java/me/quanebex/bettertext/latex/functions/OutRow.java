/*
 * Stores one row of laid-out cells plus a height, depth and position. All three start at zero and
 * are filled in later through the setters.
 */
package me.quanebex.bettertext.latex.functions;

import me.quanebex.bettertext.latex.layout.Box;

public final class OutRow {
    public final Box[] cells;
    public float height;
    public float depth;
    public float pos;

    public OutRow(Box[] cells) {
        // The array is stored as passed, not copied, so later changes to it show through cells.
        this.cells = cells;
        this.height = 0.0F;
        this.depth = 0.0F;
        this.pos = 0.0F;
    }

    public final Box[] getCells() {
        return this.cells;
    }

    public final float getDepth() {
        return this.depth;
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getPos() {
        return this.pos;
    }

    public final void setDepth(float depth) {
        this.depth = depth;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    public final void setPos(float pos) {
        this.pos = pos;
    }
}
