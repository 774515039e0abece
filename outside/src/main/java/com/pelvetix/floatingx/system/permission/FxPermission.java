/*
 * Overlay-permission helpers: a grant check through Settings.canDrawOverlays, plus a callback
 * table keyed by request id and an id counter that FxPermissionActivity reads.
 */
package com.pelvetix.floatingx.system.permission;

import android.content.Context;
import android.provider.Settings;
import android.util.SparseArray;

/**
 * SYSTEM_ALERT_WINDOW（悬浮窗）权限工具。
 */
public abstract class FxPermission {
    /**
     * 当前应用是否已被授权悬浮窗权限。
     *
     * <p>@return 已授权返回 true，否则 false
     */
    public static boolean isGranted(Context ctx) {
        return Settings.canDrawOverlays(ctx);
    }

    // 授权请求编号 -> 结果回调，由 FxPermissionActivity 取出分发
    public static final SparseArray callbacks = new SparseArray();
    public static int nextId = 1;
}
