/*
 * Stateless singleton; its one INSTANCE carries no behavior of its own.
 */
package com.pelvetix.floatingx.system.permission;

/** 跳过权限申请的策略。 */
public final class FxPermissionStrategy$Skip {
    public static final FxPermissionStrategy$Skip INSTANCE = new FxPermissionStrategy$Skip();
}
