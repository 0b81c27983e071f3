/*
 * Callback for the login SDK's set-cell flow: on success it logs out through SetupStore with the
 * business context held in the constructor.
 */
package com.zenvinia.onecar.lorretro.component.homecard

import android.app.Activity
import com.didi.unifylogin.listener.LoginListeners
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.sidebar.setup.store.SetupStore

class ModifyPhoneNumCellListener(private val bizContext: BusinessContext) : LoginListeners.SetCellListener{

    /**
     * A successful phone-number change ends the session through logout.
     */
    override fun onSuccess(activity: Activity) {
        val store = SetupStore.getInstance()
        store.logout(bizContext)
    }

    /**
     * A cancelled change leaves the session as it is.
     */
    override fun onCancel() {

    }
}
