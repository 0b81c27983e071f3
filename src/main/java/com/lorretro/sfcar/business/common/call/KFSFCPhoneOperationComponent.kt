package com.lorretro.sfcar.business.common.call

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

/**
 * Wraps a dependency as a QUComponent that also satisfies the phone-operation dependency
 * interface.
 */
class KFSFCPhoneOperationComponent(dep: QUDependency) :
    QUComponent(dep), KFSFCPhoneOperationDependency
