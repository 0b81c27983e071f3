package com.lorretro.djcar.business.estimate.createorder

import com.didi.bird.base.QUDependency

/**
 * dependency 需要继承QUDependency
 */
interface KFDJCreateOrderDependency: QUDependency
