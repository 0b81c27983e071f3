/*
 * Location listener that passes every fix to the given home scene through
 * noticeHomeLocationUpdate, which still drops it while location is disabled.
 */
package com.lorretro.sfcar.common.map.mapscene

import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.zenvinia.sdk.map.DIDILocationListenerAdapter

class KFSFCHomeMapSceneTouchActionListener(private val homeScene: KFSFCHomeMapScene) :
    DIDILocationListenerAdapter() {
    override fun onLocationChanged(didiLocation: DIDILocation) {
        KFSFCHomeMapScene.noticeHomeLocationUpdate(homeScene, didiLocation)
    }
}
