/*
 * Drives the order-confirm map scene. switchToConfirmMapScene asks the map flow presenter for the
 * any-car confirm scene and keeps the controller it returns. Nearly every other method forwards to
 * that controller through a safe call, so each of them does nothing until the switch has run. One
 * mutable Padding is shared: doBestView changes it, and the scene reads the same object back
 * through a lambda, so later changes reach the scene. Start and end points come from FormStore and
 * KFCommonMapUtils. A clicked route is written to FormStore and ConfirmRouteSwitchManager, and an
 * estimate refresh event is then published.
 */
package com.zenvinia.onecar.business.map.impl

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.didi.common.map.Map
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.flow.component.carroute.MRoute
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IMultiRouteInfoExchanger
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor
import com.didi.map.flow.scene.order.confirm.IConfirmController
import com.didi.map.flow.scene.order.confirm.normal.IOrderConfirmAnyCarParamGetter
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmParam
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.map.KFBaseMapScene
import com.zenvinia.onecar.business.map.listener.IKFConfirmMapScene
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.mapflow.util.DataConverter
import com.zenvinia.onecar.lorretro.component.multiroute.ConfirmRouteSwitchManager
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.commonbiz.util.KFCommonMapUtils
import com.lorretro.commonbiz.util.MapBizIdGetterDefImpl
import com.lorretro.commonbiz.util.MapUserInfoGetterImpl
import com.sdk.poibase.PoiSelectParam

class KFConfirmMapSceneImpl(val context: Context?, val fragment: Fragment?) : KFBaseMapScene(), IKFConfirmMapScene {

    /**
     * Null until switchToConfirmMapScene runs, and null again if the presenter is null at that
     * point; every forwarding call is skipped while it is null.
     */
    private var confirmController: IConfirmController? = null

    /**
     * This single instance is changed in place by doBestView and handed to the confirm scene by
     * reference, so the scene sees those changes.
     */
    private val padding = Padding(KotlinUtils.getDp(20), KotlinUtils.getDp(40), KotlinUtils.getDp(20), KotlinUtils.getDp(150))
    private val formStore = FormStore.getInstance()

    override fun clear() {
        // Goes through the presenter rather than the controller, so it also acts before any
        // confirm scene has been switched to.
        mapFlowPresenter?.clear()
    }

    override fun setRouteId(routeId: Long) {
        confirmController?.setRouteId(routeId)
    }

    override fun removeRoute() {
        confirmController?.removeRoute()
    }

    override fun updateStartEndMarker() {
        // 根据 form Store 更新 起终点图标
        val sl = formStore.getStartAddress()
        val el = formStore.getDestAddress()
        confirmController?.run {
            updateStartEndMarker(
                StartEndMarkerModel(DataConverter.convert(sl)?.base_info,
                R.drawable.kf_map_marker_start_text, DataConverter.convert(el)?.base_info,
                R.drawable.kf_map_marker_end_text).apply {
                    // Marks the two drawables given above as resource ids for the marker model.
                    isUseResourceId = true
                })
        }
    }

    /**
     * 控制地图最优范围的扣除
     */
    override fun doBestView(topHeight: Int, bottomHeight: Int) {
        // A value of zero or less keeps whatever was set before, and changes persist across calls.
        // For example, doBestView(0, 300) keeps the last top inset and sets the bottom to 300.
        if (topHeight > 0) {
            padding.top = topHeight
        }

        if (bottomHeight > 0) {
            padding.bottom = bottomHeight
        }
        confirmController?.doBestView(padding)
    }

    override fun showStartDescriptionMarker(view: View, listener: Map.OnMarkerClickListener) {
        confirmController?.showStartDescriptionMarker(view, listener)
    }

    override fun showStartInfoWindow(view: View,
                                           clickListener: CollisionMarker.OnCollisionMarkerClickListener) {
        confirmController?.showStartMarkerInfoWindow(view, clickListener)
    }

    override fun showEndInfoWindow(view: View,
                                         clickListener: CollisionMarker.OnCollisionMarkerClickListener) {
        confirmController?.showEndMarkerInfoWindow(view, clickListener)
    }

    override fun updateCarSlidingInterval(interval: Int) {
        confirmController?.updateCarSlidingInterval(interval)
    }

    override fun showWayPointMarker(latLng: LatLng, view: View?,
                                          listener: CollisionMarker.OnCollisionMarkerClickListener) {
        // A null view is ignored, so no waypoint info window is drawn.
        if (view != null) {
            confirmController?.showWayPointMarkerInfoWindow(latLng, view, listener)
        }
    }

    override fun removeWayPointCollisonMarkerInfoWindow() {
        confirmController?.removeWayPointCollisonMarkerInfoWindow()
    }

