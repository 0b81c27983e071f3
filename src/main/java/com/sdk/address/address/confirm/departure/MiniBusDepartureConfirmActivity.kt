/*
 * Shows a map with a draggable departure pin and a bottom card, so the user can confirm a minibus
 * pickup point. onCreate reads the select parameters from the intent, inflates one of two map
 * layouts and picks a bottom card and presenter. When the map is ready, setupMap builds the
 * DeparturePin and MyLocation, and the first surface size then places the pin. After that,
 * DepartureController callbacks pass each resolved DepartureAddress to the presenter, which fills
 * the pin bubble and the card. The lifecycle methods forward to the MapView, the pin and the
 * location tracker, which stay null until the map is ready.
 */
package com.sdk.address.address.confirm.departure

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.didi.common.map.Map
import com.didi.common.map.MapVendor
import com.didi.common.map.MapView
import com.didi.common.map.OnMapReadyCallback
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.element.utils.LatLngUtil
import com.didi.mapbizinterface.common.AppStateMonitor
import com.didi.sdk.app.scene.Scene
import com.didi.sdk.app.scene.SceneManager
import com.didi.sdk.map.common.base.location.MyLocation
import com.didi.sdk.map.mappoiselect.DepartureController
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.address.confirm.minibus.IMiniBusPresenter
import com.sdk.address.address.confirm.minibus.IntelliBusConfirmBottomCardView
import com.sdk.address.address.confirm.minibus.MiniBusConfirmBottomCardView
import com.sdk.address.address.widget.MiniBusLocationMarker
import com.sdk.address.fastframe.BaseActivity
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.dp2px
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import java.lang.ref.WeakReference
import kotlin.ranges.coerceAtMost

/**
 * Acts as the pin's listener: setupMap passes this activity to DeparturePin.setPinListener.
 */
class MiniBusDepartureConfirmActivity : BaseActivity(), DepartureController.OnDepartureAddressChangedListener {

    /**
     * 0 selects the normal card and presenter in initView; any other value selects the intelli
     * ones, and setupMap also uses it to choose the pin offset.
     */
    private var miniBusType = 0

    private var departurePin: DeparturePin? = null

    private var map: Map? = null

    private var mapView: MapView? = null

    private var selectParam: PoiSelectParam<*, *>? = null

    private var presenter: IMiniBusPresenter<DepartureAddress, DeparturePin>? = null

    /**
     * 1 means dialog style: it hides the back and reset buttons, fixes the content at 470dp, uses
     * the adaptive map stub and slide-in card, hides the pin and sends 2 in the show tracking
     * event.
     */
    private var pageStyle: Int = DEFAULT_PAGE_STYLE

    private var bottomCardShown = false

    /**
     * Counts address changes that carry station info; the tracked value is capped at 2, so it
     * reports 1, 2, 2, 2 and so on.
     */
    private var addressChangeCount = 0

    private val logTag = "MiniBusDepartureConfirmActivity"

    /**
     * Passed to DeparturePin.init in setupMap.
     */
    private val mapPadding =
        Padding(
            50,
            200,
            50,
            600
        )

    private var scene: Scene? = null

    private var myLocation: MyLocation? = null

    /** The first surface size places the pin; later size changes leave it. */
    private var mapSurfaceReady = false

    /**
     * Holds the last state seen, so the listener reacts only to transitions; it starts as
     * FOREGROUND, so a first FOREGROUND event does nothing.
     */
    private var appState: AppStateMonitor.AppState = AppStateMonitor.AppState.FOREGROUND

    private val appStateChangedListener: AppStateMonitor.OnAppStateChangedListener =
        object : AppStateMonitor.OnAppStateChangedListener {
            override fun onAppStateChanged(appState: AppStateMonitor.AppState?, page: String?) {
                // Only a return from the background re-runs the pin's best view; repeated
                // FOREGROUND events are ignored.
                if (appState === AppStateMonitor.AppState.FOREGROUND && appState != this@MiniBusDepartureConfirmActivity.appState) {
                    this@MiniBusDepartureConfirmActivity.appState = AppStateMonitor.AppState.FOREGROUND
                    departurePin?.doDepartureBestView()
                } else if (appState === AppStateMonitor.AppState.BACKGROUND && appState != this@MiniBusDepartureConfirmActivity.appState) {
                    this@MiniBusDepartureConfirmActivity.appState = AppStateMonitor.AppState.BACKGROUND
                }
            }
        }

