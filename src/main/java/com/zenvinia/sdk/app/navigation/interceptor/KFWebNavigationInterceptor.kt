/*
 * Sends http and https navigation requests to a web container, choosing between an in-place web
 * fragment and a separate web activity. handle builds an extras bundle that holds a map flag and a
 * WebViewModel carrying the request URL. If the model does not force an activity, WebUtils allows
 * replacing the container for that URL, the current activity is MainActivity, and no dialog
 * fragment sits on top of its fragment stack, the request is rewritten to host a KFWebFragment and
 * continues. Otherwise a WebActivity is started from the current activity and the chain is
 * interrupted. hasDialogFragmentOnTop walks down nested child managers to check for a dialog.
 */
package com.zenvinia.sdk.app.navigation.interceptor

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.didi.drouter.annotation.Service
import com.didi.sdk.app.ActivityLifecycleManager
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.app.MainActivity
import com.zenvinia.sdk.app.navigation.NavigationRequest
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.webview.KFWebFragment
import com.zenvinia.sdk.webview.WebActivity
import com.zenvinia.sdk.webview.WebViewModel
import com.zenvinia.sdk.webview.tool.WebUtils
import com.lorretro.libdynamic.drn.component.KfDrnFragment

@InterceptorFilter(scheme = ["http", "https"])
@Service(function = [INavigationInterceptor::class])
class KFWebNavigationInterceptor : INavigationInterceptor {

    override fun handle(request: NavigationRequest) {
        LogUtil.d(TAG, "handle request: $request")
        // In debuggable builds, a request whose component is already a KfDrnFragment passes
        // through unchanged and gets no web-model extras.
        if (ConstantKit.isDebuggable() && request.component is KfDrnFragment) {
            request.interceptor?.onContinue()
            return
        }
        //增加是否需要显示地图标志位
        val extras: Bundle = request.intent.extras ?: Bundle()
        // Intent.getExtras returns a copy, so this flag and the model reach the intent only
        // through replaceExtras on the fragment path.
        extras.putBoolean("BUNDLE_KEY_MAP_NEED", true)
        // A WebViewModel supplied by the caller under "web_view_model" is reused, otherwise a new
        // one is made; in both cases its url is replaced with the intent's data string.
        val webViewModel: WebViewModel = extras.get("web_view_model") as? WebViewModel ?: WebViewModel()
        webViewModel.url = request.intent.dataString
        extras.putSerializable("web_view_model", webViewModel)
        val currentActivity = ActivityLifecycleManager.getInstance().currentActivity
        if (!webViewModel.forceShowWebActivity &&
            WebUtils.instance.enableReplaceWebContainer(request.intent.dataString) &&
            currentActivity is MainActivity) {
            // Any exception while walking the fragment managers counts as no dialog on top. The
            // limit of 10 checks MainActivity's manager plus at most nine nested child levels.
            val isTopFragmentDialog = (currentActivity as? FragmentActivity)?.runCatching {
                hasDialogFragmentOnTop(supportFragmentManager, 10)
            }?.getOrDefault(false) ?: false
            if (!isTopFragmentDialog) {
                LogUtil.d("$TAG openWebFragment url=${request.intent.dataString}")
                // The intent gets the rewritten extras so the fragment sees the model and the map
                // flag; onContinue hands the fragment to the rest of the chain.
                request.component = KFWebFragment()
                request.intent.replaceExtras(extras)
                request.interceptor?.onContinue()
                return
            }
        }
        // Reached when fragment hosting is not allowed or a dialog is on top. With no current
        // activity nothing is started, but the request is still interrupted.
        if (currentActivity != null) {
            LogUtil.d("$TAG openWebActivity url=${request.intent.dataString}")
            val intent = Intent(currentActivity, WebActivity::class.java)
            // Only the WebViewModel is passed here; the map flag and the other original extras are
            // not copied.
            intent.putExtra("web_view_model", webViewModel)
            currentActivity.startActivity(intent)
        }
        // The web page was opened here, so the original request stops.
        request.interceptor?.onInterrupt()
    }

    companion object {
        private const val TAG = "KFWebNavigationInterceptor"

        /**
         * Only the last fragment of each manager is checked. For example, if MainActivity's last
         * fragment is a plain added Fragment and its child manager ends in a DialogFragment, the
         * second level returns true.
         */
        private fun hasDialogFragmentOnTop(fm: FragmentManager, depth: Int): Boolean {
            // depth 用来控制递归深度
            if (depth <= 0) {
                return false
            }
            val fragments = fm.fragments
            if (fragments.isEmpty()) {
                return false
            }
            val topFragment = fragments.lastOrNull() ?: return false
            if (topFragment is DialogFragment) {
                return true
            }
            // A top fragment that is not added ends the search with false instead of descending
            // into its child manager.
            return if (topFragment.isAdded) hasDialogFragmentOnTop(topFragment.childFragmentManager, depth - 1) else false
        }
    }

}
