/*
 * Immutable value pairing a pixel offset with a weight, compared field by field with Float.compare
 * and hashed in step with that comparison.
 */
package dev.chrisbanes.haze.glass;

public final class SemanticBlurKernel$Tap {
    public final float offsetPx;
    public final float weight;

    public SemanticBlurKernel$Tap(float offsetPx, float weight) {
        this.offsetPx = offsetPx;
        this.weight = weight;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SemanticBlurKernel$Tap)) {
            return false;
        }

        SemanticBlurKernel$Tap that = (SemanticBlurKernel$Tap) other;

        // Float.compare makes NaN equal to NaN and tells 0.0f from -0.0f, unlike ==, which keeps
        // equals consistent with Float.hashCode.
        return Float.compare(this.offsetPx, that.offsetPx) == 0 && Float.compare(this.weight, that.weight) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.weight) + Float.hashCode(this.offsetPx) * 31;
    }

    public final String toString() {
        return "Tap(offsetPx=" + this.offsetPx + ", weight=" + this.weight + ")";
    }
}
