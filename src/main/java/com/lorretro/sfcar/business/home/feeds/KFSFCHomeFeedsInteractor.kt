/*
 * Drives the home-page feed card and reloads it on three triggers: view load, successful login and
 * a change of the departure pin's city. On view load it builds a Casper feed container tied to the
 * page fragment's lifecycle and registers click and show callbacks that scripts can call. Every
 * reload shows a loading state and requests feeds with common HTTP params plus home-scene fields.
 * It then hands the container's content view to the presenter. viewDidLoad must run before any
 * reload can send a request, and destroy undoes both the helper and the login registration.
 */
package com.lorretro.sfcar.business.home.feeds

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.hummer.context.HummerContext
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.travel.sdk.core.DTOrderStore
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.map.LocationPerformer
import com.zenvinia.sdk.util.webx.WebxUtils
import com.lorretro.libdynamic.casper.render.CasperFeedContainerHelper
import com.lorretro.sfcar.business.const_.CasperScene
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.map.listener.IKFSFCDepartureChangeListener
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.util.context
import com.lorretro.sfcar.foundation.network.http.KFSFCHttpParamUtil
import kotlinx.coroutines.launch

class KFSFCHomeFeedsInteractor(
    listener: KFSFCHomeFeedsListener? = null,
    presenter: KFSFCHomeFeedsPresentable? = null,
    dependency: KFSFCHomeFeedsDependency? = null
) :
    QUInteractor<KFSFCHomeFeedsPresentable, KFSFCHomeFeedsRoutable, KFSFCHomeFeedsListener, KFSFCHomeFeedsDependency>(
        listener,
        presenter,
        dependency
    ), KFSFCHomeFeedsInteractable, QUListener, KFSFCHomeFeedsPresentableListener, IKFSFCDepartureChangeListener {

    /**
     * Stays null until viewDidLoad, and stays null there if no page fragment exists; every use
     * goes through ?. so requests are silently skipped until then.
     */
    private var feedContainerHelper: CasperFeedContainerHelper? = null

    override fun getFeedContainer(): CasperFeedContainerHelper? = feedContainerHelper

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
        // reload the feeds once the user logs in
        OneLoginFacade.getFunction().addLoginListener(mLoginListener)
        feedContainerHelper = getPageFragment()?.let {
            // Only contexts that are HummerContext instances get the two JS functions; any other
            // object passed in is ignored by the safe casts.
            CasperFeedContainerHelper(context, it.lifecycle) { hummerContext ->
                (hummerContext as? HummerContext)?.registerJSFunction(HUMMER_RES_ON_CLICK) { params ->
                    try {
                        // The first script argument must be a map; anything else becomes null and
                        // is ignored, and any exception is swallowed so the script always gets
                        // Unit back.
                        handleResOnClick(params?.getOrNull(0) as? Map<String, Any?>)
                    } catch (e: Exception) {
                    }
                    Unit
                }
                (hummerContext as? HummerContext)?.registerJSFunction(HUMMER_RES_ON_SHOW) { params ->
                    try {
                        handleResOnShow(params?.getOrNull(0) as? Map<String, Any?>)
                    } catch (e: Exception) {
                    }
                    Unit
                }
            }
        }
        loadFeedsData()
        // The view passed on is null whenever the helper or its container is null.
        presentable?.refreshView(feedContainerHelper?.mFeedContainer?.feedsContentView())
    }

    /**
     * Sends a click only when both resname and link are non-empty; missing keys become "". index
     * accepts any Number, e.g. {resname:"a", link:"b", index:3.0} calls clickOperator("a", "b", 3,
     * context), and a missing index passes null.
     */
    private fun handleResOnClick(jsonObject: Map<String, Any?>?) {
        jsonObject ?: return
        try {
            val operatorName = jsonObject["resname"]?.toString() ?: ""
            val operatorLink = jsonObject["link"]?.toString() ?: ""
            val index = (jsonObject["index"] as? Number)?.toInt()
            if (!TextUtils.isEmpty(operatorName) && !TextUtils.isEmpty(operatorLink)) {
                val operatorId = operatorName
                WebxUtils.clickOperator(operatorId, operatorLink, index, context)
            }
        } catch (e: Exception) {}
    }

    /**
     * Reports an exposure under the resname value, skipping an empty name.
     */
    private fun handleResOnShow(jsonObject: Map<String, Any?>?) {
        jsonObject ?: return
        try {
            val operatorName = jsonObject["resname"].toString()
            if (!TextUtils.isEmpty(operatorName)) {
                WebxUtils.operatorExpose(operatorName)
            }
        } catch (e: Exception) {
        }
    }

    override fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? {
        // Explicitly picks the KFSFCHomeFeedsInteractable default rather than overriding its
        // behavior.
        return super<KFSFCHomeFeedsInteractable>.customizedRenderItem(model)
    }

    override fun achieveItemModel(): PanelItemModel {
        // Full-width, wrap-height panel item around the presenter's feeds view; the view is null
        // if there is no presentable.
        return PanelItemModel("KFSFCCardIdHomeFeeds", view = presentable?.getFeedsView()).apply {
            this.layoutParams = (
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        return super<KFSFCHomeFeedsInteractable>.achieveMultiItemModel()
    }

    override fun destroy(isManualRemoveView: Boolean) {
        super.destroy(isManualRemoveView)
        // Releases the container after the base teardown and removes the same listener instance
        // that viewDidLoad added, so later logins don't reload a destroyed interactor.
        feedContainerHelper?.release()
        OneLoginFacade.getFunction().removeLoginListener(mLoginListener)
    }

    override fun setPageScene(scene: KFSFCMapSceneAdapter?) {
        // Only the home map scene is observed; with a null scene, city changes never trigger a
        // reload.
        scene?.homeMapScene?.let {
            it.addDepartureChangeListener(this)
        }
    }

    override fun onPinCityChanged(departureAddress: DepartureAddress?) {
        loadFeedsData()
        presentable?.refreshView(feedContainerHelper?.mFeedContainer?.feedsContentView())
    }

    /**
     * The same instance must be passed to both addLoginListener and removeLoginListener, so it is
     * held in a field.
     */
    val mLoginListener = object : LoginListeners.LoginListener {
        override fun onSuccess(activity: Activity, result: String?) {
            loadFeedsData()
            presentable?.refreshView(feedContainerHelper?.mFeedContainer?.feedsContentView())
        }

        // A cancelled login leaves the current feeds as they are.
        override fun onCancel() {}
    }

    fun loadFeedsData() {
        val sceneName: String = CasperScene.HOME.sceneName

        // lastLocation can be null, which leaves both coordinate entries null.
        val location = LocationPerformer.getInstance().lastLocation
        val extraMap = hashMapOf<String, Any?>(
            Pair("menu_id", "king_flower_sfc"),
            Pair("scene", sceneName),
            Pair("dimensions", "kf-sfc-home"),
            Pair("order_id", DTOrderStore.getUniqueId()),
            Pair("city_id", ReverseLocationStore.getsInstance().cityId),
            Pair("business_id", 430),
            Pair("lng", location?.latitude),
            Pair("lat", location?.longitude),
        )
        // The loading state is cleared only inside the request callback.
        presentable?.setLoadingView()
        // The helper only adds keys; requestFeeds skips the null values.
        @Suppress("UNCHECKED_CAST")
        val params = KFSFCHttpParamUtil.createCommonParams(extraMap as HashMap<String, Any>)
        feedContainerHelper?.requestFeeds({
            presentable?.removeLoadingView()
            //去除loading态(首页面)
            mainCoroutineScope.launch {
                feedContainerHelper?.mFeedContainer?.handleDisplayStateChanged(true)
            }
        }, params)
    }

    companion object {
        /**
         * Global names the feed scripts call to report a resource click and a resource exposure.
         */
        private const val HUMMER_RES_ON_CLICK = "__GLOBAL__.resOnClick"
        private const val HUMMER_RES_ON_SHOW = "__GLOBAL__.resOnShow"
    }
}
