/*
 * Assembles the driver cards module. The build method creates a component around the inherited
 * dependency, a fresh presenter and an interactor that is wired to both. It then hands the
 * interactor, the child builder list and the component to the router. The child builders listed
 * here supply the driver info, operation area and trip confirm area views, which the interactor
 * later requests through its router.
 */
package com.lorretro.sfcar.business.common.drivercard.drivercards

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.common.drivercard.driverinfo.KFSFCDriverInfoBuilder
import com.lorretro.sfcar.business.common.drivercard.operationarea.KFSFCOperationAreaBuilder
import com.lorretro.sfcar.business.inservice.starttrip.KFSFCTripConfirmAreaBuilder

@Keep
class KFSFCDriverCardsBuilder :
    QUBuilder<KFSFCDriverCardsRouting, QUDependency, QUListener>() {

    override fun identifier(): String {
        return "KFSFCDriverCardsRouting"
    }

    /**
     * The router receives these three classes through the childBuilders() call in build.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            KFSFCDriverInfoBuilder::class.java,
            KFSFCOperationAreaBuilder::class.java,
            KFSFCTripConfirmAreaBuilder::class.java
        )
    }

    override fun build(listener: QUListener?): KFSFCDriverCardsRouting {
        val component = KFSFCDriverCardsComponent(dependency)
        val presenter = KFSFCDriverCardsPresenter()
        // Both casts are safe casts, so a listener or dependency of another type becomes null
        // instead of throwing. The interactor then runs without a parent listener or without a
        // dependency.
        val interactor = KFSFCDriverCardsInteractor(
            listener = listener as? KFSFCDriverCardsListener,
            presenter = presenter,
            dependency = dependency as? KFSFCDriverCardsDependency
        )
        return KFSFCDriverCardsRouter(interactor, childBuilders(), component)
    }
}
