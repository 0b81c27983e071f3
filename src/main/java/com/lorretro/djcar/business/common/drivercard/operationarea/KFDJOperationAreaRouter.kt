package com.lorretro.djcar.business.common.drivercard.operationarea

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.djcar.business.common.const_.KFDJRoutingId
import com.lorretro.djcar.business.common.drivercard.moreoperation.KFDJMoreOperationRouting
import com.lorretro.pubmodule.utils.createAndAttachChildRouter

/**
 * Part of the operation-area stand-in: attaches the more-operation child (menu, call, IM, share,
 * change destination, cancel) under the driver card.
 */
@Keep
class KFDJOperationAreaRouter(
    interactor: KFDJOperationAreaInteractor,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJOperationAreaComponent
) : QURouter<KFDJOperationAreaInteractor>(interactor, childBuilders, dependency), KFDJOperationAreaRouting {

    private var moreOperationRouter: KFDJMoreOperationRouting? = null

    override fun didLoad() {
        super.didLoad()
        moreOperationRouter = createAndAttachChildRouter(
            this, moreOperationRouter, KFDJRoutingId.KF_DJ_ROUTING_ID_MORE_OPERATION
        )
    }

    /** The area draws no view of its own (see [KFDJOperationAreaInteractor]). */
    override fun getOperationAreaView(): View? = null
}
