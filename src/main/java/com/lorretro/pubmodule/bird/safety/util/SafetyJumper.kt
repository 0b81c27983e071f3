/*
 * Opens an alarm web page in WebActivity and passes the login token, the risk type and the order
 * fields from SafetyConfig as query parameters.
 */
package com.lorretro.pubmodule.bird.safety.util

import android.content.Context
import android.content.Intent
import java.net.URLEncoder
import com.didi.one.login.CoreLoginFacade
import com.zenvinia.sdk.webview.WebActivity
import com.zenvinia.sdk.webview.WebViewModel

object SafetyJumper {
    /**
     * Null values become empty strings; any other value is URL-encoded as UTF-8 from its toString.
     */
    private fun encodeParam(value: Any?): String =
        if (value == null) "" else URLEncoder.encode(value.toString(), "UTF-8")

    /**
     * Uses risk type 0 when the caller gives none.
     */
    fun goToAlarm(context: Context, safeConfig: SafetyConfig?) {
        goToAlarm(context, 0, safeConfig)
    }

    fun goToAlarm(context: Context, riskType: Int, safeConfig: SafetyConfig?) {
        val alarmUrl =
            "https://alarm-page.example/call-alarm/index.html?token=" +
                    CoreLoginFacade.getToken() +
                    "&riskType=" + riskType +
                    "&oid=" + encodeParam(safeConfig?.oid) +
                    "&kf_traffic_id=" + encodeParam(safeConfig?.trafficId) +
                    "&product=" + encodeParam(safeConfig?.businessId)

        val webViewModel = WebViewModel()
        webViewModel.url = alarmUrl
        // Caching is off, so each open loads the page fresh; the model reaches WebActivity under
        // the web_view_model extra.
        webViewModel.isSupportCache = false
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("web_view_model", webViewModel)
        context.startActivity(intent)
    }
}
