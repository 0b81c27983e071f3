/*
 * Wraps a Casper feed container so that a screen with a lifecycle can load and show
 * Hummer-rendered feed cards. Construction registers the helper as a lifecycle observer. Resume
 * and stop pass visibility to the container, and destroy cancels the coroutine scope, frees the
 * container and unregisters. Before each render, the delegate sets up the Hummer context,
 * registers the click and show bridge functions, then runs the caller's hook. requestFeeds builds
 * request parameters from the scene, order, location and device ids, then reloads all cards on the
 * main scope.
 */
package com.zenvinia.onecar.lorretro.hummer.manager

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.didi.casper.core.base.protocol.CACasperFeedContainerDelegate
import com.didi.casper.core.base.protocol.CACasperHummerRenderDelegate
import com.didi.casper.core.base.protocol.CACasperManagerDelegate
import com.didi.casper.core.business.CACasperFeedContainer
import com.didi.casper.core.business.CACasperFeedRequestModel
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.business.model.CACasperCardType
import com.didi.casper.core.config.CACasperManagerConfig
import com.didi.hummer.context.HummerContext
import com.didi.hummer.register.`HummerRegister$$lib_dynamic`
import com.didichuxing.omega.sdk.Omega
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.sdk.map.LocationPerformer
import com.zenvinia.sdk.util.ChannelUtil
import com.zenvinia.sdk.util.webx.WebxUtils
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONException

class CasperFeedContainerHelper @JvmOverloads constructor(
    private val mContext: Context,
    private val mLifecycle: Lifecycle,
    private val customView: ((CACasperCardModel) -> View?)? = null,
    private val beforeRender: ((Any?) -> Unit)? = null,
) : LifecycleObserver {

    /**
     * Every container call goes through this scope. Once release cancels it, anything launched
     * later is cancelled before its body runs.
     */
    private val mainScope by lazy { MainScope() }
    /**
     * The container is configured with wrapping on and native data injected under the key
     * "Hummer.nativeData". The one anonymous delegate fills all three delegate roles and overrides
     * only beforeRender and customizedRenderItem.
     */
    var mFeedContainer = CACasperFeedContainer(
        context = mContext,
        config = CACasperManagerConfig(wrapContainer = true,
            injectDataKey = "Hummer.nativeData"),
        delegate = object :
            CACasperManagerDelegate, CACasperFeedContainerDelegate, CACasperHummerRenderDelegate {

            // The order matters: default behaviour runs first, then dynamic registration for
            // Hummer contexts, then the bridge functions. The caller's hook runs last, so it sees
            // everything already registered.
            override fun beforeRender(jsContext: Any?) {
                super<CACasperHummerRenderDelegate>.beforeRender(jsContext)
                if (jsContext is HummerContext) {
                    `HummerRegister$$lib_dynamic`.init(jsContext)
                }
                regisCasperBridge(jsContext)
                beforeRender?.invoke(jsContext)
            }

            @Throws(JSONException::class)
            override fun customizedRenderItem(
                context: Context,
                cardModel: CACasperCardModel
            ): View? {
                // Every card that reaches here is marked THROUGH, even when customView is null and
                // the method returns null.
                cardModel.containerType = CACasperCardType.THROUGH
                return customView?.invoke(cardModel)
            }
        },
    )

    private fun regisCasperBridge(jsContext: Any?) {
        // Contexts that are not Hummer contexts get no bridge functions.
        val hummerContext = jsContext as? HummerContext ?: return
        // JS must pass a map as the first argument, and anything else is ignored. For example,
        // {resname:"a", link:"b", index:2} leads to clickOperator("a", "b", 2, context).
        hummerContext.registerJSFunction("__GLOBAL__.resOnClick") { args ->
            val formatMap = args?.getOrNull(0) as? Map<*, *> ?: return@registerJSFunction Unit
            handleResClick(formatMap)

            return@registerJSFunction Unit
        }
        // Registered as a no-op that accepts any arguments.
        hummerContext.registerJSFunction("__GLOBAL__.resOnShow") { _ ->
            return@registerJSFunction Unit
        }
    }

    private fun handleResClick(map: Map<*, *>?) {
        if (map == null) return

        try {
            // A missing key becomes an empty string, so missing and empty values both fail the
            // check below.
            val resName = map["resname"]?.toString() ?: ""
            val linkClick = map["link"]?.toString() ?: ""
            // A non-numeric index becomes null, and a fractional one is truncated, so 2.7 becomes
            // 2.
            val index = (map["index"] as? Number)?.toInt()
            if (TextUtils.isEmpty(resName) || TextUtils.isEmpty(linkClick)) {
                return
            }
            // Any exception from reading the map or from the click handler is caught here and
            // never reaches the JS call.
            WebxUtils.clickOperator(resName, linkClick, index, mContext)
        } catch (e: Exception) {
        }
    }

    init {
        // This runs after the property initializers above, so the container already exists when
        // lifecycle callbacks can start.
        mLifecycle.addObserver(this)
    }

    /**
     * This is public, so callers can push visibility themselves as well as through the lifecycle
     * callbacks.
     */
    fun handleDisplayStateChanged(pageDisplay: Boolean) {
        mainScope.launch {
            mFeedContainer.handleDisplayStateChanged(pageDisplay)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        handleDisplayStateChanged(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        handleDisplayStateChanged(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        // The scope is cancelled first, so pending launches do not reach the container after
        // destoryResource.
        mainScope.cancel()
        mFeedContainer.destoryResource()
        mLifecycle.removeObserver(this)
    }

    @JvmOverloads
    fun requestFeeds(scene: Scene, isHummerFinishCallback: (() -> Unit)? = null) {
        mainScope.launch {
            val request = CACasperFeedRequestModel()
            // If the base params are not a mutable map, the request starts from an empty map. The
            // fixed keys below overwrite any base keys with the same name.
            val params: MutableMap<String, Any> = BaseRequest.createBaseParams(
                mContext
            ) as? MutableMap<String, Any> ?: LinkedHashMap()
            with(params) {
                put("menu_id", "king_flower")
                put("business_id", 430)
                put("scene", scene.sceneName)
                // For example, Scene.TRIP sends scene "inservice" and dimensions
                // "kf-pig-inservice".
                put("dimensions", "kf-pig-${scene.sceneName}")
                put("order_id", CarOrderHelper.getOrderId())
                put("city_id", BaseRequest.getLocationCityId())
                put("channel_id", ChannelUtil.getChannelId(mContext))
                // A missing OAID is sent as an empty string.
                put("oaid", Omega.getOAID() ?: "")
                put("omega_id", Omega.getOmegaId())
                val locationLatLng = LocationPerformer.getInstance().lastLocation
                // lat and lng are added only when a last location exists; otherwise both keys are
                // absent.
                if (locationLatLng != null) {
                    put("lat", locationLatLng.latitude)
                    put("lng", locationLatLng.longitude)
                }
            }
            request.extensions = params
            mFeedContainer.feedsRequestModel = request
            mFeedContainer.reloadAllCardsByRequestAgent()
            isHummerFinishCallback?.invoke()
        }
    }

    /**
     * sceneName is used both as the scene parameter and as the suffix of the dimensions value.
     */
    enum class Scene(val sceneName: String) {
        HOME("homev2"),
        CONFIRM("confirm"),
        RESPONSE("response"),
        WAIT("wait"),
        TRIP("inservice"),
        FINISH("finish"),
        CANCEL("cancel")
    }
}
