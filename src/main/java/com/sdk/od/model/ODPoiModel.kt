/*
 * Holds the same trip shape as ODMultiPoiModel, but with single RpcPoi values for the start, the
 * end and an optional pass-way list. Each one is stored as a new RpcPoi built from clone() results
 * of its base and extend info.
 */
package com.sdk.od.model

import com.sdk.poibase.model.RpcPoi

class ODPoiModel {
    var startPoi: RpcPoi? = null
    var endPoi: RpcPoi? = null
    var passWayPoiList: ArrayList<RpcPoi>? = null

    constructor(startPoi: RpcPoi?, endPoi: RpcPoi?) {
        // Unlike ODMultiPoiModel, a missing start, or one whose base_info is null, leaves the
        // field itself null.
        this.startPoi = when (startPoi?.base_info) {
            null -> null
            else -> RpcPoi(startPoi?.base_info?.clone(), startPoi?.extend_info?.clone())
        }
        this.endPoi = when (endPoi?.base_info) {
            null -> null
            else -> RpcPoi(endPoi?.base_info?.clone(), endPoi?.extend_info?.clone())
        }
    }

    constructor(startPoi: RpcPoi?, passWayPoiList: ArrayList<RpcPoi>?, endPoi: RpcPoi?) {
        // A null list stays null and an empty list stays empty, so callers can tell the two cases
        // apart.
        if (null != passWayPoiList) {
            this.passWayPoiList = ArrayList()
            for (poi in passWayPoiList) {
                // Pass-way entries skip the base_info check that start and end get. A stop with
                // null base_info is still added, as an RpcPoi with null base info.
                this.passWayPoiList?.add(RpcPoi(poi.base_info?.clone(), poi.extend_info?.clone()))
            }
        }
        this.startPoi = when (startPoi?.base_info) {
            null -> null
            else -> RpcPoi(startPoi?.base_info?.clone(), startPoi?.extend_info?.clone())
        }
        this.endPoi = when (endPoi?.base_info) {
            null -> null
            else -> RpcPoi(endPoi?.base_info?.clone(), endPoi?.extend_info?.clone())
        }
    }

    override fun toString(): String {
        val stringBuild = StringBuilder()
        // With no pass-way list the output ends in "_passWayPoiList:null}".
        stringBuild.append("{startPoi:$startPoi" + "_endPoi:$endPoi" + "_passWayPoiList:")
        stringBuild.append(passWayPoiList)
        stringBuild.append('}')
        return stringBuild.toString()
    }

}
