/*
 * Assembles the travel-info unit: a component over the incoming dependency, an interactor paired
 * with a fresh presenter, and a router that owns both, with no child builders.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCWaitTravelInfoBuilder :
    QUBuilder<KFSFCWaitTravelInfoRouting, QUDependency, QUListener>() {
    override fun identifier(): String {
        return "KFSFCWaitTravelInfoRouting"
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf()
    }

    /**
     * Listener and dependency are narrowed with safe casts, so a mismatched type reaches the
     * interactor as null instead of throwing.
     */
    override fun build(listener: QUListener?): KFSFCWaitTravelInfoRouting {
        val component = KFSFCWaitTravelInfoComponent(dependency)
        return KFSFCWaitTravelInfoRouter(
            KFSFCWaitTravelInfoInteractor(
                listener as? KFSFCWaitTravelInfoListener,
                KFSFCWaitTravelInfoPresenter(),
                dependency as? KFSFCWaitTravelInfoDependency
            ),
            childBuilders(),
            component
        )
    }
}
