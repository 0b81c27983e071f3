/*
 * Runs the map on the order confirm page. It draws the start, way point and destination bubbles,
 * shows or removes the planned route in single or multi-route mode, and opens address pickers from
 * bubble taps. Publisher events and shared view model LiveData lead to mapScene calls. Picker
 * results come back through onActivityResult, which writes FormStore, resets the page and redraws
 * the bubbles. routeButtonShown and routeCardEnabled hold the last observed LiveData values and
 * decide which route onBack restores. mIsLeave blocks map updates once the page is left. onInit
 * must run before any events arrive, and onPreDestroy undoes its login listener.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.didi.common.map.Map
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.didi.map.flow.widget.IRouteSelectView
import com.didi.sdk.util.UiThreadHandler
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.business.car.model.DepartureWindowInfo
import com.zenvinia.onecar.business.map.KFMapUtils
import com.zenvinia.onecar.business.map.impl.KFConfirmMapSceneImpl
import com.zenvinia.onecar.business.map.view.KFConfirmTransitRowView
import com.zenvinia.onecar.business.map.view.KFConfirmWayPointInfoModel
import com.zenvinia.onecar.business.map.view.KFMapConfirmBubbleView
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.component.mapflow.confirm.infowindow.ConfirmInfoWindowFactory
import com.zenvinia.onecar.lorretro.component.mapflow.util.DataConverter
import com.zenvinia.onecar.lorretro.component.multiroute.ConfirmRouteSwitchManager
import com.zenvinia.onecar.lorretro.component.reset.model.ResetMapModel
import com.zenvinia.onecar.lorretro.component.stopover.KFWayPointHelper
import com.zenvinia.onecar.lorretro.mapscene.BaseMapScenePresenter
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmEstimateSharedViewModel
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.OmegaUtils
import com.zenvinia.onecar.utils.ApolloBusinessUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.sdk.address.address.AddressResult
import org.json.JSONObject

class ConfirmMapScenePresenter(
    val compParams: ComponentParams
) : BaseMapScenePresenter(compParams.activity) {
    /**
     * Created when the presenter is constructed; every map change in this class goes through this
     * one scene object.
     */
    private val mapScene = KFConfirmMapSceneImpl(context, compParams.fragment)
    /**
     * Lazy, so the provider is first queried on use; scoped to the fragment, so other holders of
     * the same fragment get the same instance.
     */
    private val estimateViewModel by lazy {
        ViewModelProvider(compParams.fragment).get(EstimatePlatformViewModel::class.java)
    }

    private val sharedViewModel by lazy {
        ViewModelProvider(compParams.fragment).get(ConfirmEstimateSharedViewModel::class.java)
    }

    /**
     * Warning text parsed by bubbleInfoCallback and put into the start bubble by refreshStartInfo.
     * It is reset to null before each parse.
     */
    private var startAbnormalText: String? = null

    //乘车偏好选择
    private var routePreferencesSelect = 0

    /**true when the multi-route button is visible.
     */
    private var routeButtonShown = false
    /**
     * Last value seen from isMultiRouteEnabled. Together with routeButtonShown it decides whether
     * onBack keeps the stored route id.
     */
    private var routeCardEnabled = false

    /**
     * Passes the caller's paddings through unchanged, unlike the no-argument doBestView calls
     * elsewhere in this class.
     */
    fun doBestView(topPadding: Int, bottomPadding: Int) {
        mapScene.doBestView(topPadding, bottomPadding)
    }

    /**
     * Does nothing once the page is left. Otherwise it re-enters the confirm scene with both
     * callbacks, shows the route for the given id or removes it when none is given, then redraws
     * all bubbles so they match the current FormStore addresses.
     */
    fun switchConfirmScene(routeId: Long?, isMultiRoute: Boolean) {
        if (mIsLeave) {
            return
        }
        mapScene.switchToConfirmMapScene(bubbleInfoCallback, orderConfirmCallback, isMultiRoute)
        if (routeId != null) {
            mapScene.setRouteId(routeId)
        } else {
            mapScene.removeRoute()
        }
        refreshStartInfo(null)
        refreshWayPointsAndEnd()
    }

    /**
     * Clears route switch state and hides the switch. Both flags go back to false so that a later
     * LiveData true is not dropped as a duplicate by the change handlers. It also asks listeners
     * to refresh the estimate. The way point redraw is posted, so it runs later on the UI thread
     * rather than inside this call.
     */
    fun resetConfirmPage() {
        ConfirmRouteSwitchManager.clear()
        ConfirmRouteSwitchManager.fireRouteSwitchVisible(false)
        routeButtonShown = false
        routeCardEnabled = false
        publishEvent("event_confirm_address_changed")
        publishEvent("event_estimate_detail_refresh", ConfirmPageEvent.EventEstimateParams())
        mapScene.removeRoute()
        mapScene.updateStartEndMarker()
        mapScene.doBestView()
        UiThreadHandler.post { refreshWayPointsAndEnd() }
    }

    /**
     * Type 5 is the way point path: an auto-added way point gets selectType 2, otherwise the
     * current way point count (0 when the list is null), e.g. three stored way points give 3.
     * Other types keep 10. The target type also depends on stopover support for the selected car,
     * treated as false while that LiveData has no value.
     */
    private fun selectPoi(type: Int, isAutoAddWayPoint: Boolean) {
        var selectType = 10
        if (type == 5) {
            selectType = if (isAutoAddWayPoint) {
                2
            } else {
                FormStore.getInstance().getWayPointModels()?.size ?: 0
            }
        }

        val params = KFMapUtils.getConfirmPoiSelectParam(
            type, selectType, context, isAutoAddWayPoint
        )

        val targetType = KFWayPointHelper.getConfirmToSugTargetAddressType(
            type,
            sharedViewModel.isSupportStopoverForSelectedCar.value ?: false
        )

        // The request code comes from the helper for this target type and is passed through
        // resolveCode before the picker starts.
        mapScene.startPoiSelector(
            params,
            resolveCode(KFWayPointHelper.getConfirmToSugRequestCode(targetType)),
            targetType
        )
    }

    /**
     * Removes the old way point info windows first, so that each redraw replaces them instead of
     * stacking new ones on top.
     */
    private fun refreshWayPointsAndEnd() {
        // 更新途经点：
        mapScene.removeWayPointCollisonMarkerInfoWindow()
        FormStore.getInstance().getWayPointModels()?.let { models ->
            for ((position, model) in models.withIndex()) {
                // One-based index: the first model gets 1, and its marker reopens the picker for
                // way point 1.
                val index = position + 1
                val bubbleView = context?.let {
                    // Model 的名字不能为空, 否则不再显示后续气泡
                    if (model.name.isNullOrEmpty()) {
                        return@let null
                    }
                    // A null context or an empty model name leads to the break below, which skips
                    // that model and every model after it.
                    KFConfirmTransitRowView(it)
                } ?: break

                // The name was checked as non-empty above, so the let yields a model here.
                bubbleView.setData(model.name?.let {
                    KFConfirmWayPointInfoModel(it, true, index)
                }!!)

                mapScene.showWayPointMarker(
                    LatLng(model.lat, model.lng),
                    bubbleView, object : CollisionMarker.OnCollisionMarkerClickListener {
                        override fun onMarkerClick(): Boolean {
                            OmegaUtils.trackEvent("kf_map_waypoint_check_ck", mapOf(
                                "estimate_trace_id" to estimateViewModel.getEstimateModelOrNull()?.estimateTraceId
                            ))
                            val params = KFMapUtils.getConfirmPoiSelectParam(
                                5,
                                index,
                                context
                            )

                            // The marker click path opens with the raw code 103 passed through
                            // resolveCode. onActivityResult handles 103 as a way point result.
                            val requestCode = resolveCode(103)
                            mapScene.startPoiSelector(params, requestCode, 5)
                            // Returns true here, while the start and end bubble listeners return
                            // false.
                            return true
                        }

                        override fun onMarkerClick(x: Float, y: Float): Boolean {
                            return true
                        }
                    })
            }
        }

        // 更新终点 Info Window
        val endAddress = FormStore.getInstance().getDestAddress()
        val view = context?.let {
            if (null == endAddress || TextUtils.isEmpty(endAddress.displayName)) {
                // Because let is inline, this return leaves refreshWayPointsAndEnd itself, so no
                // end bubble is drawn when there is no destination or display name.
                return
            }
            KFMapConfirmBubbleView(it)
        } ?: return
        view.setAddressName(endAddress.displayName)

        mapScene.showEndInfoWindow(
            view,
            object : CollisionMarker.OnCollisionMarkerClickListener {
                override fun onMarkerClick(): Boolean {
                    LorreTroOmegaHelper.trackEvent(
                        "kf_map_end_bubble_ck", mapOf(
                            "page_id" to "lorretro",
                            "type" to 2
                        )
                    )
                    // A tap on the end bubble opens the destination picker, type 2, whose result
                    // arrives as code 102.
                    selectPoi(2, false)
                    return false
                }

                override fun onMarkerClick(x: Float, y: Float): Boolean {
                    return false
                }
            })
    }

    /**
     * Builds a fresh start bubble with the address name and the current startAbnormalText, then
     * hands it to the scene. A missing context, address or display name returns without drawing.
     */
    private fun refreshStartInfo(info: DepartureWindowInfo?) {
        val startAddress = FormStore.getInstance().getStartAddress()
        val view = context?.let {
            if (startAddress == null || TextUtils.isEmpty(startAddress.displayName)) {
                return
            }
            KFMapConfirmBubbleView(it)
        } ?: return

        view.setAddressName(startAddress.displayName)
        view.setWarningText(startAbnormalText)

        val listener = object : CollisionMarker.OnCollisionMarkerClickListener {
            override fun onMarkerClick(): Boolean {
                LorreTroOmegaHelper.trackEvent(
                    "kf_map_start_bubble_ck", mapOf(
                        "page_id" to "lorretro",
                        "type" to 2
                    )
                )
                // A tap on the start bubble opens the pickup picker, type 1, whose result arrives
                // as code 101.
                selectPoi(1, false)
                return false
            }

            override fun onMarkerClick(x: Float, y: Float): Boolean {
                return false
            }

        }
        mapScene.showStartInfoWindow(view, listener)
    }

    /**
     * One listener handles three estimate events. On success it shows the route id stored in
     * FormStore, or removes the route when none is stored. On failure it removes the route.
     */
    private val estimateListener =
        BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> { key, _ ->
            when (key) {
                "event_confirm_estimate_init_model_suc" -> {
                    if (mIsLeave) {
                        LogUtil.logDebugRemote("MultiRoute estimate map update ignored after Confirm page leave")
                        return@OnEventListener
                    }
                    val routeId = FormStore.getInstance().findExtra<Any?>("key_platform_route_id") as Long?
                    if (routeId != null) {
                        mapScene.setRouteId(routeId)
                    } else {
                        mapScene.removeRoute()
                    }
                }

                "event_confirm_estimate_init_model_fail", "event_confirm_estimate_failed" -> {
                    // The stored route id is cleared before the leave check, so it is dropped even
                    // when the page was already left.
                    FormStore.getInstance().putExtra("key_platform_route_id", null)
                    if (mIsLeave) {
                        LogUtil.logDebugRemote("MultiRoute estimate failure map update ignored after Confirm page leave")
                        return@OnEventListener
                    }
                    mapScene.removeRoute()
                }
            }
        }

    /**
     * The event payload says whether the way point was added automatically, which selects between
     * the two selectType rules in selectPoi.
     */
    private val wayPointPoiClickListener =
        BaseEventPublisher.OnEventListener<Boolean> { _, t ->
            selectPoi(5, t)
        }

    private val carSlidingReceiveListener =
        BaseEventPublisher.OnEventListener<DepartureWindowInfo> { _, departureWindowInfo ->
            departureWindowInfo ?: return@OnEventListener

            // Multiplies loopInterval by 1000 before passing it on, e.g. 5 becomes 5000. A null
            // payload is ignored.
            mapScene.updateCarSlidingInterval(departureWindowInfo.loopInterval * 1000)
            refreshStartInfo(departureWindowInfo)
            refreshWayPointsAndEnd()
        }

    private val startPointConfirmListener =
        BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> { _, t ->
            selectPoi(1, false)
        }

    /**
     * Always refits the view. The broadcast is sent only when a model arrives with clicked set.
     */
    private val doBestViewListener =
        BaseEventPublisher.OnEventListener<ResetMapModel> { _, t ->
            mapScene.doBestView()
            if (null != t && t.clicked) {
                context?.sendBroadcast(
                    Intent("action_kf_reset_map_click")
                )
            }
        }

    /**
     * After a successful login it shows the start description marker. Tapping that marker opens
     * the pickup picker and consumes the click. Cancel does nothing.
     */
    private val loginListener = object : LoginListeners.LoginListener {
        override fun onSuccess(activity: Activity?, phone: String?) {
            // show the start point tip after login
            mapScene.showStartDescriptionMarker(
                ConfirmInfoWindowFactory.createStartAddressView(context)!!,
                Map.OnMarkerClickListener {
                    // Tapping the tip opens the pickup picker.
                    selectPoi(1, false)
                    true
                }
            )
        }

        override fun onCancel() {
        }
    }

    /**
     * Handles only START bubbles, and only when otherInfo is present and the start-abnormal switch
     * is on. Every other callback is ignored.
     */
    private val bubbleInfoCallback: OrderConfirmSceneParam.BubbleInfoCallBack = object : OrderConfirmSceneParam.BubbleInfoCallBack {
        override fun getBubbleInfo(type: OrderConfirmSceneParam.BubbleInfoType?, otherInfo: String?) {
            if (otherInfo != null && ApolloBusinessUtil.isStartPointAbnormal() && type == OrderConfirmSceneParam.BubbleInfoType.START) {
                //重置旧的数据，避免因解析异常无法清除文案
                val hadText = startAbnormalText != null
                // Cleared before parsing, so a parse error or a missing key cannot leave old
                // warning text on screen.
                startAbnormalText = null
                try {
                    // Reads anycar_start_bubble.bubble_top_text.text. A missing level gives null,
                    // which leaves the warning cleared.
                    val jsonObject = JSONObject(otherInfo)
                    val anycarStartBubble: JSONObject? =
                        jsonObject.optJSONObject("anycar_start_bubble");
                    val bubbleTopText: JSONObject? = if (anycarStartBubble != null) anycarStartBubble.optJSONObject("bubble_top_text")else null;
                    val bubbleTopTextCopyWriting: String? =  if(bubbleTopText != null) bubbleTopText.optString("text")else null;
                    if (!bubbleTopTextCopyWriting.isNullOrBlank()) {
                        startAbnormalText = bubbleTopTextCopyWriting
                        // A non-blank text is stored, redrawn into the start bubble and tracked
                        // with the text as the txt value.
                        refreshStartInfo(null)
                        LorreTroOmegaHelper.trackEvent(
                            "kf_common_pickup_fartips_sw",
                            "txt",
                            bubbleTopTextCopyWriting
                        )
                    }
                } catch (e: Exception) {
                }
                // Redraws once to remove text that was shown before but is gone now. For example,
                // old text "A" with a new payload lacking the key gives hadText true and null, so
                // the bubble is rebuilt without a warning.
                if (hadText && startAbnormalText == null) {
                    refreshStartInfo(null)
                }
            }
        }
    }

    /**
     * Passed into every scene switch. The scene reads and writes the route preference here, and
     * the route switch view and its data updates are forwarded to ConfirmRouteSwitchManager.
     */
    val orderConfirmCallback: OrderConfirmSceneParam.IOrderConfirmCallback = object : OrderConfirmSceneParam.IOrderConfirmCallback {
        override fun getOrderConfirmRoutePreferencesSelect() = routePreferencesSelect

        // A new preference clears cached route switch state and asks for a new estimate, which
        // then drives the route events handled above.
        override fun onOrderConfirmRoutePreferencesSelect(prefType: Int, prefName: String?) {
            routePreferencesSelect = prefType
            ConfirmRouteSwitchManager.clear()
            BaseEventPublisher.getPublisher().publish(
                "event_estimate_detail_refresh",
                ConfirmPageEvent.EventEstimateParams()
            )
        }

        override fun orderConfirmSelectRouteView(routeSelectView: IRouteSelectView?) {
            ConfirmRouteSwitchManager.setRouteSwitchView(routeSelectView)
        }

        override fun onOrderConfirmRouteDataUpdate() {
            ConfirmRouteSwitchManager.fireRouteSwitchView()
        }
    }

    /**
     *  >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> 生命周期 <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        // The helper parses way point results. Its callback stores the returned address as the
        // destination, then resets and redraws. Code 103 then falls through to the when below
        // without a matching branch.
        if (requestCode == 103) {
            KFWayPointHelper.dealWithWayPointBack(
                resultCode, data, true, { address ->
                    FormStore.getInstance().setDestAddress(address)
                    resetConfirmPage()
                    refreshWayPointsAndEnd()
                }
            )
        }

        // A missing or differently typed extra gives null, so the when branches below do nothing.
        val result = data.getSerializableExtra("ExtraAddressResult") as? AddressResult
        val address = DataConverter.convert(result?.address)

        when (requestCode) {
            // Pickup result: store the new start, reset the page, then redraw the start bubble.
            101 -> {
                address?.let {
                    FormStore.getInstance().setDepartAddress(it)
                    resetConfirmPage()
                    refreshStartInfo(null)
                }
            }

            // Destination result: store it, reset the page, then redraw the way points and end
            // bubble.
            102 -> {
                address?.let {
                    FormStore.getInstance().setDestAddress(it)
                    resetConfirmPage()
                    refreshWayPointsAndEnd()
                }
            }
        }
    }

    /**
     * Starts in single-route mode with no route before subscribing, so early events find the scene
     * already set up. The login listener added here is removed in onPreDestroy. The LiveData
     * observers follow the fragment's lifecycle.
     */
    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        switchConfirmScene(null, false)

        subscribeEvent("event_confirm_estimate_init_model_suc", estimateListener).autoRelease()
        subscribeEvent("event_confirm_estimate_init_model_fail", estimateListener).autoRelease()
        subscribeEvent("event_confirm_estimate_failed", estimateListener).autoRelease()

        subscribeEvent(
            "event_car_sliding_deparutre_window_info",
            carSlidingReceiveListener
        ).autoRelease()
        subscribeEvent("event_enter_start_point_confirm_page", startPointConfirmListener)
            .autoRelease()
        subscribeEvent("event_map_reset_optimal_status", doBestViewListener)
            .autoRelease()
        subscribeEvent("event_confirm_way_point_poi_click", wayPointPoiClickListener)
            .autoRelease()

        OneLoginFacade.getFunction().addLoginListener(loginListener)

        sharedViewModel.routeButtonVisible.observe(compParams.fragment, Observer {
            onRouteButtonVisibleChanged(it)
        })
        sharedViewModel.isMultiRouteEnabled.observe(compParams.fragment, Observer {
            onRouteCardEnabledChanged(it)
        })
    }

    /**
     * Ignores repeated values. The flag is still updated after the page is left, so onBack sees
     * the latest value, but the scene is only switched while the page is active.
     */
    private fun onRouteButtonVisibleChanged(show: Boolean) {
        if (show == routeButtonShown) {
            return
        }
        routeButtonShown = show
        if (mIsLeave) {
            LogUtil.logDebugRemote("MultiRoute routeButtonVisible map update ignored after Confirm page leave")
            return
        }
        mapScene.switchToConfirmMapScene(bubbleInfoCallback, orderConfirmCallback, show)
    }

    /**
     * When enabled, shows the stored route id, using -1 when none is stored, and shows the route
     * switch. When disabled, the route is removed only while the route button is visible, and the
     * switch is hidden.
     */
    private fun onRouteCardEnabledChanged(enabled: Boolean) {
        if (enabled == routeCardEnabled) {
            return
        }
        routeCardEnabled = enabled
        LogUtil.logDebugRemote("MultiRoute routeCardEnabled current: $enabled")
        if (mIsLeave) {
            LogUtil.logDebugRemote("MultiRoute routeCardEnabled map update ignored after Confirm page leave")
            return
        }
        if (enabled) {
            val routeId = FormStore.getInstance().findExtra<Any?>("key_platform_route_id") as Long?
            mapScene.setRouteId(routeId ?: -1L)
            ConfirmRouteSwitchManager.fireRouteSwitchVisible(true)
        } else {
            if (sharedViewModel.routeButtonVisible.value == true) {
                mapScene.removeRoute()
            }
            ConfirmRouteSwitchManager.fireRouteSwitchVisible(false)
        }
    }

    override fun onBack() {
        super.onBack()
        // Compares the addresses in ExpressShareStore with the ones edited here. Any difference
        // means the user changed an address before going back.
        val isStartAddressChanged =
            ExpressShareStore.getInstance().getFromAddress() != FormStore.getInstance()
                .getStartAddress()
        val isEndAddressChanged =
            ExpressShareStore.getInstance().getToAddress() != FormStore.getInstance()
                .getDestAddress()

        // 地址改变的情况下，恢复地址，回到Confirm-非多路线模式
        val routeId = if (isStartAddressChanged || isEndAddressChanged) {
            // Reloads the common address data, then resets and redraws. resetConfirmPage sets
            // routeButtonShown to false, so the switch below runs in single-route mode with no
            // route.
            FormStore.getInstance().loadCommmonData()
            resetConfirmPage()
            refreshStartInfo(null)
            refreshWayPointsAndEnd()
            null
        } else {
            // Addresses unchanged: single-route mode and multi-route with the card enabled both
            // keep the stored route id; multi-route with the card disabled shows no route.
            LogUtil.logDebugRemote("MultiRoute onBack() $routeButtonShown, $routeCardEnabled")
            // 地址没改变的情况下，保持多路线状态
            if (!routeButtonShown) {
                // 非多路线模式
                FormStore.getInstance().findExtra<Any?>("key_platform_route_id") as Long?
            } else if (routeCardEnabled) {
                // 默认选中了多路线，有路线规划事件发生时，保持
                FormStore.getInstance().findExtra<Any?>("key_platform_route_id") as Long?
            } else {
                null
            }
        }

        // Clears the map, rebuilds the scene with the chosen route and mode, then refits the view.
        mapScene.clear()
        switchConfirmScene(routeId, routeButtonShown)
        mapScene.doBestView()
    }

    override fun onPreRemove() {
        super.onPreRemove()
        // When userGuideEstimate is 1, the map is kept and the flag is set back to 0, so the next
        // removal clears it. Any other value, or none, clears the map now.
        val userGuideEstimate = FormStore.getInstance().getStoreValue("userGuideEstimate") as Int?
        if (userGuideEstimate == null || userGuideEstimate != 1) {
            mapScene.clear()
        } else {
            FormStore.getInstance().putExtra("userGuideEstimate", 0)
        }
    }

    /**
     * Removes the route, releases the route switch manager and drops the login listener added in
     * onInit.
     */
    override fun onPreDestroy() {
        super.onPreDestroy()
        mapScene.removeRoute()
        ConfirmRouteSwitchManager.release()
        OneLoginFacade.getFunction().removeLoginListener(loginListener)
    }
}
