package com.lorretro.djcar.business.estimate.estimate.model

import androidx.lifecycle.MutableLiveData
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel

/**
 * Both lists default to a LiveData holding no value.
 */
class KFDJEstimateFormViewData(
        var estimateCarPartnerList: MutableLiveData<MutableList<EstimatePriceModel.CarPartner>> = MutableLiveData(),
        var estimateCarBrandList: MutableLiveData<MutableList<EstimatePriceModel.CarBrand>> = MutableLiveData()
)
