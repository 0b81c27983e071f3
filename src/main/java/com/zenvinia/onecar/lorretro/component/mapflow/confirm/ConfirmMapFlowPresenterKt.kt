/*
 * Keeps the map of an order-confirm page in step with the departure and destination addresses held
 * in FormStore. enterConfirmScene turns those addresses into an OrderConfirmSceneParam and
 * switches the map into a primary or secondary confirm scene. For the primary scene it also picks
 * a route id to show. The scene is rebuilt at init, when the car brand list changes, when the menu
 * tab changes, and after an address is picked from a marker. Event-bus listeners set the route or
 * reset the scene and redraw the start and end bubbles. The shared selectedStart flag chooses the
 * scene kind and hides the ETA text in the bubbles.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.confirm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.didi.common.map.Map
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.map.flow.component.carroute.MRoute
import com.didi.map.flow.component.sliding.IRequestCapacityCallback
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.global.IMultiRouteInfoExchanger
import com.didi.map.flow.scene.global.IPaddingGetter
import com.didi.map.flow.scene.global.IUserInfoGetter
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.didi.one.login.LoginFacade
import com.didi.sdk.address.address.entity.Address
import com.didi.sdk.messagecenter.pb.OrderStat
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.car.model.DepartureWindowInfo
import com.zenvinia.onecar.component.carsliding.model.CarSlidingConfig
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.component.mapflow.base.AbsMapFlowDelegatePresenter
import com.zenvinia.onecar.lorretro.component.mapflow.base.MapFlowDelegateView
import com.zenvinia.onecar.lorretro.component.mapflow.confirm.infowindow.ConfirmInfoWindowFactory
import com.zenvinia.onecar.lorretro.component.mapflow.impl.carsliding.CarSlidingNavigator
import com.zenvinia.onecar.lorretro.component.mapflow.model.PoiLoadingData
import com.zenvinia.onecar.lorretro.component.mapflow.util.DataConverter
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmEstimateType
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent
import com.zenvinia.onecar.utils.SugParamFactory
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.home.model.BusinessInfo
import com.sdk.address.address.AddressResult

/**
 * [一句话的图层管理]
 */
