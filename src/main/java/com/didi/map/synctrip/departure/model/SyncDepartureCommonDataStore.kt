/*
 * Keeps one shared holder for data such as the car marker bitmap, created on first use, so one
 * part of the flow can read what another stored.
 */
package com.didi.map.synctrip.departure.model

import com.didi.common.map.model.BitmapDescriptor

/**
 * 保存一些公共数据,需要的时候直接进行调用
 */
class SyncDepartureCommonDataStore {

    companion object {
        fun instance():SyncDepartureCommonDataStore {
            if (sharedInstance == null) {
                sharedInstance = SyncDepartureCommonDataStore()
            }

            return sharedInstance!!
        }

        private var sharedInstance: SyncDepartureCommonDataStore? = null
    }

    /**
     * Stays null until someone sets it, so readers must handle null.
     */
    var carBitMap: BitmapDescriptor? = null
}
