/*
 * Assembles the phone-operation unit: build wires a component, presenter and interactor into a
 * router, and callers receive that router.
 */
package com.lorretro.pubmodule.bird.call

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFPubPhoneOperationBuilder : QUBuilder<KFPubPhoneOperationRouting, QUDependency, QUListener>() {
    override fun identifier(): String = "KFPUBPhoneOperationRouting"

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf()
    }

    /**
     * The listener and dependency are cast with as?, so a listener that is not a
     * KFPubPhoneOperationListener reaches the interactor as null instead of throwing.
     */
    override fun build(listener: QUListener?): KFPubPhoneOperationRouting {

        val component = KFPubPhoneOperationComponent(dependency)
        val presenter = com.lorretro.pubmodule.bird.call.KFPubPhoneOperationPresenter()
        val interactor = com.lorretro.pubmodule.bird.call.KFPubPhoneOperationInteractor(listener as? KFPubPhoneOperationListener, presenter, dependency as? KFPubPhoneOperationDependency)
        return com.lorretro.pubmodule.bird.call.KFPubPhoneOperationRouter(interactor, childBuilders(), component)
    }

}
