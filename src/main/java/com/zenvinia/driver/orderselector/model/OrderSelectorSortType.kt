package com.zenvinia.driver.orderselector.model

import android.text.TextUtils
import com.didi.sdk.tools.utils.ReflectionUtil
import com.didi.sdk.view.picker.PickerString
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 排序类型
 */
data class OrderSelectorSortType(
    // 排序类型
    @SerializedName("type")
    var value: Int = 0,
    // 展示用字符串
    @SerializedName("name")
    var name: String = "",
    // 排序索引
    var index: Int = 0
) : PickerString(name), Serializable {

    // 解析数据
    fun resolve(index: Int): OrderSelectorSortType {
        // When simpleData is empty, the field mData is set by reflection to name. The field name
        // must match exactly.
        if (TextUtils.isEmpty(simpleData)) {
            ReflectionUtil.setField(this, "mData", name)
        }
        // Returns this so calls can chain.
        this.index = index
        return this
    }
}
