/*
 * Parses one category entry of the estimate response. Plain text keys become strings,
 * estimate_data becomes a list of EstimateItem, and each nested object (recommend tag, carpool
 * selector, tripcloud info, cancel retain) is built only when its key holds a JSON object. Nested
 * models fill themselves through their own parse, except the carpool selector, which
 * JsonUtil.fromJson4 reads from the object's text. EstimateFormModel builds a list of these and
 * then writes its trace id onto each item in estimateData.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.model

import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.model.response.CarpoolSelectModel
import com.zenvinia.travel.psnger.model.response.EstimateItem
import com.zenvinia.travel.psnger.model.response.EstimateModel.ThirdPartyModel
import com.zenvinia.travel.psnger.utils.JsonUtil
import org.json.JSONObject

class EstimateCategory : BaseObject() {

    /**
     * 品类tag, 用于区分品类
     */
    var categoryId: String ?= null

    /**
     * 该品类的名称
     */
    var categoryName: String ?= null

    /**
     * 该品类名称的图片
     */
    var categoryNameUrl: String ?= null

    /**
     * 该品类被选中时的背景图
     */
    var selectedBgUrl: String ?= null

    /**
     * 选中态动画资源
     */
    var selectedAnimation: String ?= null

    /**
     * 该品类对应的各个价格类型的数组
     */
    var estimateData: List<EstimateItem>?= null

    /**
     * 品类说明
     */
    var categoryDesc: String ?= null

    /**
     * 品类对应的按钮文案
     */
    var buttonText: String ?= null

    /**
     * 品类对应的标签
     */
    var recommendTag: RecommendTag ?= null

    /**
     * 品类对应的拼车选择器相关配置
     */
    var carpool: CarpoolSelectModel ?= null

    /**
     * 品类对应的第三方相关配置
     */
    var thirdParty: ThirdPartyModel ?= null

    /**
     * 品类对应的挽留相关配置
     */
    var cancelRetain: CancelRetain ?= null

    override fun parse(obj: JSONObject) {
        super.parse(obj)
        // categoryId comes from product_tag, and categoryName comes from product_name.
        categoryId = obj.optString("product_tag")
        categoryName = obj.optString("product_name")
        categoryNameUrl = obj.optString("product_name_url")
        selectedBgUrl = obj.optString("selected_bg_url")
        selectedAnimation = obj.optString("selected_animation")
        categoryDesc = obj.optString("category_desc")
        buttonText = obj.optString("button_text")
        // The list and object fields are set only when the key has the expected JSON type. A
        // missing or mistyped key leaves the field as it was, which is null on a new instance.
        obj.optJSONArray("estimate_data")?.let {
            estimateData = JsonUtil<EstimateItem>().parseList(it, EstimateItem())
        }
        obj.optJSONObject("recommend_tag")?.let {
            recommendTag = RecommendTag().also { baseObject ->
                baseObject.parse(it)
            }
        }
        obj.optJSONObject("carpool_select_component")?.let {
            // The carpool object is turned back into JSON text and read into CarpoolSelectModel,
            // unlike the other nested models, which use parse.
            carpool = JsonUtil.fromJson4(it.toString(), CarpoolSelectModel::class.java)
        }
        obj.optJSONObject("tripcloud_info")?.let {
            thirdParty = ThirdPartyModel().also { baseObject ->
                baseObject.parse(it)
            }
        }
        obj.optJSONObject("cancel_retain")?.let {
            cancelRetain = CancelRetain().also { baseObject ->
                baseObject.parse(it)
            }
        }
    }
}
