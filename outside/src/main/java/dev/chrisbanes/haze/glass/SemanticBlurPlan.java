/*
 * Immutable value bundling a packed sample size, a radius, a sigma, a flag and two kernels, one
 * per axis. Equality and hashing cover all six fields, treating the size as its packed long and
 * each kernel through its own equals and hashCode.
 */
package dev.chrisbanes.haze.glass;

import androidx.compose.ui.unit.IntSize;

public final class SemanticBlurPlan {
    /**
     * IntSize packed into a long; compared and hashed as that raw long and printed through
     * IntSize.toString_impl.
     */
    public final long sampleSize;
    public final SemanticBlurKernel horizontalKernel;
    public final SemanticBlurKernel verticalKernel;
    public final float effectiveRadiusPx;
    public final float sigmaPx;
    public final boolean usesNativeWideBlur;

    /**
     * Parameters come in a different order from the fields: radius, sigma and flag precede the two
     * kernels.
     */
    public SemanticBlurPlan(long sampleSize, float effectiveRadiusPx, float sigmaPx, boolean usesNativeWideBlur, SemanticBlurKernel horizontalKernel, SemanticBlurKernel verticalKernel) {
        this.sampleSize = sampleSize;
        this.effectiveRadiusPx = effectiveRadiusPx;
        this.sigmaPx = sigmaPx;
        this.usesNativeWideBlur = usesNativeWideBlur;
        this.horizontalKernel = horizontalKernel;
        this.verticalKernel = verticalKernel;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SemanticBlurPlan)) {
            return false;
        }

        SemanticBlurPlan that = (SemanticBlurPlan) other;

        return IntSize.equals_impl0(this.sampleSize, that.sampleSize) && Float.compare(this.effectiveRadiusPx, that.effectiveRadiusPx) == 0 && Float.compare(this.sigmaPx, that.sigmaPx) == 0 && this.usesNativeWideBlur == that.usesNativeWideBlur && this.horizontalKernel.equals(that.horizontalKernel) && this.verticalKernel.equals(that.verticalKernel);
    }

    public final int hashCode() {
        int result = Long.hashCode(this.sampleSize);
        // Standard 31-multiplier chain: each field is added and then the total is multiplied by
        // 31, so field order changes the hash.
        int result2 = result * 31;

        result2 += Float.hashCode(this.effectiveRadiusPx);
        result2 *= 31;

        result2 += Float.hashCode(this.sigmaPx);
        result2 *= 31;

        // Boolean.hashCode yields 1231 for true and 1237 for false.
        result2 += Boolean.hashCode(this.usesNativeWideBlur);
        result2 *= 31;

        result2 += this.horizontalKernel.hashCode();
        result2 *= 31;

        return result2 + this.verticalKernel.hashCode();
    }

    public final String toString() {
        return "SemanticBlurPlan(sampleSize=" + IntSize.toString_impl(this.sampleSize) + ", effectiveRadiusPx=" + this.effectiveRadiusPx + ", sigmaPx=" + this.sigmaPx + ", usesNativeWideBlur=" + this.usesNativeWideBlur + ", horizontalKernel=" + this.horizontalKernel + ", verticalKernel=" + this.verticalKernel + ")";
    }
}