class ConfirmMapFlowPresenterKt(
    context: Context?,
    fragment: Fragment?,
    businessContext: BusinessContext,
    private val mAcckey: String
) : AbsMapFlowDelegatePresenter(context, fragment) {

    private val mBusinessInfo: BusinessInfo
    private val carSlidingNavigator: CarSlidingNavigator
    private val estimatePlatformViewModel: EstimatePlatformViewModel
    /**
     * When true, the secondary scene is used and the bubbles show no ETA text. It is set from the
     * view model's selectState being 1, or from the tab being "book".
     */
    private var selectedStart = false

    init {
        mBusinessInfo = businessContext.businessInfo
        carSlidingNavigator = CarSlidingNavigator(this.context, mBusinessInfo, 1030)
        // A null fragment throws here. ViewModelProvider hands back the same
        // EstimatePlatformViewModel instance to every caller that uses this fragment as the owner.
        estimatePlatformViewModel = ViewModelProvider(fragment!!).get(EstimatePlatformViewModel::class.java)
    }

    /**
     * Wires the navigator, the event listeners and the login listener before the first draw, so
     * that later updates have a scene and a navigator to act on.
     */
    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        //快车服务管理
        carSlidingNavigator.setUpdateListener(this)
        // stop() registers the navigator for config and estimate changes; onPreDestroy calls start(), which undoes it.
        carSlidingNavigator.stop()
        setPinPoiListener(carSlidingNavigator.pinPoiChangedListener)
        //事件监听
        subscribeEvent("event_car_sliding_deparutre_window_info", departureWindowListener)
        subscribeEvent("event_confirm_estimate_item_changed", nullEventListener).autoRelease()
        subscribeEvent("event_confirm_estimate_failed", nullEventListener).autoRelease()
        subscribeEvent("event_menu_tab_changed", tabChangedListener).autoRelease()
        //登录状态
        OneLoginFacade.c().a(loginListener)
        // Draws the start and end markers from the addresses already stored, before any car brand
        // list arrives. It does nothing if either address is missing.
        reloadMarkers()

        // LiveData delivers to this observer only while the fragment's lifecycle is active. Each
        // new list rebuilds the scene with a route id taken from that list.
        estimatePlatformViewModel.carBrandsLive.observe(fragment, object : Observer<List<CarBrand>> {
            override fun onChanged(carBrands: List<CarBrand>) {
                selectedStart = estimatePlatformViewModel.selectState == 1
                enterConfirmScene(selectedStart, findCarpoolRouteId(carBrands))
            }
        })
    }

    /**
     * 取第一个带路线的车型的路线ID
     */
    private fun findCarpoolRouteId(carBrands: List<CarBrand>?): Long? {
        if (carBrands == null) {
            return null
        }
        val iterator = carBrands.iterator()
        var carpoolConfig: CarBrand? = null
        while (iterator.hasNext()) {
            val ItemConfig = iterator.next()
            if (!ItemConfig.routeIdList.isNullOrEmpty()) {
                carpoolConfig = ItemConfig
                break
            }
        }

        return carpoolConfig?.routeIdList?.last()
    }

    /**
     * Resets the scene, rebuilds it without a route id, then applies padding2 again, because the
     * rebuilt scene does not carry the earlier padding.
     */
    private fun refreshConfirmState(tab: Boolean) {
        //重置
        selectedStart = tab
        confirmScene?.reset()
        enterConfirmScene(selectedStart, null)
        confirmScene?.setPadding(padding2)
    }

    /**
     * A single listener handles two keys. Both do nothing until a confirm scene exists.
     */
    private val  nullEventListener: BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent?> = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent?> {
        override fun onEvent(key: String, event: BaseEventPublisher.NullEvent?) {
            if (confirmScene == null) {
                return
            }
            if ("event_confirm_estimate_failed" == key) {
                confirmScene!!.reset()
                return
            }
            if ("event_confirm_estimate_item_changed" == key) {
                val estimateItem = FormStore.getInstance().estimateItem
                // A missing estimate item, or one with a null or empty route list, clears the
                // route shown on the scene.
                if (estimateItem == null || estimateItem.routeList == null || estimateItem.routeList!!.size <= 0) {
                    confirmScene!!.reset()
                    return
                }
                // Only the first route of the current estimate item is shown.
                confirmScene!!.setOrderId(estimateItem.routeList!![0])
                return
            }
        }
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        carSlidingNavigator.start()
        confirmScene?.reset()
        // The cast assumes the view is a MapFlowDelegateView; any other view type throws here.
        val mapFlowView = (view as MapFlowDelegateView).mapFlowView
        mapFlowView.presenter.clear()

        unsubscribeEvent("event_car_sliding_deparutre_window_info", departureWindowListener)
        // Removes the login listener registered in onInit.
        OneLoginFacade.c().b(loginListener)
    }

    /**
     * 预计出发时间
     */
    private val departureWindowListener: BaseEventPublisher.OnEventListener<DepartureWindowInfo?> =
        object : BaseEventPublisher.OnEventListener<DepartureWindowInfo?> {
            override fun onEvent(key: String, info: DepartureWindowInfo?) {
                if (info == null) {
                    return
                }
                // The loop interval is scaled by 1000 before it is passed on; 30 becomes 30000. A
                // null info is ignored, so the scene keeps its earlier status.
                confirmScene?.setStatus(info.loopInterval * 1000)
                onDepartureWindowInfo(info)
            }
        }

    /**
     * Both bubbles are redrawn together. A null info gives bubbles with the address name only.
     */
    private fun onDepartureWindowInfo(info: DepartureWindowInfo?) {
        updateStartInfoWindow(info)
        updateEndInfoWindow(info)
    }

    /**
     * 起点气泡
     */
    private fun updateStartInfoWindow(info: DepartureWindowInfo?) {
        val startAddress = FormStore.getInstance().departAddress
        if (startAddress == null || TextUtils.isEmpty(startAddress.displayName)) {
            return
        }
        // ETA text appears only when the secondary scene is off and info is present. In the "book"
        // tab, the bubble holds just the address name.
        val startWindowView: View = ConfirmInfoWindowFactory.createInfoWindow(context,
            startAddress.displayName, if (!selectedStart && info != null) info.etaStr else null)
        // The start bubble goes through addInfoWindow, while the end bubble uses addMarkerView.
        confirmScene?.addInfoWindow(startWindowView, startMarkerClickListener)
    }

    /**
     * 终点气泡
     */
    private fun updateEndInfoWindow(info: DepartureWindowInfo?) {
        val destAddress = FormStore.getInstance().destAddress
        if (destAddress == null || TextUtils.isEmpty(destAddress.displayName)) {
            return
        }
        val endWindowView: View = ConfirmInfoWindowFactory.createInfoWindow(context,
            destAddress.displayName, if (!selectedStart && info != null) info.etaStrVice else null)
        confirmScene?.addMarkerView(endWindowView, endMarkerClickListener)
    }
    /**
     * 登录状态变化Listener
     */
    private var loginListener: LoginListeners.LoginListener = object : LoginListeners.LoginListener {
        // This callback swaps the start marker's view for a start-address view whose tap opens the
        // departure picker.
        override fun a(activity: Activity, s: String) {
            showStartAddressWindow()
        }

        override fun a() {
            // not implement
        }
    }


    private fun showStartAddressWindow() {
        val startWindowView = ConfirmInfoWindowFactory.createStartAddressView(context)
        confirmScene?.updateMarkerView(startWindowView, object : Map.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {
                showAddressPicker(true)
                return false
            }
        })
    }

    private val tabChangedListener: BaseEventPublisher.OnEventListener<String?> =
        object : BaseEventPublisher.OnEventListener<String?> {
            override fun onEvent(key: String?, tab: String?) {
                // The value "book" gives true. Any other tab value, including null, gives false.
                refreshConfirmState(TextUtils.equals(tab, "book"))
            }
        }

    private val startMarkerClickListener: Map.OnMarkerClickListener = object : Map.OnMarkerClickListener {
        override fun onMarkerClick(marker: Marker?): Boolean {
            showAddressPicker(true)
            return false
        }
    }

    private val endMarkerClickListener: Map.OnMarkerClickListener = object : Map.OnMarkerClickListener {
        override fun onMarkerClick(marker: Marker?): Boolean {
            showAddressPicker(false)
            return false
        }
    }

    /**
     * The start picker is opened with resolveCode(101) and the end picker with resolveCode(102).
     * onActivityResult matches the returned requestCode against 101 and 102.
     */
    private fun showAddressPicker(isStart: Boolean) {
        if (isStart) {
            SugParamFactory.showAddressPicker(fragment,
                1, businessType, true, mAcckey, resolveCode(
                    101))
        } else {
            SugParamFactory.showAddressPicker(fragment,
                2,
                businessType,
                true,
                mAcckey, resolveCode(102))
        }
    }

    /**
     * A new default config is created on each call, and no POI loading data is supplied.
     */
    override fun getCarSlidingConfig(): CarSlidingConfig = CarSlidingConfig()

    override fun getBusinessType(): Int = mBusinessInfo.businessId

    override fun getPoiLoadingData(): PoiLoadingData? = null


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled picks and results with no intent leave the stored addresses unchanged.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return
        }
        val result = intent.getSerializableExtra("ExtraAddressResult") as AddressResult
        // If the address cannot be converted, the result is dropped, and no estimate is requested
        // for it.
        val address = DataConverter.convert(result.address) ?: return
        // Request codes other than 101 and 102 are ignored after the conversion.
        if (requestCode == 101) {
            FormStore.getInstance().setDepartAddress(address)
            requestEstimate()
        } else if (requestCode == 102) {
            FormStore.getInstance().setDestAddress(address)
            requestEstimate()
        }
    }

    private fun requestEstimate() {
        // Publishes an estimate request with default params, then redraws the scene with the new
        // address. The route id is left unset until the estimate item changes.
        val params = ConfirmPageEvent.EventEstimateParams()
        //请求一口价
        publishEvent("event_get_estimate", params)

        //重置视图
        confirmScene?.reset()
        enterConfirmScene(selectedStart, null)
        confirmScene?.setPadding(padding2)
    }

    private fun reloadMarkers() {
        enterConfirmScene(selectedStart, null)
    }


    /**
     * Nothing is drawn until both addresses exist. The padding, biz id and capacity getters are
     * lambdas, so each value is read when the scene asks for it, not when the param is built.
     */
    private fun enterConfirmScene(carTitleClick: Boolean, carpoolRouteId: Long?) {
        val startAddress: Address? = FormStore.getInstance().departAddress
        val destAddress: Address? = FormStore.getInstance().destAddress
        if (startAddress == null || destAddress == null) {
            return
        }
        val model = StartEndMarkerModel(
            DataConverter.convertToRpcPoi(startAddress).base_info,
            PinMarkerOptionsFactory.getStartIconRes(),
            DataConverter.convertToRpcPoi(destAddress).base_info,
            PinMarkerOptionsFactory.getEndIconRes()
        )

        //获取要展示地图的场景参数
        val param = OrderConfirmSceneParam(
            model.start,
            model.startIconResourceId,
            model.end,
            model.endIconResourceId,
            IPaddingGetter { padding2 },
            createBizIdGetter(),
            createCapacitiesGetter(),
            null,
            object : IUserInfoGetter {
                override fun getUserId(): String? {
                    return LoginFacade.c()
                }

                override fun getUserPhone(): String? {
                    return LoginFacade.b()
                }

                override fun getUserName(): String? {
                    return LoginFacade.d()
                }

                override fun getToken(): String? {
                    return LoginFacade.c()
                }
            },
            object : IMultiRouteInfoExchanger {
                override fun setRoutes(routes: List<MRoute>) {}
                override fun getRouteCount(): Int {
                    return 2
                }

                override fun setRouteId(routeId: Long) {}
            },
            10000,
            true
        )
        param.showRoute = true
        // Both descriptors return null, so no car bitmaps are supplied to the scene.
        param.carBitmapDescriptor = object : ICarBitmapDescriptor {
            override fun a(): BitmapDescriptor? {
                return null
            }

            override fun b(): BitmapDescriptor? {
                return null
            }
        }
        // The secondary scene sets no route id. Only the primary branch below chooses one.
        if (carTitleClick) {
            transformOrderConfirmSceneSecondary(param)
        } else {
            transformOrderConfirmScene(param)
            // The list starts empty, so a missing estimate item or a null carpoolRouteId ends in
            // reset().
            var routeList: List<Long>? = ArrayList()
            // Estimate types 0 and 1 take routes from the estimate item; any other type uses the
            // carpool route id. Example: type 2 with carpoolRouteId 7 calls setOrderId(7).
            if (ConfirmEstimateType.value == 0 || ConfirmEstimateType.value == 1) {
                val item = FormStore.getInstance().estimateItem
                if (item != null) {
                    routeList = item.routeList
                }
            } else {
                if (carpoolRouteId != null) {
                    routeList = listOf(carpoolRouteId)
                }
            }
            if (routeList != null && routeList.isNotEmpty()) {
                confirmScene?.setOrderId(routeList[0])
            } else {
                confirmScene?.reset()
            }
        }
        // Both branches set the order status to Bubble and redraw the bubbles without ETA. Fresh
        // departure window info adds the ETA later.
        carSlidingNavigator.setOrderStat(OrderStat.Bubble)
        onDepartureWindowInfo(null)
    }


    private fun createBizIdGetter(): IBizIdGetter {
        return object : IBizIdGetter {
            override fun getBizId(): Int {
                // The id is read on each call, so it follows mBusinessInfo.businessId.
                return businessType
            }

            override fun getAcckey(): String {
                return mAcckey
            }
        }
    }

    private fun createCapacitiesGetter(): ICapacitiesGetter {
        return object : ICapacitiesGetter {
            override fun requestCapacities(ll: LatLng?, callback: IRequestCapacityCallback?) {
                // A null callback drops the request, and the navigator is not asked.
                callback?.let { carSlidingNavigator.requestCapacity(ll, it) }
            }
        }
    }
}
