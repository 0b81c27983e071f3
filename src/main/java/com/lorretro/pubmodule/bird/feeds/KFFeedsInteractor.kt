/*
 * Drives the feeds panel card. Once it becomes active, it creates a feed container tied to the
 * page fragment's lifecycle and registers JS click and show callbacks. loadFeedsData builds the
 * request params, asks the container for feeds and hands the content view to the presenter. If
 * didBecomeActive has not run, or no fragment was found, the container is null and no request is
 * sent.
 */
package com.lorretro.pubmodule.bird.feeds

import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.hummer.context.HummerContext
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.map.LocationPerformer
import com.lorretro.libdynamic.casper.render.CasperFeedContainerHelper
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.panel.PanelItemPositionState
import com.lorretro.pubmodule.utils.KFPubNetParamUtil
import com.lorretro.pubmodule.utils.KFPubWebxUtil
import com.lorretro.pubmodule.utils.getContext
import kotlinx.coroutines.launch

class KFFeedsInteractor(
    listener: KFFeedsListener? = null,
    presenter: KFFeedsPresentable? = null,
    dependency: KFFeedsDependency? = null,
): QUInteractor<KFFeedsPresentable, KFFeedsRoutable, KFFeedsListener, KFFeedsDependency>(listener, presenter, dependency), KFFeedsInteractable, QUListener, KFFeedsPresentableListener {
    override var feedContainer: CasperFeedContainerHelper? = null
    /**
     * Replaced, not merged, on each loadFeedsData call.
     */
    private var commonParams: java.util.HashMap<String, Any> = hashMapOf()

    override fun achieveItemModel(): PanelItemModel {
        return PanelItemModel(
            "KFPubPanelCardIdHomeFeeds",
            PanelItemPositionState.Feeds,
            presentable?.getFeedsView()
        ).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun destroy(isManualRemoveView: Boolean) {
        super.destroy(isManualRemoveView)
        feedContainer?.release()
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
        // The init block only registers the two global functions when the JS context is a
        // HummerContext.
        feedContainer = getPageFragment()?.let { fragment ->
            CasperFeedContainerHelper(getContext(), fragment.lifecycle) {
                (it as? HummerContext)?.registerJSFunction("__GLOBAL__.resOnClick") { os ->
                    resOnClickCallback(os)
                }
                (it as? HummerContext)?.registerJSFunction("__GLOBAL__.resOnShow") { os ->
                    resOnShowCallback(os)
                }
            }
        }
    }

    override fun loadFeedsData(
        scene:String, businessId:Int?, dimension:String?, menuId:String?, oid: String?,
        extData: Map<String, Any>?
    ) {
        val location = LocationPerformer.getInstance().lastLocation
        // Location and order fields may go in as null. extData keys override base keys, so an
        // extData scene="x" replaces the scene argument.
        commonParams = KFPubNetParamUtil.createCommonParams(
            hashMapOf<String, Any?>(
                "menu_id" to menuId,
                "scene" to scene,
                "dimensions" to dimension,
                "order_id" to oid,
                "city_id" to ReverseLocationStore.getsInstance().cityId,
                "business_id" to businessId,
                "lng" to location?.longitude,
                "lat" to location?.latitude,
            ).apply {
                if (!extData.isNullOrEmpty()) {
                    putAll(extData)
                }
            } as HashMap<String, Any>
        )

        // The loading view appears only for non-empty params. The callback removes it, then marks
        // the feed as displayed on the main scope.
        if (!commonParams.isNullOrEmpty()) {
            presentable?.setLoadingView()
            feedContainer?.requestFeeds({
                presentable?.removeLoadingView()
                mainCoroutineScope.launch {
                    feedContainer?.mFeedContainer?.handleDisplayStateChanged(true)
                }
            }, commonParams)
        }
        // This runs right after the request is sent, not inside its callback. Without a container,
        // the presenter gets null.
        presentable?.refreshView(feedContainer?.mFeedContainer?.feedsContentView())
    }

    private fun resOnShowCallback(os: Array<out Any?>?) {
        try {
            // Only a map in the first argument is passed on, otherwise null is passed. Any
            // exception is swallowed, and the click handler below works the same way.
            val it = os?.getOrNull(0) as? Map<*, *>
            KFPubWebxUtil.handleResOnShow(it)
        } catch (ignored: java.lang.Exception) {
        }
    }

    private fun resOnClickCallback(os: Array<out Any?>?) {
        try {
            val it = os?.getOrNull(0) as? Map<*, *>
            KFPubWebxUtil.handleResOnClick(it)
        } catch (ignored: java.lang.Exception) {
        }
    }
}
