package com.lorretro.djcar.business.inservice.page

import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.drivercard.drivercard.KFDJDriverCardsDependency

/**
 * @description: Dependency of KFDJInServicePage
 */
internal interface KFDJInServiceDependency : QUDependency, KFDJDriverCardsDependency
