package com.lorretro.sfcar.business.estimate.selectpassengercount

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

/**
 *  <p>desc: 选择乘车人的依赖关系</p>
 */
class KFSFCSelectPassengerCountComponent(dep: QUDependency) :
    QUComponent(dep),
    KFSFCSelectPassengerCountDependency
