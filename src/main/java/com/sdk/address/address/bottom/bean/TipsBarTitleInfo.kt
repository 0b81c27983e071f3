package com.sdk.address.address.bottom.bean

import android.app.Activity
import com.sdk.address.address.bottom.OnAddressSelectedListener
import com.sdk.poibase.AddressResultCallback
import com.sdk.poibase.model.recsug.TipsBarInfo

/**
 * 提示条标题栏subHeader信息
 */
data class TipsBarTitleInfo(
    var tipsBarInfo: TipsBarInfo? = null,
    var lang: String? = null,
    var searchId: String? = null,
    var hostActivity: Activity? = null,
    var addressSelectedListener: OnAddressSelectedListener? = null,
    var addressResultCallback: AddressResultCallback? = null,
)
