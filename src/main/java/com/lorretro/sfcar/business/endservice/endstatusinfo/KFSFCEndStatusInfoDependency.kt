/*
 * Marker dependency type for the card; it declares no members of its own.
 */
package com.lorretro.sfcar.business.endservice.endstatusinfo

import com.didi.bird.base.QUDependency

interface KFSFCEndStatusInfoDependency : QUDependency {
}
