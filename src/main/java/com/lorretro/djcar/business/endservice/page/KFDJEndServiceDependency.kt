/*
 * Dependency for the end-service page; it also extends the more-operation child's dependency
 * contract.
 */
package com.lorretro.djcar.business.endservice.page

import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.drivercard.moreoperation.KFDJMoreOperationDependency

internal interface KFDJEndServiceDependency : QUDependency, KFDJMoreOperationDependency {
}
