/*
 * Connects Java to a native Hermes marker hook and fans marker and diagnostic events, whether from
 * native callbacks or Java callers, out to one optional listener. Each native call first goes
 * through loadNativeLibrary, and failures become false returns, log lines or diagnostic events
 * instead of exceptions. Dispatch drops events when no listener is set or the name or code is
 * null, counting each kind of drop separately. A surface-to-trace-id map lets Java callers emit
 * markers by surface id, and bindSurfaceTraceId also pushes that mapping to native code.
 */
package com.facebook.drn.trace;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.didi.sdk.apm.SystemUtils;
import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.soloader.SoLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * JNI bridge to hermes native marker hook.
 *
 * <p>{@code *FromNative()} 回调由 native 侧按名字调用, 不可改名.
 */
public final class HermesHookBridge {

  /**
   * Guards install and uninstall so that the two installed flags change together.
   */
  public static final Object lock = new Object();
  public static volatile boolean installed = false;
  // 最近一次成功 install 时传入的 marker 参数.
  public static volatile boolean installedWithMarkers = false;
  // Java 侧标记 native 库是否加载成功.
  public static volatile boolean nativeLibraryLoaded = false;

  /** marker/diagnostic 监听; 为 null 时回调被丢弃并计数. */
  @Nullable public static volatile Listener listener;

  /**
   * Surface id to trace id, filled by bindSurfaceTraceId and read by notifySurfaceMarkerFromJava.
   */
  public static final ConcurrentHashMap<Integer, String> surfaceTraceIds =
      new ConcurrentHashMap<>();

  public static final AtomicLong markerListenerNullDrops = new AtomicLong();
  public static final AtomicLong markerNullArgDrops = new AtomicLong();
  // drop 计数覆盖 null-listener + null-code 两类 drop
  public static final AtomicLong diagnosticListenerNullDrops = new AtomicLong();
  public static final AtomicLong diagnosticNullArgDrops = new AtomicLong();

  /** marker/diagnostic 监听接口; setListener(null) 清除. */
  public interface Listener {
    void onMarker(
        String traceId,
        String markerName,
        @Nullable String detail,
        @Nullable Map<String, Object> annotations);

    void onDiagnostic(@Nullable String traceId, String diagnosticCode);
  }

  /** 注册 marker 完成监听. */
  public static void setListener(@Nullable final Listener l) {
    listener = l;
  }

  /** Java 侧上报 diagnostic. */
  public static void notifyDiagnosticFromJava(
      @Nullable final String traceId, @Nullable final String diagnosticCode) {
    dispatchDiagnosticToListener(traceId, diagnosticCode);
  }

  /** 从 native 侧回调触发. */
  @DoNotStrip
  public static void notifyDiagnosticFromNative(
      @Nullable final String traceId, @Nullable final String diagnosticCode) {
    dispatchDiagnosticToListener(traceId, diagnosticCode);
  }

  /** 把 diagnostic 分发给 listener; listener 或 code 为 null 时丢弃并计数. */
  public static void dispatchDiagnosticToListener(
      @Nullable final String traceId, @Nullable final String diagnosticCode) {
    // The volatile field is read once, so a concurrent setListener cannot make the null check and
    // the call see different listeners.
    final Listener l = listener;
    if (l == null) {
      diagnosticListenerNullDrops.incrementAndGet();
      logMessage(
          "dispatchDiagnosticToListener dropped: listener is null, code="
              + diagnosticCode
              + " traceId="
              + traceId);
      return;
    }
    if (diagnosticCode == null) {
      diagnosticNullArgDrops.incrementAndGet();
      logMessage("dispatchDiagnosticToListener dropped: diagnosticCode is null, traceId=" + traceId);
      return;
    }
    // Listener exceptions are logged and swallowed, so they do not propagate back into a native
    // callback or a Java caller.
    try {
      l.onDiagnostic(traceId, diagnosticCode);
    } catch (Throwable t) {
      logMessage("dispatchDiagnosticToListener listener failed" + t);
    }
  }

  @DoNotStrip
  public static void notifyMarkerFromNative(
      @Nullable final String traceId,
      @Nullable final String markerName,
      @Nullable final String detail) {
    dispatchMarkerToListener(traceId, markerName, detail, null);
  }

