/*
 * Lets one dependency object serve both this unit and the driver-cards child.
 */
package com.lorretro.djcar.business.endpay.endcard

import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.endpay.enddriver.KFDJEndDriverCardsDependency

interface KFDJEndCardsDependency: QUDependency, KFDJEndDriverCardsDependency {
}
