/*
 * Base for location listeners that only handle fixes: onLocation is an overridable no-op, while
 * the status and error callbacks are fixed no-ops.
 */
package com.zenvinia.sdk.map

import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener
import com.didichuxing.bigdata.dp.locsdk.ErrInfo

abstract class KfLocationListener: DIDILocationListener {
    override fun onLocation(location: DIDILocation?) {

    }

    final override fun onStatusUpdate(provider: String?, status: Int, msg: String?) {

    }

    final override fun onError(errNo: Int, errInfo: ErrInfo?) {

    }
}
