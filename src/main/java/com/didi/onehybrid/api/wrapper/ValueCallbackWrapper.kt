/*
 * Passes each received value and each origin-entity lookup straight to the wrapped callback,
 * unchanged.
 */
package com.didi.onehybrid.api.wrapper

class ValueCallbackWrapper<T>(delegate: IValueCallback<T>) : IValueCallback<T> {
    val valueCallback = delegate
    override fun onReceiveValue(value: T) {
        valueCallback.onReceiveValue(value)
    }

    override fun getOriginEntity(): Any? {
        return valueCallback.originEntity
    }
}
