/*
 * Marker dependency type for this unit that adds no members.
 */
package com.lorretro.sfcar.business.waitservice.waitcancel

import com.didi.bird.base.QUDependency

interface KFSFCWaitCancelDependency : QUDependency {
}
