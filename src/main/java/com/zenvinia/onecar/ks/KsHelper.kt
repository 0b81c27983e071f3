/*
 * Loads a content-entry element from the KsAdSDK ad library and hands its view to a caller. init
 * builds an SdkConfig with the app ID and name, then starts the SDK. getEntryView asks the SDK
 * load manager for an entry element asynchronously and reports the resulting view through
 * EntryViewCallback. Tapping a feed item in that view opens KsVideoActivity and records a tracking
 * event.
 */
package com.zenvinia.onecar.ks

import android.content.Context
import android.view.View
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.WindowUtil
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsEntryElement
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.SdkConfig

class KsHelper {

    companion object {
        /**
         * 初始化快手联盟sdk
         */
        @JvmStatic
        fun init(context: Context) {
            val config =
                SdkConfig.Builder()
                    .appId("YOUR_KS_APP_ID")
                    .appName("sample_rider")
                    .debug(false)
                    .build()
            KsAdSDK.init(context, config)
        }

        @JvmStatic
        fun getEntryView(context: Context, callback: EntryViewCallback) {
            // The scene ID here matches the one KsVideoActivity uses to load its content page.
            val scene = KsScene.Builder(5334000003L).build()
            scene.setWidth(WindowUtil.a(context))
            KsAdSDK.getLoadManager().loadEntryElement(scene,
                object : KsLoadManager.EntryElementListener {
                    override fun onEntryLoad(entryElement: KsEntryElement?) {
                        handleEntryElement(entryElement)
                    }

                    override fun onError(code: Int, msg: String) {
                    }

                    private fun handleEntryElement(entryElement: KsEntryElement?) {
                        // A null element, or a null view at the check below, ends the load
                        // silently, so the callback may never fire.
                        if (entryElement == null) {
                            return
                        }
                        // The context captured by getEntryView is used both to build the view and
                        // to launch the activity on click.
                        val view = entryElement.getEntryView(context, object : KsEntryElement.OnFeedClickListener {
                            override fun handleFeedClick(position: Int, type: Int, clickedView: View?) {
                                KsVideoActivity.start(context)
                                LorreTroOmegaHelper.trackEvent("kf_trip_kwai_video_bt")
                            }
                        })

                        if (view != null) {
                            callback.onEntryLoad(view)
                        }
                    }
                })
        }
    }

    interface EntryViewCallback {
        fun onEntryLoad(view: View)
    }
}
