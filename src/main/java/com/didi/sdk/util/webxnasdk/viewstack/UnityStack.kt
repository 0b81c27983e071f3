/*
 * Turns page-visibility events into a lowercased scheme string for WebxUtils.pageExposure. A
 * Fragment or a non-main Activity is mapped through its WebxScheme annotation with SCHEME_PREFIX
 * in front, the main activity re-reports currentPage, "home_page" maps to SCHEME_HOME_PAGE and
 * other strings pass as given. Only fragments set currentPage, and lastSchema with
 * lastTransferTime suppresses a repeated schema within 50 ms.
 */
package com.didi.sdk.util.webxnasdk.viewstack

import android.app.Activity

import androidx.fragment.app.Fragment

import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.zenvinia.sdk.app.MainActivity
import com.zenvinia.sdk.util.webx.WebxScheme
import com.zenvinia.sdk.util.webx.WebxUtils

import java.util.Locale

object UnityStack {

    val sLogger: Logger = LoggerFactory.getLogger("UnityViewStack")

    private var defaultPage = "home_page"
    private var currentPage = "home_page"

    /**
     * 1、页面快速切换时 缓存页面名称 处理多次上报场景
     */
    private var lastSchema = ""
    /**
     * Time at which lastSchema was first reported; repeats do not refresh it.
     */
    private var lastTransferTime = 0L

    /**
     * Tags of any other type, including null, match no branch and report nothing.
     */
    @JvmStatic
    fun pageExposure(anyTag: Any?) {
        when (anyTag) {
            is Fragment -> {
                sLogger.info("UnityStack fragmentExposure $anyTag")
                anyTag?.let { reportPageSchema(anyTag, true) } ?: let {
                    currentPage = defaultPage
                    reportPageShow(
                        if (defaultPage == "home_page") {
                            defaultPage = "home_page"
                            SCHEME_HOME_PAGE
                        } else defaultPage
                    )
                }
            }
            is Activity -> {
                anyTag?.let {
                    // MainActivity skips the annotation lookup and reports the last fragment
                    // scheme, or SCHEME_HOME_PAGE while currentPage is still "home_page".
                    if (it is MainActivity) {
                        reportPageShow(
                            if (currentPage == "home_page") {
                                defaultPage = "home_page"
                                SCHEME_HOME_PAGE
                            } else currentPage
                        )
                        sLogger.info("activity is MainActivity return.")
                        return
                    }
                    reportPageSchema(anyTag, false)
                }
            }
            is String -> reportPageShow(
                if (anyTag == "home_page") {
                    defaultPage = "home_page"
                    SCHEME_HOME_PAGE
                } else anyTag
            )
        }
    }

    /**
     * @param anyTag
     * @param isFragment: false -> activity
     */
    private fun reportPageSchema(anyTag: Any, isFragment: Boolean) {
        // Without a WebxScheme annotation the lookup yields null, which the concatenation appends
        // as the text null.
        val pageSchema =
            SCHEME_PREFIX + anyTag.javaClass.annotations.find { it.annotationClass == WebxScheme::class }
                .let {
                    (it as? WebxScheme)?.scheme
                }
        if (isFragment) {
            currentPage = pageSchema
        }
        reportPageShow(pageSchema)
    }

    private fun reportPageShow(s: String) {
        sLogger.info("--> pageShow schema = $s")
        // With A first reported at t, A again at t+30 ms is dropped unless the WebxUtils gate
        // returns true, while A at t+60 ms passes because the window counts from t.
        if (s == lastSchema) {
            if (System.currentTimeMillis() - lastTransferTime < 50L) {
                sLogger.info("isContinueTransfer 多次触发")
                if (WebxUtils.isApolloAllow().not()) {
                    return
                }
            }
        } else {
            lastSchema = s
            lastTransferTime = System.currentTimeMillis()
        }
        WebxUtils.pageExposure(s.lowercase(Locale.getDefault()))
    }
}
