/*
 * Groups four immutable data holders under one sealed parent that implements IEstimateElementData,
 * so code receiving that interface can branch exhaustively with a when over these subclasses. Each
 * subclass carries a non-null categoryId, the only field all four share.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.view.item.element

import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElementData
import com.zenvinia.onecar.lorretro.component.estimateform.model.RecommendTag
import com.zenvinia.travel.psnger.model.response.CarpoolSelectModel
import com.zenvinia.travel.psnger.model.response.EstimateModel
import com.zenvinia.travel.psnger.model.response.EstimateTimeConf

/**
 * 预估价Form复用元素的数据模型
 */
sealed class FormElementDataModel : IEstimateElementData {
    /**
     * Only categoryId and name are required; the description, tag and simple price texts may be
     * null.
     */
    data class FormCategoryDataModel(
        val categoryId: String,
        val name: String,
        val nameUrl: String?,
        val desc: String?,
        val recommendTag: RecommendTag?,
        val simplePrice: String?,
        val simpleDiscount: String?
    ) : FormElementDataModel()

    /**
     * lastPrice is a non-null Float, unlike the nullable price and fee texts, and data class
     * equality compares all seven fields.
     */
    data class FormPriceDataModel(
        val categoryId: String,
        val price: String?,
        val lastPrice: Float,
        val feeCompareMsg: String?,
        val basicFee: String?,
        val isUiControlLabel: Boolean,
        val isDynamic: Boolean
    ) : FormElementDataModel()

    /**
     * Every field except categoryId is nullable, so an instance can be built with just an id.
     */
    data class FormBookingDataModel(
        val categoryId: String,
        val carpoolSelectModel: CarpoolSelectModel?,
        val btnText: String?,
        val timeConf: EstimateTimeConf?
    ) : FormElementDataModel()

    /**
     * normalFee is required text, while baseFee, both estimate id fields, the unselected
     * description and multiProducts may all be null.
     */
    data class FormThirdPartyDataModel(
        val categoryId: String,
        val normalFee: String,
        val baseFee: String?,
        val isSelected: Boolean,
        val estimateId: String?,
        val estimateIdList: String?,
        val feeDescUnSelected: String?,
        val multiProducts: List<EstimateModel.ThirdPartyModel.SingleProduct>?
    ) : FormElementDataModel()
}
