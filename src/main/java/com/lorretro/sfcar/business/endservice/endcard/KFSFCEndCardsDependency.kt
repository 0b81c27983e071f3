/*
 * Joins the base dependency with the bill card's dependency, so one object can serve both.
 */
package com.lorretro.sfcar.business.endservice.endcard

import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.endservice.bill.KFSFCEndBillCardDependency

interface KFSFCEndCardsDependency : QUDependency, KFSFCEndBillCardDependency
