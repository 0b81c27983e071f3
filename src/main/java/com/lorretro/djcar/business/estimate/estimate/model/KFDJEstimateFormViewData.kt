/*
 * Groups the partner list and the brand list as separate LiveData holders, each empty of value by
 * default.
 */
package com.lorretro.djcar.business.estimate.estimate.model

import androidx.lifecycle.MutableLiveData
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel

class KFDJEstimateFormViewData(
        var estimateCarPartnerList: MutableLiveData<List<EstimatePriceModel.CarPartner>> = MutableLiveData(),
        var estimateCarBrandList: MutableLiveData<List<EstimatePriceModel.CarBrand>> = MutableLiveData()
)
