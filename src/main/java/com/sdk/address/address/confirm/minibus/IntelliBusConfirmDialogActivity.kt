/*
 * Shows a map and a bottom card as a dialog so the user can confirm where a minibus picks them up
 * or drops them off. onCreate reads the PoiSelectParam from the intent and inflates the map, and
 * onMapReady then builds the collision group, the location marker and the marker controller before
 * it requests start info (addressType 1) or destination info (addressType 2). Each response fills
 * the bottom card, draws stations and circles through handleDistanceLegal, draws the bubble pin
 * through handleBubbleInfo and addBubblePin, and moves the camera with doBestView, which reads the
 * addressResult set just before it. A tap outside the card, the back key or the confirm button all
 * close the page through onBackPressed, which plays a slide-out animation first.
 */
package com.sdk.address.address.confirm.minibus

import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.didi.common.map.Map
import com.didi.common.map.MapVendor
import com.didi.common.map.MapView
import com.didi.common.map.OnMapReadyCallBack
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraUpdate
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.AnchorBitmapDescriptor
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.model.collision.CollisionMarkerOption
import com.didi.common.map.util.CollectionUtil
import com.didi.map.element.draw.marker.MiniBusMapElementController
import com.didi.map.element.draw.model.MinibusAddressMarkerData
import com.didi.map.element.draw.utils.MapElementDrawUtils
import com.didi.map.element.draw.view.MinibusBubbleMarkerView
import com.didi.map.element.utils.MapElementCommonUtil
import com.didi.sdk.app.scene.Scene
import com.didi.sdk.app.scene.SceneManager
import com.didi.sdk.map.common.base.location.MyLocation
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.map.common.minibus.MiniBusDestinationLoadingTask
import com.didi.sdk.map.language.LocaleCodeHolder
import com.didi.sdk.map.mappoiselect.util.DepartureApollo
import com.didi.sdk.map.mappoiselect.util.DepartureUtil
import com.didi.sdk.util.Utils
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.address.widget.MiniBusLocationMarker
import com.sdk.address.fastframe.BaseActivity
import com.sdk.address.util.BitmapUtil
import com.sdk.address.util.NetUtil
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.PoiSelectorCommonUtil
import com.sdk.address.util.ZIndexUtil
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.endInfor.DestinationPointInfo
import com.sdk.poibase.model.endInfor.DestinationPointParam
import com.sdk.poibase.model.minibus.MiniBusBubble
import com.sdk.poibase.model.minibus.MiniBusCardInfo
import com.sdk.poibase.model.minibus.MiniBusStationInfo
import com.sdk.poibase.model.poi.AddressAttribute
import com.sdk.poibase.model.poi.ReverseStationsInfo
import com.sdk.poibase.model.poi.StartInfoParam

import java.io.IOException
import java.util.Arrays

/**
 * The page forwards lifecycle calls to the embedded MapView and to MyLocation. map,
 * collisionGroup, myLocation and miniBusMapController stay null until onMapReady, so code that
 * runs before then goes through null-safe calls.
 */
class IntelliBusConfirmDialogActivity : BaseActivity() {

    /**
     * Set only when the inflated ViewStub content is a MapView. If it is not, every map lifecycle
     * call is a no-op and onMapReady never runs.
     */
    private var mapView: MapView? = null
    /**
     * Assigned in onMapReady. While it is null, doBestView returns early and animateCamera does
     * nothing.
     */
    private var map: Map? = null
    /**
     * Read from the "ExtraAddressParam" extra. onCreate finishes the page when it is absent, so no
     * request is built without it.
     */
    private var selectParam: PoiSelectParam<*, *>? = null
    /**
     * Rebuilt in every request callback. doBestView reads its miniBusStationInfo to choose the
     * zoom, so the failure paths, which carry no station info, always zoom to 15.
     */
    private var addressResult: CommonAddressResult? = null
    private var bottomCardView: IntelliBusConfirmBottomCardView? = null
    /**
     * The value "rec_map_choose_t" sends request source "rec_poi" and sets the recommended flag of
     * the start and failure results. Any other value, including null, sends "sug_poi".
     */
    private var mapChooseType: String? = null
    /**
     * Owns the station markers, the will-go circle and the scrollable marker. handleDistanceLegal
     * clears them before each redraw and onDestroy clears them at the end.
     */
    private var miniBusMapController: MiniBusMapElementController? = null
    /**
     * Both overlays from addBubblePin are added to this group. If it is null, addBubblePin returns
     * null overlays and no bubble shows.
     */
    private var collisionGroup: CollisionGroup? = null
    /**
     * This trio holds the pin of any addressType other than 1: the collision bubble, the hidden
     * pin overlay and the dot marker. All three are removed before handleBubbleInfo draws a new
     * one.
     */
    private var endCollisionMarker: CollisionMarker? = null
    private var endOverlayMarker: CollisionMarker? = null
    private var endMarker: Marker? = null

    /**
     * This trio works the same way for addressType 1 and uses a lower z-index base (25 against
     * 28).
     */
    private var startCollisionMarker: CollisionMarker? = null
    private var startOverlayMarker: CollisionMarker? = null
    private var startMarker: Marker? = null
    /**
     * Created and started in onMapReady. onResume starts it again and onPause stops it, and both
     * calls do nothing before the map is ready.
     */
    private var myLocation: MyLocation? = null

