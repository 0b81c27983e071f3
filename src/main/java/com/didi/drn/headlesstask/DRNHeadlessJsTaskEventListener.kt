package com.didi.drn.headlesstask

import androidx.annotation.CallSuper

import com.facebook.react.bridge.ReactContext
import com.facebook.react.jstasks.HeadlessJsTaskEventListener

interface DRNHeadlessJsTaskEventListener : HeadlessJsTaskEventListener {
  /**
   * Forwards to the two-argument [onError] by default.
   */
  @CallSuper
  fun onError(errorCode: Int, throwable: Throwable, isFatal: Boolean) {
    // Overriders must call super, as @CallSuper requires, or the two-argument overload stops
    // receiving errors.
    onError(throwable, isFatal)
  }

  fun onError(throwable: Throwable, isFatal: Boolean) {}

  /**
   * set headless task react context
   */
  fun onReactContextInitialized(reactContext:ReactContext)
}
