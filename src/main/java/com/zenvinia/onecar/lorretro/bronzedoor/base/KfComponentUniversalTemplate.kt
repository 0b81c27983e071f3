/*
 * Generic String template that creates whichever component transParams names under
 * key_component_name, through the hosting BaseKFBronzeDoorFragment. It hands non-empty data to
 * that component's presenter when the presenter implements IBronzeDoorDataDispatcher. Unlike
 * BaseKfComponentTemplate, it attaches no refresher.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.base

import android.content.Context
import android.view.View
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage
import com.didi.sdk.foundation.bronzedoor.template.AbsTemplate
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.utils.LogUtil

class KfComponentUniversalTemplate : AbsTemplate<String>() {
    var mComponent: IComponent<*, *>? = null

    override fun onCreateView(context: Context): View? {
        // A missing name becomes an empty string, which is still passed to createComponent.
        val componentName = this.transParams?.get("key_component_name")?.toString() ?: ""

        LogUtil.logDebugRemote("BDTemplate onCreateView $componentName")
        val bdPage: IBDPage? = this.bdPage
        val comp =
            if (bdPage is BaseKFBronzeDoorFragment) {
                bdPage.createComponent(componentName)
            } else {
                null
            }
        mComponent = comp

        return mComponent?.view?.view
    }

    override fun onLoad(data: String?) {
        // Null or empty strings are ignored.
        if (data.isNotNullOrEmpty()) {
            LogUtil.logDebugRemote("BDTemplate onLoad $data ${mComponent?.presenter}")
            // The presenter is looked up on every load rather than cached, so a presenter without
            // the interface makes the load a no-op.
            val bronzeDoorDataDispatcher = mComponent?.presenter as? IBronzeDoorDataDispatcher<String>
            bronzeDoorDataDispatcher?.onBDDataLoad(data!!)
        }
    }

    override fun onDestroy() {
    }
}