    companion object {
        private const val DEFAULT_ZERO = 0
        /**
         * Builds three colour spans for the bubble summary, used only when the server sends no
         * bubble content. The span at index 2 with length 4 is drawn in #FF4209 with font_type 1.
         * The span at index 0 and the span at index 6 (length 5) use #65686E.
         */
        private fun buildAddressAttributes(): ArrayList<AddressAttribute> {
            val addressAttributeList = ArrayList<AddressAttribute>()

            val startAttribute = AddressAttribute()
            startAttribute.location = 0
            startAttribute.length = 1061109567
            startAttribute.color = "#65686E"

            val highLightAttribute = AddressAttribute()
            highLightAttribute.location = 2
            highLightAttribute.length = 4
            highLightAttribute.color = "#FF4209"
            highLightAttribute.font_type = 1

            val enddingAttribute = AddressAttribute()
            enddingAttribute.location = 6
            enddingAttribute.length = 5
            enddingAttribute.color = "#65686E"

            addressAttributeList.add(startAttribute)
            addressAttributeList.add(highLightAttribute)
            addressAttributeList.add(enddingAttribute)

            return addressAttributeList
        }
    }

    /**
     * Every PoiBaseLog call in the page uses this tag.
     */
    private val logTag = IntelliBusConfirmDialogActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is called before super.onCreate so the window lays out edge to edge from the start.
        // The status bar then gets no padding, and the insets listener pads only the bottom.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        val rootView = setRootViewFitsSystemWindows(false)

        // 配置状态栏样式与背景（全屏）
        if (rootView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(rootView, DelayedActionTask(3))
            // The status bar is transparent, and light appearance makes its icons dark so they
            // show over the map.
            window.statusBarColor = Color.TRANSPARENT
            val controller = WindowCompat.getInsetsController(window, rootView)
            controller?.let { it.isAppearanceLightStatusBars = true }
        }
        // loadContentView is empty, so the layout is set here, after the window flags are in
        // place.
        setContentView(R.layout.activity_intellibus_confirm)
        intent?.apply {
            // This is an unchecked cast on the generic type. An extra holding some other
            // Serializable class throws ClassCastException here.
            getSerializableExtra("ExtraAddressParam")?.let {
                selectParam = it as PoiSelectParam<*, *>
            }
            mapChooseType = getStringExtra("map_choose_type_param")
        }

        // finish() plus return stops onCreate before the map is created or any request is made.
        selectParam ?: run {
            finish()
            return
        }
        PoiBaseLog.i(logTag, "init, callerId:${selectParam?.callerId}")

        (findViewById<View>(R.id.vst_bt_card_intellij_minibus_departure_map) as ViewStub).inflate()
            .also { it -> if (it is MapView) mapView = it }

        // Order matters: the vendor is chosen with init, then onCreate gets the saved state, then
        // getMapAsync asks for the map. The callback drops the map when the page is already
        // finishing.
        mapView?.run {
            visibility = View.VISIBLE
            init(MapVendor.DIDI)
            onCreate(savedInstanceState)
            getMapAsync(FavoritesPoiCallback(this@IntelliBusConfirmDialogActivity, 8))
        }

        // Marks the mini_bus departure_confirm_page scene as active while this page is open.
        val tarScene = Scene("mini_bus", "departure_confirm_page")
        SceneManager.enterServiceScene(tarScene)

        // Hides the toolbar that BaseActivity provides, so only the map and the card are shown.
        setToolbarVisibility(View.GONE)

        initView()

