/*
 * Shows the member widget. onCreateView creates and keeps a VipView. onLoad binds the member info
 * together with the template's omegaParam and pushes any background URL to the page.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.home

import android.content.Context
import android.view.View
import com.zenvinia.onecar.lorretro.bronzedoor.template.BaseHomeNativeTemplate
import com.zenvinia.onecar.lorretro.template.home.IBronzeDoorHomeView
import com.zenvinia.onecar.lorretro.widgets.VipView
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.misconfig.model.LorreTroConfigData

class HomeVipTemplate : BaseHomeNativeTemplate<LorreTroConfigData.KFmemberV2Info?>() {

    private var vipView: VipView? = null

    override fun onCreateView(context: Context): View {
        LogUtil.logDebugRemote("BDTemplate onCreate HomeVipTemplate")
        vipView = VipView(context)
        return vipView!!
    }

    override fun onLoad(data: LorreTroConfigData.KFmemberV2Info?) {
        super.onLoad(data)
        LogUtil.logDebugRemote("BDTemplate onLoad HomeVipTemplate $data")

        // Null data is still handed to the view along with omegaParam, and the view handles it.
        vipView?.bindData(data, property.omegaParam)
        // The background is replaced only for a non-null bgUrl.
        if (data?.bgUrl != null) {
            (bdPage as? IBronzeDoorHomeView)?.setEmotionBackground(data.bgUrl!!)
        }
    }

    override fun onDestroy() {

    }
}
