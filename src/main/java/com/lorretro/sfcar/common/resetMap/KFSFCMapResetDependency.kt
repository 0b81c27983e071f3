/*
 * Marker dependency for the map-reset unit; it adds no members.
 */
package com.lorretro.sfcar.common.resetMap

import com.didi.bird.base.QUDependency

interface KFSFCMapResetDependency : QUDependency {

}
