/*
 * Groups the estimate form's server-derived pieces into MutableLiveData holders that start without
 * a value, so observers get nothing until one is set or posted. Because the holders are vars,
 * replacing one leaves observers attached to the old holder behind.
 */
package com.lorretro.sfcar.business.estimate.estimateform.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.model.KFSFCCarBrand
import com.lorretro.sfcar.business.estimate.model.KFSFCSuperCarPartner

class KFDJEstimateFormViewData(
    // 可选车商家
    var estimateCarPartnerList: MutableLiveData<List<KFSFCSuperCarPartner>?> = MutableLiveData(),
    // 可选车品牌
    var estimateCarBrandList: MutableLiveData<List<KFSFCCarBrand>?> = MutableLiveData(),
    // 选择的服务商
    var selectServiceProvider: MutableLiveData<EstimatePriceModel.SelectServiceProvider> = MutableLiveData(),
    // 选座信息
    var passengerSeatInfo: MutableLiveData<EstimatePriceModel.PassengerSeatInfo> = MutableLiveData(),
    // 时间信息
    var timeSelectConf: MutableLiveData<EstimatePriceModel.TimeSelectConf> = MutableLiveData(),
    // 混合模式选择的车品牌信息
    var estimateBothCarList: MutableLiveData<List<EstimatePriceModel.SFCBothInnerCar>> = MutableLiveData()
)
