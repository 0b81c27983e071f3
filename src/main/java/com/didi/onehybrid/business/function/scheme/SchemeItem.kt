/*
 * Intercepts WebView navigations and hands them to other apps, but only while the page currently
 * shown is on the business scheme whitelist. URLs that Util.isHttpUrl rejects are matched against
 * a configured scheme list and opened with an ACTION_VIEW intent. HTTP URLs whose last dot-suffix
 * is "apk" are opened with a browsable view intent instead. Anything not claimed falls through to
 * the FunctionItem default.
 */
package com.didi.onehybrid.business.function.scheme

import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.didi.onehybrid.util.toggle.ToggleUtils

import kotlin.text.Regex

class SchemeItem: FunctionItem() {

    private val logTag = "SchemeItem"

    // 用于外部跳转处理
    private val schemes: Array<String> =
            ToggleUtils.getApolloExperimentStringValue("passenger_fusion_scheme_intent", "scheme", "")
                    .split(Regex(",")).toTypedArray()

    override fun shouldOverrideUrlLoading(view: IWebView?, url: String?): Boolean {
        FusionLog.log(logTag, "shouldOverrideUrlLoading(url) enter ... , url is : $url")

        val webViewUrl = view?.url
        // False when the view or its current URL is null, so nothing is intercepted.
        val schemeWhiteUrl = view?.let { webViewUrl?.let { FusionEngine.getSettingEngine().fusionBusinessSetting().isSchemeWhiteUrl(it) } } ?: false
        var handled = false
        if (schemeWhiteUrl) {
            val activity = view?.activity
            if (!Util.isHttpUrl(url)) {
                try {
                    for (scheme in schemes) {
                        FusionLog.log(logTag, "scheme *********** :$scheme")
                        // A substring match, not a prefix check, and the first matching entry wins
                        // because of the break below.
                        if (scheme.isNotBlank() && url?.contains(scheme) == true) {
                            try {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                if (activity == null) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                FusionLog.log(logTag, "scheme $scheme hit go to app")
                                activity?.startActivity(intent)
                            } catch (e: Exception) {
                                // Reached when no app can handle the intent, for example; it shows
                                // an "app not installed" toast.
                                activity?.let {
                                    Toast.makeText(it, "应用未安装", Toast.LENGTH_LONG).show()
                                }
                            }
                            // Marked as handled even if the launch failed, so the WebView never
                            // tries to load the scheme URL itself.
                            handled = true
                            break
                        }
                    }
                } catch (e: Throwable) {}
            } else { // 应用下载等
                url ?: return super.shouldOverrideUrlLoading(view, url)
                // Takes the text after the last dot, so "a.apk" gives "apk" but "a.apk?v=1" gives
                // "apk?v=1" and falls through.
                val suffix = url.substring(url.lastIndexOf(".") + 1)
                if (suffix != "apk") return super.shouldOverrideUrlLoading(view, url)
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.data = Uri.parse(url)
                    activity?.startActivity(intent)
                } catch (e: Exception) {}
                // Counted as handled even if starting the activity threw.
                handled = true
            }
        }

        return if (handled) {
            FusionLog.log(logTag, "shouldOverrideUrlLoading schemeToIntent ...")
            true
        } else {
            super.shouldOverrideUrlLoading(view, url)
        }
    }
}
