/*
 * Makes a system-window floating view focusable when one of the configured input views is pressed,
 * and drops that focus when the soft keyboard's back callback fires. onAttach does the binding
 * only when the control's container is an FxWindowContainer, and it fills the bound list and
 * container field. onDetach uses those two fields to undo every listener and callback.
 */
package com.pelvetix.floatingx.system.feature;

import android.view.MotionEvent;
import android.view.View;

import androidx.work.ListenableFutureKt$$ExternalSyntheticLambda1;

import com.pelvetix.floatingx.core.feature.FxFeature;
import com.pelvetix.floatingx.core.internal.FxControlImpl;
import com.pelvetix.floatingx.system.container.FxWindowContainer;

import java.util.ArrayList;

/**
 * 系统窗口输入法协调：输入框按下时让悬浮窗可获焦，软键盘返回时撤销窗口焦点。
 */
public final class KeyboardFeature implements FxFeature {
    public final int[] editTextIds;
    /**
     * Views that were given a touch listener, kept so onDetach clears exactly those and no others.
     */
    public final ArrayList bound = new ArrayList();
    public FxWindowContainer container;

    public KeyboardFeature(int[] editTextIds) {
        this.editTextIds = editTextIds;
    }

    @Override
    public void onAttach(FxControlImpl control) {
        FxWindowContainer window = control.container instanceof FxWindowContainer ? (FxWindowContainer) control.container : null;
        if (window == null) return;
        container = window;
        final View root = window.getContentView();
        if (root == null) return;
        // Ids with no matching view under the root are skipped silently.
        for (final int id : editTextIds) {
            final View target = root.findViewById(id);
            if (target != null) {
                target.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent e) {
                        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            window.setWindowFocusable(true);
                            // Posts a runnable built from the touched view and this feature, so it
                            // runs after the current touch event has been handled.
                            v.post(new ListenableFutureKt$$ExternalSyntheticLambda1(v, KeyboardFeature.this));
                        }
                        // Returning false does not consume the event, so the input view still gets
                        // its normal touch handling.
                        return false;
                    }
                });
                bound.add(target);
            }
        }
        // 软键盘返回收起时撤销窗口焦点
        window.setOnImeBack(() -> {
            window.setWindowFocusable(false);
            return null;
        });
    }

    @Override
    public void onDetach() {
        for (Object v : bound) {
            ((View) v).setOnTouchListener(null);
        }
        bound.clear();
        if (container != null) {
            container.setOnImeBack(null);
            // Focusability is cleared on detach so the window stops taking input focus once the
            // feature is gone.
            container.setWindowFocusable(false);
        }
        container = null;
    }
}
