/*
 * Holds estimate-card state in a lifecycle-scoped ViewModel: one MutableLiveData per element data
 * type plus one for element actions, alongside two mutable parameter maps that callers read and
 * replace freely.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class EstimateViewModel : ViewModel() {

    val defaultButtonLiveData = MutableLiveData<EstimateElementData.DefaultButtonData>()
    val bookingButtonLiveData = MutableLiveData<EstimateElementData.BookingButtonData>()
    val shortBookLiveData = MutableLiveData<EstimateElementData.ShortBookElementData>()
    val carpoolLiveData = MutableLiveData<EstimateElementData.CarpoolElementData>()
    val discountTagLiveData = MutableLiveData<EstimateElementData.DiscountTagData>()
    val thirdPartyLiveData = MutableLiveData<EstimateElementData.ThirdPartyElementData>()
    val actionLiveData = MutableLiveData<EstimateElementAction>()

    var params: MutableMap<String, Any> = mutableMapOf()
    /**
     * Keyed by element, each value is a separate mutable map of that element's own parameters.
     */
    var elementParams: MutableMap<String, MutableMap<String, Any>> = mutableMapOf()

    override fun onCleared() {
        super.onCleared()
    }
}
