/*
 * Wires up the driver cards unit. build creates the component, presenter and interactor, then
 * passes them and the child builder list to the router that it returns. The operation area builder
 * is the only child builder listed.
 */
package com.lorretro.djcar.business.endpay.enddriver

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.common.drivercard.operationarea.KFDJOperationAreaBuilder

@Keep
internal class KFDJEndDriverCardsBuilder : QUBuilder<KFDJEndDriverCardsRouting, QUDependency, QUListener>() {

    override fun build(listener: QUListener?): KFDJEndDriverCardsRouting {
        val components = KFDJEndDriverCardsComponent(dependency)
        val viewController = KFDJEndDriverCardsPresenter()
        // The listener and the dependency are cast with as?, so an object of the wrong type
        // reaches the interactor as null instead of throwing.
        val interactor = KFDJEndDriverCardsInteractor(
            listener as? KFDJEndDriverCardsListener,
            viewController,
            dependency as? KFDJEndDriverCardsDependency
        )
        return KFDJEndDriverCardsRouter(interactor, childBuilders(), components)
    }

    override fun identifier(): String = "KFDJEndDriverCardsRouting"

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(KFDJOperationAreaBuilder::class.java)
    }
}
