package com.lorretro.djcar.business.common.drivercard.operationarea

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.common.const_.KFDJRoutingId
import com.lorretro.djcar.business.common.drivercard.moreoperation.KFDJMoreOperationBuilder

/** Stands in for the missing builder of the driver card's operation-area node. */
@Keep
class KFDJOperationAreaBuilder : QUBuilder<KFDJOperationAreaRouting, QUDependency, QUListener>() {

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> =
        listOf(KFDJMoreOperationBuilder::class.java)

    override fun identifier(): String = KFDJRoutingId.KF_DJ_ROUTING_ID_OPERATION_AREA

    override fun build(listener: QUListener?): KFDJOperationAreaRouting {
        val component = KFDJOperationAreaComponent(dependency)
        val interactor = KFDJOperationAreaInteractor(
            listener as? KFDJOperationAreaListener,
            dependency as? KFDJOperationAreaDependency
        )
        return KFDJOperationAreaRouter(interactor, childBuilders(), component)
    }
}
