/*
 * Shows a map page for confirming a mini-bus destination, in a dialog style or a full-page style
 * picked by an intent extra, and with one of two bottom cards picked by the mini-bus type.
 * onCreate reads the select parameters, inflates the map from a view stub and asks for the map
 * asynchronously. Once the map is ready, setupMap builds the destination pin, starts its
 * controller and adds the location marker, and the first surface change that finds a target
 * centers the pin. Address results come back through the address-change callbacks, which clear the
 * bubble and hand the result to the presenter for the bubble and the card. Lifecycle methods
 * forward to the map view, the pin and the location marker, and onDestroy releases these along
 * with the scene and the app-state listener.
 */
package com.sdk.address.address.confirm.destination

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.didi.common.map.Map
import com.didi.common.map.MapVendor
import com.didi.common.map.MapView
import com.didi.common.map.OnMapReadyCallBack
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.element.utils.LatLngUtil
import com.didi.mapbizinterface.common.AppStateMonitor
import com.didi.sdk.app.scene.Scene
import com.didi.sdk.app.scene.SceneManager
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener
import com.didi.sdk.map.common.base.location.MyLocation
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.address.confirm.minibus.IMiniBusPresenter
import com.sdk.address.address.confirm.minibus.IntelliBusConfirmBottomCardView
import com.sdk.address.address.confirm.minibus.MiniBusConfirmBottomCardView
import com.sdk.address.address.widget.MiniBusLocationMarker
import com.sdk.address.fastframe.BaseActivity
import com.sdk.address.util.dp2px
import com.sdk.address.util.setMarginRight
import com.sdk.address.util.setMarginTop
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.recsug.RpcRecSug

class MiniBusDestinationConfirmActivity : BaseActivity(), OnCommonAddressChangeListener {

    private val logTag = "MiniBusDestinationConfirmActivity"

    private var mapView: MapView? = null
    private var map: Map? = null
    private var scene: Scene? = null

    /**
     * Read from the "ExtraAddressParam" extra. When it is null, onCreate cancels and finishes
     * before any view setup, so later code reads it as present even though it is typed nullable.
     */
    var selectParam: PoiSelectParam<*, *>? = null

    /**
     * Set to true only after setupMap has run on a non-null map while the activity was not
     * finishing.
     */
    var mapReady: Boolean = false

    /**
     * Created in setupMap, so it stays null until the map is ready. Every use is null-safe, so
     * lifecycle and address callbacks that arrive earlier skip the pin.
     */
    private var destinationPin: DestinationPin? = null

    /**
     * DEFAULT_MINI_BUS_TYPE (0) selects the mini-bus card and presenter, and any other value
     * selects the intelligent card. The marker style in setupMap checks this value against 1.
     */
    private var miniBusType = DEFAULT_MINI_BUS_TYPE

    /**
     * A value of 1 means dialog style: a different map stub, a slide-in card, no back button, a
     * close button, a fixed 470dp content height, a hidden departure marker and tap-outside
     * closing. Any other value gives the full page.
     */
    private var pageStyle = 0

    /**
     * Chosen in onCreate from miniBusType; receives the bubble, card and loading updates.
     */
    private var presenter: IMiniBusPresenter<CommonAddressResult, DestinationPin>? = null

    /**
     * Passed to the controller when the first target is centered in onSurfaceChange.
     */
    private val mapPadding = Padding(50, 200, 50, 600)

    var bottomText: String = ""

    //地址变更次数
    private var addressChangeCount = 0

    /**
     * Updated only by appStateListener when the app moves between foreground and background.
     */
    private var appState = AppStateMonitor.AppState.FOREGROUND

    /**
     * Set once by onSurfaceChange. Once it is non-null, later surface changes skip recentering, so
     * the pin is placed on its start target only one time.
     */
    private var centerLatLng: LatLng? = null

    /**
     * Created at the end of setupMap, started in onResume and stopped in onPause.
     */
    private var myLocation: MyLocation? = null

