/*
 * Opens the system overlay-permission settings page for this package, then reports whether overlay
 * drawing is now allowed and finishes. The report goes to the callback registered under the
 * request id from the intent. dispatchOnce is reached from onActivityResult, from the fallback for
 * a missing settings page, and from onDestroy when finishing. The dispatched flag makes the
 * callback run at most once.
 */
package com.pelvetix.floatingx.system.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;

import com.pelvetix.floatingx.system.SystemHost$$ExternalSyntheticLambda0;

/**
 * 悬浮窗权限授权中继：拉起系统悬浮窗设置页，结束后回调授权结果并关闭自身。
 */
public final class FxPermissionActivity extends Activity {
    static final String REQUEST_ID_KEY = "fx_request_id";
    public int requestId = 0;
    public boolean dispatched = false;

    private static final int REQUEST_CODE_OVERLAY = 0x5001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing intent or extra gives id 0, which only reaches a callback if one is registered
        // under 0.
        requestId = intent != null ? intent.getIntExtra(REQUEST_ID_KEY, 0) : 0;
        // A non-null saved state means the activity was recreated after the settings page was
        // already launched, so it is not started again; the result still arrives in
        // onActivityResult.
        if (savedInstanceState != null) return;
        try {
            startActivityForResult(
                    new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(("package:" + getPackageName()))),
                    REQUEST_CODE_OVERLAY);
        } catch (ActivityNotFoundException e) {
            // 设备上没有该设置页
            dispatchOnce();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_OVERLAY) return;
        // 设置页返回后回调授权结果
        dispatchOnce();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 未经 onActivityResult 结束时兜底回调（dispatchOnce 只回调一次）
        if (isFinishing()) {
            dispatchOnce();
        }
    }

    // 单次匹配回调并移除
    public void dispatchOnce() {
        if (dispatched) return;
        dispatched = true;
        SparseArray callbacks = FxPermission.callbacks;
        int requestId = this.requestId;
        // The result is the permission state read at dispatch time, not the resultCode returned by
        // the settings page.
        boolean granted = Settings.canDrawOverlays(this);
        SystemHost$$ExternalSyntheticLambda0 cb = (SystemHost$$ExternalSyntheticLambda0) callbacks.get(requestId);
        if (cb != null) {
            // The entry is removed before the callback runs, so the shared table never keeps a
            // fired callback.
            callbacks.remove(requestId);
            cb.onResult(granted);
        }
    }
}
