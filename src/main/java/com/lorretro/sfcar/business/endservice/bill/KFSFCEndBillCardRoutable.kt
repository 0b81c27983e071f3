/*
 * Marks the bill card's router type and adds no members.
 */
package com.lorretro.sfcar.business.endservice.bill

import com.didi.bird.base.QURoutable

interface KFSFCEndBillCardRoutable : QURoutable {

}