        // 打点
        val typeStr = if (selectParam?.addressType == 1) "from" else "to"
        // addressType 1 is tracked as "from" and any other value as "to", including values that
        // make no request.
        AddressTrack.trackMiniBusConfirmShow(typeStr, 2)
    }

    /**
     * Sets a fixed content height, slides the card in and shows loading on it, then wires the
     * confirm button. The card stays in the loading state until a map-ready branch clears it.
     */
    fun initView() {
        // content区域高度
        findViewById<View>(R.id.fl_main_content).apply {
            layoutParams?.let {
                // Converts 87 millimetres to pixels for the current screen density.
                val value = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_MM, 87f,
                    applicationContext.resources.displayMetrics
                )
                // Rounds half away from zero. For example, 330.4 becomes 330.9 and truncates to
                // 330, and 330.6 becomes 331.1 and truncates to 331.
                it.height = (if (value >= 0.0f) value + 0.5f else value - 0.5f).toInt()
                requestLayout()
            }
        }

        // dialogStyle is set before the card is shown, so it draws in its dialog form from the
        // first frame.
        bottomCardView = findViewById<IntelliBusConfirmBottomCardView>(R.id.intelli_bus_bottom_card)?.apply {
            dialogStyle = true
        }
        bottomCardView?.apply {
            val animation = AnimationUtils.loadAnimation(this@IntelliBusConfirmDialogActivity, R.anim.footer_slide_in)
            startAnimation(animation)
            visibility = View.VISIBLE
        }

        // Only onMapReady hides this loading state: in the request callbacks or in the branch with
        // no request. If the map never becomes ready, loading stays on.
        bottomCardView?.setLoading(true)

        // 设置按钮点击回调
        bottomCardView?.setConfirmButtonClickListener(CancelRealCallClickListener(this, 24))
    }

    /**
     * Releases the map view, the collision overlays and their route data, and the controller's
     * elements. Setting collisionGroup to null makes any later addBubblePin add no overlays.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
        collisionGroup?.remove()
        collisionGroup?.clearRoute4Collision()
        collisionGroup = null
        miniBusMapController?.removeAllElements()
        // Removes the same listener instance that onMapReady added, so the map keeps no reference
        // to this page.
        map?.removeOnMapGestureListener(mapGestureListener)
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        // Restarts the location updates that onPause stopped. myLocation is null until the map is
        // ready.
        myLocation?.start()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        myLocation?.stop()
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    /**
     * Left empty on purpose to satisfy BaseActivity, because onCreate sets the layout itself.
     */
    override fun loadContentView(savedInstanceState: Bundle?) {
    }

    /**
     * Called only from FavoritesPoiCallback. Tilt and rotation are turned off so the map stays
     * flat and north-up. Logo and scale settings apply only when isDisplayMapLogo is true.
     */
    fun onMapReady(iMap: Map?) {
        this.map = iMap
        iMap?.uiSettings?.setTiltGesturesEnabled(false)
        iMap?.uiSettings?.setRotateGesturesEnabled(false)
        if (isDisplayMapLogo) {
            iMap?.uiSettings?.setScaleAndLogoMode(4)
            iMap?.uiSettings?.setLogoLeft(logoLeft)
            iMap?.uiSettings?.setScaleViewLeft(logoLeft)
        }

        // The group is created before any request starts, so addBubblePin can add overlays when
        // the response arrives. The !! throws if the map came back null.
        collisionGroup = iMap!!.addCollisionGroup(CollisionGroupOption())

        // The gesture listener only tracks events, and every handler returns false so the map
        // still handles each gesture.
        iMap.addOnMapGestureListener(mapGestureListener)

        // The location marker is drawn with the minibus style and updates start right away.
        // onResume and onPause handle them afterwards.
        val locationMarker = MiniBusLocationMarker(this, iMap)
        myLocation = MyLocation(this, iMap, mLocationListener, locationMarker)
        myLocation?.start()

        // markers管理
        miniBusMapController = MiniBusMapElementController(this, iMap)

        // 请求接口
        selectParam?.let {
            // The source type is computed once and passed to whichever request is built below.
            val requestSrcType = if ("rec_map_choose_t" == mapChooseType) "rec_poi" else "sug_poi"
            // addressType 1 asks for boarding stations near the start, and 2 asks for drop-off
            // points near the destination. Any other value makes no request and shows an empty
            // card.
            when (it.addressType) {
                1 -> {
                    // The user's chosen start is captured here. It drives the station markers, the
                    // camera centre and the fallback result when the request fails.
                    val startRpcPoi = it.startPoiAddressPair?.rpcPoi
                    val param = assembleStartInfoParam(requestSrcType)
                    // The param is null only when selectParam is null, and onCreate has already
                    // excluded that case.
                    param?.let { param ->
                        PoiBaseApiFactory.createDidiApi(this).startInfo(
                            param,
                            object : IHttpListener<ReverseStationsInfo> {
                                override fun onSuccess(reverseStationInfo: ReverseStationsInfo?) {
                                    PoiBaseLog.d(logTag, "ReverseStationsInfo=$reverseStationInfo")
                                    // 隐藏loading
                                    bottomCardView?.setLoading(false)
                                    // On success the result is the server's departure address and
                                    // its display name, carrying the card and station info. The
                                    // recommended flag follows mapChooseType, not the response.
                                    addressResult = CommonAddressResult(
                                        reverseStationInfo?.departureAddress,
                                        "rec_map_choose_t" == mapChooseType,
                                        reverseStationInfo?.departureAddress?.base_info?.displayname
                                    ).apply {
                                        miniBusCardInfo = reverseStationInfo?.miniBusCardInfo
                                        miniBusStationInfo = reverseStationInfo?.miniBusStationInfo
                                    }
                                    // For a null response, loading is hidden but the card,
                                    // markers, bubble and camera are left unchanged.
                                    reverseStationInfo?.let {
                                        val clickTipsDesc = resources.getString(R.string.minibus_tips_plz_change_start_location)
                                        // The tip text asks the user to change the start location.
                                        // The card shows it together with the station and card
                                        // info.
                                        bottomCardView?.setMinibusStationInfo(
                                            it.miniBusStationInfo,
                                            it.miniBusCardInfo,
                                            clickTipsDesc
                                        )
                                        // doBestView picks its zoom from addressResult, which is
                                        // assigned from this response above.
                                        handleDistanceLegal(1, startRpcPoi, it.miniBusStationInfo)
                                        // This runs after handleDistanceLegal. Its pins are held
                                        // in this page's own fields, so the controller's
                                        // removeAllElements does not remove them.
                                        handleBubbleInfo(it.miniBusStationInfo, it.miniBusCardInfo)
                                        startRpcPoi?.base_info?.apply {
                                            // The camera centres on the user's chosen start, not
                                            // on a station. The zoom comes from doBestView.
                                            doBestView(LatLng(lat, lng))
                                        }
                                    }
                                }

                                // On failure the card is emptied and the bubble shows the
                                // network-exception image, because both infos are null. The result
                                // falls back to the chosen start point.
                                override fun onFail(e: IOException?) {
                                    PoiBaseLog.e(logTag, "onFetchAddressFailed $e")
                                    // 隐藏loading
                                    bottomCardView?.setLoading(false)
                                    bottomCardView?.setMinibusStationInfo(
                                        null,
                                        null,
                                        ""
                                    )
                                    // With null info, handleBubbleInfo picks the network-exception
                                    // drawable and still draws a pin when the chosen point has
                                    // base_info.
                                    handleBubbleInfo(null, null)
                                    addressResult = CommonAddressResult(startRpcPoi, "rec_map_choose_t" == mapChooseType, startRpcPoi?.base_info?.displayname)
                                    startRpcPoi?.base_info?.apply {
                                        // This result has no station info, so doBestView starts
                                        // from zoom 15 here.
                                        doBestView(LatLng(lat, lng))
                                    }
                                }
                            }
                        )
                    }
                }
                // This branch follows the start flow with the destination request. It differs in
                // the result it builds and in the tip text.
                2 -> {
                    val destRpcPoi = it.endPoiAddressPair?.rpcPoi
                    val param = assembleDestinationPointParam(requestSrcType)
                    // As in the start branch, a null param skips the request and leaves the card
                    // loading.
                    param?.let { param ->
                        PoiBaseApiFactory.createDidiApi(this).getDestationPoint(
                            param,
                            object : IHttpListener<DestinationPointInfo> {
                                override fun onSuccess(destinationPointInfo: DestinationPointInfo?) {
                                    PoiBaseLog.d(logTag, "DestinationPointInfo: $destinationPointInfo")
                                    // 隐藏loading
                                    bottomCardView?.setLoading(false)
                                    // For a null response, only loading is hidden. Nothing else on
                                    // the page changes.
                                    destinationPointInfo?.apply {
                                        val clickTipsDesc = resources.getString(R.string.minibus_tips_plz_change_end_location)
                                        // A fixed description replaces the card's top text, only
                                        // in the destination flow.
                                        bottomCardView?.setTopDesc("临近目的地时，为您确认附近下车站点")
                                        bottomCardView?.setMinibusStationInfo(
                                            this.miniBusStationInfo,
                                            this.miniBusCardInfo,
                                            clickTipsDesc
                                        )
                                        // Type 2 selects the destination colours for the circle
                                        // and the destination icon for the scrollable marker.
                                        handleDistanceLegal(2, destRpcPoi, this.miniBusStationInfo)
                                        handleBubbleInfo(this.miniBusStationInfo, this.miniBusCardInfo)
                                        // 优先使用吸附点，否则使用推荐下车点
                                        val suggestStartRpcPoi = MiniBusDestinationLoadingTask.findAdsorbPoint(recEndPoints, regoList)
                                        // An adsorb point found among recEndPoints and regoList
                                        // wins over recDropOffAddress. The flag is true only when
                                        // an adsorb point was found, unlike the start branch,
                                        // which uses mapChooseType.
                                        addressResult = CommonAddressResult(
                                            suggestStartRpcPoi ?: recDropOffAddress,
                                            suggestStartRpcPoi != null,
                                            (suggestStartRpcPoi ?: recDropOffAddress)?.base_info?.displayname
                                        ).apply {
                                            // Explicit destinationPointInfo receivers are used
                                            // because, inside the nested apply, the bare names
                                            // would resolve to the CommonAddressResult itself.
                                            miniBusCardInfo = destinationPointInfo?.miniBusCardInfo
                                            miniBusStationInfo = destinationPointInfo?.miniBusStationInfo
                                        }
                                        destRpcPoi?.base_info?.apply {
                                            // The camera centres on the destination the user
                                            // chose, not on the drop-off or adsorb point.
                                            doBestView(LatLng(lat, lng))
                                        }
                                    }
                                }

                                override fun onFail(e: IOException?) {
                                    PoiBaseLog.e(logTag, "onFetchAddressFailed $e")
                                    // 隐藏loading
                                    bottomCardView?.setLoading(false)
                                    bottomCardView?.setMinibusStationInfo(
                                        null,
                                        null,
                                        ""
                                    )
                                    // This failure path matches the start one: the result is the
                                    // chosen destination, with no station info, so the zoom starts
                                    // at 15.
                                    handleBubbleInfo(null, null)
                                    addressResult = CommonAddressResult(destRpcPoi, "rec_map_choose_t" == mapChooseType, destRpcPoi?.base_info?.displayname)
                                    destRpcPoi?.base_info?.apply {
                                        doBestView(LatLng(lat, lng))
                                    }
                                }
                            })
                    }
                }
                else -> {
                    // 隐藏loading
                    bottomCardView?.setLoading(false)
                    // With no request, the card is emptied but no bubble or markers are drawn and
                    // the camera does not move.
                    bottomCardView?.setMinibusStationInfo(
                        null,
                        null,
                        ""
                    )
                }
            }
        }
    }

    /**
     * Tracks taps and drags on the map. Every handler returns false or Unit, so the map still
     * handles each gesture.
     */
    private val mapGestureListener = object : Map.OnMapGestureListener {

        // Set on the first scroll of a gesture and cleared when the map settles. For example, a
        // long drag sends one "drag" event, not one per scroll callback.
        var scrolled = false

        override fun onDown(x: Float, y: Float) =
                false.also {
                    // Every touch-down is tracked as "click", including the start of a drag.
                    AddressTrack.trackMiniBusConfirmPopUpWindowDragMapCk("click")
                }

        override fun onUp(x: Float, y: Float) = false
        override fun onScroll(x: Float, y: Float) =
                false.also {
                    if (!scrolled) {
                        scrolled = true
                        AddressTrack.trackMiniBusConfirmPopUpWindowDragMapCk("drag")
                    }
                }

        override fun onSingleTap(x: Float, y: Float) = false
        override fun onDoubleTap(x: Float, y: Float) = false
        override fun onFling(velocityX: Float, velocityY: Float) = false
        // Clearing the flag here lets the next drag after the map stops be tracked again.
        override fun onMapStable() = Unit.also { scrolled = false }
        override fun onLongPress(x: Float, y: Float) = false
    }

    /**
     * Gets touches that no view consumed, in practice those outside the card and map, and returns
     * true to consume them all. Only ACTION_UP acts, and only while the card is shown.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        ev?.apply {
            when(actionMasked) {
                MotionEvent.ACTION_UP -> {
                    bottomCardView?.apply {
                        if (!isShown) {
                            return@apply
                        }
                        // Converts the touch to card-local coordinates. For example, with the card
                        // at top 1200 and 600 px tall, an up event at y 800 gives -400, which is
                        // outside.
                        val x = ev.x - left
                        val y = ev.y - top
                        if (x < 0.0f || y < 0.0f || x >= bottomCardView!!.right - bottomCardView!!.left
                            || y >= bottomCardView!!.bottom - bottomCardView!!.top) {
                            // The disappear event is tracked only for a release outside the card
                            // bounds, but the next line closes the page in both cases.
                            AddressTrack.trackMiniBusPopUpWindowDisappearCk(1)
                        }
                        onBackPressed()
                    }
                }
            }
        }
        return true
    }

    /**
     * Back, the confirm button and outside taps all end here. The card hides at the end of the
     * slide-out animation.
     */
    override fun onBackPressed() {
        bottomCardView?.apply {
            if (!isShown) return@apply

            val animation = AnimationUtils.loadAnimation(this@IntelliBusConfirmDialogActivity, R.anim.footer_slide_out)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

            })
            this.startAnimation(animation)
        }
        // The super call runs right away and does not wait for the animation to end.
        super.onBackPressed()
    }

    /**
     * Centres on latLng without animation and leaves map padding unchanged, since padding is null.
     * The base zoom is 17 when stationScene is 1 and 15 otherwise.
     */
    private fun doBestView(latLng: LatLng) {
        map ?: return
        // 10 dp of left and right padding is given to the controller's best-view fit, not to the
        // map.
        val padding = PoiSelectUtils.dip2px(this, 10f)
        val isSuburb = addressResult?.miniBusStationInfo?.stationScene == 1
        val zoomLevel = if (isSuburb) 17f else 15f
        // The controller may fit a different zoom around its markers. Without a controller, the
        // base zoom is used.
        animateCamera(
            latLng,
            null,
            false,
            miniBusMapController?.calculateBestViewZoomLevelWithMarker(
                zoomLevel,
                latLng,
                Padding(0, padding, 0, padding),
                false
            ) ?: zoomLevel
        )
    }

    /**
     * Returns when latLng is null. A running animation is stopped first so the new update is not
     * mixed with it.
     */
    fun animateCamera(latLng: LatLng?, padding: Padding?, animate: Boolean, zoom: Float?) {
        latLng ?: return
        padding?.let {
            PoiBaseLog.i(logTag, "set map padding: $it")
            map?.setPadding(it.left, it.top, it.right, it.bottom)
        }

        map?.stopAnimation()
        val update: CameraUpdate
        // A null zoom moves only the centre and keeps the current zoom level.
        if (zoom != null) {
            update = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
        } else {
            update = CameraUpdateFactory.newLatLng(latLng)
        }
        if (animate) {
            // alwaysAnimate forces the 100 ms animation. Otherwise moveCamera jumps at once.
            update.cameraUpdateParams.alwaysAnimate = true
            map?.animateCamera(update, 100, null)
        } else {
            map?.moveCamera(update)
        }
        PoiBaseLog.i(logTag, "animateCamera latlng: $latLng")
    }

    /**
     * Builds the start-info request from selectParam, the last known device location and the
     * chosen start. It returns null only when selectParam is null.
     */
    fun assembleStartInfoParam(requestSrcType: String): StartInfoParam? {
        selectParam?.let {
            val infoParam = StartInfoParam()
            infoParam.productid = it.productid
            infoParam.acckey = it.accKey
            infoParam.accessKeyId = it.accessKeyId.toString()
            // When there is no last known location, the user location, accuracy, provider and
            // timestamp are left unset.
            DIDILocationManager.getInstance(this).lastKnownLocation?.let { loc ->
                infoParam.userLng = loc.longitude
                infoParam.userLat = loc.latitude
                infoParam.accuracy = loc.accuracy
                infoParam.provider = loc.provider
                infoParam.userLocalTimestamp = loc.localTime
            }
            // callerId and extendParams are copied only when non-empty, so empty values keep the
            // param's defaults.
            if (!it.callerId.isNullOrEmpty()) {
                infoParam.callerId = it.callerId
            }
            if (!it.extendParam.isNullOrEmpty()) {
                infoParam.extendParams = it.extendParam
            }
            infoParam.isPassenger = true
            infoParam.token = it.token
            infoParam.passengerId = it.uid
            // departureTime is the moment the request is built, in epoch milliseconds.
            infoParam.departureTime = System.currentTimeMillis()
            infoParam.mapSdkType = MapVendor.DIDI.toString()
            infoParam.filterRec = 2
            infoParam.lang = LocaleCodeHolder.getInstance().currentLang
            infoParam.requsterType = com.didi.sdk.map.common.base.util.CommonPoiSelectUtil.getRequesterType(this)
            infoParam.requestSrcType = requestSrcType
            // The chosen start supplies the start point and the reverse-geocode coordinates with
            // their coordinate type. Without base_info, only startPoint is set.
            val rpcPoi: RpcPoi? = selectParam?.startPoiAddressPair?.rpcPoi
            rpcPoi?.let {
                infoParam.startPoint = it
                it.base_info?.let { baseInfo ->
                    infoParam.coordinateType = baseInfo.coordinate_type
                    infoParam.reverseLng = baseInfo.lng
                    infoParam.reverseLat = baseInfo.lat
                }
            }
            // destPoint is explicitly cleared, so the start request never sends a destination.
            infoParam.destPoint = null
            infoParam.wifiInfor = PoiSelectorCommonUtil.getWifiInfoJson()
            infoParam.transnationalType = 0
            return infoParam
        }
        return null
    }

    /**
     * Builds the destination request from selectParam, the device location, and both the chosen
     * start and the chosen end. It returns null only when selectParam is null.
     */
    private fun assembleDestinationPointParam(requestSrcType: String): DestinationPointParam? {
        var result: DestinationPointParam? = null
        selectParam?.let {
            val infoParam = DestinationPointParam()
            infoParam.productid = it.productid
            infoParam.accKey = it.accKey
            infoParam.accessKeyId = it.accessKeyId.toString()
            // currentAddress carries only the latitude and longitude of the last known location.
            // Without a location, it and the accuracy and provider stay unset.
            DIDILocationManager.getInstance(this).lastKnownLocation?.let { loc ->
                infoParam.currentAddress = RpcPoiBaseInfo().apply {
                    lat = loc.latitude
                    lng = loc.longitude
                }
                infoParam.userLocAccuracy = loc.accuracy
                infoParam.userLocProvider = loc.provider
            }

            // The search target is a fresh base info with only the end's coordinates. The
            // coordinate type comes from the same end base_info.
            selectParam?.endPoiAddressPair?.rpcPoi?.base_info?.let { baseInfo ->
                infoParam.coordinateType = baseInfo.coordinate_type
                infoParam.searchTargetAddress = RpcPoiBaseInfo().apply {
                    lng = baseInfo.lng
                    lat = baseInfo.lat
                }
            }
            // The token comes from the user info callback and falls back to an empty string,
            // unlike the start request, which reads selectParam.token.
            infoParam.token = it.getUserInfoCallback?.token ?: ""
            infoParam.callerId = it.callerId
            infoParam.passengerId = it.uid
            infoParam.requestSourceType = requestSrcType
            infoParam.mode = "o"
            infoParam.requesterType = CommonPoiSelectUtil.getRequesterType(this)
            infoParam.transnationalType = 0
            // Both the chosen start and the chosen end base infos are sent as the pre-chosen
            // points.
            infoParam.preChooseStartPoi = selectParam?.startPoiAddressPair?.rpcPoi?.base_info
            infoParam.preChooseDestationPoi = selectParam?.endPoiAddressPair?.rpcPoi?.base_info
            result = infoParam
        }
        return result
    }

    /**
     * A null poi returns before anything is cleared. A null stationInfo returns after
     * removeAllElements, so the map is left without controller markers.
     */
    fun handleDistanceLegal(type: Int, poi: RpcPoi?, stationInfo: MiniBusStationInfo?) {
        PoiBaseLog.i(logTag, "handleDistanceLlegal.")
        poi ?: return
        miniBusMapController?.removeAllElements()
        stationInfo ?: return
        val stationScene = stationInfo.stationScene

        if (!CollectionUtil.isEmpty(stationInfo.stations)) {
            // The number of stations shown is capped by the configured limit. For example, a limit
            // of 5 with 3 stations shows 3, and a limit of 2 with 3 stations shows 2.
            var displayNumber = DepartureApollo.getIntelliJBusStationsDisplayLimit()
            if (displayNumber >= stationInfo.stations.size) {
                displayNumber = stationInfo.stations.size
            }
            // The array is filled exactly up to displayNumber, so copyOf gives a list of the same
            // length with no null slots.
            val stationPoints = arrayOfNulls<RpcPoi>(displayNumber)
            for (i in 0 until displayNumber) {
                stationPoints[i] = stationInfo.stations[i]
            }

            val iconRes = R.drawable.map_intelli_bus_station_icon
            val currentMarker = poi
            // The station z-index base is 26 for a start flow and 29 otherwise. A tap on a station
            // only tracks the click and returns false.
            miniBusMapController?.addStationMarkers(Arrays.asList(*stationPoints.copyOf(displayNumber)),
                        true,
                        iconRes,
                        10,
                        ZIndexUtil.getZIndex(if (selectParam?.addressType == 1) 26 else 29),
                        256,
                        false,
                        true,
                        0.03f,
                        object : CollisionMarker.OnCollisionMarkerClickListener {
                            override fun onMarkerClick(): Boolean {
                                AddressTrack.trackMiniBusConfirmStopBoardCk(2)
                                return false
                            }

                            override fun onMarkerClick(x: Float, y: Float): Boolean {
                                return false
                            }

                        }
                    )

            // The will-go circle is drawn only for stationScene 1, and only when the chosen poi
            // has base info to centre it.
            if (stationScene == 1) {
                val center = if (currentMarker.isBaseInforNotEmpty()) LatLng(currentMarker.base_info.lat, currentMarker.base_info.lng) else null
                center?.let {
                    // The radius is computed from the centre and the displayed stations, with
                    // 3000f passed through to the utility.
                    val radius = MapElementDrawUtils.calculateBestIntelliBusCircleRadius(it, stationPoints.toList(), 3000f)
                    // Type 1 takes the departure fill and stroke colours. Any other type takes the
                    // destination colours.
                    val isDepartureWillGoCircle = type.let { it == 1 }
                    val fillColor = if (isDepartureWillGoCircle) MiniBusMapElementController.DEPARTURE_WILLING_GO_FILL_COLOR else MiniBusMapElementController.DESTINATION_WILLING_GO_FILL_COLOR
                    val strokeColor = if (isDepartureWillGoCircle) MiniBusMapElementController.DEPARTURE_WILLING_GO_STROKE_COLOR else MiniBusMapElementController.DESTINATION_WILLING_GO_STROKE_COLOR
                    miniBusMapController?.showWillGoCircle(it, radius, fillColor, strokeColor, true)
                }
            }
        }

        // For scene 1, a marker is also placed at the chosen point. It uses the green departure
        // icon for type 1 and the destination icon otherwise.
        if (stationScene == 1 && poi.isBaseInforNotEmpty()) {
            val iconRes = if (1 == type) R.drawable.minibus_green_departure_icon else R.drawable.map_intelli_bus_destination_icon
            miniBusMapController?.addScrollableWithMapMarker(this, poi, 575, iconRes)
        }
    }

    /**
     * Chooses a bubble image from stationScene. Null info or an unknown scene gives the
     * network-exception image. Scene 1 gives no image, so no bubble is redrawn and any old pins
     * stay.
     */
    fun handleBubbleInfo(stationInfo: MiniBusStationInfo?, cardInfo: MiniBusCardInfo?) {
        PoiBaseLog.i(logTag, "handleBubbleInfo stationInfo=${stationInfo} , cardInfo=${cardInfo}")
        val resId = if (stationInfo == null || cardInfo == null) {
            R.drawable.minibus_network_exception
        } else when (stationInfo.stationScene) {
            1 -> null
            2 -> R.drawable.minibus_zone_no_station
            3 -> R.drawable.intelligent_minibus_location_no_open
            4 -> R.drawable.intelligent_minibus_get_on_zone
            5 -> R.drawable.minibus_station_far_away
            else -> R.drawable.minibus_network_exception
        }
        resId?.let {
            // Missing bubbleTop fields become empty strings. An empty content makes the marker
            // fall back to the default summary text below.
            val bubbleInfo = MiniBusBubble().apply { bubbleInfo = ContentAndColor() }.also {
                val cardContent = ""
                val cardColor = ""
                it.bubbleInfo.apply {
                    content = cardInfo?.bubbleTop?.content ?: cardContent
                    contentColor = cardInfo?.bubbleTop?.contentColor ?: cardColor
                }
            }
            // The target is the chosen start for addressType 1 and the chosen end otherwise. It
            // supplies the station fields added to the jump URL.
            val tarPoi = if (selectParam?.addressType == 1) selectParam?.startPoiAddressPair?.rpcPoi else selectParam?.endPoiAddressPair?.rpcPoi
            // 仅当三段参数都存在时才拼接到跳转链接
            bubbleInfo.bubbleInfo.jumpUrl = cardInfo?.bubbleTop?.jumpUrl?.let { url -> url + (arrayOf(
                DIDILocationManager.getInstance(this)?.lastKnownLocation?.let {
                    "loc_lat=${it.latitude}&loc_lng=${it.longitude}"
                } ?: "",
                tarPoi?.base_info?.let {
                    "start_station_name=${it.displayname}&start_station_lat=${it.lat}&start_station_lng=${it.lng}" +
                            "&city_id=${it.city_id}"
                } ?: "",
                "scene='intelligent_minibus'")
                .asIterable()
                .filter { !TextUtils.isEmpty(it) }
                .takeIf { it.size == 3 }
                ?.reduce { acc, address -> "$acc&$address" } ?: "") }

            // Old start pins are removed from the map, and collision markers are also removed
            // themselves, before new ones are built.
            if (selectParam?.addressType == 1) {
                val itemArray = arrayOf<IMapElement?>(startMarker, startCollisionMarker, startOverlayMarker)

                itemArray.forEach {
                    mapView?.map?.remove(it)
                    if (it is CollisionMarker) {
                        it.remove()
                    }
                }
                // The summary is the server content when present, otherwise the default start text
                // when the network is connected, otherwise empty.
                val data = MinibusAddressMarkerData(-1, "", it,
                    if (!TextUtils.isEmpty(bubbleInfo.bubbleInfo.content)) bubbleInfo.bubbleInfo.content!!
                    else if (Utils.isNetworkConnected(this))  resources.getString(R.string.intellij_mini_bus_def_start_summary_text) else "").apply {
                    // The right arrow shows only when a jump URL exists, which matches when the
                    // click handler can open a page.
                    setShowRightArrow(!TextUtils.isEmpty(bubbleInfo.bubbleInfo.jumpUrl))
                    setSummarySingleColor(bubbleInfo.bubbleInfo.contentColor)
                    // The built-in spans apply only to the default text. Server content keeps its
                    // own contentattribute.
                    setSummaryPeriodicColor(if (TextUtils.isEmpty(bubbleInfo.bubbleInfo.content)) buildAddressAttributes() else bubbleInfo.bubbleInfo.contentattribute)
                }
                // A pin is drawn only when the chosen start has base_info. bubbleInfo itself is
                // never null here because it was set above.
                val baseInfo = if (selectParam?.startPoiAddressPair?.rpcPoi?.base_info == null) null else bubbleInfo
                baseInfo?.bubbleInfo?.let {
                    // The start pin uses z-index base 25. The existing dot marker and collision
                    // marker are passed in so they can be reused or replaced.
                    addBubblePin(data, selectParam?.startPoiAddressPair?.rpcPoi?.base_info!!, startMarker, startCollisionMarker, 25)?.let { new ->
                        startMarker = new.first
                        // The click without coordinates returns false. The click with coordinates
                        // opens the jump URL in a web activity and returns true even when there is
                        // no URL or the launch throws.
                        startCollisionMarker = new.second?.apply { setOnClickListener(object : CollisionMarker.OnCollisionMarkerClickListener {
                            override fun onMarkerClick(): Boolean {
                                return false
                            }

                            override fun onMarkerClick(x: Float, y: Float): Boolean {
                                val dataUrl = bubbleInfo.bubbleInfo.jumpUrl ?: return true
                                try {
                                    val uri = Uri.parse(dataUrl)
                                    startActivity(MapElementCommonUtil.getWebActivityIntent(uri, this@IntelliBusConfirmDialogActivity))
                                } catch (e: Exception) {
                                }
                                return true
                            }

                        }) }
                        // The hidden pin overlay is stored so the next redraw can remove it.
                        startOverlayMarker = new.third
                    }
                }
            } else {
                // The end flow clears its old pins the same way, but through map, not mapView.map.
                val itemArray = arrayOf<IMapElement?>(endMarker, endCollisionMarker, endOverlayMarker)
                itemArray.forEach {
                    map?.remove(it)
                    if (it is CollisionMarker) {
                        it.remove()
                    }
                }
                // The default summary for the end flow uses the end-specific text. It is built and
                // styled step by step, not inside apply.
                val data = MinibusAddressMarkerData(-1, "", it,
                    if (!TextUtils.isEmpty(bubbleInfo.bubbleInfo.content)) bubbleInfo.bubbleInfo.content!!
                    else if (Utils.isNetworkConnected(this))  resources.getString(R.string.mini_car_def_end_summary_text) else "")
                data.setShowRightArrow(!TextUtils.isEmpty(bubbleInfo.bubbleInfo.jumpUrl))
                data.setSummarySingleColor(bubbleInfo.bubbleInfo.contentColor)
                data.setSummaryPeriodicColor(if(TextUtils.isEmpty(bubbleInfo.bubbleInfo.content))buildAddressAttributes() else  bubbleInfo.bubbleInfo.contentattribute)
                val baseInfo = if (selectParam?.endPoiAddressPair?.rpcPoi?.base_info == null) null else bubbleInfo
                baseInfo?.bubbleInfo?.let {
                    // The end pin uses z-index base 28, above the start base 25.
                    addBubblePin(data, selectParam?.endPoiAddressPair?.rpcPoi?.base_info!!, endMarker, endCollisionMarker, 28)?.let { new ->
                        endMarker = new.first
                        // The click behaviour is the same as the start bubble: only the coordinate
                        // click opens the URL.
                        endCollisionMarker = new.second?.apply { setOnClickListener(object : CollisionMarker.OnCollisionMarkerClickListener {
                            override fun onMarkerClick(): Boolean {
                                return false
                            }

                            override fun onMarkerClick(x: Float, y: Float): Boolean {
                                val dataUrl = bubbleInfo.bubbleInfo.jumpUrl ?: return true
                                try {
                                    val uri = Uri.parse(dataUrl)
                                    startActivity(MapElementCommonUtil.getWebActivityIntent(uri, this@IntelliBusConfirmDialogActivity))
                                } catch (e: Exception) {
                                }
                                return true
                            }
                        }) }
                        endOverlayMarker = new.third
                    }
                }
            }
        }
    }

    /**
     * Returns null when the map view has no map. Otherwise it returns the dot marker, the new
     * bubble overlay and the hidden pin overlay, and the overlays are null when there is no
     * collisionGroup.
     */
    private fun addBubblePin(data: MinibusAddressMarkerData, info: RpcPoiBaseInfo, marker: Marker?, collisionMarker: CollisionMarker?, zindex: Int) : Triple<Marker?, CollisionMarker?, CollisionMarker?>? {
        val dataMap = mapView?.map ?: return null
        var m = marker
        var cm = collisionMarker
        // The dot marker is created only the first time. A reused marker keeps the position it had
        // and is not moved here.
        if (m == null) {
            val markerOptions = MarkerOptions()
                markerOptions.icon(
                    BitmapDescriptorFactory.fromResource(
                        this@IntelliBusConfirmDialogActivity,
                        R.drawable.minibus_pin_bottom_dot
                    )
                )
                markerOptions.anchor(0.5f, 0.5f)
                markerOptions.setIs3D(false)
                markerOptions.position(LatLng(info.lat, info.lng))
                markerOptions.visible(true)
                markerOptions.zIndex(ZIndexUtil.getZIndex(zindex))
                m = dataMap.addMarker(markerOptions)
        }
        // The old bubble is removed both as a collision marker and from the map before a new one
        // is added.
        if (cm != null) {
            cm.remove()
        }
        dataMap.remove(cm)

        // The bubble view is filled with data and rendered to a bitmap. The anchor at 0.5, 1 puts
        // its bottom centre on the point.
        val summaryView = MinibusBubbleMarkerView(this).apply { show(data) }
        val collisionMarkerOption = CollisionMarkerOption(LatLng(info.lat, info.lng))
        // The bubble and the hidden pin overlay share this type, priority and anchor-change
        // animation.
        collisionMarkerOption.setType(32766)
        collisionMarkerOption.setPriority(101)
        collisionMarkerOption.setAnchorChangeAnimator(360,2)
        collisionMarkerOption.setzIndex(ZIndexUtil.getZIndex(zindex).toFloat())
        collisionMarkerOption.rects.add(AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(BitmapUtil.convert2Bitmap(summaryView)), 0.5f, 1f))
        cm = collisionGroup?.run { this.addCollisionOverlay(collisionMarkerOption) }
        val overlayElement = resources?.let {
            val option: CollisionMarkerOption = CollisionMarkerOption(LatLng(info.lat, info.lng))
            option.setType(32766)
            option.setPriority(101)
            option.visible(false)
            option.setAnchorChangeAnimator(360,2)
            // The pin overlay starts hidden, one z-index below the bubble, and is anchored at 0.5,
            // 0.8 on the same point.
            option.setzIndex(ZIndexUtil.getZIndex(zindex).toFloat() - 1)
            option.rects.add(AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(it, R.drawable.intellij_psg_confirm_pin)), 0.5f, 0.8f))
            collisionGroup?.run { this.addCollisionOverlay(option) }
        }
        return Triple(m, cm, overlayElement)
    }

    /** Map ready callback of the page's map view (8): hands the map to onMapReady. */
    private class FavoritesPoiCallback(
        private val activity: IntelliBusConfirmDialogActivity, private val type: Int
    ) : OnMapReadyCallBack {
        /**
         * The map is dropped when the page is already finishing, so no request starts after close.
         */
        override fun onMapReady(map: Map?) {
            if (activity.isFinishing) {
                return
            }
            activity.onMapReady(map)
        }
    }

    /** Window insets of the edge-to-edge root (3): keeps the content above the navigation bar and the keyboard. */
    private class DelayedActionTask(private val type: Int) : androidx.core.view.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // Navigation bar and keyboard insets are combined, so the bottom padding covers
            // whichever is taller.
            val bottomInsets = insets.getInsets(
                WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.ime()
            )
            // Only the bottom padding is replaced. The top is left alone so the map draws under
            // the transparent status bar.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomInsets.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            return insets
        }
    }

    /** Confirm button of the bottom card (24): the dialog is only shown for information, so it closes like a tap outside. */
    private class CancelRealCallClickListener(
        private val activity: IntelliBusConfirmDialogActivity, private val type: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Goes through onBackPressed so the card plays its slide-out animation before the page
            // closes.
            activity.onBackPressed()
        }
    }
}
