/*
 * Groups a trip's start, end and optional pass-way points as ODMultiPoi values. Every point is
 * passed through the ODMultiPoi constructor, so the model holds newly built objects, not the
 * caller's instances.
 */
package com.sdk.od.model

import androidx.annotation.Keep

@Keep
class ODMultiPoiModel {
    var startPoi: ODMultiPoi? = null
    var endPoi: ODMultiPoi? = null
    var passWayPoiList: ArrayList<ODMultiPoi>? = null

    constructor(startPoi: ODMultiPoi?, endPoi: ODMultiPoi?) {
        // Even a null argument stores a non-null ODMultiPoi whose two inner pois are both null.
        this.startPoi = ODMultiPoi(startPoi?.universalPoi, startPoi?.recPoi)
        this.endPoi = ODMultiPoi(endPoi?.universalPoi, endPoi?.recPoi)
    }

    constructor(startPoi: ODMultiPoi?, passWayPoiList: ArrayList<ODMultiPoi>?, endPoi: ODMultiPoi?) {
        // A null list leaves passWayPoiList null, while an empty list gives an empty list. Stops
        // are rebuilt one by one in their given order.
        if (null != passWayPoiList) {
            this.passWayPoiList = ArrayList()
            for (poi in passWayPoiList) {
                this.passWayPoiList?.add(ODMultiPoi(poi.universalPoi, poi.recPoi))
            }
        }
        this.startPoi = ODMultiPoi(startPoi?.universalPoi, startPoi?.recPoi)
        this.endPoi = ODMultiPoi(endPoi?.universalPoi, endPoi?.recPoi)
    }

    override fun toString(): String {
        val stringBuild = StringBuilder()
        stringBuild.append("{startPoi:$startPoi" + "_endPoi:$endPoi" + "_passWayPoiList:")
        stringBuild.append(passWayPoiList)
        stringBuild.append('}')
        return stringBuild.toString()
    }

}
