/*
 * Builds the driver-card unit. build() creates the presenter, the interactor and the router, and
 * hands the router the child builders for the driver-info and operation-area units. The identifier
 * ties this builder to its routing id.
 */
package com.lorretro.djcar.business.common.drivercard.drivercard

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.common.const_.KFDJRoutingId
import com.lorretro.djcar.business.common.drivercard.driverinfo.KFDJDriverInfoBuilder
import com.lorretro.djcar.business.common.drivercard.operationarea.KFDJOperationAreaBuilder

@Keep
class KFDJDriverCardsBuilder : QUBuilder<KFDJDriverCardsRouting, QUDependency, QUListener>() {
    /**
     * These two children supply the driverInfoView and operationAreaView that the interactor adds
     * into the card.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> =
            listOf(
                KFDJDriverInfoBuilder::class.java,
                KFDJOperationAreaBuilder::class.java
            )

    override fun identifier(): String = KFDJRoutingId.KF_DJ_ROUTING_ID_DRIVER_CARD

    override fun build(listener: QUListener?): KFDJDriverCardsRouting {
        // Wraps the parent dependency so that children get the page id through the component.
        val componentManager = KFDJDriverCardsComponent(dependency)
        // The "as?" casts give null when the listener or dependency does not implement the
        // driver-card interface. In that case the interactor's pageId comes out null.
        return KFDJDriverCardsRouter(
            interactor = KFDJDriverCardsInteractor(
                listener = listener as? KFDJDriverCardsListener,
                presenter = KFDJDriverCardsPresenter(),
                dependency = dependency as? KFDJDriverCardsDependency
            ),
            childBuilders = childBuilders(),
            dependency = componentManager,
        )
    }
}
