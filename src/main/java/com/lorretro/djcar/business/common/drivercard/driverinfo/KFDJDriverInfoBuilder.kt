/*
 * Assembles the driver info node from a component wrapping the dependency, a presenter, an
 * interactor and a router. The listener and dependency are downcast with as?, so a value of
 * another type reaches the interactor as null instead of throwing. The router receives the
 * component as its dependency.
 */
package com.lorretro.djcar.business.common.drivercard.driverinfo

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFDJDriverInfoBuilder(): QUBuilder<KFDJDriverInfoRouting, QUDependency, QUListener>() {

    override fun build(listener: QUListener?): KFDJDriverInfoRouting {
        val component = KFDJDriverInfoComponent(dependency)
        val presenter = KFDJDriverInfoPresenter()
        val interactor = KFDJDriverInfoInteractor(
            listener as? KFDJDriverInfoListener,
            presenter,
            dependency as? KFDJDriverInfoDependency
        )
        return KFDJDriverInfoRouter(interactor, childBuilders(), component)
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    /**
     * KFDJDriverCardsRouter passes this same string when it attaches this node.
     */
    override fun identifier(): String = "KFDJDriverInfoRouting"
}
