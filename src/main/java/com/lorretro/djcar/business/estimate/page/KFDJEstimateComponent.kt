package com.lorretro.djcar.business.estimate.page

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

/**
 * @description KFDJEstimateComponent: 用于 EstimatePage 保持数据
 */

class KFDJEstimateComponent(dep: QUDependency) : QUComponent(dep), KFDJEstimateDependency {
}
