/*
 * Parses the full estimate response under its data key into error URL, categories, default
 * selection, trace id and prediction copy. The trace id is pushed down into each category's items
 * after the categories are built, so it must be read after the categories are parsed.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.model

import com.zenvinia.sdk.misconfig.model.NewUserEmotion
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.core.estimate.IEstimateModel
import com.zenvinia.travel.psnger.utils.JsonUtil
import org.json.JSONObject

/**
 * 品类列表聚合模型
 */
class EstimateFormModel : BaseObject(), IEstimateModel {

    /**
     * 错误提醒跳转的url
     */
    var errorUrl: String ?= null

    /**
     * 对应的品类列表
     */
    var estimateCategories: List<EstimateCategory>?= null

    /**
     * 产品默认选择
     */
    var defSelectedCategory: DefSelectedCategory ?= null

    /**
     * 预下单唯一traceId
     */
    var estimateTraceId: String ?= null

    /**
     * 新客情绪化文案
     */
    var newUserEmotion: NewUserEmotion ?= null

    /**
     * 预测情绪化文案
     */
    var predictTitle: String ?= null

    /**
     * 预测背景图
     */
    var predictBgUrl: String ?= null

    override fun parse(obj: JSONObject) {
        super.parse(obj)
        // Without a data object, parse returns here and every field stays null.
        val dataObj = obj.optJSONObject("data") ?: return
        errorUrl = dataObj.optString("error_url")
        dataObj.optJSONArray("estimate_category")?.let {
            estimateCategories = JsonUtil<EstimateCategory>().parseList(it, EstimateCategory())
        }
        dataObj.optJSONObject("default_selected")?.let {
            defSelectedCategory = DefSelectedCategory().also { obj ->
                obj.parse(it)
            }
        }
        // A blank or missing id skips the copy. For example, id t1 with categories holding 3 and 2
        // items sets t1 on all 5 EstimateItems.
        estimateTraceId = dataObj.optString("estimate_trace_id")
        if (!estimateTraceId.isNullOrBlank()) {
            // A null category list is treated as empty, and categories with null estimateData are
            // skipped.
            for (category in estimateCategories ?: emptyList()) {
                category.estimateData?.forEach {
                    it.estimateTraceId = estimateTraceId
                }
            }
        }
        // Without predict_management, parse ends here, and newUserEmotion, predictTitle and
        // predictBgUrl stay null.
        val predictObj = dataObj.optJSONObject("predict_management") ?: return
        val newUserSkinStr = predictObj.optString("new_user_skin")
        // new_user_skin is a JSON string. When it is non-blank it is decoded into NewUserEmotion
        // and title and bg_url are never read. Otherwise only title and bg_url are set.
        if (!newUserSkinStr.isNullOrBlank()) {
            newUserEmotion = JsonUtil.fromJson4(newUserSkinStr, NewUserEmotion::class.java)
        } else {
            predictTitle = predictObj.optString("title")
            predictBgUrl = predictObj.optString("bg_url")
        }
    }
}
