package com.didi.map.flow.scene.waitRsp

import com.didi.common.map.Map
import com.didi.common.map.OnMapReadyCallBack
import com.didi.map.flow.component.push.PushManager

/**
 * The scene's push and map-ready callback: driver-location pushes go to the scene's sync trip,
 * and once the map is ready the scene's gesture listener is added (leave removes it).
 */
internal class AgreementClickListener(private val scene: WaitRspScene) :
    PushManager.DriversLocationGetListenerNew, OnMapReadyCallBack {

    override fun onDriversLocationReceivedNew(data: ByteArray?) {
        scene.onPushMsgReceived(data)
    }

    override fun onMapReady(map: Map?) {
        map?.addOnMapGestureListener(scene.mapGestureListener)
    }
}
