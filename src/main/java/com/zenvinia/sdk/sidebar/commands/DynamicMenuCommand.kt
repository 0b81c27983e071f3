/*
 * Handles a tap on a dynamic sidebar menu item. It opens the item's URL as a web page when there
 * is one, reports the tap to Omega, sets the unread count to 0 and stores a per-id clicked flag in
 * Preference.
 */
package com.zenvinia.sdk.sidebar.commands

import android.content.Context

import com.didichuxing.omega.sdk.Omega
import com.zenvinia.sdk.sidebar.AbsSideBar
import com.zenvinia.sdk.sidebar.adapter.SideBarItem
import com.zenvinia.sdk.sidebar.hummer.utils.LogicUtil
import com.zenvinia.sdk.util.Preference
import com.zenvinia.sdk.webview.WebViewModel

class DynamicMenuCommand(sidebar: AbsSideBar?, context: Context?) :
    SideBarCommand(sidebar, context) {
    override fun handler(sideBarItem: SideBarItem) {
        val model = WebViewModel()
        val map: MutableMap<String, Any> = HashMap()
        // A null or blank URL skips only the page opening; the tracking, unread reset and clicked
        // flag still run.
        if (!sideBarItem.url.isNullOrBlank()){
            model.url = sideBarItem.url
            LogicUtil.openWebPage(model)
        }
        map["url"] = sideBarItem.url
        map["function_name"] = sideBarItem.label
        Omega.trackEvent("kf_personal_function_ck", map)
        sideBarItem.setUnread(0)
        Preference.setBooleanValue(
            "key_sidebar_item_clicked_" + sideBarItem.getId(),
            true
        )
    }
}
