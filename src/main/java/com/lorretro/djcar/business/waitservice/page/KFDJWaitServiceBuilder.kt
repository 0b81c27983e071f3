/*
 * Registers the wait-service page under a fixed identifier and scheme, and assembles it when
 * built. The component wraps the dependency and the fragment acts as presenter. The interactor
 * gets the listener, the fragment and the dependency, and the router receives the interactor, the
 * component and the four child builder classes.
 */
package com.lorretro.djcar.business.waitservice.page

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.waitservice.selectedcars.KFDJSelectedCarsBuilder
import com.lorretro.djcar.business.waitservice.waitstatus.KFDJWaitStatusInfoBuilder
import com.lorretro.pubmodule.bird.resetMap.KFPubMapResetBuilder
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldBuilder

@Keep
class KFDJWaitServiceBuilder : QUBuilder<KFDJWaitServiceRouting, QUDependency, QUListener>() {

    /**
     * These builder classes are handed to the router as this page's children.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            KFPubMapResetBuilder::class.java,
            KFDJWaitStatusInfoBuilder::class.java,
            KFDJSelectedCarsBuilder::class.java,
            KFPubSafetyShieldBuilder::class.java
        )
    }

    public override fun identifier(): String {
        return "KFDJWaitServiceRouting"
    }

    public override fun scheme(): String {
        return "kfhxztravel://dj/wait"
    }

    override fun build(listener: QUListener?): KFDJWaitServiceRouting {
        val component = KFDJWaitServiceComponent(dependency)
        val fragment = KFDJWaitServiceFragment()
        // The listener and dependency are cast with as?, so a value of another type reaches the
        // interactor as null instead of throwing.
        val interactor = KFDJWaitServiceInteractor(
            listener as? KFDJWaitServiceListener,
            fragment,
            dependency as? KFDJWaitServiceDependency)
        // childBuilders() is called again here, so the router gets its own list of the same four
        // classes.
        return KFDJWaitServiceRouter(interactor, childBuilders(), component)
    }
}
