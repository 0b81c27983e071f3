package com.lorretro.sfcar.business.inservice.starttrip

import com.didi.bird.base.QUDependency

// 表定义需要依赖的服务
interface KFSFCTripConfirmAreaDependency : QUDependency {
}
