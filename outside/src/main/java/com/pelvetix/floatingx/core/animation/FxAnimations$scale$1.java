/*
 * Scale-and-fade animation: show grows the view from zero to full size and opacity, and hide
 * reverses it, each over 200 ms.
 */
package com.pelvetix.floatingx.core.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import okio.Okio__JvmOkioKt;

public final class FxAnimations$scale$1 extends Okio__JvmOkioKt {

    @Override
    public final ObjectAnimator hideAnimator(View view) {
        // X scale, Y scale and alpha run together in one animator, so the view shrinks toward its
        // pivot while it fades. The animator is returned without being started.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, 0.0F), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, 0.0F), PropertyValuesHolder.ofFloat(View.ALPHA, 1.0F, 0.0F)).setDuration(200L);
        animator.getClass();
        return animator;
    }

    @Override
    public final ObjectAnimator showAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0F, 1.0F), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0F, 1.0F), PropertyValuesHolder.ofFloat(View.ALPHA, 0.0F, 1.0F)).setDuration(200L);
        animator.getClass();
        return animator;
    }
}
