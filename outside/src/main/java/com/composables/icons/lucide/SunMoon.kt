/*
 * Keeps an icon slot and a cached instant-app answer in public top-level fields, and adds a
 * long-press drag-handle modifier for reorderable items. isInstantApp stores the application
 * context it last asked about next to the result. It reuses that result only for the identical
 * context object and queries the PackageManager otherwise. The drag-handle extension gives its
 * item scope and callbacks to ZoomableView14 and uses that as the factory passed to
 * Modifier.composed.
 */
package com.composables.icons.lucide

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.vector.ImageVector
import com.jvziyaoyao.scale.zoomable.zoomable.ZoomableView14
import sh.calvin.reorderable.ReorderableCollectionItemScopeImpl
import sh.calvin.reorderable.ReorderableLazyCollectionState
import sh.calvin.reorderable.Scroller

@JvmField
public var _SunMoon: ImageVector? = null

@JvmField
public var instantAppContext: Context? = null

@JvmField
public var instantAppCache: Boolean? = null

/**
 * 判断是否为免安装应用，并按应用上下文缓存上次的结果
 */
@Synchronized
public fun isInstantApp(
    context: Context
): Boolean {
    val applicationContext = context.applicationContext
    val cachedContext = instantAppContext
    if (cachedContext != null) {
        val cachedResult = instantAppCache
        // Identity (===) is required, so a different context instance always triggers a new query,
        // even if it looks equal.
        if (cachedResult != null && cachedContext === applicationContext) {
            return cachedResult
        }
    }
    instantAppCache = null
    val result = applicationContext.packageManager.isInstantApp
    // The result and its context are stored together, so the next call with the same application
    // context returns it from the cache.
    instantAppCache = result
    instantAppContext = applicationContext
    return result
}

/**
 * 为条目添加长按拖拽句柄修饰符
 */
public fun ReorderableCollectionItemScopeImpl.longPressDraggableHandle(
    modifier: Modifier,
    findTargetItem: (Any?) -> Unit = ReorderableLazyCollectionState.findTargetItem1,
    scrollInfo: () -> Scroller.ScrollInfo? = Scroller.ScrollInfo.Null1
): Modifier {
    // The receiver scope and both callbacks are passed through unchanged. When they are not given,
    // the defaults come from ReorderableLazyCollectionState and Scroller.ScrollInfo.
    val onActionStateListener = ZoomableView14(
        itemScope = this,
        findTargetItem = findTargetItem,
        scrollInfo = scrollInfo
    )
    // composed runs the factory at each composition site that uses this modifier, not once when it
    // is created here.
    return modifier.composed(factory = onActionStateListener)
}

/**
 * 无提示文本时沿父视图链向上遍历
 */
public fun onCreateInputConnection(
    info: EditorInfo,
    connection: InputConnection?,
    view: TextView
) {
    if (connection != null) {
        if (info.hintText == null) {
            var parent = view.parent
            while (parent is View) {
                parent = parent.parent
            }
        }
    }
}
