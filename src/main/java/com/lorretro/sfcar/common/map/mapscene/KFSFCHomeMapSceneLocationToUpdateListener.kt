/*
 * Location listener that passes each fix to the given home scene through noticeHomeLocationUpdate,
 * but only if shouldUpdateHome was true when it was built.
 */
package com.lorretro.sfcar.common.map.mapscene

import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.zenvinia.sdk.map.DIDILocationListenerAdapter

class KFSFCHomeMapSceneLocationToUpdateListener(private val shouldUpdateHome: Boolean,
                                                private val homeScene: KFSFCHomeMapScene) :
    DIDILocationListenerAdapter() {
    override fun onLocationChanged(didiLocation: DIDILocation) {
        if (shouldUpdateHome) {
            KFSFCHomeMapScene.noticeHomeLocationUpdate(homeScene, didiLocation)
        }
    }
}
