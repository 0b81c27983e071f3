/*
 * Exposes KFSlideBottomView to React Native through the generated delegate and interface. When
 * JavaScript sets onRequestSuccess, the manager parses the JSON into LorreTroResModel and has the
 * view load a banner with a callback. Each callback outcome calls sendEventToJS, which builds a
 * width/height map from the view's stored fields and posts an onRefresh event on the UI thread.
 * Events go out through eventDispatcher, which addEventEmitters sets; until then the null-safe
 * dispatch drops them.
 */
package com.zenvinia.sdk.drn.fabriccomponent

import android.content.Context
import android.util.DisplayMetrics
import com.didi.payment.sign.utils.ConstantKit
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.util.WindowUtil
import com.didichuxing.commercial.gdt.InterstitialCallBack
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel
import com.didichuxing.publicservice.resourcecontrol.utils.DensityUtil
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.viewmanagers.KFSlideBottomViewManagerDelegate
import com.facebook.react.viewmanagers.KFSlideBottomViewManagerInterface
import com.zenvinia.sdk.sidebar.util.GSonUtil
import com.zenvinia.sdk.util.LogUtil
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import java.util.WeakHashMap

class KFSlideBottomViewManager(val reactContext: ReactApplicationContext) :
    SimpleViewManager<KFSlideBottomView>(),
    KFSlideBottomViewManagerInterface<KFSlideBottomView> {
    /**
     * The last accepted payload from any view.
     */
    private var mLatestData: String? = null

    /**
     * The last accepted payload per view, used to skip identical repeats so the banner is not reloaded.
     */
    private val mLatestDataByView = WeakHashMap<KFSlideBottomView, String>()
    /**
     * Replaced each time addEventEmitters runs, so it holds the dispatcher looked up for the most
     * recently registered view; it is null before any view is registered.
     */
    var eventDispatcher: EventDispatcher? = null

    private fun pxToDp(context: Context, px: Double): Double {
        val metrics: DisplayMetrics = context.resources.displayMetrics
        return px / metrics.density
    }

    /**
     * A new delegate is built on each call; it routes prop updates such as onRequestSuccess to
     * this manager's interface methods.
     */
    override fun getDelegate(): ViewManagerDelegate<KFSlideBottomView>? {
        return KFSlideBottomViewManagerDelegate<KFSlideBottomView, KFSlideBottomViewManager>(
            this
        )
    }

    override fun getName(): String {
        return NAME
    }

    override fun addEventEmitters(reactContext: ThemedReactContext, view: KFSlideBottomView) {
        super.addEventEmitters(reactContext, view)
        // The dispatcher is looked up by the view's id, the same value later used as the event's
        // viewTag.
        eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, view.id)
    }

    override fun createViewInstance(context: ThemedReactContext): KFSlideBottomView {
        LogUtil.fi("KFSlideBottomView createViewInstance()")
        return KFSlideBottomView(context)
    }

    @ReactMethod
    fun sendEventToJS(isShow: Boolean, isClose: Boolean, view: KFSlideBottomView) {
        LogUtil.d("KFSlideBottomView sendEventToJS isShow:$isShow isClose:$isClose")
        val currentActivity = ActivityLifecycleManager.getInstance().currentActivity
        if (currentActivity != null) {
            // In split mode the width is the banner width the view stored; otherwise it is
            // recomputed here as the window width minus 20 dp.
            val width = if (view.usesSplitWidth) {
                view.bannerWidthPx
            } else {
                WindowUtil.getWindowWidth(currentActivity) - DensityUtil.dip2px(currentActivity, 20.0f)
            }
            val height = if (isShow) {
                // A shown banner reports the fixed notify height when it is positive. Otherwise it
                // reports width / 6.4 converted to dp and truncated; e.g. 1040 px at density 2.5
                // gives 162.5 px, then 65 dp. Hidden results report 0.
                view.adsetNotifyHeightDp.takeIf { it > 0 } ?: pxToDp(currentActivity, width / 6.4).toInt()
            } else {
                0
            }
            val rMap = mutableMapOf(
                "width" to width,
                "height" to height
            )
            // "closed" is added only from onClose, which separates a closed banner from a no-ad
            // result that also reports height 0.
            if (isClose) {
                rMap["closed"] = 1
            }
            val data = GSonUtil.jsonFromObject(rMap)
            LogUtil.fi("KFSlideBottomView refreshEvent $data")
            // Dispatch is posted to the UI thread, so the event is sent after this method returns,
            // whatever thread called it.
            UiThreadHandler.post {
                dispatchRefreshEvent(view, this, data)
            }
        } else {
            LogUtil.fi("KFSlideBottomView currentActivity为null")
        }
    }

    override fun setOnRequestSuccess(view: KFSlideBottomView, data: String?) {
        LogUtil.fi("KFSlideBottomView setOnRequestSuccess")

        // Null, empty or repeated payloads for the same view are ignored. The per-view record updates
        // before parsing, so a payload that fails to parse is not retried until different data arrives.
        if (ConstantKit.isNotNullOrEmpty(data) && !data.equals(mLatestDataByView[view], ignoreCase = false)) {
            mLatestData = data
            mLatestDataByView[view] = data
            // When parsing yields null, nothing loads, but the payload stays recorded for this
            // view.
            val kfResModel = GSonUtil.objectFromJson(data, LorreTroResModel::class.java)
            if (kfResModel != null) {
                // Callback outcomes map to sendEventToJS flags: close gives hidden and closed, no
                // ad gives hidden, and show gives shown.
                view.loadBannerView(kfResModel, object : InterstitialCallBack {
                    override fun onClose(ad: UnifiedInterstitialAD?) {
                        sendEventToJS(isShow = false, isClose = true, view)
                    }

                    override fun onNoAd() {
                        sendEventToJS(isShow = false, isClose = false, view)
                    }

                    override fun onShow(ad: UnifiedInterstitialAD?) {
                        sendEventToJS(isShow = true, isClose = false, view)
                    }
                })
            }
        }
    }

    companion object {
        const val NAME = "KFSlideBottomView"

        internal fun dispatchRefreshEvent(
            view: KFSlideBottomView,
            self: KFSlideBottomViewManager,
            data: String?
        ) {
            // The surface id comes from the view and the tag is view.id, so the event is addressed
            // to this view on its surface.
            val surfaceId: Int = UIManagerHelper.getSurfaceId(view)
            val dispatcher = self.eventDispatcher
            // When no dispatcher has been set yet, the event is dropped without notice.
            dispatcher?.dispatchEvent(
                KFSlideBottomViewEvent(
                    surfaceId = surfaceId,
                    viewTag = view.id,
                    Arguments.createMap().apply {
                        // The JSON string sits under the single key "refresh" rather than being
                        // spread into the map, so JavaScript receives it still encoded.
                        putString("refresh", data)
                    }
                )
            )
        }
    }
}
