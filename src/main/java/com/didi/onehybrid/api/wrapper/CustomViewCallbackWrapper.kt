/*
 * Forwards onCustomViewHidden and the origin entity lookup to the given delegate without change.
 */
package com.didi.onehybrid.api.wrapper

class CustomViewCallbackWrapper(delegate: ICustomViewCallback) : ICustomViewCallback {

    protected val delegate: ICustomViewCallback = delegate

    override fun onCustomViewHidden() = delegate.onCustomViewHidden()

    override fun getOriginEntity(): Any? = delegate.originEntity
}
