/*
 * Component that exposes the given dependency as a map-bubble dependency.
 */
package com.lorretro.sfcar.common.mapbubble

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCMapBubbleComponent(dep: QUDependency) : QUComponent(dep), KFSFCMapBubbleDependency {
}
