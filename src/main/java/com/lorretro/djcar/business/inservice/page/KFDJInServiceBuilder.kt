/*
 * Registers the in-service page with the routing framework under a fixed identifier and scheme,
 * and assembles its pieces when asked. build creates a component from the injected dependency, a
 * fresh fragment as the presentable, and an interactor that receives both. It then hands the
 * interactor, the child builder list and the component to the router. The child builders cover
 * status info, driver cards, map reset, destination change and the safety shield.
 */
package com.lorretro.djcar.business.inservice.page

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.common.drivercard.drivercard.KFDJDriverCardsBuilder
import com.lorretro.djcar.business.common.drivercard.modifydest.KFDJChangeDestinationBuilder
import com.lorretro.djcar.business.inservice.instatusinfo.KFDJInStatusInfoBuilder
import com.lorretro.pubmodule.bird.resetMap.KFPubMapResetBuilder
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldBuilder

@Keep
class KFDJInServiceBuilder :
    QUBuilder<KFDJInServiceRouting, QUDependency, QUListener>() {

    override fun identifier(): String {
        return "KFDJInServiceRouting"
    }

    override fun scheme(): String {
        return "kfhxztravel://dj/inservice"
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            KFDJInStatusInfoBuilder::class.java,
            KFDJDriverCardsBuilder::class.java,
            KFPubMapResetBuilder::class.java,
            KFDJChangeDestinationBuilder::class.java,
            KFPubSafetyShieldBuilder::class.java
        )
    }

    /**
     * Both casts use as?, so a listener or dependency of another type reaches the interactor as
     * null instead of throwing.
     */
    override fun build(listener: QUListener?): KFDJInServiceRouting {
        val component = KFDJInServiceComponent(dependency)
        val presentable = KFDJInServiceFragment()
        val interactor = KFDJInServiceInteractor(
            listener as? KFDJInServiceListener,
            presentable,
            dependency as? KFDJInServiceDependency
        )
        return KFDJInServiceRouter(interactor, childBuilders(), component)
    }
}
