package com.lorretro.sfcar.business.estimate.page

import com.didi.bird.base.QUDependency

/**
 * 预估页依赖接口。
 */
interface KFSFCEstimateDependency : QUDependency
