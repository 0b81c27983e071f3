/*
 * Assembles the more-operation unit. build wires a component, presenter and interactor into a
 * router, and childBuilders lists the phone-operation and IM builders that the router can create
 * children from. The listener and dependency are cast with as?, so a mismatched type reaches the
 * interactor as null instead of throwing.
 */
package com.lorretro.djcar.business.common.drivercard.moreoperation

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.common.im.KFDJIMBuilder
import com.lorretro.pubmodule.bird.call.KFPubPhoneOperationBuilder

@Keep
class KFDJMoreOperationBuilder : QUBuilder<KFDJMoreOperationRouting, QUDependency, QUListener>() {
    override fun build(listener: QUListener?): KFDJMoreOperationRouting {
        val component = KFDJMoreOperationComponent(dependency)
        val interactor = KFDJMoreOperationInteractor(
            listener as? KFDJMoreOperationListener,
            KFDJMoreOperationPresenter(),
            dependency as? KFDJMoreOperationDependency
        )
        return KFDJMoreOperationRouter(interactor, childBuilders(), component)
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            KFPubPhoneOperationBuilder::class.java,
            KFDJIMBuilder::class.java
        )
    }

    override fun identifier(): String {
        // Fixed key that identifies this builder's routing.
        return "KFDJMoreOperationRouting"
    }
}
