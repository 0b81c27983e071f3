/*
 * Builder for the end-service page, registered under a scheme string and the identifier
 * KFDJEndServiceRouting, with three child builders. build creates, in order, a component over the
 * incoming dependency, a new fragment as the view, and the interactor. It then returns a router
 * that receives the interactor, the child builder list and the component.
 */
package com.lorretro.djcar.business.endservice.page

import android.annotation.SuppressLint
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.common.drivercard.moreoperation.KFDJMoreOperationBuilder
import com.lorretro.pubmodule.bird.resetMap.KFPubMapResetBuilder
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldBuilder

@SuppressLint("Keep")
@Keep
internal class KFDJEndServiceBuilder : QUBuilder<KFDJEndServiceRouting, QUDependency, QUListener>(){

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            KFDJMoreOperationBuilder::class.java,
            KFPubMapResetBuilder::class.java,
            KFPubSafetyShieldBuilder::class.java
        )
    }

    override fun scheme(): String {
        return "kfhxztravel://dj/endservice"
    }

    override fun identifier(): String {
        return "KFDJEndServiceRouting"
    }

    override fun build(listener: QUListener?) : KFDJEndServiceRouting {
        val component = KFDJEndServiceComponent(dependency)
        val view = KFDJEndServiceFragment();
        // Both casts use as?, so a listener or dependency of another type reaches the interactor
        // as null instead of throwing.
        val interactor = KFDJEndServiceInteractor(listener as? KFDJEndServiceListener, view, dependency as? KFDJEndServiceDependency);
        return KFDJEndServiceRouter(interactor, childBuilders(), component)
    }
}
