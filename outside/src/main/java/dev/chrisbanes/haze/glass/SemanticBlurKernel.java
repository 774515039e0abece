/*
 * Immutable value holding a center weight and an ordered list of taps; equality and hashing
 * combine the float with the list's own equals and hashCode.
 */
package dev.chrisbanes.haze.glass;

import java.util.List;

public final class SemanticBlurKernel {
    public final float centerWeight;
    public final List<SemanticBlurKernel$Tap> taps;

    public SemanticBlurKernel(float centerWeight, List<SemanticBlurKernel$Tap> taps) {
        this.centerWeight = centerWeight;
        // The list is kept as passed, not copied, so later changes to the caller's list change
        // this kernel's equals and hashCode.
        this.taps = taps;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SemanticBlurKernel)) {
            return false;
        }

        SemanticBlurKernel that = (SemanticBlurKernel) other;

        return Float.compare(this.centerWeight, that.centerWeight) == 0 && this.taps.equals(that.taps);
    }

    public final int hashCode() {
        int result = Float.hashCode(this.centerWeight);

        return this.taps.hashCode() + result * 31;
    }

    public final String toString() {
        return "SemanticBlurKernel(centerWeight=" + this.centerWeight + ", taps=" + this.taps + ")";
    }
}
