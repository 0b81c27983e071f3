/*
 * Adds a Context extension that, depending on OneLoginFacade.b().a(), either passes the context to
 * OneLoginFacade.a().b or opens the estimate price page.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard

import android.content.Context
import android.content.Intent
import com.didi.unifylogin.api.OneLoginFacade
import com.zenvinia.onecar.business.car.ui.activity.CarEstimatePriceActivity

fun Context.openPriceRuleH5(bonusText: String?, discountText: String? = null, isOversea: Boolean? = false) {
    val api = OneLoginFacade.b()
    if (!api.a()) {
        OneLoginFacade.a().b(this)
    } else {
        // The page gets a URL built from both texts under the "web_view_model" extra, and a null
        // isOversea counts as false because only an exact true is passed on.
        startActivity(
            Intent(this, CarEstimatePriceActivity::class.java).putExtra(
                "web_view_model",
                CarEstimatePriceActivity.buildEstimateUrl(bonusText, discountText, isOversea == true)
            )
        )
    }
}
