/*
 * Provides a single entry point that builds and shows KFTransparentWebFragment for an activity.
 */
package com.zenvinia.sdk.webview

import androidx.fragment.app.FragmentActivity

/**
 * Description: 工具类
 */
object KFWebViewUtils {

    fun openTransparentWeb(
        fragmentActivity: FragmentActivity?,
        webUrl: String?,
        listener: KFTransparentWebFragment.OnDialogDismissListener? = null
    ) {
        // Does nothing when the URL is null or empty or there is no activity; passing the
        // activity's lifecycle makes the dialog dismiss itself when the activity is destroyed.
        if (!webUrl.isNullOrEmpty() && fragmentActivity != null) {
            val fragment = KFTransparentWebFragment(fragmentActivity.lifecycle)
            fragment.setWebUrl(webUrl)
            listener?.let { fragment.setOnDialogDismissListener(listener) }
            fragment.show(fragmentActivity.supportFragmentManager, "KFTransparentWebFragment");
        }
    }


}
