/*
 * Assembles the trip confirm area as a leaf module with no child builders, under the identifier
 * "KFSFCConfirmStartTripRouting". build wraps the dependency in a component, creates a fresh
 * presenter and passes both to the interactor, then returns a router. A listener or dependency of
 * the wrong type becomes null.
 */
package com.lorretro.sfcar.business.inservice.starttrip

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCTripConfirmAreaBuilder :
    QUBuilder<KFSFCTripConfirmAreaRouting, QUDependency, QUListener>() {

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String = "KFSFCConfirmStartTripRouting"

    override fun build(listener: QUListener?): KFSFCTripConfirmAreaRouting {

        val component = KFSFCTripConfirmAreaComponent(dependency)

        val presenter = KFSFCTripConfirmAreaPresenter()

        val interactor = KFSFCTripConfirmAreaInteractor(
            listener as? KFSFCTripConfirmAreaListener,
            presenter,
            dependency as? KFSFCTripConfirmAreaDependency
        )

        return KFSFCTripConfirmAreaRouter(interactor, childBuilders(), component)
    }
}
