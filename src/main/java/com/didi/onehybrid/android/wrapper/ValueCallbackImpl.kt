/*
 * Forwards values to a wrapped platform ValueCallback and logs each delivery first; when the
 * wrapped callback is null, the value is logged and dropped.
 */
package com.didi.onehybrid.android.wrapper

import android.webkit.ValueCallback

import com.didi.onehybrid.api.wrapper.IValueCallback
import com.didi.onehybrid.util.log.FusionLog

class ValueCallbackImpl<T>(val origin: ValueCallback<T>?) : IValueCallback<T> {

    override fun getOriginEntity(): Any? = origin

    override fun onReceiveValue(value: T?) {
       FusionLog.log("onReceiveValue $origin")
        origin?.onReceiveValue(value)
    }
}