  /** 从 native 侧回调触发; loadId > 0 时以 load_id 放入 annotations. */
  @DoNotStrip
  public static void notifyMarkerFromNative(
      @Nullable final String traceId,
      @Nullable final String markerName,
      @Nullable final String detail,
      final long loadId) {
    // Only positive load ids are attached, boxed as a Long under load_id; 0 or less sends the
    // marker with no annotations.
    final Map<String, Object> annotations;
    if (loadId > 0) {
      annotations = new HashMap<>(2);
      annotations.put("load_id", loadId);
    } else {
      annotations = null;
    }
    // Routed through the Java entry point, which dispatches the same way as the other overloads.
    notifyMarkerFromJava(traceId, markerName, detail, annotations);
  }

  public static void notifyMarkerFromJava(
      @Nullable final String traceId, @Nullable final String markerName) {
    dispatchMarkerToListener(traceId, markerName, null, null);
  }

  public static void notifyMarkerFromJava(
      @Nullable final String traceId,
      @Nullable final String markerName,
      @Nullable final String detail) {
    dispatchMarkerToListener(traceId, markerName, detail, null);
  }

  public static void notifyMarkerFromJava(
      @Nullable final String traceId,
      @Nullable final String markerName,
      @Nullable final Map<String, Object> annotations) {
    dispatchMarkerToListener(traceId, markerName, null, annotations);
  }

  /** Java 侧上报 marker. */
  public static void notifyMarkerFromJava(
      @Nullable final String traceId,
      @Nullable final String markerName,
      @Nullable final String detail,
      @Nullable final Map<String, Object> annotations) {
    dispatchMarkerToListener(traceId, markerName, detail, annotations);
  }

  /** 把 marker 分发给 listener; listener 或 markerName 为 null 时丢弃并计数. */
  public static void dispatchMarkerToListener(
      @Nullable final String traceId,
      @Nullable final String markerName,
      @Nullable final String detail,
      @Nullable final Map<String, Object> annotations) {
    final Listener l = listener;
    if (l == null) {
      markerListenerNullDrops.incrementAndGet();
      logMessage(
          "dispatchMarkerToListener dropped: listener is null, marker="
              + markerName
              + " traceId="
              + traceId);
      return;
    }
    if (markerName == null) {
      // The marker name is required; a null trace id is accepted and replaced below.
      markerNullArgDrops.incrementAndGet();
      logMessage("dispatchMarkerToListener dropped: traceId=" + traceId + " markerName=" + markerName);
      return;
    }
    try {
      // A null trace id is passed on as an empty string and an empty detail as null, so listeners
      // see one form for each absent value.
      l.onMarker(traceId == null ? "" : traceId, markerName,
          detail == null || detail.isEmpty() ? null : detail,
          annotations);
    } catch (Throwable t) {
      logMessage("dispatchMarkerToListener listener failed" + t.getMessage());
    }
  }

  public static void notifySurfaceMarkerFromJava(final int surfaceId, @Nullable final String markerName) {
    notifySurfaceMarkerFromJava(surfaceId, markerName, null);
  }

  public static void notifySurfaceMarkerFromJava(
      final int surfaceId,
      @Nullable final String markerName,
      @Nullable final Map<String, Object> annotations) {
    // Non-positive surface ids are not looked up. The marker is sent only when both the bound
    // trace id and the marker name are non-empty; otherwise it is dropped without counting.
    final String traceId = surfaceId > 0 ? surfaceTraceIds.get(surfaceId) : null;
    if (traceId != null && !traceId.isEmpty() && markerName != null && !markerName.isEmpty()) {
      notifyMarkerFromJava(traceId, markerName, annotations);
    }
  }

  public static void bindSurfaceTraceId(final int surfaceId, @Nullable final String traceId) {
    if (surfaceId <= 0 || traceId == null || traceId.isEmpty()) {
      return;
    }
    // The Java mapping is stored before the native step, so surface markers from Java still work
    // when the native library cannot be loaded or the bind fails. Those failures are reported as
    // diagnostics instead.
    surfaceTraceIds.put(surfaceId, traceId);
    if (!loadNativeLibrary()) {
      notifyDiagnosticFromJava(
          traceId, "SURFACE_TRACE_NATIVE_LOAD_FAILED");
      return;
    }
    try {
      nativeBindSurfaceTraceId(surfaceId, traceId);
    } catch (Throwable t) {
      SystemUtils.log(
          Log.WARN,
          "HermesHookBridge",
          "bindSurfaceTraceId native failed",
          t);
      notifyDiagnosticFromJava(
          traceId, "SURFACE_TRACE_NATIVE_BIND_FAILED");
    }
  }

