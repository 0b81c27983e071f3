/*
 * Holds map price bubble and message bar state as LiveData for views to observe, with companion
 * helpers that build the bubble and bar data classes from an OrderRealtimePriceCount. Callers
 * build data with the companion functions and pass it to the setters, each of which replaces the
 * stored value and notifies observers. Because LiveData.setValue is used throughout, every setter
 * must be called on the main thread. Crowd and deviation are tracked as a pair, and
 * mCrowdDeviationChanged fires only when updateCrowdDeviation actually stores new values.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount

class MapAndPriceViewModel : ViewModel() {

    companion object {
        /**
         * Always returns a non-null object; when topMsgBar is null, only the price is filled and
         * the icon and background urls are null.
         */
        fun getMsgBarPriceData(price: CharSequence?, topMsgBar: OrderRealtimePriceCount.BubbleAndMsgBarModel?): MsgBarPriceData? {
            return MsgBarPriceData(price, topMsgBar?.cornerIconUrl, topMsgBar?.lightUrl, topMsgBar?.darkUrl)
        }

        fun getPriceDesc(formatStr: String?, feeValue: String?): CharSequence? {
            // A null or blank fee yields null, so no text is shown. Otherwise, with a null
            // formatStr and fee "12.5", the text before styling is "{12.5}元".
            return if (!feeValue.isNullOrBlank()) {
                HighlightUtil.applyStyleSpansWithBold(String.format(formatStr ?: "{%s}元", feeValue), 14, 0, null, true)
            } else {
                null
            }
        }

        fun getPriceBubbleData(price: CharSequence?, priceModel: OrderRealtimePriceCount?): PriceBubbleData? {
            val linkUrl = priceModel?.topMsgBar?.linkUrl
            // A non-blank link uses the icon variant with a "more" marker; without a link, the
            // plain icon is used.
            val rightIcon = if (linkUrl.isNullOrBlank().not()) {
                priceModel?.topMsgBar?.iconUrlWithMore
            } else {
                priceModel?.topMsgBar?.iconUrl
            }
            // Always non-null, even when priceModel is null; the surcharge fee is bolded through
            // highLight.
            return PriceBubbleData(
                rightIcon,
                linkUrl,
                price,
                surchargeDesc = priceModel?.mapFee?.surchargeTextV1,
                surchargeFee = priceModel?.mapFee?.surchargeFeeDescV1?.highLight(isBold = true),
                priceType = priceModel?.mapFee?.priceType
            )
        }

        // 气泡数据
        data class PriceBubbleData(
            val priceIcon: String?, // 图标url
            val linkUrl: String?, // 点击后二跳
            val price: CharSequence?, // 预估价格
            val surchargeDesc: String?,//加价提示
            val surchargeFee: CharSequence?,  //加价费用
            val priceType: String?
        )

        // 底部气泡新增费用数据
        data class MapBubbleData(var topText: CharSequence?, var bottomText: CharSequence?, var showRightIcon: Boolean = false)


        /**
         * Background emphasis level of the message bar; MsgBarMapData defaults to NO_REMIND.
         */
        enum class MsgBarBgStatus {
            NO_REMIND,
            WEAK_REMIND,
            STRONG_REMIND
        }

        // 底部气泡下部数据
        data class MsgBarMapData(var topText: CharSequence?, var bottomText: CharSequence?, var isUseLR: Boolean = true, var bgStatus: MsgBarBgStatus = MsgBarBgStatus.NO_REMIND, var showRightIcon: Boolean = false, var showEdaBoostPrice: Boolean = false)

        // 底部气泡上部数据
        data class MsgBarPriceData(
            val price: CharSequence?, // 预估价格
            val priceIcon: String?, // 图标url
            val lightBgUrl: String?,
            val darkBgUrl: String?
        )

    }

    /**
     * Latest price model pushed to the map; it starts unset, so observers receive nothing until
     * setPushPriceModel is called.
     */
    private val _pushPriceModelSource = MutableLiveData<OrderRealtimePriceCount?>()
    val mPushPriceModel: LiveData<OrderRealtimePriceCount?> = _pushPriceModelSource

    private val _priceBubbleDataSource = MutableLiveData<PriceBubbleData?>()
    val mPriceBubbleData: LiveData<PriceBubbleData?> = _priceBubbleDataSource


    private val _msgBarMapDataSource = MutableLiveData<MsgBarMapData?>()
    val mMsgBarMapData: LiveData<MsgBarMapData?> = _msgBarMapDataSource

    // 拥挤度
    private val _crowdSource = MutableLiveData(0)
    val mCrowd: LiveData<Int> = _crowdSource

    // 疲劳度
    private val _deviationSource = MutableLiveData(0)
    val mDeviation: LiveData<Int> = _deviationSource

    /**
     * Starts with a value, so each observer gets one emission as soon as it becomes active, even
     * before any real change.
     */
    private val _crowdDeviationChangedSource = MutableLiveData(Unit)
    val mCrowdDeviationChanged: LiveData<Unit> = _crowdDeviationChangedSource

    fun setBubblePriceData(price: PriceBubbleData?) {
        _priceBubbleDataSource.value = price
    }

    /**
     * Changes deviation directly without firing mCrowdDeviationChanged or touching crowd.
     */
    fun setDeviation(deviation: Int) {
        _deviationSource.value = deviation
    }

    fun setMsgBarMapData(msgBarMapData: MsgBarMapData) {
        _msgBarMapDataSource.value = msgBarMapData
    }

    fun setPushPriceModel(priceModel: OrderRealtimePriceCount?) {
        _pushPriceModelSource.value = priceModel
    }

    fun updateCrowdDeviation(crowd: Int, deviation: Int) {
        val curCrowd = _crowdSource.value ?: 0
        val curDeviation = _deviationSource.value ?: 0

        // Skips the update when crowd is unchanged and either deviation is unchanged or the stored
        // deviation is 1. For example, with stored crowd 2 and deviation 1, the call (2, 0) is
        // ignored, while (3, 0) stores both values and fires.
        if (curCrowd == crowd && (curDeviation == deviation || curDeviation == 1)) {
            return
        }

        _crowdSource.value = crowd
        _deviationSource.value = deviation

        // Emitted only after both values are stored, so observers that read mCrowd and mDeviation
        // see the new pair.
        _crowdDeviationChangedSource.value = Unit
    }
}