    /**
     * Counts a pinch as a zoom only when a scroll happened since the last stable camera and the
     * center did not move.
     */
    private val mapGestureListener = object : Map.OnMapGestureListener {
        private var dragging = false

        private var lastZoom = 1061109567.0

        private var lastTarget: LatLng? = null

        override fun onUp(v: Float, v1: Float): Boolean {
            return false
        }

        override fun onDown(v: Float, v1: Float): Boolean {
            // Tracks "click" on every touch down, including ones that go on to become drags.
            AddressTrack.trackMiniBusConfirmPopUpWindowDragMapCk("click")
            return false
        }

        override fun onSingleTap(v: Float, v1: Float): Boolean {
            return false
        }

        override fun onDoubleTap(v: Float, v1: Float): Boolean {
            return false
        }

        override fun onLongPress(v: Float, v1: Float): Boolean {
            return false
        }

        override fun onScroll(v: Float, v1: Float): Boolean {
            AddressTrack.trackMiniBusConfirmPopUpWindowDragMapCk("drag")
            // Lets the next onMapStable know that a gesture moved the camera.
            dragging = true
            return false
        }

        override fun onFling(v: Float, v1: Float): Boolean {
            return false
        }

        override fun onMapStable() {
            // With no camera it returns before updating, so the previous zoom, target and drag
            // flag carry over.
            val zoom = mapView?.map?.cameraPosition?.zoom ?: return
            // The first stable event is never counted because lastTarget is still null. Example:
            // lastZoom 15, pinch to 16 around the same center → onMapZoomChanged(15, 16).
            if (lastTarget != null && mapView?.map?.cameraPosition?.target != null && (zoom != lastZoom) && LatLngUtil.isSameLatLng(
                    mapView?.map?.cameraPosition?.target,
                    lastTarget
                ) && dragging
            ) {
                // zoom in or zoom out
                onMapZoomChanged(lastZoom, zoom)
            }
            lastZoom = zoom
            lastTarget = mapView?.map?.cameraPosition?.target
            // Reset so that the next zoom check needs a new scroll.
            dragging = false
        }
    }

