/*
 * Turns a departure address from either of two map SDK types into one mutable holder of address,
 * POI and three start-side description strings. Each convertModel call overwrites address and
 * rpcPoi, but the description fields are filled differently per source.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.model

import com.didi.sdk.address.address.entity.Address
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.zenvinia.onecar.lorretro.component.mapflow.util.DataConverter
import com.lorretro.commonbiz.util.KFCommonMapUtils
import com.sdk.poibase.model.RpcPoi

class DepartureAddressLoadEventModel {
    var address: Address? = null
    var startParkingProperty: String? = null
    var startRightSideDesc: String? = null
    var startBottomSideDesc: String? = null
    var rpcPoi: RpcPoi? = null

    fun convertModel(departureAddress: DepartureAddress) {
        address = KFCommonMapUtils.convertToAddress(departureAddress)
        rpcPoi = departureAddress.address
        // If the POI or its extend_info is null, the three description fields keep their earlier
        // values instead of being cleared.
        departureAddress.address?.extend_info?.run {
            startParkingProperty = start_parking_property
            startRightSideDesc = start_right_side_desc
            startBottomSideDesc = start_bottom_side_desc
        }
    }

    fun convertModel(departureAddress: com.didi.map.model.DepartureAddress) {
        // A null source address gives a null address here, while the other overload hands the
        // whole departure to the converter.
        address = departureAddress.address?.let { DataConverter.convertAddress(it) }
        rpcPoi = departureAddress.poi
        startParkingProperty = departureAddress.start_parking_property
        startRightSideDesc = departureAddress.start_right_side_desc
        startBottomSideDesc = departureAddress.start_bottom_side_desc
    }
}
