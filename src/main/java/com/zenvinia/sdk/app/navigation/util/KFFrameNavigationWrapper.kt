/*
 * Sends page and web navigation down one of two paths, chosen by a toggle that ApolloUtil reads
 * when the object is initialized. With the toggle on, both calls forward to KFFrameNavigationUtil.
 * With it off, pages start through a DRouter request, and web pages open WebActivity with a
 * WebViewModel that carries a latitude and longitude.
 */
package com.zenvinia.sdk.app.navigation.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.didi.drouter.router.Request
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.map.LocationPerformer
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.webview.WebActivity
import com.zenvinia.sdk.webview.WebViewModel
import kotlin.jvm.JvmStatic

/**
 * Description: for 将{KFFrameNavigationUtil}中的内容做个转发
 */
object KFFrameNavigationWrapper {

    /**
     * Read once when the object is initialized, so later changes to the toggle are not seen here.
     */
    @JvmStatic
    val drouterEnabled = ApolloUtil.getStatus("kf_navigation_refactor_toggle", false)


    /**
     * 页面跳转
     */
    @JvmStatic
    fun navigateToUrl(context: Context?, bundle: Bundle?, url: String) {
        // The local copy shadows the property, so the log and the branch use the same value.
        val drouterEnabled = drouterEnabled
        LogUtil.d("导航WrapperForDRouter：$drouterEnabled, url=$url")
        if (drouterEnabled) {
            KFFrameNavigationUtil.gotoNativePage(url, true, bundle)
        } else {
            // The bundle is used only on the toggle path; this path drops it.
            Request.build(url).start(context, null)
        }
    }


    /**
     *  跳转网页
     */
    @JvmStatic
    fun openWebPage(context: Context?, title: String?, url: String?) {
        val drouterEnabled = drouterEnabled
        LogUtil.d("导航WrapperForH5：$drouterEnabled, url=$url")
        // Null or blank URLs return before either path runs.
        if (null == url || url.isBlank()){
            return
        }

        if (drouterEnabled) {
            KFFrameNavigationUtil.openWebPage(url)
        } else {
            // A null context ends in the log below without opening anything.
            if (context != null && !TextUtils.isEmpty(url)) {
                val webViewModel = WebViewModel().apply {
                    this.url = url
                    this.title = title
                }
                // The shared destination address supplies the coordinates when it is set,
                // otherwise the last known location does, and with neither, customparams stays
                // unset; latitude 30.5 and longitude 104.1 give "&flat=30.5&flng=104.1".
                val destination = ExpressShareStore.getInstance().getAddress()
                if (destination == null) {
                    LocationPerformer.getInstance().lastLocation?.let { location ->
                        webViewModel.customparams =
                            "&flat=" + location.getLatitude() + "&flng=" + location.getLongitude()
                    }
                } else {
                    webViewModel.customparams =
                        "&flat=" + destination.getLatitude() + "&flng=" + destination.getLongitude()
                }
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("web_view_model", webViewModel)
                // The slide animation below is applied only when the context is an Activity.
                context.startActivity(intent)
                (context as? Activity)?.overridePendingTransition(
                    R.anim.slide_in,
                    R.anim.slide_out
                )
            } else {
                LogUtil.d("openSettingWebPage() context或url为空")
            }
        }
    }
}
