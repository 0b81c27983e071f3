/*
 * Contract for the estimate content card: a host hands it LiveData holders to render and click
 * callbacks to run, then pushes the chosen departure range back through updateTime.
 */
package com.lorretro.sfcar.business.estimate.estimateform.view

import androidx.lifecycle.MutableLiveData
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.model.KFSFCSuperCarPartner

interface IKFSFCEstimateContentView {
    /**
     * 绑定车辆价格数据
     */
    fun bindFromData(cpList: MutableLiveData<List<KFSFCSuperCarPartner>>)

    /**
     * 绑定乘客座位数据
     */
    fun bindPassengerSeat(passengerSeatInfo: MutableLiveData<EstimatePriceModel.PassengerSeatInfo>)

    /**
     * 绑定指定时间
     */
    fun bindTimeSelectConf(timeSelectConf: MutableLiveData<EstimatePriceModel.TimeSelectConf>)

    /**
     * 绑定切换数据
     */
    fun bindSwitchData(selectServiceProvider: MutableLiveData<EstimatePriceModel.SelectServiceProvider>)

    /**
     * 乘车人数设置点击事件
     */
    fun setSelectPassengerCountClickListener(clickListener: () -> Unit)

    /**
     * 出发时间选择点击事件
     */
    fun setStartTimeDialogClickListener(clickListener: () -> Unit)

    /**
     * In the implementation below, timeRange holds seconds, with its first and last entries as
     * start and end; null shows the current time.
     */
    fun updateTime(timeRange: ArrayList<Long>?)

    fun getCarListView() : KFSFCEstimateBothContentView
}
