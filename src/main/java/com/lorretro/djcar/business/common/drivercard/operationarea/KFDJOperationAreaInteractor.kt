package com.lorretro.djcar.business.common.drivercard.operationarea

import com.didi.bird.base.QUInteractable
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUPresentable
import com.didi.bird.base.QUPresentableListener
import com.didi.bird.base.QURoutable

/**
 * Part of the operation-area stand-in. The area has no presenter: its buttons are drawn by the
 * driver-info card, whose clicks go to `dj/bird/operation_area/action` (more-operation child).
 */
class KFDJOperationAreaInteractor(
    listener: KFDJOperationAreaListener?,
    dependency: KFDJOperationAreaDependency?
) : QUInteractor<QUPresentable<QUPresentableListener>, QURoutable, KFDJOperationAreaListener, KFDJOperationAreaDependency>(
    listener, null, dependency
), QUInteractable