    /**
     * Left empty because onCreate sets the layout itself with setContentView.
     */
    override fun loadContentView(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and setContentView so the content is laid out behind the
        // system bars; the insets listener below then pads only the bottom.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        // When no root view is returned, the insets listener and the status bar styling are both
        // skipped.
        setRootViewFitsSystemWindows(false)?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                // keep the content above the navigation bar and the keyboard (as the departure page)
                val bottomInsets = insets.getInsets(
                    WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.ime()
                )
                // Only the bottom padding is replaced, using the larger bottom inset of the
                // navigation bar and the keyboard. The top is left alone so the map runs under the
                // transparent status bar.
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomInsets.bottom)
                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
            window.statusBarColor = Color.TRANSPARENT
            val windowInsetsController =
                WindowCompat.getInsetsController(window, it)
            // Dark status bar icons, for the light page under the transparent bar.
            windowInsetsController?.isAppearanceLightStatusBars = true //白底黑字
        }
        setContentView(R.layout.activity_minibus_destination)

        intent?.let {
            selectParam = it.getSerializableExtra("ExtraAddressParam") as PoiSelectParam<*, *>?
            it.getSerializableExtra("rec_sug_result") as RpcRecSug?
            it.getSerializableExtra("map_choose_type_param") as String?

            pageStyle = intent.getIntExtra("param_mini_bus_page_style", 0)
            miniBusType = it.getIntExtra("param_mini_bus_type", DEFAULT_MINI_BUS_TYPE)
        }

        // Without select parameters the page cannot place a destination, so it ends with
        // RESULT_CANCELED before any map or scene is created.
        if(selectParam == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        PoiBaseBamaiLog.i(logTag,
            "init MiniBusDestinationConfirmActivity, callerId:" + selectParam?.callerId + " miniBusType:" + miniBusType)

        // Dialog style inflates a different map stub and also turns on the card slide-in
        // animation.
        val (mapViewStub, needAnimation) = if (1 == pageStyle) {
            Pair(findViewById<ViewStub>(
                R.id.vst_bt_card_intellij_minibus_departure_map
            ), true)
        } else {
            Pair(findViewById<ViewStub>(
                R.id.vst_activity_minibus_destination_map
            ), false)
        }

        // A ViewStub can be inflated only once. If the inflated view is not a MapView, mapView
        // stays null and every later map call is skipped.
        val view = mapViewStub.inflate()

        mapView = view as? MapView
        mapView?.visibility = View.VISIBLE
        // The vendor is set before onCreate and getMapAsync, which both depend on it.
        mapView?.init(MapVendor.DIDI)
        mapView?.onCreate(savedInstanceState)
        // When the map is ready, the callback runs setupMap.
        mapView?.getMapAsync(MiniBusMapCallback(this))

        // The scene entered here is exited in onDestroy.
        scene = Scene("mini_bus", "destination_confirm_page")
        SceneManager.enterServiceScene(scene!!)

        setToolbarVisibility(View.GONE)

        val backStyle = if(1 == pageStyle) {
            View.GONE
        } else {
            View.VISIBLE
        }

        findViewById<View>(R.id.map_station_back).visibility = backStyle

        val contentView = findViewById<View>(R.id.fl_main_content)
        val layoutParams = contentView.layoutParams

        // The fixed 470dp height applies only to dialog style; the full page wraps its content.
        layoutParams?.let {
            if(1 == pageStyle) {
                it.height = 470.dp2px()
            } else {
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            contentView.requestLayout()
        }

        if(1 == pageStyle) {
            findViewById<View>(R.id.cl_minibus_desitination_confirm_root).let {
                it.background = ContextCompat.getDrawable(this,
                    R.drawable.popup_background)
            }

            val closeView = findViewById<ImageView>(R.id.map_station_dialog_close)
            val margin = 10.dp2px()
            closeView.setMarginTop(margin)
            closeView.setMarginRight(margin)
            closeView.visibility = View.VISIBLE
            // The close button calls onBackPressed, which in dialog style slides the card out
            // before the page closes.
            closeView.setOnClickListener(
                ClearListClickListener(
                21, closeView, this)
            )
        } else {
            findViewById<View>(R.id.cl_minibus_desitination_confirm_root)
                .let {
                    it.background = null
                }
            // The full-page back button also goes through onBackPressed, which takes the plain
            // back path outside dialog style.
            findViewById<ImageView>(R.id.map_station_back).setOnClickListener(
                CancelRealCallClickListener(
                    this, 5
                )
            )
        }

        val destinationCard =
            findViewById<MiniBusConfirmBottomCardView>(R.id.minibus_destination_bottom_card)
        val intelliDestinationCard =
            findViewById<IntelliBusConfirmBottomCardView>(R.id.intelli_bus_destination_bottom_card)

        // Set whether or not the intelligent card ends up visible.
        intelliDestinationCard?.dialogStyle = (1 == pageStyle)

        // Only one card is shown, and the presenter is bound to that same card, so
        // presenter.getView() returns the visible one.
        if (miniBusType == DEFAULT_MINI_BUS_TYPE) {
            intelliDestinationCard?.visibility = View.GONE

            if(needAnimation) {
                destinationCard?.apply {
                    val needSlidIn = AnimationUtils.loadAnimation(this@MiniBusDestinationConfirmActivity,
                        R.anim.footer_slide_in)
                    startAnimation(needSlidIn)
                    visibility = View.VISIBLE
                }
            } else {
                destinationCard?.visibility = View.VISIBLE
            }

            // setView is called on the concrete presenter type.
            presenter = MinibusDestinationPresenter(this)
            (presenter as MinibusDestinationPresenter).setView(destinationCard)
        } else {
            destinationCard?.visibility = View.GONE

            if(needAnimation) {
                intelliDestinationCard?.apply {
                    val needSlidIn = AnimationUtils.loadAnimation(this@MiniBusDestinationConfirmActivity,
                        R.anim.footer_slide_in)
                    startAnimation(needSlidIn)
                    visibility = View.VISIBLE
                }
            } else {
                intelliDestinationCard?.visibility = View.VISIBLE
            }

            // The intelligent presenter also receives the dialog flag.
            presenter = IntelligentMinibusDestinationPresenter(this, dialogStyle = (1 == pageStyle))
            presenter?.setView(intelliDestinationCard)
        }


        // Initialized with the application context. The listener added here is removed in
        // onDestroy.
        AppStateMonitor.getInstance().apply {
            this.init(applicationContext)
            this.addOnAppStateChangedListener(appStateListener)
        }

        // The shown event reports 2 for dialog style and 1 for the full page.
        AddressTrack.trackMiniBusConfirmShow("to", if(1 == pageStyle) 2 else 1)
    }

    private val appStateListener = object : AppStateMonitor.OnAppStateChangedListener {
        override fun onAppStateChanged(curAppState: AppStateMonitor.AppState?) {
        // Records only real transitions, so repeated reports of the same state leave appState as
        // it is.
        if (curAppState == AppStateMonitor.AppState.FOREGROUND && curAppState !== appState ) {
            appState = AppStateMonitor.AppState.FOREGROUND
        } else
            if (curAppState == AppStateMonitor.AppState.BACKGROUND && curAppState !== appState) {
                appState = AppStateMonitor.AppState.BACKGROUND
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()

        // Null before the map is ready, in which case only the map view is resumed.
        destinationPin?.apply {
            resume()
        }
        // The location marker is restarted when the page resumes and stopped in onPause.
        myLocation?.start()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()

        destinationPin?.apply {
            pause()
        }
        myLocation?.stop()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    override fun onDestroy() {
        // The gesture listener is removed from the map before the map view is destroyed, and only
        // when a map view exists.
        mapView?.apply {
            map?.removeOnMapGestureListener(mapGestureListener)
            onDestroy()
        }
        destinationPin?.apply {
            destroy()
        }
        myLocation?.destroy()

        scene?.apply {
            SceneManager.exitServiceScene(this)
        }

        AppStateMonitor.getInstance().run {
            this.removeOnAppStateChangedListener(appStateListener)
        }

        super.onDestroy()
    }

    override fun handleLocationChanged(location: DIDILocation?) {
        super.handleLocationChanged(location)
        // Location fixes are forwarded to the location marker once setupMap has created it.
        myLocation?.onLocationChanged(location)
    }

    override fun handleLocationError(errCode: Int, errInfo: ErrInfo?) {
        super.handleLocationError(errCode, errInfo)
        // A location error tears down the location marker.
        myLocation?.destroy()
    }

    override fun onCommonAddressChanged(address: CommonAddressResult?) {
        PoiBaseLog.i(logTag, "onCommonAddressChanged $address")

        // The old bubble is cleared before the presenter draws the new one. A null address is
        // passed on to the presenter as null.
        destinationPin?.removeDestinationBubble(false)

        presenter?.handleBubbleInfo(address, destinationPin)
        presenter?.handleCardInfo(address)

        // Only addresses that carry station info are counted. The tracked count is capped at 2, so
        // the first change reports 1 and every later change reports 2.
        address?.miniBusStationInfo?.let {
            addressChangeCount++
            AddressTrack.trackMiniBusAddressInfo("to", it.stationScene, 2.coerceAtMost(addressChangeCount))
        }
    }

    override fun onCityChanged(address: CommonAddressResult?) {
        PoiBaseLog.d(logTag, "onCityChanged $address")
    }

    override fun onBackPressed() {
        // The presenter's view is the card chosen in onCreate.
        val cardFooterPanel = presenter?.getView()
        // Outside dialog style, or when the card is hidden, the plain back behaviour runs at once.
        if(1 == pageStyle && cardFooterPanel is View){
            (cardFooterPanel)?.apply {
                if(this.isShown) {

                    // Holds the activity's base back behaviour so the animation listener can run
                    // it when the slide-out ends.
                    fun animationEnd() {
                        super@MiniBusDestinationConfirmActivity.onBackPressed()
                    }

                    val needSlideOut = AnimationUtils.loadAnimation(this@MiniBusDestinationConfirmActivity,
                        R.anim.footer_slide_out)

                    needSlideOut?.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}

                        override fun onAnimationEnd(animation: Animation) {
                            // The card is hidden before the page closes, so it does not show again
                            // at its old position.
                            visibility = View.GONE
                            animationEnd()
                        }

                        override fun onAnimationRepeat(animation: Animation) {}

                    })

                    startAnimation(needSlideOut)
                    // Returns early so the page closes only from onAnimationEnd and not right
                    // away.
                    return
                }
            }
        }

        super.onBackPressed()
    }

    // In dialog style, a tap released outside the bottom card closes the page
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The tap is in window coordinates, so it is shifted into the card's own frame using the
        // card's position in the window. For example, with the card at top=900 and 1000 px tall, a
        // release at y=500 gives y=-400 and closes the page. The negated comparisons also count a
        // NaN coordinate as outside. Every event is reported as consumed.
        if (event != null && event.actionMasked == MotionEvent.ACTION_UP) {
            val cardFooterPanel = presenter?.getView()
            if (1 == pageStyle && cardFooterPanel is View && cardFooterPanel.isShown) {
                val cardLocation = IntArray(2)
                cardFooterPanel.getLocationInWindow(cardLocation)
                val x = event.x - cardLocation[0]
                val y = event.y - cardLocation[1]
                if (!(x >= 0f) || !(y >= 0f)
                    || !(x < cardFooterPanel.right - cardFooterPanel.left + 0f)
                    || !(y < cardFooterPanel.bottom - cardFooterPanel.top + 0f)
                ) {
                    onBackPressed()
                }
            }
        }
        return true
    }

    override fun onLoading(mapCenter: LatLng?, coType: String?) {
        PoiBaseLog.d(logTag, "onLoading $mapCenter")

        // The card shows loading while the map center is being resolved, and the bubble is removed
        // until a result arrives.
        presenter?.setLoading(true)

        destinationPin?.removeDestinationBubble(true)
    }

    override fun onFetchAddressFailed(mapCenter: LatLng?, coType: String?) {
        PoiBaseLog.e(logTag, "onFetchAddressFailed $mapCenter, $coType")

        // After a failure, the presenter gets null for both the bubble and the card so they can
        // show the empty state.
        destinationPin?.removeDestinationBubble(false)  //数据加载失败，或者当前地点离线情况，无气泡显示

        presenter?.handleBubbleInfo(null, destinationPin)
        presenter?.handleCardInfo(null)
    }

    override fun onStartDragging() {
        PoiBaseLog.d(logTag, "onStartDragging")
        // Dragging hides the bubble. It is drawn again by the next address result.
        destinationPin?.removeDestinationBubble(true)
    }

    // Called when the map zoom changed while its center stayed in place
    private fun onScallingMap(lastZoom: Double, zoom: Double) {
    }

    /**
     * Tracks zoom and target between stable camera states. Every gesture callback returns false,
     * so the map still handles the gesture itself.
     */
    private val mapGestureListener = object : Map.OnMapGestureListener {

            var lastZoom = 1061109567.0
            // Starts null, so the first onMapStable only records the camera and never reports
            // scaling.
            var lastLatLng: LatLng? = null
            // Set by onDown and cleared at each stable state, so scaling is reported only for
            // camera changes that followed a touch.
            var touchDown = false

            override fun onDown(p0: Float, p1: Float): Boolean {
                touchDown = true
                return false
            }

            override fun onUp(p0: Float, p1: Float): Boolean {
                return false
            }

            override fun onSingleTap(p0: Float, p1: Float): Boolean {
                return false
            }

            override fun onDoubleTap(p0: Float, p1: Float): Boolean {
                return false
            }

            override fun onScroll(p0: Float, p1: Float): Boolean {
                return false
            }

            override fun onFling(p0: Float, p1: Float): Boolean {
                return false
            }

            override fun onLongPress(p0: Float, p1: Float): Boolean {
                return false
            }

            // Scaling is reported when a touch happened, the target matches the last one and the
            // zoom differs. For example, a pinch from zoom 15 to 16 around the same center calls
            // onScallingMap(15, 16) and then records 16.
            override fun onMapStable() {
                val cp = mapView?.map?.cameraPosition
                cp?.apply {
                    if (lastLatLng != null && mapView?.map?.cameraPosition?.target != null
                        && zoom.toDouble() != lastZoom &&
                        LatLngUtil.isSameLatLng(mapView?.map?.cameraPosition?.target, lastLatLng) && touchDown
                    ) {
                        onScallingMap(lastZoom, zoom.toDouble())
                    }
                    // The camera is recorded after every stable state, whether or not scaling was
                    // reported.
                    lastZoom = zoom.toDouble()
                    lastLatLng = mapView?.map?.cameraPosition?.target
                    touchDown = false
                }
            }

        }

    /** Close button of the dialog style (21): slides the card out and closes, like back. */
    private class ClearListClickListener(
        private val type: Int, private val view: View, private val activity: MiniBusDestinationConfirmActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onBackPressed()
        }
    }

    /** Back button of the full-page style (5). */
    private class CancelRealCallClickListener(
        private val activity: MiniBusDestinationConfirmActivity, private val type: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onBackPressed()
        }
    }

    /**
     * Map ready -> setupMap; first surface size -> the pin is placed (the controller creates its pin
     * only once the map has a width) on the given destination, else on the last known location.
     */
    private class MiniBusMapCallback(private val activity: MiniBusDestinationConfirmActivity) :
        OnMapReadyCallBack, Map.SurfaceChangeListener {

        override fun onMapReady(map: Map?) {
            // A map that arrives after the activity has started finishing is ignored, so no pin or
            // location marker is built for a closing page.
            if (map == null || activity.isFinishing) {
                return
            }
            setupMap(activity, map)
            activity.mapReady = true
        }

        override fun onSurfaceChange(width: Int, height: Int) {
            // Until setupMap has created the pin and its controller, surface changes do nothing.
            val controller = activity.destinationPin?.controller ?: return
            if (activity.centerLatLng != null) {
                return
            }
            val endPair = activity.selectParam?.endPoiAddressPair
            var coordinateType: String? = null
            // The given destination is used with its own coordinate type; otherwise the last known
            // location is used with no coordinate type. When neither is available, the method
            // returns without setting centerLatLng, so a later surface change tries again.
            val target = if (endPair != null && endPair.isRpcPoiNotempty) {
                coordinateType = endPair.rpcPoi.base_info.coordinate_type
                LatLng(endPair.rpcPoi.base_info.lat, endPair.rpcPoi.base_info.lng)
            } else {
                DIDILocationManager.getInstance(activity).lastKnownLocation?.let {
                    LatLng(it.latitude, it.longitude)
                }
            } ?: return
            activity.centerLatLng = target
            controller.changeDestinationLocation(target, coordinateType, activity.mapPadding, false, true, false, null)
        }
    }

    companion object {
        const val DEFAULT_MINI_BUS_TYPE = 0

        /**
         * Order matters: the map is stored first, then the pin is created, initialized, given its
         * listener and started. Only after that are the surface and gesture listeners added and
         * the location marker created.
         */
        @JvmStatic
        fun setupMap(activity: MiniBusDestinationConfirmActivity, map: Map) {
            activity.map = map;
            map.uiSettings?.setTiltGesturesEnabled(false)
            map.uiSettings?.setRotateGesturesEnabled(false)
            if (activity.isDisplayMapLogo) {
                map.uiSettings?.setScaleAndLogoMode(4)
                map.uiSettings?.setLogoLeft(activity.logoLeft)
                map.uiSettings?.setScaleViewLeft(activity.logoLeft)
            }

            activity.destinationPin = DestinationPin(activity, activity.map)

            // A mini-bus type other than 1 gets style 3. Type 1 gets style 5 in dialog style and
            // style 4 on the full page.
            val markerStyle = if (activity.miniBusType != 1) {
                3
            } else {
                if(1 == activity.pageStyle) {
                    5
                } else {
                    4
                }
            }

            activity.destinationPin?.run {
                this.init(markerStyle, activity.selectParam)
                addressListener = activity
                controller?.start()
            }
            // The departure marker is hidden (alpha 0) in dialog style and fully visible
            // otherwise.
            activity.destinationPin?.setDepartureAlpha(if (1 == activity.pageStyle) 0.0f else 1.0f)

            // A second callback instance is registered for surface changes. It reads the same
            // activity fields, so the centerLatLng check still limits centering to a single time.
            map.setSurfaceChangeListener(MiniBusMapCallback(activity))
            map.addOnMapGestureListener(activity.mapGestureListener)

            // activity.map was assigned at the top of this method, so the non-null assertions hold
            // here.
            activity.myLocation = MyLocation(
                activity, activity.map!!, activity.mLocationListener, MiniBusLocationMarker(activity, activity.map!!)
            )
            activity.myLocation?.start()
        }
    }

}
