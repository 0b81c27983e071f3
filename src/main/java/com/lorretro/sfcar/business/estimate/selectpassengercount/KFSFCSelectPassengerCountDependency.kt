package com.lorretro.sfcar.business.estimate.selectpassengercount

import com.didi.bird.base.QUDependency

/**
 *  <p>desc: 选择乘车人的依赖接口</p>
 */
interface KFSFCSelectPassengerCountDependency : QUDependency {
}
