/*
 * Builds the parameter object for a POI search from the device's current location, an optional
 * search address, the form's start and end points and the form's departure time. The caller's
 * address, or else the shared store's start address, becomes the search target; with neither, the
 * current location is used. The city and departure time of the request are taken from these
 * values, and the remaining request fields are constants. The two enums are declared for callers.
 */
package com.zenvinia.onecar.business.sug

import android.content.Context

import com.didi.sdk.address.address.entity.Address
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.mapflow.model.AddressLoginManager
import com.zenvinia.onecar.lorretro.component.mapflow.model.UserInfoCallback
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.onecar.utils.SdkMapTypeHelper
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.lorretro.commonbiz.util.KFCommonMapUtils
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.model.RpcPoiBaseInfo

object SugHelper {
    @JvmStatic
    @JvmOverloads
    fun obtainDefaultPoiSelectParam(context: Context?, addressToSearch: Address? = null): PoiSelectParam<*, *> {
        // The parameter is shadowed by a local var so the fallback below can reassign it.
        var addressToSearch = addressToSearch
        // Fall back to the current start address when no search address is given
        if (addressToSearch == null) {
            addressToSearch = ExpressShareStore.getInstance().fromAddress
        }
        val poiSelectParam = PoiSelectParam<Any, Any>()
        poiSelectParam.accessKeyId = KFConst.ACCESS_KEY_ID.toInt()
        poiSelectParam.setCities(null)
        // The current address is filled field by field from the location controller, with poi_id
        // taken from getAddressDetail.
        val address = RpcPoiBaseInfo()
        address.lat = LocationController.getInstance().getLatitude(context)
        address.lng = LocationController.getInstance().getLongitude(context)
        address.city_id = LocationController.getInstance().getCityId()
        address.city_name = LocationController.getInstance().getCityName()
        address.displayname = LocationController.getInstance().getDisplayName()
        address.address = LocationController.getInstance().getAddressString()
        address.poi_id = LocationController.getInstance().getAddressDetail()
        poiSelectParam.currentAddress = address
        // Null here means both the caller's address and the store's start address were missing, so
        // the search centres on the current location.
        if (addressToSearch == null) {
            poiSelectParam.searchTargetAddress = address
        } else {
            val info = RpcPoiBaseInfo()
            info.lat = addressToSearch.latitude
            info.lng = addressToSearch.longitude
            info.city_id = addressToSearch.cityId
            info.city_name = addressToSearch.cityName
            info.displayname = addressToSearch.displayName
            info.address = addressToSearch.address
            info.poi_id = addressToSearch.uid
            poiSelectParam.searchTargetAddress = info
        }
        val startPair = PoiSelectPointPair()
        startPair.rpcPoi = KFCommonMapUtils.getStartRpcPoi()
        poiSelectParam.startPoiAddressPair = startPair
        val endPair = PoiSelectPointPair()
        endPair.rpcPoi = KFCommonMapUtils.getEndRpcPoi()
        poiSelectParam.endPoiAddressPair = endPair
        // The request city follows whichever search target was chosen above, not the device's
        // current city.
        poiSelectParam.city_id = poiSelectParam.searchTargetAddress.city_id
        poiSelectParam.getUserInfoCallback = UserInfoCallback()
        poiSelectParam.managerCallback = AddressLoginManager()
        // A stored timestamp of 0 means no departure time is set on the form, so the current time
        // is used instead.
        fun getTransportTime(): Long {
            return if (FormStore.getInstance().getTimestamp() == 0L) System.currentTimeMillis() else FormStore.getInstance().getTimestamp()
        }
        // The departure time is sent as whole seconds in a string; integer division truncates, so
        // 5500 ms becomes "5".
        poiSelectParam.departure_time = "" + getTransportTime() / 1000
        poiSelectParam.order_type = "0"
        poiSelectParam.mapType = SdkMapTypeHelper.getMapVendorName()
        poiSelectParam.requesterType = "1"
        poiSelectParam.coordinateType = "gcj02"
        return poiSelectParam
    }

    enum class SugAddressType {
        START, END
    }

    enum class From {
        UNKNOWN,
        HOME,
        CONFIRM,
        ADDRESS_SETTING,
        MODIFY_DEST
    }
}
