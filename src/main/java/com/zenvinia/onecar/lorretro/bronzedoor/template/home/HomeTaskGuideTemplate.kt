/*
 * Shows the task guide widget. onCreateView creates and keeps a TaskGuideView. onLoad binds the
 * data and the template's omegaParam to it, then sets the page's emotion background when one is
 * given.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.home

import android.content.Context
import android.view.View
import com.zenvinia.onecar.lorretro.bronzedoor.template.BaseHomeNativeTemplate
import com.zenvinia.onecar.lorretro.template.home.IBronzeDoorHomeView
import com.zenvinia.onecar.lorretro.widgets.TaskGuideView
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.misconfig.model.LorreTroConfigData

class HomeTaskGuideTemplate : BaseHomeNativeTemplate<LorreTroConfigData.TaskGuideInfo?>() {

    var mView: TaskGuideView? = null

    override fun onCreateView(context: Context): View {
        LogUtil.logDebugRemote("BDTemplate onCreate HomeTaskGuideTemplate")
        mView = TaskGuideView(context)
        return mView!!
    }

    override fun onLoad(data: LorreTroConfigData.TaskGuideInfo?) {
        super.onLoad(data)
        LogUtil.logDebugRemote("BDTemplate onLoad HomeTaskGuideTemplate $data")
        // The data is passed even when null, so the view decides how a missing guide is shown.
        mView?.bindData(data, property.omegaParam)
        // A null bgUrl leaves the page background unchanged.
        if (data?.bgUrl != null) {
            (bdPage as? IBronzeDoorHomeView)?.setEmotionBackground(data.bgUrl!!)
        }
    }

    override fun onDestroy() {

    }
}