    // zoom changes by gesture around the same center need no handling here
    private fun onMapZoomChanged(oldZoom: Double, newZoom: Double) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so that the window draws edge to edge from the start.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        // The insets listener and status bar setup run only when a root view is returned.
        setRootViewFitsSystemWindows(false)?.run {
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                // keep the content above the navigation bar and the keyboard
                val bottomInsets = insets.getInsets(
                    WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.ime()
                )
                // Only the bottom padding is replaced, and the insets are returned unconsumed, so
                // child views still receive them.
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomInsets.bottom)
                insets
            }
            window.statusBarColor = Color.TRANSPARENT
            val windowInsetsController = WindowCompat.getInsetsController(window, this)
            // The status bar is transparent over the map, so it uses dark icons.
            windowInsetsController?.isAppearanceLightStatusBars = true
        }
        setContentView(R.layout.activity_minibus_departure)

        // init data
        val intent = this.intent
        intent?.run {
            // If the extra is absent this is null and the activity finishes below; a value of
            // another type makes the cast throw.
            selectParam = getSerializableExtra("ExtraAddressParam") as PoiSelectParam<*, *>?
            pageStyle = getIntExtra("param_mini_bus_page_style", DEFAULT_PAGE_STYLE)
            miniBusType = getIntExtra("param_mini_bus_type", 0)
        }
        // Without select parameters, the activity finishes before any map or view setup, so every
        // nullable field stays null.
        selectParam ?: run {
            finish()
            return
        }
        PoiBaseBamaiLog.i(
            logTag,
            "init MiniBusDepartureConfirmActivity, callerId:${selectParam?.callerId} miniBusType:$miniBusType"
        )

        // Style 1 uses the adaptive stub and tells initView to animate the card in.
        val pair = if (1 == pageStyle) {
            Pair(findViewById<ViewStub>(R.id.vst_bt_card_intellij_minibus_departure_map), true)
        } else {
            Pair(findViewById<ViewStub>(R.id.vst_activity_minibus_departure_map), false)
        }
        val isAdaptiveTemplate = pair.second
        val viewStub = pair.first
        // The !! throws if the stub is missing from the layout; if the inflated view is not a
        // MapView, mapView stays null and every later map call is skipped.
        mapView = viewStub!!.inflate() as? MapView

        mapView?.setVisibility(View.VISIBLE)

        // initialize
        mapView?.init(MapVendor.DIDI)
        // The vendor is set first, then the lifecycle onCreate runs, then the map is requested;
        // setupMap runs later through MapCallback.
        mapView?.onCreate(savedInstanceState)
        // MapCallback holds the activity only weakly, so a map-ready callback that is still
        // pending does not keep a finished activity alive.
        mapView?.getMapAsync(MapCallback(this))
        scene = Scene("mini_bus", "departure_confirm_page")
        // Exited in onDestroy.
        SceneManager.enterServiceScene(scene!!)
        setToolbarVisibility(View.GONE)
        initView(isAdaptiveTemplate)
        AppStateMonitor.getInstance().init(applicationContext)
        // Removed in onDestroy.
        AppStateMonitor.getInstance().addOnAppStateChangedListener(appStateChangedListener)
        AddressTrack.trackMiniBusConfirmShow(
            "from",
            if (1 == pageStyle) 2 else 1
        )
    }

    override fun loadContentView(savedInstanceState: Bundle?) {}

    /**
     * btCardAniShow is true only for page style 1. Only one of the two bottom cards stays visible,
     * and its presenter is kept in presenter.
     */
    fun initView(btCardAniShow: Boolean) {
        val backBtnVisibility = if (1 == pageStyle) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.map_station_back).visibility = backBtnVisibility
        findViewById<ImageView>(R.id.minibus_departure_reset).visibility = backBtnVisibility

        findViewById<View>(R.id.fl_main_content).apply main@{
            layoutParams?.apply {
                height =
                    if (1 == pageStyle) 470.dp2px() else ViewGroup.LayoutParams.WRAP_CONTENT
                // layoutParams is changed in place, so a layout pass must be requested for the new
                // height to take effect.
                this@main.requestLayout()
            }
        }
        findViewById<View>(R.id.cl_minibus_departure_confirm_root).background = null

        findViewById<ImageView>(R.id.map_station_back).setOnClickListener { onBackPressed() }

        // bottom card
        val miniBusBottomCard: MiniBusConfirmBottomCardView? =
            findViewById(R.id.minibus_depature_bottom_card)
        val intelliBusBottomCard: IntelliBusConfirmBottomCardView? =
            findViewById(R.id.intelli_bus_departure_bottom_card)
        intelliBusBottomCard?.run {
            dialogStyle = (1 == pageStyle)
        }
        // Any type other than 0 takes the intelli branch.
        if (0 == miniBusType) {
            // normal minibus
            intelliBusBottomCard?.visibility = View.GONE
            // The card slides in through footer_slide_in and then becomes visible.
            if (btCardAniShow) {
                miniBusBottomCard?.run {
                    val animation =
                        AnimationUtils.loadAnimation(this@MiniBusDepartureConfirmActivity,
                            R.anim.footer_slide_in)
                    this.startAnimation(animation)
                    visibility = View.VISIBLE
                }
            } else {
                miniBusBottomCard?.visibility = View.VISIBLE
            }
            val departurePresenter = MiniBusDeparturePresenter(this)
            departurePresenter.setView(miniBusBottomCard)
            presenter = departurePresenter
        } else {
            // intelli minibus
            miniBusBottomCard?.visibility = View.GONE
            if (btCardAniShow) {
                intelliBusBottomCard?.run {
                    val animation =
                        AnimationUtils.loadAnimation(this@MiniBusDepartureConfirmActivity,
                            R.anim.footer_slide_in)
                    this.startAnimation(animation)
                    visibility = View.VISIBLE
                }
            } else {
                intelliBusBottomCard?.visibility = View.VISIBLE
            }
            val departurePresenter =
                IntelligentMiniBusDeparturePresenter(this, null, pageStyle == 1)
            departurePresenter.setView(intelliBusBottomCard)
            presenter = departurePresenter
        }
        // Re-centers the pin; this does nothing until the map is ready and departurePin exists.
        findViewById<ImageView>(R.id.minibus_departure_reset)
            .setOnClickListener { departurePin?.doDepartureBestView() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        // The pin and the location tracker pause and resume together with the activity.
        departurePin?.resume()
        myLocation?.start()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        departurePin?.pause()
        myLocation?.stop()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    override fun onDestroy() {
        // The listener is removed before onDestroy, because the map is reached only through
        // mapView.
        mapView?.map?.removeOnMapGestureListener(mapGestureListener)
        mapView?.onDestroy()
        departurePin?.destroy()
        myLocation?.destroy()
        scene?.run { SceneManager.exitServiceScene(this) }
        AppStateMonitor.getInstance().removeOnAppStateChangedListener(appStateChangedListener)
        super.onDestroy()
    }

    override fun onStartDragging() {
        PoiBaseLog.d(logTag, "onStartDragging")
        // The pin bubble is hidden while the map is being dragged.
        departurePin?.removeDepartureBubble(true)
    }

    override fun onDepartureLoading(pinLocation: LatLng?, coType: String?) {
        PoiBaseLog.d(logTag, "onDepartureLoading $pinLocation")
        // The card shows a loading state until an address arrives or the fetch fails.
        presenter?.setLoading(true)
        departurePin?.removeDepartureBubble(true)
    }

    /**
     * Drops the old bubble, then lets the presenter rebuild the bubble and the card from the new
     * address, which may be null.
     */
    override fun onDepartureAddressChanged(address: DepartureAddress?) {
        PoiBaseLog.i(logTag, "onDepartureAddressChanged ${address?.regoPoi}")

        departurePin?.removeDepartureBubble()
        presenter?.handleBubbleInfo(address, departurePin)
        presenter?.handleCardInfo(address)

        address?.miniBusStationInfo?.run {
            AddressTrack.trackMiniBusAddressInfo("from",
                stationScene,
                (++addressChangeCount).coerceAtMost(2))
        }
    }

    override fun onDepartureCityChanged(address: DepartureAddress?) {
        PoiBaseLog.d(logTag, "onDepartureCityChanged ${address?.recStartPoints}")
    }

    /**
     * A failure is passed to the presenter as a null address, the same way a null result is.
     */
    override fun onFetchAddressFailed(latLng: LatLng?) {
        PoiBaseLog.e(logTag, "onFetchAddressFailed $latLng")
        departurePin?.removeDepartureBubble()
        presenter?.handleBubbleInfo(null, departurePin)
        presenter?.handleCardInfo(null)
    }

    override fun handleLocationChanged(location: DIDILocation?) {
        super.handleLocationChanged(location)
        myLocation?.onLocationChanged(location)
    }

    override fun handleLocationError(errorType: Int, errorInfo: ErrInfo?) {
        super.handleLocationError(errorType, errorInfo)
        // Any location error tears down the tracker.
        myLocation?.destroy()
    }

    /**
     * Two instances are used: one from onCreate receives onMapReady, and one from setupMap
     * receives the surface changes. Their shared state lives on the activity.
     */
    private class MapCallback internal constructor(activity: MiniBusDepartureConfirmActivity?) :
        OnMapReadyCallback, Map.SurfaceChangeListener {
        private var mRef: WeakReference<MiniBusDepartureConfirmActivity?>? = null

        init {
            mRef = WeakReference(activity)
        }

        override fun onMapReady(map: Map) {
            mRef?.get()?.run {
                setupMap(this, map)
            }
        }

        /**
         * First surface size: the pin goes to the given start (as a departure the user set), else
         * to the device location, as DepartureConfirmActivity does.
         */
        override fun onSurfaceChange(width: Int, height: Int) {
            // If the pin does not exist yet, mapSurfaceReady stays false, so a later size change
            // can still place it.
            val activity = mRef?.get() ?: return
            val pin = activity.departurePin ?: return
            if (activity.mapSurfaceReady) {
                return
            }
            activity.mapSurfaceReady = true
            val startPair = activity.selectParam?.startPoiAddressPair
            // A start POI with data places the pin at its coordinates, using the default confirm
            // zoom level and the POI's coordinate type.
            if (startPair != null && startPair.isRpcPoiNotempty) {
                val baseInfo = startPair.rpcPoi.base_info
                val poiLatLng = LatLng(baseInfo.lat, baseInfo.lng)
                pin.setDepartureLocation(poiLatLng, poiLatLng, true,
                    PoiSelectApollo.getConfirmStartMapDefaultLevel(), true, true, baseInfo.coordinate_type)
            } else {
                // Otherwise the pin goes to the device location.
                pin.setDepartureLocationForLocationBtn()
            }
        }
    }

    companion object {
        const val DEFAULT_PAGE_STYLE = 0

        /**
         * The pin is created and configured before the surface listener is set, so onSurfaceChange
         * finds a pin to place.
         */
        private fun setupMap(activity: MiniBusDepartureConfirmActivity, newMap: Map) {
            activity.apply {
                map = newMap
                map?.uiSettings?.setTiltGesturesEnabled(false)
                map?.uiSettings?.setRotateGesturesEnabled(false)
                if (isDisplayMapLogo) {
                    map?.uiSettings?.setScaleAndLogoMode(4)
                    map?.uiSettings?.setLogoLeft(logoLeft)
                    map?.uiSettings?.setScaleViewLeft(logoLeft)
                }
                departurePin = DeparturePin(this, map)
                // Type 1 gives 5 in dialog style and 4 otherwise; every other type, including 2,
                // gives 3, even though initView treats 2 as intelli.
                val offset = if (miniBusType == 1) {
                    if (1 == pageStyle) 5 else 4
                } else {
                    3
                }
                departurePin?.init(offset, selectParam, mapPadding)
                departurePin?.setIsChina(true)
                departurePin?.setPinListener(this)
                departurePin?.saveDepartureLocationShareData()
                // In dialog style the pin is fully transparent.
                departurePin?.setDepartureAlpha(if (1 == pageStyle) 0.0f else 1.0f)

                map?.run {
                    setSurfaceChangeListener(MapCallback(activity))
                    addOnMapGestureListener(mapGestureListener)
                }

                //enable myLocation
                val myLocationMarker = MiniBusLocationMarker(this, map)
                // Location fixes reach it through handleLocationChanged; it is also restarted in
                // onResume.
                myLocation = MyLocation(this, map, mLocationListener, myLocationMarker)
                myLocation?.start()
            }
        }

    }

}
