package com.lorretro.sfcar.business.waitservice.waitselectable

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

/** Stands in for the missing builder of the selectable-carpool card on the wait page. */
@Keep
class KFSFCWaitSelectableCpBuilder :
    QUBuilder<KFSFCWaitSelectableCpRouting, QUDependency, QUListener>() {

    override fun identifier(): String = "KFSFCWaitSelectableCpRouting"

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> = listOf()

    override fun build(listener: QUListener?): KFSFCWaitSelectableCpRouting {
        val component = KFSFCWaitSelectableCpComponent(dependency)
        return KFSFCWaitSelectableCpRouter(
            KFSFCWaitSelectableCpInteractor(
                listener as? KFSFCWaitSelectableCpListener,
                KFSFCWaitSelectableCpPresenter(),
                dependency as? KFSFCWaitSelectableCpDependency
            ),
            childBuilders() as List<Class<out QUBuilder<*, *, *>>>,
            component
        )
    }
}
