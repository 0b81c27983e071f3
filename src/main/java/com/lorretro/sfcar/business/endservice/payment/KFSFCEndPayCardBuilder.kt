/*
 * Builds the payment card module of the trip-end flow. build wraps the dependency in a component,
 * makes a new presenter and an interactor, and returns a router with no child builders.
 */
package com.lorretro.sfcar.business.endservice.payment

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

/**
 * <p>行程结束，支付卡片构造器.</p>
 */
@Keep
class KFSFCEndPayCardBuilder() : QUBuilder<KFSFCEndPayCardRouting, QUDependency, QUListener>() {

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFSFCEndPayCardRouting"
    }

    override fun build(listener: QUListener?): KFSFCEndPayCardRouting {
        val component = KFSFCEndPayCardComponent(dependency)
        val presenter = KFSFCEndPayCardPresenter()
        // Listener and dependency are cast with as?, so a mismatched type passes null instead of
        // throwing.
        val interactor = KFSFCEndPayCardInteractor(
            listener as? KFSFCEndPayCardListener,
            presenter,
            dependency as? KFSFCEndPayCardDependency
        )
        return KFSFCEndPayCardRouter(interactor, childBuilders(), component)
    }
}
