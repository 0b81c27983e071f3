/*
 * Runs SignUtil's signing for the command's context, then logs a click event that records whether
 * the item carried bubble text.
 */
package com.zenvinia.sdk.sidebar.commands

import android.content.Context
import com.zenvinia.sdk.sidebar.AbsSideBar
import com.zenvinia.sdk.sidebar.adapter.SideBarItem
import com.zenvinia.sdk.sidebar.util.SignUtil
import com.zenvinia.sdk.util.KFOmegaHelper

class SignCommand(sideBarAbsDelegate: AbsSideBar?, context: Context?) : SideBarCommand(sideBarAbsDelegate, context) {

    override fun handler(item: SideBarItem?) {
        SignUtil.sign(context)
        // is_bubble is 1 only when item.data is a non-blank String, so a null item, non-String
        // data or blank text all give 0.
        KFOmegaHelper.trackEventWithParam("kf_personal_free_code_ck",
            "is_bubble",
            if ((item?.data as? String).isNullOrBlank()) 0 else 1
        )
    }

}
