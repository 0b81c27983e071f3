package com.lorretro.djcar.business.estimate.page

import com.didi.bird.base.QUDependency

/**
 * @description KFDJEstimateDependency: KFDJEstimate 模块 Dependency
 */

interface KFDJEstimateDependency : QUDependency {
}
