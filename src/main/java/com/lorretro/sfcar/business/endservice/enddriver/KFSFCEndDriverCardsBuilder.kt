/*
 * Assembles the end-driver-cards module. It wraps the incoming dependency in a component, creates
 * the presenter, and hands the presenter to a new interactor. It then returns a router that holds
 * the interactor, the child builders and the component.
 */
package com.lorretro.sfcar.business.endservice.enddriver

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.common.drivercard.operationarea.KFSFCOperationAreaBuilder

@Keep
class KFSFCEndDriverCardsBuilder :
    QUBuilder<KFSFCEndDriverCardsRouting, QUDependency, QUListener>() {
    override fun identifier(): String {
        return "KFSFCEndDriverCardsRouting"
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf<Class<out QUBuilder<*, *, *>>>(
            KFSFCOperationAreaBuilder::class.java,
        )
    }

    override fun build(listener: QUListener?): KFSFCEndDriverCardsRouting {
        val component = KFSFCEndDriverCardsComponent(dependency)

        val presenter = KFSFCEndDriverCardsPresenter()

        // The safe casts mean that a listener or dependency of another type reaches the interactor
        // as null instead of throwing.
        val interactor =
            KFSFCEndDriverCardsInteractor(
                listener as? KFSFCEndDriverCardsListener,
                presenter,
                dependency as? KFSFCEndDriverCardsDependency,
            )

        return KFSFCEndDriverCardsRouter(
            interactor, childBuilders(), component,
        )
    }
}
