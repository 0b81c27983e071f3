/*
 * Merges the end-cards and trip-float dependency contracts, so the page component implementing it
 * serves both children; getPageId may return null.
 */
package com.lorretro.sfcar.business.endservice.page

import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId
import com.lorretro.sfcar.business.endservice.endcard.KFSFCEndCardsDependency
import com.lorretro.sfcar.common.tripfloat.KFSFCTripFloatDependency

/**
 * 结束服务页依赖
 */
interface KFSFCEndServiceDependency : QUDependency, KFSFCEndCardsDependency,
    KFSFCTripFloatDependency {
    override fun getPageId(): KFSFCPageId?
}
