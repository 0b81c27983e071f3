/*
 * Hosts a VerticalScrollingResource and hands it each loaded list of CarResourceModel. On destroy
 * it calls stopRotation on that view.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.onservice

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleObserver
import com.didi.sdk.foundation.bronzedoor.template.AbsTemplate
import com.zenvinia.onecar.lorretro.component.drivercard.model.CarResourceModel
import com.zenvinia.onecar.lorretro.component.drivercard.view.VerticalScrollingResource
import com.zenvinia.onecar.utils.LogUtil

class SmallEmotionCardTemplate : AbsTemplate<ArrayList<CarResourceModel>>(), LifecycleObserver {
    var mView: VerticalScrollingResource? = null
    override fun onCreateView(context: Context): View {
        LogUtil.logDebugRemote("BDTemplate onCreate SmallEmotionCardTemplate")
        mView = VerticalScrollingResource(context)
        return mView!!
    }

    override fun onLoad(dataList: ArrayList<CarResourceModel>?) {
        // A null list returns before logging, so the view keeps its previous resources; an empty
        // list is still passed on.
        dataList ?: return
        LogUtil.logDebugRemote("BDTemplate onLoad SmallEmotionCardTemplate $dataList")
        mView?.setResourceList(dataList)
    }

    override fun onDestroy() {
        // Called on destroy so that the view's rotation is stopped along with the template.
        mView?.stopRotation()
    }



}
