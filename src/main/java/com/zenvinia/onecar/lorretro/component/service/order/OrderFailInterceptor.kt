/*
 * Base for send-order failure handlers. Subclasses supply the fragment and the retry behavior. The
 * error callback routes into handleResultCode, which calls retry only when the request code is 75
 * and the value stored under key 0 of the result array is the Int 3.
 */
package com.zenvinia.onecar.lorretro.component.service.order

import android.util.SparseArray
import androidx.fragment.app.Fragment
import com.zenvinia.onecar.lorretro.component.service.helper.SendOrderFailHelper
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.travel.psnger.model.response.SendOrderResult

abstract class OrderFailInterceptor(businessContext: BusinessContext) : SendOrderFailHelper(businessContext) {

    interface Factory {

        fun create(): OrderFailInterceptor
    }

    fun handleResultCode(params: SparseArray<*>?, requestCode: Int) {
        // A null array, no entry at key 0, or a non-Int value all fall back to 0, which never
        // triggers retry.
        val currentCode = (params?.get(0) as? Int) ?: 0
        if (requestCode == 75 && currentCode == 3) {
            retry()
        }
    }

    override fun handleErrorAction(requestCode: Int, result: SparseArray<*>?) {
        handleResultCode(result, requestCode)
    }

    abstract fun createFragment(): Fragment?

    /**
     * A failed send-order result shown on the given fragment (no upgrade parameters).
     */
    fun handleFailure(fragment: Fragment?, result: SendOrderResult?) {
        handleSendOrderFailure(fragment, result, null)
    }

    abstract fun retry()
}
