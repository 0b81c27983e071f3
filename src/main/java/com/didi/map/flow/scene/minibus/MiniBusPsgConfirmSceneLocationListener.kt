/*
 * Implements the location SDK listener with three callbacks. onStatusUpdate has an empty body, so
 * status updates are ignored.
 */
package com.didi.map.flow.scene.minibus

import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener
import com.didichuxing.bigdata.dp.locsdk.ErrInfo

class MiniBusPsgConfirmSceneLocationListener : DIDILocationListener {
    override fun onLocation(location: DIDILocation?) {
        throw NullPointerException()
    }

    override fun onError(errCode: Int, errInfo: ErrInfo?) {
        throw NullPointerException()
    }

    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}
}
