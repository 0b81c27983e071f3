/*
 * Assembles the end-of-service cards unit. build creates a component that wraps the dependency, a
 * presenter, and an interactor. The interactor gets the presenter, plus the listener and
 * dependency narrowed by safe casts. All three pieces then go to a router along with the child
 * builder list.
 */
package com.lorretro.sfcar.business.endservice.endcard

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.endservice.bill.KFSFCEndBillCardBuilder
import com.lorretro.sfcar.business.endservice.cutfee.KFSFCEndCutFeeCardBuilder
import com.lorretro.sfcar.business.endservice.enddriver.KFSFCEndDriverCardsBuilder
import com.lorretro.sfcar.business.endservice.payment.KFSFCEndPayCardBuilder

@Keep
class KFSFCEndCardsBuilder : QUBuilder<KFSFCEndCardsRouting, QUDependency, QUListener>() {
    /**
     * Lists four child builders, for the driver, bill, payment and cut-fee cards. The router
     * attaches their routers by identifier string in didLoad.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            KFSFCEndDriverCardsBuilder::class.java,
            KFSFCEndBillCardBuilder::class.java,
            KFSFCEndPayCardBuilder::class.java,
            KFSFCEndCutFeeCardBuilder::class.java
        )
    }

    override fun identifier(): String {
        return "KFSFCEndCardsRouting"
    }

    override fun build(listener: QUListener?): KFSFCEndCardsRouting {
        val component = KFSFCEndCardsComponent(dependency)
        val presenter = KFSFCEndCardsPresenter()
        val interactor = KFSFCEndCardsInteractor(
            listener as? KFSFCEndCardsListener,
            presenter,
            dependency as? KFSFCEndCardsDependency
        )
        return KFSFCEndCardsRouter(
            interactor, childBuilders(), component
        )
    }
}
