/*
 * Marker dependency type for the map bubble; it adds no members.
 */
package com.lorretro.sfcar.common.mapbubble

import com.didi.bird.base.QUDependency

interface KFSFCMapBubbleDependency : QUDependency {
}
