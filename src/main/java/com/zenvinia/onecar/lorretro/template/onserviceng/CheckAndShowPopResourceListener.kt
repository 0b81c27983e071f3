/*
 * Lets a pop-up resource show only when the on-service page is topmost, and closes the in-car pay
 * dialog once the resource succeeds.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.didichuxing.publicservice.kingflower.LorreTroResourceApi
import com.zenvinia.onecar.lorretro.component.service.helper.InCarPayHelper
import com.zenvinia.sdk.app.navigation.OneNavigation

class CheckAndShowPopResourceListener(
    private val presenter: OnServicePresenterNG
) : LorreTroResourceApi.ResourceListener {
    override fun canShow(): Boolean {
        // Any fragment covering the host blocks the pop-up.
        return OneNavigation.isFragmentOnTop(presenter.hostFragment)
    }
    override fun onSuccess() {
        InCarPayHelper.dismissInCarPayDialog()
    }
    override fun onFail() {
   
    }
}
