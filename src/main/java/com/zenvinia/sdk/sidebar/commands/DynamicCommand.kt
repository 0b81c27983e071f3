/*
 * Opens a sidebar item's URL in WebActivity by passing a new WebViewModel as a serializable intent
 * extra, then logs a click event tagged with the item's id.
 */
package com.zenvinia.sdk.sidebar.commands

import android.content.Context
import android.content.Intent
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.zenvinia.sdk.sidebar.AbsSideBar
import com.zenvinia.sdk.sidebar.adapter.SideBarItem
import com.zenvinia.sdk.webview.WebActivity
import com.zenvinia.sdk.webview.WebViewModel
import java.io.Serializable

class DynamicCommand(sideBarAbsDelegate: AbsSideBar?, context: Context?) : SideBarCommand(sideBarAbsDelegate, context) {

    override fun handler(sideBarItem: SideBarItem) {

        with(WebViewModel()) {
            url = sideBarItem.url
            businessContext.run {
                val intent = Intent(context, WebActivity::class.java)
                // this@with picks the WebViewModel, not the business context, as the extra under
                // key web_view_model.
                intent.putExtra("web_view_model", this@with as Serializable)
                navigation.transition(this@run, intent)
                // The event fires after the transition is requested, and each tap logs one event.
                OmegaSDK.trackEvent("dynamic_siderbar_yf_ck", hashMapOf<String, Any>("type" to sideBarItem.id))
            }
        }
    }

}
