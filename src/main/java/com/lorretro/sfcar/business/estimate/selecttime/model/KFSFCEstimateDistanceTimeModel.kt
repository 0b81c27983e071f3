/*
 * Network response model that carries an optional tips string inside a data object which outside
 * code can read but not reassign.
 */
package com.lorretro.sfcar.business.estimate.selecttime.model

import androidx.annotation.Keep

import com.lorretro.sfcar.foundation.network.model.KFSFCBaseModel

@Keep
class KFSFCEstimateDistanceTimeModel : KFSFCBaseModel() {
    var data: DataInfo? = null
        private set

    @Keep
    data class DataInfo(val tips: String? = null)
}
