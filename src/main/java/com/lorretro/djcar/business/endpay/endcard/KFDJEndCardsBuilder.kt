/*
 * Builds the end-cards unit: a component wrapping the dependency, a presenter, and an interactor,
 * joined by a router that also receives the driver-cards and pay-card child builders. The listener
 * and dependency are cast with as?, so values of another type reach the interactor as null.
 */
package com.lorretro.djcar.business.endpay.endcard

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.endpay.enddriver.KFDJEndDriverCardsBuilder
import com.lorretro.djcar.business.endpay.payment.KFDJEndPayCardBuilder

@Keep
class KFDJEndCardsBuilder : QUBuilder<KFDJEndCardsRouting, QUDependency, QUListener>() {

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(KFDJEndDriverCardsBuilder::class.java, KFDJEndPayCardBuilder::class.java)
    }

    override fun identifier(): String = "KFDJEndCardsRouting"

    override fun build(listener: QUListener?): KFDJEndCardsRouting {
        val component = KFDJEndCardsComponent(dependency)
        val presenter = KFDJEndCardsPresenter()
        val interactor = KFDJEndCardsInteractor(listener as? KFDJEndCardsListener, presenter, dependency as? KFDJEndCardsDependency)
        return KFDJEndCardsRouter(interactor, childBuilders(), component)
    }
}
