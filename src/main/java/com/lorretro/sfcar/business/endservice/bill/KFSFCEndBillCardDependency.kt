/*
 * Joins the base dependency with the driver cards dependency, so one component type can serve
 * both.
 */
package com.lorretro.sfcar.business.endservice.bill

import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.endservice.enddriver.KFSFCEndDriverCardsDependency

interface KFSFCEndBillCardDependency : QUDependency, KFSFCEndDriverCardsDependency {

}
