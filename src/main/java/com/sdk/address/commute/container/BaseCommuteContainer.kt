/*
 * Gives commute containers no-op lifecycle defaults and an isDestroy flag that onCreateView clears
 * and onDestroyView sets, so subclasses must call super to keep it accurate. By default a
 * container starts no load.
 */
package com.sdk.address.commute.container

import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.sdk.address.commute.ICommuteItemContract
import com.sdk.poibase.AddressParam

abstract class BaseCommuteContainer(val mHostActivity: ICommuteItemContract.ICommuteActivity) :
    ICommuteItemContract.ICommuteItemContainer {
    var isDestroy = false
        private set

    override fun onCreateView(
        inflate: LayoutInflater,
        parent: LinearLayout,
        addressParam: AddressParam<*, *>
    ) {
        isDestroy = false
    }

    override fun onDestroyView() {
        isDestroy = true
    }

    override fun onLoadData(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
