/*
 * Implemented by the parent so this unit can add address parameters to the tips request map.
 */
package com.lorretro.sfcar.business.estimate.selecttime

import com.didi.bird.base.QUListener

interface KFSFCSelectTimeListener : QUListener {
    fun getAddressCommonParams(params: HashMap<String, Any?>)
}
