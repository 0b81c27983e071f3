/*
 * Merges the base and IM dependency contracts into one type for this unit.
 */
package com.lorretro.djcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.im.KFDJIMDependency

interface KFDJMoreOperationDependency: QUDependency, KFDJIMDependency {
}
