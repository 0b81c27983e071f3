package com.lorretro.sfcar.business.home.page

import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.home.emotionCommunicate.KFSFCHomeCommunicationDependency
import com.lorretro.sfcar.business.home.feeds.KFSFCHomeFeedsDependency
import com.lorretro.sfcar.business.home.fromtoposition.KFSFCHomePositionDependency
import com.lorretro.sfcar.business.home.progressorder.KFSFCHomeProgressOrderDependency
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetDependency

/**
 * Also each child's dependency, so a home component satisfies them all.
 */
interface KFSFCHomeDependency : QUDependency,
    KFSFCHomePositionDependency,
    KFSFCHomeCommunicationDependency,
    KFSFCHomeProgressOrderDependency,
    KFSFCHomeFeedsDependency,
    KFSFCMapResetDependency
