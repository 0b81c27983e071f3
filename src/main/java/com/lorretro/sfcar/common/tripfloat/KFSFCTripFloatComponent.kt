/*
 * Exposes the page id of the wrapped dependency to the trip float unit, or null when the
 * dependency is not a trip float one.
 */
package com.lorretro.sfcar.common.tripfloat

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

class KFSFCTripFloatComponent(dep: QUDependency) : QUComponent(dep), KFSFCTripFloatDependency {
    val tripFloatDependency: KFSFCTripFloatDependency? = dep as? KFSFCTripFloatDependency

    override fun getPageId(): KFSFCPageId? = tripFloatDependency?.getPageId()
}
