/*
 * Implements the location SDK listener with an empty status callback, while onLocation and onError
 * each throw NullPointerException whenever they are invoked.
 */
package com.didi.map.flow.scene.minibus

import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener
import com.didichuxing.bigdata.dp.locsdk.ErrInfo

class EnterLocationListener : DIDILocationListener {

    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}

    override fun onLocation(location: DIDILocation?) {
        throw NullPointerException()
    }

    override fun onError(errno: Int, error: ErrInfo?) {
        throw NullPointerException()
    }

}
