/*
 * Combines the base dependency with what the operation area child needs, so one object can serve
 * both.
 */
package com.lorretro.djcar.business.endpay.enddriver

import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.drivercard.operationarea.KFDJOperationAreaDependency

interface KFDJEndDriverCardsDependency : QUDependency, KFDJOperationAreaDependency {
}
