/*
 * Declares a pair of hooks that receive an InvokeMessage before and after a JS method invocation.
 * DEFAULT's before hook does nothing, and its after hook logs the message.
 */
package com.didi.onehybrid

import com.didi.onehybrid.jsbridge.InvokeMessage
import com.didi.onehybrid.util.log.FusionLog

/**
 *
 * @Description
 *  * JSBridge 设置项
 *
 */
abstract class BridgeSetting {
  companion object {
    @JvmField
    val DEFAULT = object : BridgeSetting() {
      override fun beforeInvokeJSMethod(invokeMessage: InvokeMessage) {

      }

      override fun afterInvokeJSMethod(invokeMessage: InvokeMessage) {
        FusionLog.log("DEFAULT.BridgeSetting", "afterInvokeJSMethod message is $invokeMessage")
      }

    }
  }

  /**
   * invoke JS 方法之前
   */
  abstract fun beforeInvokeJSMethod(invokeMessage: InvokeMessage);

  /**
   * invoke JS 方法之后
   */
  abstract fun afterInvokeJSMethod(invokeMessage: InvokeMessage);

  /**
   * Reports the concrete subclass name, which for the anonymous DEFAULT is a generated class name.
   */
  override fun toString(): String {
    return "BridgeSetting(${this::class.java.name})"
  }
}
