/*
 * Lets the interactor reach the parent's map scene to pass route points.
 */
package com.lorretro.sfcar.business.inservice.carpoolcard

import com.didi.bird.base.QUListener
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter

interface KFSFCInCarpoolCardListener : QUListener {
    fun getMapScene(): KFSFCMapSceneAdapter?
}
