/*
 * Builds the end-pay card unit with no child builders, wiring the component, presenter, interactor
 * and router together.
 */
package com.lorretro.djcar.business.endpay.payment

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
internal class KFDJEndPayCardBuilder : QUBuilder<KFDJEndPayCardRouting, QUDependency, QUListener>() {

    override fun identifier(): String {
        return KFDJEndPayCardRouting::class.java.simpleName
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    /**
     * The listener and dependency are cast with as?, so a mismatched type reaches the interactor
     * as null instead of throwing. The component also serves as the router's dependency.
     */
    override fun build(listener: QUListener?): KFDJEndPayCardRouting {
        return KFDJEndPayCardComponent(dependency).run {
            KFDJEndPayCardRouter(
                KFDJEndPayCardInteractor(
                    listener as? KFDJEndPayCardListener,
                    KFDJEndPayCardPresenter(),
                    dependency as? KFDJEndPayCardDependency
                ),
                childBuilders(),
                this
            )
        }
    }
}
