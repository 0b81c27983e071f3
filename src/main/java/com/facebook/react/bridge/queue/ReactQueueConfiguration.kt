// Stands in for React Native's ReactQueueConfiguration (the app's RN fork): the threads a React
// instance runs its UI, native-module and JS work on. This runtime has no JS thread of its own, so all
// three post to handlers.
package com.facebook.react.bridge.queue

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

class MessageQueueThread(private val handler: Handler) {
  fun runOnQueue(runnable: Runnable): Boolean = handler.post(runnable)

  fun isOnThread(): Boolean = Looper.myLooper() == handler.looper

  fun quitSynchronous() {
    if (handler.looper != Looper.getMainLooper()) {
      handler.looper.quitSafely()
    }
  }
}

class ReactQueueConfiguration(
    val uiQueueThread: MessageQueueThread,
    val nativeModulesQueueThread: MessageQueueThread,
    val jsQueueThread: MessageQueueThread,
) {
  fun destroy() {
    nativeModulesQueueThread.quitSynchronous()
    jsQueueThread.quitSynchronous()
  }

  companion object {
    @JvmStatic
    fun create(): ReactQueueConfiguration {
      val ui = MessageQueueThread(Handler(Looper.getMainLooper()))
      val native = HandlerThread("mqt_native_modules").apply { start() }
      val js = HandlerThread("mqt_js").apply { start() }
      return ReactQueueConfiguration(ui, MessageQueueThread(Handler(native.looper)), MessageQueueThread(Handler(js.looper)))
    }
  }
}
