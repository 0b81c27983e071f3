/*
 * Tracks the foreground activity through application lifecycle callbacks and uses it as the host
 * for two overlay windows, a floating icon and a monitor, plus one debug panel dialog. init must
 * run first: it loads the persisted icon flag and registers the callbacks. After that, each
 * resumed activity gets both overlays re-created or removed according to the in-memory flags. The
 * setters change those flags on the current activity's UI thread and apply them at once, and the
 * panel methods keep at most one dialog fragment open. An error passed to openOrangeScreen is
 * stored before the panel may be shown.
 */
package com.didi.drn.debugpanel.floatwindow

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.didi.drn.DRNEngine
import com.didi.drn.debugpanel.floatwindow.view.DebugPanelDialogFragment
import com.didi.drn.debugpanel.floatwindow.view.IconFloatWindow
import com.didi.drn.debugpanel.floatwindow.view.MonitorFloatWindow
import com.didi.drn.debugpanel.model.FatalErrorInfo
import com.didi.drn.debugpanel.store.DebugPanelStore
import com.didi.drn.debugpanel.store.ErrorInfoStore
import com.didi.drn.util.Logger
import com.didichuxing.security.safecollector.WsgSecInfo
import com.draberio.bundle.manager.DRNBundleManager

import java.lang.ref.WeakReference

object DebugPanelManager {

  const val TAG = "DRN-Debug-Panel"

  // 当前Activity（弱引用）
  private var curActivityRef: WeakReference<Activity>? = null
  /**
   * Returns the reference itself, so callers must call get() and handle an activity that was
   * collected or cleared on destroy.
   */
  fun getCurActivity() = curActivityRef

  // 是否显示图标悬浮窗
  private var iconVisible: Boolean = false
  val iconVisibleState: Boolean
    get() {
      return iconVisible
    }

  // 是否显示监控悬浮窗
  private var monitorVisible: Boolean = false
  val monitorVisibleState: Boolean
    get() {
      return monitorVisible
    }

  /**
   * 打开悬浮图标按钮
   */
  private fun openFloatIcon(activity: Activity) {
    Logger.log(TAG, "openFloatIcon, isShowFloatWindow = $iconVisible")
    if (iconVisible) {
      IconFloatWindow.create(activity)
    } else {
      IconFloatWindow.remove()
    }
  }

  /**
   * 打开监控悬浮窗
   */
  private fun openFloatMonitor(activity: Activity) {
    Logger.log(TAG, "openFloatMonitor, isShowMonitorFloatWindow = $monitorVisible")
    if (monitorVisible) {
      MonitorFloatWindow.create(activity)
    } else {
      MonitorFloatWindow.remove()
    }
  }

  fun init(application: Application) {
    DebugPanelStore.init(application) // 初始化本地持久化的sp
    // The default is written only once: when a stored value exists, even false, debug mode does
    // not turn the icon back on.
    if (!DebugPanelStore.isHasFloatIconStateSp() && DRNEngine.debugPanel.isDebug()) {
      DebugPanelStore.saveFloatIconStateSp(true) // 未保存过状态且为调试模式时，默认显示悬浮图标
    }
    iconVisible = DebugPanelStore.getFloatIconStateSp() // 根据持久化数据，记录悬浮窗口的状态
    // 注册生命周期监听，追踪页面变化
    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        curActivityRef = WeakReference(activity)
      }

      override fun onActivityStarted(activity: Activity) {
        curActivityRef = WeakReference(activity)
      }

      // Overlays are rebuilt for each resumed activity, so they follow the user from screen to
      // screen; create first removes any view the same window object already holds.
      override fun onActivityResumed(activity: Activity) {
        curActivityRef = WeakReference(activity)
        openFloatIcon(activity)
        openFloatMonitor(activity)
      }

      override fun onActivityPaused(activity: Activity) {
        Logger.log("123", activity.javaClass.name)
      }

      override fun onActivityStopped(activity: Activity) {

      }

      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

