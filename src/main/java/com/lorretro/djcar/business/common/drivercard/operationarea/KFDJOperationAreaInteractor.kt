package com.lorretro.djcar.business.common.drivercard.operationarea

import com.didi.bird.base.QUInteractable
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUPresentable
import com.didi.bird.base.QUPresentableListener
import com.didi.bird.base.QURoutable
import com.lorretro.djcar.business.common.drivercard.moreoperation.KFDJMoreOperationListener
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId

/**
 * Part of the operation-area stand-in. The area has no presenter: its buttons are drawn by the
 * driver-info card, whose clicks go to `dj/bird/operation_area/action` (more-operation child).
 */
class KFDJOperationAreaInteractor(
    listener: KFDJOperationAreaListener?,
    dependency: KFDJOperationAreaDependency?
) : QUInteractor<QUPresentable<QUPresentableListener>, QURoutable, KFDJOperationAreaListener, KFDJOperationAreaDependency>(
    listener, null, dependency
), QUInteractable, KFDJMoreOperationListener {

    /** The more-operation child (attached by the router) asks its parent for the page. */
    override fun getPageId(): KFPubPageId? = listener?.pageId
}
