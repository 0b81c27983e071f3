/*
 * Extends Toast so that, only when AndroidUtil reports SDK version 25, exceptions thrown while the
 * platform shows the toast are swallowed. show reaches the toast's internal TN object by
 * reflection and wraps either its handler's callback or its mShow runnable. Whatever path it
 * takes, the finally block still calls super.show.
 */
package com.didi.sdk.tools.widgets.toast

import android.content.Context
import android.os.Handler
import android.os.Message
import android.widget.Toast
import com.didi.sdk.tools.utils.AndroidUtil
import com.didi.sdk.tools.utils.ReflectionUtil.getFieldValue
import com.didi.sdk.tools.utils.ReflectionUtil.setFieldValue

class ToastCompat(context: Context) : Toast(context) {
    override fun show() {
        try {
            //通过反射包装 Toast 内部 TN 的 mHandler 或 mShow，吞掉其执行时抛出的异常
            if (!AndroidUtil.Version.isSdkVersion(25)) {
                // Every early return still shows the toast through the finally block, just without
                // any wrapping.
                return
            }
            val mTN = getFieldValue(this, "mTN") ?: return
            val mHandler = getFieldValue(mTN, "mHandler")
            // Wrapping the handler comes first; mShow is wrapped only if the handler is missing or
            // its callback cannot be set.
            if (mHandler is Handler && setFieldValue(mHandler, "mCallback", InternalCallback(mHandler))) {
                return
            }
            val mShow = getFieldValue(mTN, "mShow")
            if (mShow !is Runnable) {
                return
            }
            if (!setFieldValue(mTN, "mShow", InternalRunnable(mShow))) {
                return
            }
        } finally {
            super.show()
        }
    }

    private class InternalCallback(private val mHandler: Handler) : Handler.Callback {
        /**
         * A Handler consults mCallback before its own handleMessage. Running handleMessage here
         * and returning true handles each message once and stops the handler from repeating it.
         */
        override fun handleMessage(msg: Message): Boolean {
            try {
                mHandler.handleMessage(msg)
            } catch (ignore: Throwable) {
            }

            return true
        }
    }

    private class InternalRunnable(private val mRunnable: Runnable) : Runnable {

        /**
         * Runs the wrapped show step and discards any Throwable it throws.
         */
        override fun run() {
            try {
                mRunnable.run()
            } catch (e: Throwable) {

            }

        }
    }
}
