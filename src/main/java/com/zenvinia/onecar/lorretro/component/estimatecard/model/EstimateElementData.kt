package com.zenvinia.onecar.lorretro.component.estimatecard.model

import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElementData
import com.zenvinia.travel.psnger.model.response.CarpoolSelectModel
import com.zenvinia.travel.psnger.model.response.DiscountItem
import com.zenvinia.travel.psnger.model.response.EstimateModel
import com.zenvinia.travel.psnger.model.response.EstimateTimeConf

/**
 * 专快试算卡片-基本数据结构类型
 */
sealed class EstimateElementData : IEstimateElementData {

    /**
     * 下单按钮数据结构
     * @param btnText 按钮文案
     * @param btnBg 按钮背景
     * @param btnDesc 按钮描述
     * @param btnDescIcon 按钮描述图标
     */
    data class DefaultButtonData(
            val btnText: String?,
            val btnBg: String?,
            val btnDesc: String?,
            val btnDescIcon: String?,
            val uiControlBtn: Boolean
    ) : EstimateElementData()

    /**
     * 预定时间按钮数据
     */
    data class BookingButtonData(
            val btnText: String?,
            val timeConf: EstimateTimeConf?,
            val reset: Boolean = false
    ) : EstimateElementData()

    /**
     * 券包数据结构类型
     * @param discountItems 券包内容
     * @param discountDesc 券包描述
     * @param isFormVersion 是否表单形式
     */
    data class DiscountTagData(
            val discountItems: List<DiscountItem>?,
            val discountDesc: String?,
            val isFormVersion: Boolean = false
    ) : EstimateElementData()

    /**
     * 超时赔数据结构类型
     * @param title 超时赔标题
     * @param icon 超时赔图标
     * @param subTitle 超时赔描述
     * @param toggle 超时赔开关
     */
    data class ShortBookElementData(
            val title: String?,
            val icon: String?,
            val subTitle: String?,
            val isToggle: Boolean
    ) : EstimateElementData()

    /**
     * 三方券包 数据结构
     */
    data class ThirdPartyElementData(
            val thirdModel: EstimateModel.ThirdPartyModel,
            val isShortBookChecked: Boolean,
            val defaultChecked: Boolean
    ) : EstimateElementData()

    /**
     * 拼车 数据结构
     */
    data class CarpoolElementData(
            val text: String?,
            val icon: String?,
            val seatList: List<CarpoolSelectModel.CarpoolSeatModel>?,
            val isToggle: Boolean,
            val seatNum: Int?
    ) : EstimateElementData()

}
