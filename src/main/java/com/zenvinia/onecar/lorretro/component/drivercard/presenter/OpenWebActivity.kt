/*
 * Lets any Context open a web page by filling a WebViewModel with the url and the isThirdPart
 * flag, then passing it to LogicUtils.openWebViewModel.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.presenter

import android.content.Context
import android.os.Bundle
import com.zenvinia.onecar.business.car.util.LogicUtils
import com.zenvinia.sdk.webview.WebViewModel

fun Context.openWebActivity(url: String, isThirdPart: Boolean = false) {
    val model = WebViewModel().apply {
        this.url = url
        this.isThirdPart = isThirdPart
    }
    val bundle = Bundle().apply {
        putSerializable("web_view_model", model)
    }
    LogicUtils.openWebViewModel(this, model)
}