      override fun onActivityDestroyed(activity: Activity) {
        // Only the tracked activity's destruction tears the overlays down, so finishing a
        // background activity leaves the windows on the foreground one in place.
        if (curActivityRef?.get() == activity) {
          if (iconVisible) {
            IconFloatWindow.remove() // 清除图标悬浮window
          }
          if (monitorVisible) {
            MonitorFloatWindow.remove() // 清除监控悬浮window
          }
          curActivityRef = null
        }
      }
    })
  }

  /**
   * The force toggle overrides everything; otherwise a debug build never reports and any other
   * build reports only in the product environment. Example: forceReport false, isDebug false,
   * isProductEnv true gives true; the same with isDebug true gives false.
   */
  fun isNeedReportTrack(): Boolean {
    val isProductEnv = DRNBundleManager.isProductEnv()
    val isDebug = WsgSecInfo.isDebug()
    val forceReport = DebugPanelStore.trackForceReportToggle
    var isNeedReport: Boolean
    Logger.log(TAG, "isNeedReportTrack, isProductEnv = $isProductEnv, isDebug = $isDebug, isForceReportTrack = $forceReport")
    if (forceReport) {
      isNeedReport = true
    } else {
      if (isDebug) {
        isNeedReport = false
      } else {
        isNeedReport = isProductEnv
      }
    }
    Logger.log(TAG, "isNeedReportTrack, isNeedReport = $isNeedReport")
    return isNeedReport
  }

  private var debugPanelFragment: DebugPanelDialogFragment? = null

  /**
   * 打开调试面板
   */
  fun openDebugPanel(errorInfo: FatalErrorInfo? = null) {
    Logger.log(TAG, "openDebugPanel, errorInfo = $errorInfo")
    // A call made while a fragment is held is ignored, which keeps at most one panel open.
    if (debugPanelFragment == null) {
      debugPanelFragment = DebugPanelDialogFragment()
      val activityRef = getCurActivity()
      val activity = activityRef?.get()
      if (activity is FragmentActivity) {
        debugPanelFragment?.show(activity, errorInfo)
      } else {
        Logger.loge("openDebugPanel", "宿主需继承FragmentActivity")
        // Clearing the field lets a later call retry once a FragmentActivity is in front.
        debugPanelFragment = null
      }
    }
  }

  /** Opens the panel when none is shown, else closes it (the float icon's tap). */
  fun toggleFloatWindow() {
    if (debugPanelFragment == null) openDebugPanel() else closeDebugPanel()
  }

  /**
   * 关闭调试面板
   */
  fun closeDebugPanel() {
    // Clearing the field after dismiss is what lets toggleFloatWindow and openDebugPanel open the
    // panel again.
    debugPanelFragment?.dismiss()
    debugPanelFragment = null
  }

  /**
   * 打开错误原因页
   */
  fun openOrangeScreen(errorInfo: FatalErrorInfo) {
    Logger.log(TAG, "openOrangeScreen, errorInfo = ${errorInfo.errorInfo?.title}")
    // The error is stored even when the reason page is turned off.
    ErrorInfoStore.addErrorInfo(errorInfo)
    if (DebugPanelStore.isShowErrorReasonPage) {
      Logger.log(TAG, "openOrangeScreen, 可以展示错误原因页")
      openDebugPanel(errorInfo)
    }
  }

  /**
   * 设置图标悬浮窗的显示/隐藏
   */
  fun setIconVisibleState(isVisible: Boolean) {
    // With no live activity the call does nothing, and the flag keeps its old value.
    val activity = curActivityRef?.get()
    // The flag change and the window work run together on the UI thread, as Android view
    // operations require.
    activity?.runOnUiThread {
      iconVisible = isVisible
      openFloatIcon(activity)
    }
  }

  /**
   * 设置监控悬浮窗的显示/隐藏
   */
  fun setMonitorVisibleState(isVisible: Boolean) {
    // Same rules as setIconVisibleState, applied to the monitor window.
    val activity = curActivityRef?.get()
    activity?.runOnUiThread {
      monitorVisible = isVisible
      openFloatMonitor(activity)
    }
  }

  fun clearFloatIconSp() {
  }
}
