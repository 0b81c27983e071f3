/*
 * Reports through the delegate whether the render process crashed and its priority at exit, plus
 * the delegate's origin entity.
 */
package com.didi.onehybrid.api.wrapper

class RenderProcessGoneDetailWrapper(delegate: IRenderProcessGoneDetail) : IRenderProcessGoneDetail {

    protected val delegate: IRenderProcessGoneDetail = delegate

    override fun didCrash(): Boolean = delegate.didCrash()

    override fun rendererPriorityAtExit(): Int = delegate.rendererPriorityAtExit()

    override fun getOriginEntity(): Any? = delegate.originEntity
}
