package com.lorretro.sfcar.business.cancel.drivercard

import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.common.drivercard.operationarea.KFSFCOperationAreaDependency

/**
 * 司机取消行程面板-司机信息卡片子模块依赖注入
 */
interface KFSFCCancelDriverCardsDependency : QUDependency, KFSFCOperationAreaDependency
