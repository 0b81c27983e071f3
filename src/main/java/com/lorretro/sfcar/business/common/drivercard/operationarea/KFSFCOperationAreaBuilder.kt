package com.lorretro.sfcar.business.common.drivercard.operationarea

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.common.call.KFSFCPhoneOperationBuilder
import com.lorretro.sfcar.business.common.drivercard.moreoperation.KFSFCMoreOperationBuilder
import com.lorretro.sfcar.business.common.im.KFSFCIMBuilder
import com.lorretro.sfcar.business.common.share.KFSFCShareBuilder
import com.lorretro.sfcar.business.waitservice.prepay.KFSFCPrepayBuilder

/** Stands in for the missing builder of the driver card's operation-area node. */
@Keep
class KFSFCOperationAreaBuilder : QUBuilder<KFSFCOperationAreaRouting, QUDependency, QUListener>() {

    /** The children the router attaches in didLoad. */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> = listOf(
        KFSFCMoreOperationBuilder::class.java,
        KFSFCPhoneOperationBuilder::class.java,
        KFSFCIMBuilder::class.java,
        KFSFCShareBuilder::class.java,
        KFSFCPrepayBuilder::class.java
    )

    override fun identifier(): String = "KFSFCOperationAreaRouting"

    override fun build(listener: QUListener?): KFSFCOperationAreaRouting {
        val component = KFSFCOperationAreaComponent(dependency)
        val presenter = KFSFCOperationAreaPresenter()
        val interactor = KFSFCOperationAreaInteractor(
            listener as? KFSFCOperationAreaListener, presenter, dependency as? KFSFCOperationAreaDependency
        )
        return KFSFCOperationAreaRouter(interactor, childBuilders(), component)
    }
}
