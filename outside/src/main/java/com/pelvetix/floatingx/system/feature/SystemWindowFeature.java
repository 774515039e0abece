/*
 * Applies the gesture config's touchable flag to the system window once, on attach; containers
 * that are not FxWindowContainer are ignored, and detach restores nothing.
 */
package com.pelvetix.floatingx.system.feature;

import com.pelvetix.floatingx.core.feature.FxFeature;
import com.pelvetix.floatingx.core.internal.FxControlImpl;
import com.pelvetix.floatingx.system.container.FxWindowContainer;

/** 系统窗口特性：按手势配置设置窗口是否可触摸。 */
public final class SystemWindowFeature implements FxFeature {
    @Override
    public void onAttach(FxControlImpl control) {
        FxWindowContainer window = control.container instanceof FxWindowContainer ? (FxWindowContainer) control.container : null;
        if (window == null) return;
        boolean touchable = control.config.gesture.touchable;
        window.setWindowTouchable(touchable);
    }

    @Override
    public void onDetach() {}
}
