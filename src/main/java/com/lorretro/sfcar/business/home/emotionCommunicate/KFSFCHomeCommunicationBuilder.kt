/*
 * Assembles the communication feature. The component wraps the inherited dependency, and the
 * interactor gets the listener, a new presenter and the dependency. The router then ties these
 * together and has no child builders.
 */
package com.lorretro.sfcar.business.home.emotionCommunicate

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCHomeCommunicationBuilder : QUBuilder<KFSFCHomeCommunicationRouting, QUDependency, QUListener>() {

    override fun build(listener: QUListener?): KFSFCHomeCommunicationRouting {
        val component = KFSFCHomeCommunicationComponent(dependency)
        // The safe casts give null when the listener or dependency does not implement this
        // feature's interface.
        val interactor = KFSFCHomeCommunicationInteractor(
            listener as? KFSFCHomeCommunicationListener,
            KFSFCHomeCommunicationPresenter(),
            dependency as? KFSFCHomeCommunicationDependency
        )
        return KFSFCHomeCommunicationRouter(
            interactor,
            childBuilders(),
            component
        )
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return KFSFCHomeCommunicationRouting::class.java.simpleName
    }
}
