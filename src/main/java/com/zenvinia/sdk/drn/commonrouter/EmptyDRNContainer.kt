/*
 * Implements DRNContainer with every method doing nothing: getters return an empty JSONObject, 0,
 * null or false, and event, JS-call, lifecycle and delegate calls are ignored.
 * KFDRNCommonRouterDelegate.getCurrentPages wraps each non-DRN fragment in it, so those fragments
 * still get a DRNPageInfo.
 */
package com.zenvinia.sdk.drn.commonrouter

import android.app.Activity
import android.content.Context
import com.didi.drn.api.DRNFunction
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.datamodel.DRNInstanceInfo
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.react.ReactHost
import org.json.JSONObject

class EmptyDRNContainer : DRNContainer {
    /**
     * Builds a new empty JSONObject on each call and never returns null.
     */
    override fun acquirePageInfo(): JSONObject {
        return JSONObject()
    }

    override fun addLocalEvent(eventName: String?, function: DRNFunction?) {
    }

    override fun attachReactNative(reactHost: ReactHost) {
    }

    override fun callJSFunction(functionName: String?, args: JSONObject?) {
    }

    override fun fetchArguments(drnInstanceInfo: DRNInstanceInfo, args: JSONObject?) {
    }

    override fun getContainerState(): Int {
        // Always 0, whatever was called before, since the class keeps no state.
        return 0
    }

    override fun getDRNDelegate(): DRNDelegate? {
        return null
    }

    override fun getDelegate(): DRNBusinessDelegate? {
        return null
    }

    override fun getReactHost(): ReactHost? {
        return null
    }

    override fun onDestroy(activity: Activity?) {
    }

    override fun onPause(activity: Activity?) {
    }

    override fun onResume(activity: Activity?) {
    }

    /**
     * Reports false, so a caller sees that no reload took place.
     */
    override fun reload(context: Context, reason: String): Boolean {
        return false
    }


    override fun setDRNDelegate(delegate: DRNDelegate) {
    }

    override fun setDelegate(delegate: DRNBusinessDelegate) {
    }

    override fun showErrorView(errorViewDelegate: ErrorViewDelegate) {
    }
}
