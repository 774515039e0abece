/*
 * Shows a floating view as a system overlay window through WindowManager and acts as the FxHost
 * that core drives. Core calls bind, which checks overlay permission and then reports onHostReady
 * to the session. Containers are then created, attached or detached, and laid out. Release ends
 * the host. The last created container and the session are kept as shared state so that bounds,
 * release and the permission callback can reach them. Once released, the host rejects a new bind
 * and ignores late permission results.
 */
package com.pelvetix.floatingx.system

import android.content.Context
import android.graphics.PixelFormat
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.WindowManager

import com.pelvetix.floatingx.core.container.FxContainer
import com.pelvetix.floatingx.core.host.FxHost
import com.pelvetix.floatingx.core.host.FxLayoutSpec
import com.pelvetix.floatingx.core.host.FxSession
import com.pelvetix.floatingx.core.layout.FxBounds
import com.pelvetix.floatingx.core.layout.FxInsets
import com.pelvetix.floatingx.core.layout.FxRect
import com.pelvetix.floatingx.system.container.FxWindowContainer
import com.pelvetix.floatingx.system.permission.FxPermission
import com.pelvetix.floatingx.system.permission.FxPermissionStrategy

/**
 * 「非 App 内」（系统悬浮窗）消费者对 [FxHost] 的实现。
 *
 * 负责：
 * - 悬浮窗权限检查，未授权时经 [FxPermission] 拉起 FxPermissionActivity 申请；
 * - 用 [WindowManager] 创建 [FxWindowContainer]；
 * - 通过 [WindowManager.addView] / [WindowManager.removeViewImmediate] 控制浮窗显示。
 *
 * core 调用 [bind] 传入 [FxSession]；权限就绪后调 [FxSession.onHostReady]。
 */
internal class SystemHost : FxHost {
  override val context: Context
  private val customizer: FxContainerCustomizer?
  private val strategy: FxPermissionStrategy
  private val backListener: () -> Unit
  private val keyboardIds: IntArray
  private val wm: WindowManager
  /**
   * Built on first use, so every hostFeatures call returns the same single-element list.
   */
  private val features: List<FxWindowFeature> by lazy { listOf(FxKeyboardFeature(keyboardIds)) }

  /** release 后置 null，屏蔽 host → core 通知。 */
  private var session: FxSession? = null

  /**
   * Only the most recently created container is kept; bounds and release work on it.
   */
  private var container: FxWindowContainer? = null

  private var released = false

  constructor(
    context: Context,
    customizer: FxContainerCustomizer?,
    strategy: FxPermissionStrategy,
    backListener: () -> Unit,
    keyboardIds: IntArray,
  ) {
    this.context = context
    this.customizer = customizer
    this.strategy = strategy
    this.backListener = backListener
    this.keyboardIds = keyboardIds
    this.wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
  }

  override fun createContainer(): FxContainer {
    val c =
      FxWindowContainer(
        context,
        wm,
        buildWindowParams(),
        backListener,
      )
    // Stored and measured here so bounds returns this container's size even before attach.
    container = c
    c.refreshBounds()
    return c
  }

  override fun bind(session: FxSession) {
    check(!released) { "SystemHost 已 release，不能复用；请新建一个 SystemHost" }
    this.session = session
    // With the Skip strategy, or when overlay permission is already granted, the session is told
    // at once; otherwise readiness waits for the permission result.
    if (strategy !is FxPermissionStrategy.Skip && !Settings.canDrawOverlays(context)) {
      FxPermission.request(context) { granted ->
        // released 后的回调忽略
        if (released) return@request
        if (granted) {
          // Reads the field rather than the parameter, so a release that nulls it in the meantime
          // silences the notice.
          this.session?.onHostReady()
        } else {
          Log.w(TAG, "悬浮窗权限被拒/被放弃，浮窗停留在 INSTALLED；获得权限后调用 SystemHost.retryPermission()")
          // 不通知 core，浮窗不进 VISIBLE
        }
      }
    } else {
      this.session?.onHostReady()
    }
  }

  override fun attach(container: FxContainer) {
    val c = container as FxWindowContainer
    c.refreshBounds()
    try {
      wm.addView(c, c.windowParams)
      c.isAttachedToWm = true
    } catch (e: WindowManager.BadTokenException) {
      Log.e(TAG, "系统浮窗 addView 失败（权限被撤销或 type 不允许）", e)
    } catch (e: SecurityException) {
      Log.e(TAG, "系统浮窗 addView 失败（权限被撤销或 type 不允许）", e)
    } catch (e: IllegalStateException) {
      // View 已挂载
      Log.e(TAG, "系统浮窗 addView 失败（该 view 已挂在 WindowManager 上），按已挂载处理", e)
      // Marking it attached lets a later detach still remove it.
      c.isAttachedToWm = true
    }
  }

  override fun detach(container: FxContainer) {
    val c = container as FxWindowContainer
    // Detaching a container that was never attached does nothing, so release may run before
    // attach.
    if (!c.isAttachedToWm) return
    try {
      wm.removeViewImmediate(c)
    } catch (e: IllegalArgumentException) {
      Log.w(TAG, "系统浮窗 removeView 失败（该 view 未挂在 WindowManager 上），按已摘除处理", e)
    }
    // Cleared even when removal threw, matching the treat-as-removed handling above.
    c.isAttachedToWm = false
  }

  override fun release() {
    // Set first so a permission callback that arrives later is dropped.
    released = true
    container?.let { detach(it) }
    session = null
    container = null
  }

  override fun updateLayout(
    container: FxContainer,
    spec: FxLayoutSpec,
  ) {
    val c = container as FxWindowContainer
    // Position, anchor gravity and text direction go straight to the container, which owns the
    // window params.
    c.applyLayout(spec.x, spec.y, spec.anchor.gravity, spec.ltr)
  }

  override fun bounds(): FxBounds {
    // Before createContainer or after release, an empty rect with no insets is reported.
    val c = container ?: return FxBounds(FxRect(0f, 0f, 0f, 0f), FxInsets.NONE)
    val w = c.boundsWidth
    val h = c.boundsHeight
    return FxBounds(FxRect(0f, 0f, w, h), c.windowInsets)
  }

  override fun hostFeatures(): List<FxWindowFeature> = features

  // ===== 内部 =====

  private fun buildWindowParams(): WindowManager.LayoutParams {
    val type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    val flags =
      WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    val p =
      WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        type,
        flags,
        PixelFormat.TRANSLUCENT,
      ).apply {
        gravity = Gravity.TOP or Gravity.LEFT
      }
    // Replacing the flags drops FLAG_NOT_FOCUSABLE, so the window can take focus, and its width
    // becomes MATCH_PARENT.
    if (customizer != null) {
      // 有自定义容器时窗口可获焦点，宽度铺满
      p.flags =
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
      p.width = WindowManager.LayoutParams.MATCH_PARENT
    }
    return p
  }

  private companion object {
    private const val TAG = "Fx-system"
  }
}
