/*
 * Marker dependency type for the travel-info unit; it declares no members.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo

import com.didi.bird.base.QUDependency

interface KFSFCWaitTravelInfoDependency : QUDependency {
}
