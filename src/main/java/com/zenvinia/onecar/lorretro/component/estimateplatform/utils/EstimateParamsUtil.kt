/*
 * Builds the parameter map for an estimate request mainly from the shared FormStore, with
 * ExpressShareStore and CarPreferences filling the gaps. It also writes back to FormStore. A
 * missing destination is copied in from ExpressShareStore, and a dpa status of 0 is sent once and
 * then set to 2, so each call can change what the next one sends.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.utils

import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.travel.psnger.core.estimate.EstimateParams
import com.zenvinia.travel.psnger.model.response.EstimateItem
import com.zenvinia.onecar.utils.GsonUtil

object EstimateParamsUtil {

    var sfcPassengerNumData = -1

    /**
     * 根据FormStore中的数据组装预估请求参数
     */
    fun getEstimateParams(): MutableMap<String, Any> {
        val formStore = FormStore.getInstance()
        val estimateParams = EstimateParams()
        // The extra is null when absent; a stored value of another type makes this cast throw.
        val selectEstimateItem = formStore.findExtra<Any>("store_key_estimate_item") as EstimateItem?

        selectEstimateItem?.let {
            estimateParams.setCarLevelId(it.carTypeId.toString())
        }

        estimateParams.menuId = formStore.productType
        estimateParams.businessId = formStore.level
        estimateParams.departureTime = formStore.timestamp
        estimateParams.setStartAddress(formStore.startAddress)
        if (formStore.destAddress != null) {
            estimateParams.setEndAddress(formStore.destAddress)
        } else {
            estimateParams.setEndAddress(ExpressShareStore.getInstance().toAddress)
            formStore.setDestAddress(ExpressShareStore.getInstance().toAddress)
        }

        if (KotlinUtils.isNotNullOrEmpty(FormStore.getInstance().wayPointModels)) {
            estimateParams.stopoverPoints = GsonUtil.toJson(FormStore.getInstance().getWayPointModels())
        }

        estimateParams.userType = CarPreferences.getInstance().getUserType()
        estimateParams.sceneType = 0
        val useDpa = formStore.dpaStatus
        // Status 0 adds use_dpa=0 and becomes 2, so only the first build after the status is set
        // to 0 carries the flag.
        if (useDpa == 0) {
            estimateParams.addParam("use_dpa", useDpa)
            formStore.dpaStatus = 2
        }

        // Only a String extra works here; a null extra leaves poiSite unset.
        val poiSites = formStore.findExtra<Any>("poi_sites") as String?
        poiSites?.let {
            estimateParams.poiSite = it
        }

        // The map belongs to the EstimateParams built above, so it holds every value set in this
        // method.
        return estimateParams.params
    }
}
