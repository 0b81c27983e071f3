/*
 * Assembles the cancel-service page: build creates a component from the dependency, a fragment
 * that acts as the presenter, and an interactor, then hands all of them with the four child
 * builders to the router, under the identifier and scheme declared here.
 */
package com.lorretro.djcar.business.cancel.page

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.cancel.cancelrecall.KFDJCancelRecallBuilder
import com.lorretro.djcar.business.common.drivercard.moreoperation.KFDJMoreOperationBuilder
import com.lorretro.pubmodule.bird.resetMap.KFPubMapResetBuilder
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldBuilder

@Keep
class KFDJCancelServiceBuilder : QUBuilder<KFDJCancelServiceRouting, QUDependency, QUListener>() {
    override fun identifier(): String = "KFDJCancelServiceRouting"
    override fun scheme(): String = "kfhxztravel://dj/cancelservice"
    /**
     * The router is given this list from build, so changing it changes the child builders the
     * router receives.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            KFDJCancelRecallBuilder::class.java,
            KFPubMapResetBuilder::class.java,
            KFDJMoreOperationBuilder::class.java,
            KFPubSafetyShieldBuilder::class.java
        )
    }
    /**
     * 构建Panel组件
     */
    override fun build(listener: QUListener?): KFDJCancelServiceRouting {
        // The interactor below gets the listener and dependency through safe casts, so either
        // arrives as null, not as an exception, when it is not the cancel-service type.
        val component = KFDJCancelServiceComponent(dependency)
        // 构建fragment作为panel的内容
        val fragment = KFDJCancelServiceFragment()
        // 构建interactor
        val interactor = KFDJCancelServiceInteractor(
            listener = listener as? KFDJCancelServiceListener,
            presenter = fragment,
            dependency = dependency as? KFDJCancelServiceDependency
        )
        // 构建并返回当前组件的router
        return KFDJCancelServiceRouter(interactor, childBuilders(), component)
    }
}
