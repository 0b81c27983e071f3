package com.didi.webx.entity

import android.app.Activity
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner

/**
 * 运营位点击转链的输入：短链，以及展示加载/错误页所需的页面
 */
@Keep
class ConvertModel {
    var activity: Activity? = null
    var lifecycleOwner: LifecycleOwner? = null
    var shortUrl: String? = null
    var isShowDefaultLoading: Boolean = true
    var isShowDefaultErrorView: Boolean = true

    override fun toString(): String {
        return "ConvertModel(activity=$activity, lifecycleOwner=$lifecycleOwner, shortUrl=$shortUrl, isShowDefaultLoading=$isShowDefaultLoading, isShowDefaultErrorView=$isShowDefaultErrorView)"
    }
}