  public static void clearSurfaceTraceId(final int surfaceId) {
    // The Java mapping is removed even when native code is unavailable.
    if (surfaceId > 0) {
      surfaceTraceIds.remove(surfaceId);
    }
    if (surfaceId <= 0 || !loadNativeLibrary()) {
      return;
    }
    try {
      nativeClearSurfaceTraceId(surfaceId);
    } catch (Throwable t) {
      SystemUtils.log(
          Log.WARN,
          "HermesHookBridge",
          "clearSurfaceTraceId native failed",
          t);
      // The trace id is not captured before removal, so this diagnostic carries null.
      notifyDiagnosticFromJava(null, "SURFACE_TRACE_NATIVE_CLEAR_FAILED");
    }
  }

  /** 本地 log 包装; 自身不抛. */
  public static void logMessage(final String msg) {
    try {
      // Catches everything so logging cannot throw out of the dispatch paths that call it.
      DRNTrace.getInstance().log("HermesHookBridge", msg);
    } catch (Throwable ignored) {
      // 自身不抛
    }
  }

  /** drop 计数; 进程内累计. */
  public static long getListenerNullDropCount() {
    return markerListenerNullDrops.get();
  }

  public static long getNullArgDropCount() {
    return markerNullArgDrops.get();
  }

  /** listener 为 null 时的 diagnostic drop 计数. */
  public static long getDiagnosticListenerNullDropCount() {
    return diagnosticListenerNullDrops.get();
  }

  /** code 为空的 diagnostic drop 计数. */
  public static long getDiagnosticNullArgDropCount() {
    return diagnosticNullArgDrops.get();
  }

  /**
   * Clears the four drop counters only; install state and the listener are untouched.
   */
  @VisibleForTesting
  public static void resetCountersForTesting() {
    markerListenerNullDrops.set(0L);
    markerNullArgDrops.set(0L);
    diagnosticListenerNullDrops.set(0L);
    diagnosticNullArgDrops.set(0L);
  }

  /**
   * 装载 hermes marker hook. 已按相同参数装好时直接返回 true. native 调用前先显式
   * {@link SoLoader#loadLibrary} 加载 native 库.
   */
  public static boolean install(final boolean dispatcherExists) {
    // The library is loaded outside the lock; a failed load returns false without touching the
    // installed flags.
    if (!loadNativeLibrary()) {
      return false;
    }
    synchronized (lock) {
      // 已装但 marker 参数不同时重新装载
      if (installed && installedWithMarkers == dispatcherExists) {
        return true;
      }
      try {
        // The flags change only after native install reports success. A false result or a throw
        // leaves the previous state, so a later call retries.
        final boolean ok = nativeInstall(dispatcherExists);
        if (ok) {
          installed = true;
          installedWithMarkers = dispatcherExists;
        }
        return ok;
      } catch (Throwable t) {
        return false;
      }
    }
  }

  /** 卸载. */
  public static void uninstall() {
    synchronized (lock) {
      if (!installed) {
        return;
      }
      try {
        nativeUninstall();
      } catch (Throwable t) {
        // silent
      }
      // The flags are cleared even when native uninstall throws, so the next install call reaches
      // native code again.
      installed = false;
      installedWithMarkers = false;
    }
  }

  public static boolean isInstalled() {
    // Reads the flag without taking the lock, so it can lag a concurrent install or uninstall.
    return installed;
  }

  /** 开关 native 侧 DRN marker; native 库不可用或调用失败时返回 false. */
  public static boolean setDRNMarkerEnabled(final boolean enabled) {
    if (!loadNativeLibrary()) {
      return false;
    }
    try {
      return nativeSetDRNMarkerEnabled(enabled);
    } catch (Throwable t) {
      logMessage("setDRNMarkerEnabled failed: " + t.getMessage());
      return false;
    }
  }

  /** 加载 hermesinstancejni, 成功后记住结果. */
  public static boolean loadNativeLibrary() {
    // Only success is cached; after a failed load, each later call tries SoLoader again until one
    // succeeds.
    if (nativeLibraryLoaded) {
      return true;
    }
    try {
      SoLoader.loadLibrary("hermesinstancejni");
      nativeLibraryLoaded = true;
      return true;
    } catch (Throwable t) {
      return false;
    }
  }

  private static native boolean nativeInstall(boolean dispatcherExists);

  private static native void nativeUninstall();

  private static native boolean nativeSetDRNMarkerEnabled(boolean enabled);

  private static native void nativeBindSurfaceTraceId(int surfaceId, String traceId);

  private static native void nativeClearSurfaceTraceId(int surfaceId);
}
