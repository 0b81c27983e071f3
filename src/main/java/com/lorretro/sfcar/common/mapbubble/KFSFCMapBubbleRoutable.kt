/*
 * Routing contract for the map bubble; it declares no members.
 */
package com.lorretro.sfcar.common.mapbubble

import com.didi.bird.base.QURoutable

interface KFSFCMapBubbleRoutable : QURoutable {

}
