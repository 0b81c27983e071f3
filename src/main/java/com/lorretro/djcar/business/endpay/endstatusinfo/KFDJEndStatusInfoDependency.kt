/*
 * Dependency contract for this unit, with no members beyond QUDependency.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo

import com.didi.bird.base.QUDependency

interface KFDJEndStatusInfoDependency: QUDependency {

}
