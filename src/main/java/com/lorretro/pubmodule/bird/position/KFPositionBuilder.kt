package com.lorretro.pubmodule.bird.position

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

/** Stands in for the missing builder of the home position card (start/end address). */
@Keep
class KFPositionBuilder : QUBuilder<KFPositionRouting, QUDependency, QUListener>() {

    override fun identifier(): String = "KFPubHomePositionRouting"

    override fun build(listener: QUListener?): KFPositionRouting {
        val interactor = KFPositionInteractor(listener as? KFPositionListener, dependency)
        return KFPositionRouter(interactor, childBuilders(), dependency)
    }
}
