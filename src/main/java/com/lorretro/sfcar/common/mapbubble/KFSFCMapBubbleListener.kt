/*
 * Parent callbacks that provide the map scene adapter and refresh the scene.
 */
package com.lorretro.sfcar.common.mapbubble

import com.didi.bird.base.QUListener
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter

interface KFSFCMapBubbleListener : QUListener {

    fun getMapScene(): KFSFCMapSceneAdapter?

    fun updateMapScene()

}
