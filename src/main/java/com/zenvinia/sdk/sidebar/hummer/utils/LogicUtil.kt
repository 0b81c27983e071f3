/*
 * Opens a URL in an in-app web page: the string overload wraps it in a WebViewModel with caching
 * off, and the model overload bundles it for native navigation.
 */
package com.zenvinia.sdk.sidebar.hummer.utils

import android.os.Bundle
import android.text.TextUtils
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationUtil
import com.zenvinia.sdk.webview.WebViewModel

object LogicUtil {

    @JvmStatic
    fun openWebPage(url: String?, isThirdParty: Boolean = false, isAppendParams: Boolean = true) {
        if (!TextUtils.isEmpty(url)) {
            val webViewModel = WebViewModel().apply {
                this.url = url
                this.isSupportCache = false
                this.isAddCommonParam = isAppendParams
                this.isThirdPart = isThirdParty
            }
            openWebPage(webViewModel)
        }
    }

    @JvmStatic
    fun openWebPage(webViewModel: WebViewModel?) {
        if (webViewModel == null) {
            return
        }
        val url: String = webViewModel.url
        val bundle = Bundle()
        // The receiving page must read the model back under this key.
        bundle.putSerializable("web_view_model", webViewModel)
        KFFrameNavigationUtil.gotoNativePage(url, true, bundle)
    }
}
