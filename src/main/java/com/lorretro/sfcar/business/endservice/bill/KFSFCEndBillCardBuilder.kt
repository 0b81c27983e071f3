/*
 * Assembles the end-of-service bill card: build wraps the parent dependency in a component,
 * creates a presenter and an interactor, and hands the interactor, child builders and component to
 * a router. The driver cards builder is declared as the only child.
 */
package com.lorretro.sfcar.business.endservice.bill

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.endservice.enddriver.KFSFCEndDriverCardsBuilder

@Keep
class KFSFCEndBillCardBuilder : QUBuilder<KFSFCEndBillCardRouting, QUDependency, QUListener>() {

    override fun identifier(): String {
        return "KFSFCEndBillCardRouting"
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(KFSFCEndDriverCardsBuilder::class.java)
    }

    override fun build(listener: QUListener?): KFSFCEndBillCardRouting {
        val component = KFSFCEndBillCardComponent(dependency)
        val presenter = KFSFCEndBillCardPresenter()
        // The safe casts mean a listener or dependency of another type reaches the interactor as
        // null instead of throwing.
        val interactor = KFSFCEndBillCardInteractor(
            listener as? KFSFCEndBillCardListener,
            presenter,
            dependency as? KFSFCEndBillCardDependency
        )
        return KFSFCEndBillCardRouter(
            interactor,
            childBuilders(),
            component
        )
    }
}