    override fun startPoiSelector(params: PoiSelectParam<Any, Any>, requestCode: Int, type: Int) {
        // Only the codes 1, 2 and 5 do anything; any other type is ignored. A null fragment is
        // passed on unchanged.
        when (type) {
            // 起点
            1 -> {
                confirmController?.startDepartureConfirm(fragment, params, requestCode)
            }
            // 终点
            2 -> {
                confirmController?.startPoiSelector(fragment, params, requestCode)
            }
            // 途经点
            5 -> {
                confirmController?.startWayPointV6(fragment, params, requestCode, true)
            }
        }
    }

    /**
     * 如果没有显示多路线，就是false，反之true
     */
    override fun switchToConfirmMapScene(bubbleInfoCallback: OrderConfirmSceneParam.BubbleInfoCallBack,
                                               orderConfirmCallback: OrderConfirmSceneParam.IOrderConfirmCallback,
                                               isMultiRoute: Boolean) {
        // Replaces any earlier controller. If mapFlowPresenter is null, the controller becomes
        // null and later calls do nothing.
        confirmController = mapFlowPresenter?.switch2AnyCarOrderConfirmScene(OrderConfirmParam().apply {
            // The scene parameters are built inside the getter, so the start and end POIs are read
            // from KFCommonMapUtils when the getter is called, not when the scene is switched.
            this.orderConfirmAnyCarParamGetter = IOrderConfirmAnyCarParamGetter {
                val startPoi = KFCommonMapUtils.getStartRpcPoi()
                val endPoi = KFCommonMapUtils.getEndRpcPoi()
                return@IOrderConfirmAnyCarParamGetter OrderConfirmSceneParam(startPoi?.base_info, R.drawable.kf_map_marker_start_text,
                        endPoi?.base_info, R.drawable.kf_map_marker_end_text,
                        {
                            // Returns the shared padding object rather than a copy, so the scene
                            // reads the values doBestView most recently set.
                            this@KFConfirmMapSceneImpl.padding
                        }, MapBizIdGetterDefImpl(),
                        null, null, MapUserInfoGetterImpl(),
                        object : IMultiRouteInfoExchanger {
                            override fun getDrawCarRouteType(): Int {
                                // 转换Flow的绘制类型MapFlowConstants.DRAW_CAR_ROUTR_TYPE_XXX
                                return 2
                            }

                            override fun onNotifyToast(toastStr: String?) {
                            }

                            override fun onRouteItemClicked(routeId: Long, routeInfo: MRoute?) {
                                // The chosen route id is stored in both FormStore and
                                // ConfirmRouteSwitchManager before the refresh event is published,
                                // so handlers of the event can read it. A missing route label is
                                // stored as an empty string.
                                FormStore.getInstance().putExtra("key_platform_route_id", routeId)
                                ConfirmRouteSwitchManager.routeId = routeId
                                ConfirmRouteSwitchManager.chooseRouteTag = routeInfo?.routeLabel ?: ""
                                BaseEventPublisher.getPublisher().publish("event_estimate_detail_refresh", ConfirmPageEvent.EventEstimateParams.forRouteSelect())
                            }

                            /**
                             * 多路线数据准备好了之后
                             */
                            override fun onRoutesDataReady(routeList: MutableList<out MRoute>) {
                                LogUtil.logDebugRemote("MultiRoute onRoutesDataReady()")
                                // Hiding the routes is posted to the UI thread, while
                                // setRouteDataReady runs at once on the calling thread, so it can
                                // run before the routes are hidden.
                                UiThreadHandler.post {
                                    confirmController?.setAllRouteVisible(false)
                                }
                                ConfirmRouteSwitchManager.setRouteDataReady()
                            }
                        }, 10000, true).apply {
                    // This apply runs on the parameter returned by the getter, so these settings
                    // are laid over the constructor's values each time the getter is called.
                    this.startEndMarkerModel.isUseResourceId = true
                    isShowCarRoute = true
                    carBitmapDescriptor = object : ICarBitmapDescriptor {
                        override fun a(): BitmapDescriptor? {
                            return null
                        }

                        override fun b(): BitmapDescriptor? {
                            return null
                        }

                    }
                    this.accessKeyId = KFConst.ACCESS_KEY_ID
                    this.bubbleInfoCallBack = bubbleInfoCallback
                    this.orderConfirmCallback = orderConfirmCallback
                    this.isNewStartEndBubbleUi = true
                    // The two force flags are always set to opposite values from the same
                    // argument.
                    this.isForceSingleRoute = !isMultiRoute
                    this.isForceMultiRoute = isMultiRoute
                    isDisableCarSliding = true
                    // Stays null when the context is not an Activity, including when it is null.
                    this.mActivity = context as? Activity
                }
            }
        })
    }
}
