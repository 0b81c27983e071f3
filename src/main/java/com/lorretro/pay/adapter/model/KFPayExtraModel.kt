/*
 * Extends PrepayInfo with the indirect WeChat parameters that Gson reads from the
 * wxjianlian_params key.
 */
package com.lorretro.pay.adapter.model

import com.google.gson.annotations.SerializedName
import com.kf.universal.pay.sdk.method.model.PrepayInfo

class KFPayExtraModel : PrepayInfo() {
    @SerializedName("wxjianlian_params")
    var wxIndirectParam: WxIndirectPayModel? = null
}
