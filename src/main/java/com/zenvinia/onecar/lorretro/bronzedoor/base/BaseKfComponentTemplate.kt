/*
 * Base for templates whose view comes from a component that the hosting BaseKFBronzeDoorFragment
 * creates under getComponentName(). onCreateView keeps the component's presenter as the data
 * dispatcher when it implements IBronzeDoorDataDispatcher, then hands it a refresher. onLoad
 * forwards data to that dispatcher, so it only has an effect after onCreateView has run.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.base

import android.content.Context
import android.view.View
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage
import com.didi.sdk.foundation.bronzedoor.template.AbsTemplate
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.utils.LogUtil

abstract class BaseKfComponentTemplate<T> : AbsTemplate<T>() {

    var mComponent: IComponent<*, *>? = null

    abstract fun getComponentName(): String

    private var dataDispatcher: IBronzeDoorDataDispatcher<T>? = null

    override fun onCreateView(context: Context): View? {
        LogUtil.logDebugRemote("BDTemplate onCreateView ${property.name}, ${getComponentName()}")
        val bdPage: IBDPage? = this.bdPage
        val comp =
            if (bdPage is BaseKFBronzeDoorFragment) {
                bdPage.createComponent(getComponentName())
            } else {
                null
            }
        comp?.let {
            // as? checks only the interface, because T is erased at runtime.
            val bronzeDoorDataDispatcher = it.presenter as? IBronzeDoorDataDispatcher<T>
            dataDispatcher = bronzeDoorDataDispatcher
            // The refresher is keyed by property.name, not getComponentName(), so refreshes target
            // the template's own entry.
            bronzeDoorDataDispatcher?.attachBDPage(BDComponentRefresher(this.bdPage, property.name))
        }
        mComponent = comp

        return mComponent?.view?.view
    }

    override fun onLoad(data: T?) {
        LogUtil.logDebugRemote("BDTemplate onLoad ${property.name}, $data")
        // When the page is not a BaseKFBronzeDoorFragment or the presenter lacks the interface,
        // the dispatcher stays null and the data is dropped.
        if (dataDispatcher != null) {
            dataDispatcher!!.onBDDataLoad(data)
        }
    }

}
