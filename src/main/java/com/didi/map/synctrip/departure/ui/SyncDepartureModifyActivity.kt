/*
 * Lets the passenger move the pick-up point of a trip already under way on a map that also shows
 * the driver's car and route, then hands the chosen point back to the calling page as the activity
 * result. onCreate reads the order data from the intent, onMapReady builds the trip manager, and
 * the first surface-size callback creates the SyncDepartureController whose listener callbacks
 * (address resolved, fetch failed, dragged outside the circle, loading) redraw the bottom card,
 * the departure bubble and the station dialog. Confirming goes through an optional alert, a
 * confirm dialog or an external price card, and ends in finishWithResult. While resultCode is 2,
 * finish() may stop and ask whether to leave first.
 */
package com.didi.map.synctrip.departure.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.didi.common.map.Map
import com.didi.common.map.MapVendor
import com.didi.common.map.MapView
import com.didi.common.map.OnMapReadyCallBack
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.common.mapview.model.LocationStatus
import com.didi.common.mapview.model.SyncLocStatusHolder
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.didi.drouter.api.DRouter
import com.didi.map.element.draw.MapElementDrawScene
import com.didi.map.element.draw.model.MapElementDrawInputConfig
import com.didi.map.synctrip.departure.DidiSyncDepartureEntry
import com.didi.map.synctrip.departure.SyncDepartureModifyConstant
import com.didi.map.synctrip.departure.callBack.IPickupPriceConfirmDialogCallback
import com.didi.map.synctrip.departure.callBack.SyncTripDepartureModifyInfoCallback
import com.didi.map.synctrip.departure.callBack.SyncTripRealTimeInfoGetter
import com.didi.map.synctrip.departure.model.DepartureAddressResult
import com.didi.map.synctrip.departure.model.SyncDepartureCommonDataStore
import com.didi.map.synctrip.departure.network.SyncDeparturePresenter
import com.didi.map.synctrip.departure.track.SyncDepartureTrack
import com.didi.map.synctrip.departure.ui.card.SyncDepartureConfirmBottomCardView
import com.didi.map.synctrip.departure.ui.widget.SyncDeaprtureTopOrderInforView
import com.didi.map.synctrip.departure.utils.RealPicUtil
import com.didi.map.synctrip.departure.utils.SyncDepartureCommonUtils
import com.didi.map.synctrip.sdk.DidiSyncTripManager
import com.didi.map.synctrip.sdk.R
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty
import com.didi.map.synctrip.sdk.constant.SyncTripConstants
import com.didi.map.synctrip.sdk.routedata.IRouteInfoChangedListener
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import com.didi.map.synctrip.sdk.view.IPickupPriceConfirmCallback
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog
import com.didi.map.synctrip.sdk.utils.ApolloUtil
import com.didi.map.synctrip.sdk.utils.CommonUtils
import com.didi.map.synctrip.sdk.utils.parseColor
import com.didi.sdk.app.scene.Scene
import com.didi.sdk.app.scene.SceneManager
import com.didi.sdk.immersive.TransparentStatusBarManager
import com.didi.sdk.map.common.base.fence.CommonFenceController
import com.didi.sdk.map.common.base.location.MyLocation
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.model.CommonLocation
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleRealPicLabelType
import com.didi.sdk.map.common.base.util.CommonPoiSelecterConstant
import com.didi.sdk.map.common.base.util.CommonPoiSelectorTrackUtil
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.didi.sdk.map.common.base.util.PinActionUtil
import com.didi.sdk.map.common.syncdeparture.ISyncDepartureController
import com.didi.sdk.map.common.syncdeparture.SyncDepartureController
import com.didi.sdk.map.common.syncdeparture.SyncDepartureLocationStore
import com.didi.sdk.map.common.syncdeparture.listener.OnDepartureAddressChangeListener
import com.didi.sdk.map.language.LocaleCodeHolder
import com.didi.sdk.util.SPUtils
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.util.WindowUtil
import com.didi.sdk.view.dialog.AlertDialogFragment
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.sdk.address.address.confirm.departure.DepartureStationDialog
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.ClickAlertInfo
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.PickupGuideInfo
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.TagContentAndColor
import com.sdk.poibase.model.parkline.ParkLineParam
import com.sdk.poibase.model.poi.AddressAttribute
import com.sdk.poibase.model.poi.StationFencePoi
import com.sdk.poibase.model.poi.StationV3FunctionArea
import com.sdk.poibase.model.poi.StationV3Info
import com.sdk.poibase.model.scene.SceneDataInfo
import com.sdk.poibase.model.scene.SceneInfoParam
import com.sdk.poibase.model.scene.SceneInfoResult
import com.sdk.poibase.model.startpoint.StartBottomCardInfo
import com.sdk.poibase.model.startpoint.StartBubbleInfo
import com.sdk.poibase.util.GlobalUtils

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

/**
 * 定制化上车点修改页面
 */
class SyncDepartureModifyActivity : AppCompatActivity(), OnMapReadyCallBack, OnDepartureAddressChangeListener, CoroutineScope {

    /**
     * Coroutines launched on this activity use mainScope, so they run on the main dispatcher and
     * all stop when onDestroy calls cancel().
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    // Views
    private var bottomCard: SyncDepartureConfirmBottomCardView? = null
    /**
     * Host view for the station dialog; handleStation does nothing and returns false while this is
     * null.
     */
    private var stationDialogContainer: FrameLayout? = null
    private var mapView: MapView? = null
    private var map: Map? = null
    private var titleText: TextView? = null
    private var mapResetButton: ImageView? = null
    private var mapResetTipsText: TextView? = null
    private var mapResetTipsGroup: Group? = null
    private var scanQrEnterView: ImageView? = null
    /**
     * Result of shouldShowBubble, computed once per activity instance; it gates the extra top tag
     * on the bubble at the order's own start point.
     */
    private var bubbleAppearedToday = false
    /**
     * Ensures shouldShowBubble, which increments a stored counter, runs at most once per page,
     * whichever bubble path comes first.
     */
    private var isFirstBubbleCheck = true

    // delegates
    private var syncTripManager: DidiSyncTripManager? = null
    private var myLocation: MyLocation? = null
    private var commonInitInfo: SyncTripCommonInitInfo? = null
    private var topOrderInfoView: SyncDeaprtureTopOrderInforView? = null
    private var modifyInfoCallback: SyncTripDepartureModifyInfoCallback? = null
    private var pickupPriceConfirmCallback: IPickupPriceConfirmDialogCallback? = null
    private var pushAbilityProvider: IPushAbilityProvider? = null
    /**
     * Set from the intent in onCreate and replaced each time handleOrderProperty receives a pushed
     * property.
     */
    private  var orderProperty: SyncTripOrderProperty? = null
    /**
     * Last address shown on the card; the fallback paths reuse its recommend flag, display name
     * and language when they build a substitute card.
     */
    private var lastAddressResult: CommonAddressResult? = null
    // flags
    private var isDepartureInited = false
    private var isOldPoi = false
    /**
     * Read in onCreate from ApolloUtil; onMapReady and showMapLogo only adjust the logo and scale
     * position when this is true.
     */
    private var isMapLogAllowed = false
    /**
     * Makes sure the driver-arrived dialog appears only once per page even though the property can
     * be pushed many times.
     */
    private var isDriverArrivedNoticeShown = false
    // 为 2 时关闭页面前弹出退出确认框
    private var resultCode = 2
    // controller
    private var elementDrawScene: MapElementDrawScene? = null
    /**
     * Point currently chosen on the map. It is null or a bare coordinate after a failed drag, a
     * fallback poi after a failed fetch, and the resolved poi otherwise; finishWithResult returns
     * it.
     */
    private var startPoi: RpcPoi? = null
    /**
     * Stays null until the first map surface change (ActivityCallback type 2) creates it, so every
     * use goes through a safe call.
     */
    private var departureController: ISyncDepartureController? = null
    /**
     * Created in onCreate only when both required extras are present; finishWithResult, its one
     * user, is reachable only from the confirm flows of a fully set-up page.
     */
    private lateinit var syncDeparturePresenter: SyncDeparturePresenter
    private var mode = 1
    /**
     * Search id of the last poi whose scene info was requested, so each search triggers at most
     * one scene request.
     */
    private var lastSearchId = ""
    private  val mainScope = MainScope()
    /**
     * Job of the newest address update; a new address cancels the previous one so a slow image
     * download cannot draw a stale bubble.
     */
    private var addressJob: Job? = null
    // scene
    private val modifyPageScene =
        Scene("map", "trip_departure_modify_page")

    companion object {
        // The installed version name is appended to this key, so the bubble-tag counter starts
        // again at zero after each version change.
        private const val KEY_UPDATE_BUBBLE_TIMES = "bubble_appear_times"
    }

    /**
     * Every way out of the page passes through here. With resultCode still 2 and the quit dialog
     * enabled, leaving from a point that differs from the order start shows the dialog and returns
     * without closing; paths that set resultCode to 1 skip it.
     */
    override fun finish() {

        if (resultCode == 2) {
            if (SyncDepartureCommonUtils.isDisplayDepartureActivityQuitDialog() && !isSameAsOrderStart) {
                AlertDialogFragment.Builder(getApplicationContext())
                    .setTitle(getResources().getString(R.string.sync_dialog_quit_title))
                    .setMessage(getResources().getString(R.string.sync_dialog_quit_msg))
                    .setNegativeButton(getResources().getString(R.string.sync_dialog_quit_continue), ActivityCallback(this, 0))
                    .setPositiveButton(getResources().getString(R.string.sync_dialog_quit_know), ActivityCallback(this, 4))
                    .setRemindCheckBox(getResources().getString(R.string.sync_dialog_checkbox_msg), ActivityCallback(this, 5))
                    .setPositiveButtonDefault()
                    .setCancelable(false)
                    .create()
                    .show(supportFragmentManager, "map-sync-finish")
                // The dialog replaces the close; only the dialog's quit button (type 4) really
                // closes, through onQuitDialogConfirm.
                SyncDepartureTrack.trackChangePageDialogQuitShow(orderStartPoi, startPoi, orderId)
                return
            }
        }


        // The station dialog is a singleton kept outside this activity, so it is released before
        // the page closes.
        if (DepartureStationDialog.getInstance() != null) {
            DepartureStationDialog.getInstance().release()
        }
        super.finish()
    }

    /**
     * Reads a per-version counter from SPUtils and returns true while it is below 2, storing the
     * incremented value. Example: stored 0 gives true and stores 1, stored 1 gives true and stores
     * 2, stored 2 gives false and stores nothing.
     */
    private fun shouldShowBubble(): Boolean {
        val key = KEY_UPDATE_BUBBLE_TIMES + CommonUtils.getVersionName(this)
        val appearedTimes = SPUtils.get(this, key, 0) as Int

        // Two is the number of page visits per app version on which the tag may appear.
        return if (2 <= appearedTimes) {
            false
        } else {
            SPUtils.put(this, key, appearedTimes + 1)
            true
        }
    }

    /**
     * Applies the tag only when it has text. Two or more background colours use the first two;
     * exactly one uses that one; none leaves the bubble's own tag colour. The text colour falls
     * back to white when it cannot be parsed.
     */
    private fun applyTopTag(bubble: NewCommonBubble, topTag: TagContentAndColor?) {
        if (topTag != null && !topTag.content.isNullOrEmpty()) {
            bubble.setTopTagText(topTag.content)
            bubble.setTopTagTextColor(parseColor(topTag.contentColor, Color.WHITE))
            if ((topTag.backgroundColor?.size ?: 0) >= 2) {
                val colors = intArrayOf(
                    parseColor(topTag.backgroundColor[0]),
                    parseColor(topTag.backgroundColor[1])
                )
                bubble.setTopTagColor(colors)
            }else if (topTag.backgroundColor!= null && topTag.backgroundColor.size == 1) {
                val colors = intArrayOf(
                    parseColor(topTag.backgroundColor[0])
                )
                bubble.setTopTagColor(colors)
            }
        }
    }

    /**
     * Suspends while Glide loads the picture on the IO dispatcher; submit().get() blocks that
     * worker thread until the bitmap is ready.
     */
    private suspend fun downloadPickupRealBitmap(iconUrl: String): Bitmap {
        return try {
            // A null bitmap from Glide is replaced by the bundled default back icon, so the caller
            // always gets a bitmap.
            withContext(Dispatchers.IO) {
                // 使用Glide下载图片
                val bitmap = Glide.with(this@SyncDepartureModifyActivity)
                    .asBitmap()
                    .load(iconUrl)
                    .submit()
                    .get()
                    ?: BitmapFactory.decodeResource(resources, R.drawable.real_pic_default_back_icon)

                bitmap
            }
        } catch (e: Exception) {
            // Any exception, including a failed download, also ends in the default icon instead of
            // propagating to the bubble code.
            BitmapFactory.decodeResource(resources, R.drawable.real_pic_default_back_icon)
        }
    }

    /**
     * Built fresh on each read from dp values: 20 left and right, 127 top and 347 bottom, leaving
     * room for the title and the bottom card when the map centres the departure.
     */
    private val mapPadding: Padding
        get() {
            val leftPadding = CommonUtils.dip2px(getApplication(), 20f)
            val topPadding = CommonUtils.dip2px(getApplication(), 127f)
            val rightPadding = CommonUtils.dip2px(getApplication(), 20f)
            val bottomPadding = CommonUtils.dip2px(getApplication(), 347f)
            return Padding(
                leftPadding,
                topPadding,
                rightPadding,
                bottomPadding
            )
        }

    /**
     * orderStartPoi builds a new RpcPoi on each read, so the extend info replaced here never
     * changes the order data itself. The card shows the order start's display name on top and the
     * outside tip below it.
     */
    private fun buildCardStartPoi(): RpcPoi {
        //buildDefaultCardStartPoi
        val startPoi: RpcPoi = orderStartPoi
        // Any extend info the poi had is dropped, so the card takes its content only from the two
        // parts set below.
        startPoi.extend_info = RpcPoiExtendInfo()
        startPoi.extend_info.startBottonCardInfo = StartBottomCardInfo()
        val cardTop = ContentAndColor()
        cardTop.content = startPoi.base_info?.displayname
        startPoi.extend_info.startBottonCardInfo.cardTop = cardTop
        startPoi.extend_info.startBottonCardInfo.cardBottom = ContentAndColor().apply {
            content = getResources().getString(R.string.sync_departure_outside_tips)
            val attr = AddressAttribute()
            attr.location = 0
            attr.length = 7
            attr.color = "#219E81"
            attr.font_type = 0
            contentattribute = arrayListOf(attr)
        }
        return startPoi
    }

    /**
     * Empty string when no order property is known, so tracking calls always get a non-null id.
     */
    private val orderId: String
        get() {
            return orderProperty?.orderId?: ""
        }

    /**
     * Stores the property and updates the top view. Car brand and plate win over driver name and
     * number, and the view turns invisible when neither pair is complete. Driver arrival locks the
     * card and shows a one-time notice. The manager gets the property last, and only if onMapReady
     * has already created it.
     */
    private fun handleOrderProperty(property: SyncTripOrderProperty?) {
        orderProperty = property
        if (property != null) {
            if (topOrderInfoView != null) {
                var visible = View.VISIBLE
                // Both texts must be non-empty; one missing field drops to the driver-info branch.
                if (!TextUtils.isEmpty(property.carColorAndBrand)
                    && !TextUtils.isEmpty(property.licensePlateNum)
                ) {
                    topOrderInfoView?.setCarLicenseContent(property.licensePlateNum)
                    topOrderInfoView?.setCarBrandAndColorContent(property.carColorAndBrand)
                } else if (!TextUtils.isEmpty(property.driverName)
                    && !TextUtils.isEmpty(property.driverNumber)
                ) {
                    topOrderInfoView?.setDriverInfoContent(
                        property.driverName,
                        property.driverNumber
                    )
                    // Car rotation follows commonInitInfo only in the driver-info branch.
                    topOrderInfoView?.setVisibility(View.VISIBLE)
                    if (commonInitInfo != null) {
                        val carRotateEnable = commonInitInfo?.isCarCanRotate
                        if (carRotateEnable != null && syncTripManager != null) {
                            syncTripManager?.setCarRotate(carRotateEnable)
                        }
                    }
                } else {
                    // This value is applied just below, so the top view hides when neither pair of
                    // fields is complete.
                    visible = View.INVISIBLE
                }
                topOrderInfoView?.setVisibility(visible)
            }

            // After arrival the card stops taking touches and the top view shows the arrived text
            // with no distance; onRouteInfoChanged stops overwriting it once the driver has
            // arrived.
            if (property.isDriverArrived) {

                bottomCard?.setTouchEnable(false)
                topOrderInfoView?.setEtaContent(
                    resources.getString(R.string.sync_has_addrived_content)
                )
                topOrderInfoView?.setEdaContent("")
                topOrderInfoView?.setBottomContent(false)
                // Set before the dialog is shown, so a second push arriving right after still
                // finds it true.
                if (!isDriverArrivedNoticeShown) {
                    isDriverArrivedNoticeShown = true
                    AlertDialogFragment.Builder(getApplicationContext())
                        .setTitle(resources.getString(R.string.sync_dialog_notice_title))
                        .setMessage(resources.getString(R.string.sync_dialog_notice_msg))
                        .setCancelable(false)
                        .setPositiveButton(resources.getString(R.string.sync_dialog_notice_know), ActivityCallback(this, 9))
                        .setPositiveButtonDefault()
                        .create()
                        .show(supportFragmentManager, "map-sync-driver_arrived")
                    SyncDepartureTrack.trackChangePageDialogFailShow(orderStartPoi, startPoi, orderId)
                }
            }
            // On the first call from onCreate data this is still null; onMapReady calls this
            // method again once the manager exists.
            if (syncTripManager != null) {
                syncTripManager?.setSyncTripOrderProperty(property)
            }
        } else {
            SyncTripTraceLog.i("SyncDeparture --handleOrderProperty-- property == null")
        }
    }

    /**
     * True only when startPoi has base info whose coordinates match the order's start point under
     * LatLngUtil.isSameLatLng; a null startPoi or empty base info counts as different.
     */
    private val isSameAsOrderStart: Boolean
        get() {
            if (startPoi != null && startPoi?.isBaseInforNotEmpty == true) {
                val baseInfo = startPoi?.base_info
                // A missing latitude or longitude becomes 0.0 before the comparison.
                val changedLoc = LatLng(
                    baseInfo?.lat?:0.0,
                    baseInfo?.lng ?:0.0
                )
                val orderLoc = orderProperty?.orderStartPoint?.pointLatLng
                return LatLngUtil.isSameLatLng(changedLoc, orderLoc)
            }
            return false
        }

    /**
     * The reset button shows the operated icon for OPERATION and the plain icon for any other
     * status. The tips group appears only for a non-empty message; notifyLocationStatus always
     * passes null, so from there only the icon changes.
     */
    var onLocationStatusChange: ((LocationStatus, String?)-> Unit)? = {locStatu:LocationStatus, s: String? ->
        if(mapResetButton !=null) {
            val res = if(locStatu == LocationStatus.OPERATION) {
                R.drawable.dimina_common_location_reset_opt
            }else {
                R.drawable.dimina_common_location_reset
            }
            mapResetButton?.setImageResource(res)
        }
        if(!TextUtils.isEmpty(s)){
            // The tips stay visible until a touch on them runs EditTouchListener type 2.
            mapResetTipsText?.setText(s)
            mapResetTipsGroup?.visibility = View.VISIBLE
        }
    }

    /**
     * Starts from the status kept in SyncLocStatusHolder, so a new page begins with the status the
     * previous one left.
     */
    private var locationStatus: LocationStatus = SyncLocStatusHolder.syncLocStatus

    /**
     * Only logged; the address callback that follows does the page update.
     */
    override fun onCityChanged(departureAddress: CommonAddressResult?) {
        SyncTripTraceLog.i("SyncDeparture OnDepartureAddressChangedListener->onDepartureCityChanged...")
    }

    /**
     * Runs in a coroutine because handleBubbleInfo suspends for the image download. A result
     * without an address leaves the page untouched. When handleStation shows the station card, no
     * departure bubble is drawn and the pick-up card is hidden.
     */
    override fun onCommonAddressChanged(departureAddress: CommonAddressResult?) {
        // The previous job may still be waiting on an image download; cancelling it keeps its
        // bubble from showing after this newer address.
        addressJob?.cancel()
        addressJob = launch {
            // 更新底卡、标题、站点弹窗与上车点气泡
            val address = departureAddress?.address ?: return@launch
            // The fallback callbacks rebuild their card from this result, so it is stored before
            // any view work.
            lastAddressResult = departureAddress
            startPoi = address
            bottomCard?.setLoadingShow(false)
            bottomCard?.setFailShow(false)
            // Computed after startPoi changes, so it compares the new address with the order
            // start.
            val isOriginLoc = isSameAsOrderStart
            bottomCard?.setBottomCardAddress(departureAddress, SyncDepartureConfirmBottomCardView.CardMode.NORMAL, isOriginLoc)
            bottomCard?.setVisibility(View.VISIBLE)
            // Touch stays off once the driver has arrived, matching handleOrderProperty.
            bottomCard?.setTouchEnable(orderProperty?.isDriverArrived != true)
            showMapLogo()
            // When the current fence must absorb the point, the title switches to the
            // transfer-fence text.
            switchPageTitle(CommonFenceController.isFenceMustAbsorb(SyncDepartureLocationStore.getInstance().currentFenceInfo))
            // A station result shows the station dialog instead of the departure bubble.
            if (handleStation(departureAddress)) {
                // 站点弹窗展示时隐藏底卡
                bottomCard?.setVisibility(View.GONE)
            } else {
                handleBubbleInfo(isOriginLoc, address.base_info, null)
            }
        }
    }

    /**
     * Replaces the departure bubble with one for baseInfo. It may add a one-time top tag, a
     * downloaded real picture and its label. In the branch at the end it may request scene info,
     * which on success runs this method again.
     */
    private suspend fun handleBubbleInfo(isOriginLoc: Boolean, baseInfo: RpcPoiBaseInfo, bubbleTag: TagContentAndColor?) {
        departureController?.removeDepartureBubble(true)
        // The first bubble of the page, here or in onFetchAddressFailed, fixes bubbleAppearedToday
        // for the rest of the page.
        if (isFirstBubbleCheck) {
            bubbleAppearedToday = shouldShowBubble()
            isFirstBubbleCheck = false
        }
        val displayName = baseInfo.displayname
        // The configured tag only appears while isDepartureInited is false, at the order's own
        // start point and within the first two page visits of this version; otherwise the caller's
        // tag, which may be null, is used.
        val topTag = if (!isDepartureInited && isOriginLoc && bubbleAppearedToday) {
            TagContentAndColor().apply {
                content = ApolloUtil.getOnOldPoi(application)
                backgroundColor = ApolloUtil.getBubbleTagBgColor()
            }
        } else {
            bubbleTag
        }
        var realPicLabelType = NewCommonBubbleRealPicLabelType.NONE
        val bubble: NewCommonBubble? = departureController?.createDepartureBubble(
            NewCommonBubble::class.java,
            "order_after_start_poi_confirm"
        )
        if (bubble != null) {
            bubble.setText(displayName)
            applyTopTag(bubble, topTag)
            bubble.setShowRightArrow(false)
            val pickupGuideInfo: PickupGuideInfo? = startPoi?.extend_info?.pickupGuideInfo
            // The real-picture setup is skipped once the job has been cancelled.
            if (pickupGuideInfo != null && isActive) {
                val type = pickupGuideInfo.type
                val bubbleProfile = pickupGuideInfo.bubbleProfile
                // 有实景图时下载并展示实景气泡
                if (!TextUtils.isEmpty(bubbleProfile)) {
                    // The animation owner lets the bubble check whether the page is still alive
                    // before animating.
                    bubble.setRealPicAnimationOwner { !isFinishing && !isDestroyed }
                    // Suspends for the download; a newer address can cancel the job meanwhile, and
                    // the check before show() catches that.
                    bubble.setRealPicBubbleBmp(downloadPickupRealBitmap(bubbleProfile))
                    RealPicUtil.trackRealPicBubbleSw("pickupchg", startPoi?.base_info?.poi_id ?: "", type)
                }
                // Only a pickup guide sets a label type; without one it stays NONE and the scene
                // branch below may run.
                realPicLabelType = NewCommonBubble.getNewCommonBubbleRealPicLabelType(pickupGuideInfo.type)
                bubble.setLabelPicUrl(pickupGuideInfo.labelPic)
                bubble.setRealPicLabelType(realPicLabelType)
                bubble.setBubbleRealPicClickListener(EntryClickListener(this, bubble, type, 2))
            }
            // A cancelled job skips show(), so the bubble is created but never shown.
            if (kotlin.coroutines.coroutineContext.isActive) {
                bubble.show()
            }
        }
        // 无实景标签时在香港地区请求场景信息
        if (realPicLabelType == NewCommonBubbleRealPicLabelType.NONE
            && GlobalUtils.isLocInHK(mapView?.context)
            && !TextUtils.equals(lastSearchId, startPoi?.searchId)
            && SyncDepartureLocationStore.getInstance().recommendDepartureAddressList != null
        ) {
            // Example: with 3 recommended pois, the list sent holds 5 entries, the 3, then
            // startPoi, then the order start point. Nothing is added when startPoi is null.
            val recommendList =
                SyncDepartureLocationStore.getInstance().recommendDepartureAddressList as ArrayList<RpcPoi>?
            startPoi?.let {
                recommendList?.add(it)
                recommendList?.add(SyncDepartureLocationStore.getInstance().orderStartPoint)
            }
            // Recorded before the request, so the re-run after success sees the same search id and
            // does not request again.
            startPoi?.searchId?.let { lastSearchId = it }
            // RealPicUtil may return no parameter; then no request is made.
            val sceneParam: SceneInfoParam = RealPicUtil.getSceneParamForPicInfo(
                commonInitInfo,
                orderProperty,
                recommendList,
                mapView?.context
            ) ?: return
            // The request only runs once the checks above found a non-null map context.
            PoiBaseApiFactory.createDidiApi(mapView!!.context)
                .getSceneInfo(sceneParam, object : IHttpListener<SceneDataInfo> {
                    // The success result itself is not read; the method runs again with the same
                    // arguments in a new coroutine on this scope.
                    override fun onSuccess(result: SceneDataInfo?) {
                        launch {
                            handleBubbleInfo(isOriginLoc, baseInfo, bubbleTag)
                        }
                    }

                    // A failed request changes nothing; the bubble already shown stays as it is.
                    override fun onFail(e: IOException?) {}
                })
        }
    }

    /**
     * Decides how a confirm tap ends. The order's own start point closes with no result, a click
     * alert asks first, then an external price card or the local confirm dialog may ask, and every
     * accepted path ends in finishWithResult.
     */
    private fun handleButtonClick() {
        // finishWithResult sets no result for the same point, so the page simply closes.
        if (isSameAsOrderStart) {
            finishWithResult()
            return
        }
        val clickAlert: ClickAlertInfo? = startPoi?.extend_info?.clickAlert
        if (clickAlert != null) {
            // A null title still passes, because the safe call then yields null rather than true;
            // only empty content fails. The body must hold at least one entry.
            if (clickAlert.title?.content?.isEmpty() != true && !clickAlert.body.isNullOrEmpty()) {
                val title: SpannableString = SyncDepartureCommonUtils.parseContentAndColor(clickAlert.title)
                val message = SpannableStringBuilder()
                // Only the first two body entries are used, joined by a newline; later entries are
                // ignored.
                if (clickAlert.body.size >= 1) {
                    message.append(SyncDepartureCommonUtils.parseContentAndColor(clickAlert.body[0]))
                }
                if (clickAlert.body.size >= 2) {
                    message.append("\n")
                    message.append(SyncDepartureCommonUtils.parseContentAndColor(clickAlert.body[1]))
                }
                AlertDialogFragment.Builder(getApplicationContext())
                    .setTitle(title)
                    .setMessage(message)
                    .setNegativeButton(resources.getString(R.string.sync_dialog_modify_cancel), ActivityCallback(this, 10))
                    .setPositiveButton(resources.getString(R.string.sync_dialog_modify_submit), ActivityCallback(this, 1))
                    .setPositiveButtonDefault()
                    .setCancelable(false)
                    .create()
                    .show(supportFragmentManager, "map-sync-button_click")
                SyncDepartureTrack.trackMapPickupChgInterceptSw(orderStartPoi, startPoi, orderId, isDepartureInited)
                return
            }
        }
        // When the caller supplied a price callback, its card replaces the local confirm dialog
        // entirely.
        val priceConfirmCallback = pickupPriceConfirmCallback
        if (priceConfirmCallback == null) {
            if (SyncDepartureCommonUtils.isDisplayDepartureConfirmDialog()) {
                AlertDialogFragment.Builder(getApplicationContext())
                    .setTitle(resources.getString(R.string.sync_dialog_modify_title))
                    .setMessage(resources.getString(R.string.sync_dialog_modify_msg))
                    .setNegativeButton(resources.getString(R.string.sync_dialog_modify_cancel), ActivityCallback(this, 6))
                    .setPositiveButton(resources.getString(R.string.sync_dialog_modify_submit), ActivityCallback(this, 7))
                    .setRemindCheckBox(resources.getString(R.string.sync_dialog_checkbox_msg), ActivityCallback(this, 8))
                    .setPositiveButtonDefault()
                    .setCancelable(false)
                    .create()
                    .show(supportFragmentManager, "map-sync-button_click")
                SyncDepartureTrack.trackChangePageDialogModifyShow(orderStartPoi, startPoi, orderId, productId)
            } else {
                finishWithResult()
            }
        } else {
            // The callback gets a clone of startPoi; only onSubmit goes on to finishWithResult,
            // and cancel leaves the page as it is.
            priceConfirmCallback.showPickupPriceConfirmCard(
                startPoi?.clone(),
                object : IPickupPriceConfirmCallback {
                    override fun onSubmit(newPickupFee: String?, newTotalAmount: String?) {
                        finishWithResult()
                    }

                    override fun onCancel() {}
                },
                this
            )
        }
    }

    /**
     * Returns true only when the address carries station info with a function area list; the
     * dialog is then filled, attached to stationDialogContainer and shown. Any other address hides
     * and releases the singleton dialog.
     */
    private fun handleStation(result: CommonAddressResult?): Boolean {
        val poi = result?.address
        var isStation = false
        if (poi != null && stationDialogContainer != null) {
            val stationV3Info: StationV3Info? = result.stationV3Info
            // A station result with a null area list counts as a plain address.
            if (stationV3Info?.functionAreaList != null) {
                isStation = true
                DepartureStationDialog.getInstance().setShowInvalidPoi(true)
                DepartureStationDialog.getInstance(mOnFlightATrainListener)
                val param = PoiSelectParam<Any, Any>()
                commonInitInfo?.let { param.userId = it.userId }
                orderProperty?.let { param.productid = it.bizType }
                DepartureStationDialog.getInstance()
                    .upDateStationV3Card(result.stationV3Info, param, result.address.base_info, this)
                DepartureStationDialog.getInstance().initView(stationDialogContainer)
                DepartureStationDialog.getInstance().setTouchEnable(this, true)
                DepartureStationDialog.getInstance().show()
            } else {
                // Releasing when no station applies keeps an old station card from reappearing for
                // the next address.
                DepartureStationDialog.getInstance().hide()
                DepartureStationDialog.getInstance().release()
            }
        }
        return isStation
    }

    /**
     * The 100 ms delay gives the bottom card time to lay out, since ActivityTask type 1 uses its
     * height.
     */
    private fun showMapLogo() {
        if (isMapLogAllowed) {
            UiThreadHandler.postDelayed(ActivityTask(this, 1), 100)
        }
    }

    /**
     * Only the title text changes; nothing else depends on the fence type.
     */
    private fun switchPageTitle(isTransferFence: Boolean) {
        val titleRes = if (isTransferFence) {
            R.string.sync_modify_departure_top_title_for_transfer_fence
        } else {
            R.string.sync_modify_departure_top_title
        }
        titleText?.setText(resources.getString(titleRes))
    }

    /**
     * Fallback when the controller returns a message instead of a usable address. The card shows
     * the order start with an outside tip and stays locked, and an error-coloured bubble shows the
     * message or a default text. startPoi becomes the bare coordinate, or null.
     */
    override fun onCommonAddressChangedFetch(
        toast: String?,
        departure: LatLng?,
        op: String
    ) {
        SyncTripTraceLog.i("SyncDeparture onDepartureAddressChanged->onCommonAddressChangedFetch:$toast")
        bottomCard?.setLoadingShow(false)
        bottomCard?.setFailShow(false)
        departureController?.removeDepartureBubble(true)
        // Clearing the recommended points keeps the card from offering them while the page is in
        // this state.
        lastAddressResult?.recStartPoints?.clear()
        // 根据兜底地址结果展示兜底地址的卡片信息
        if (lastAddressResult != null) {
            // The card is only rebuilt when an earlier address exists to borrow its flags and
            // language.
            val defaultStartPoi: RpcPoi = buildCardStartPoi();
            val defaultCommonAddressResult = CommonAddressResult(
                defaultStartPoi,
                lastAddressResult?.isRecommendPoi ?: false,
                lastAddressResult?.displayName
            )
            defaultCommonAddressResult.setLanguage(lastAddressResult?.language)
            val mode = SyncDepartureConfirmBottomCardView.CardMode.NORMAL
            bottomCard?.setBottomCardAddress(
                defaultCommonAddressResult,
                mode,
                true,
                true
            )
        }
        // Set after the card update so the fallback card cannot be confirmed.
        bottomCard?.setTouchEnable(false)
        // 设置气泡&底部文案信息 --> 兜底文案
        val bubble: NewCommonBubble? =
            departureController?.createDepartureBubble(
                NewCommonBubble::class.java,
                "order_after_start_poi_confirm"
            )
        SyncDepartureTrack.trackChangePagePointMove(orderStartPoi, departure, op, "none", orderId, productId)
        // The bare coordinate has no display name or id, so a later confirm would return just the
        // position.
        if (departure != null) {
            startPoi = RpcPoi()
            val baseInfo = RpcPoiBaseInfo()
           baseInfo.lat = departure.latitude
           baseInfo.lng = departure.longitude
           startPoi?.base_info = baseInfo
        } else {
            startPoi = null
        }
        // The bubble can be null before the controller is ready; then only the card changes.
        if (bubble != null) {
            bubble.setTextColor(
                ContextCompat.getColor(
                    getApplicationContext(),
                    R.color.bubble_text_error_color
                )
            )
            if (!TextUtils.isEmpty(toast)) {
                bubble.setText(toast)
            } else {
                bubble.setText(
                    getResources().getString(R.string.sync_select_inner_update_point)
                )
            }
            bubble.setShowRightArrow(false)
            bubble.show()
        }
    }

    /**
     * Reads the five serializable extras. With both the init info and the order property it sets
     * up the immersive window, the views, the map and the scan receiver. Without either one it
     * closes at once with resultCode 1, so no quit dialog appears.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = getIntent()

        commonInitInfo = bundle.getSerializableExtra(
            "sync_common_init_param"
        ) as? SyncTripCommonInitInfo

        pushAbilityProvider = bundle.getSerializableExtra(
            "sync_trip_choose_route_push_provider"
        ) as? IPushAbilityProvider

        orderProperty = bundle.getSerializableExtra(
            "sync_trip_order_property"
        ) as? SyncTripOrderProperty

        modifyInfoCallback = bundle.getSerializableExtra(
            "sync_trip_data_translate_param"
        ) as? SyncTripDepartureModifyInfoCallback

        pickupPriceConfirmCallback = bundle.getSerializableExtra(
            "sync_trip_pickup_price_confirm_callback"
        ) as? IPickupPriceConfirmDialogCallback

        // 注册动态实时信息获取器
        modifyInfoCallback?.setRealTimeInfoGetter(InnerRealTimeInforGetter())

        // The realtime getter above is registered even on this failing path, and onDestroy clears
        // it either way.
        if (commonInitInfo != null && orderProperty != null) {
            // 上报pv埋点
            SceneManager.enterServiceScene(modifyPageScene)
            // 标记定制化上车点修改页开启
            DidiSyncDepartureEntry.isDepartureActivityOpen = true

            SyncTripTraceLog.i("SyncDeparture" + "initInfo == " + (commonInitInfo ?: "--"))
            // 获取沉浸式标记对象
            val impl = TransparentStatusBarManager.getInstance().listener
            impl?.onStatusBarTransparent(this)
            // 开启沉浸式模式
            WindowCompat.setDecorFitsSystemWindows(window, false)
            StatusBarLightingCompat.setStatusBarBgLightning(
                this,
                true,
                Color.WHITE
            )
            // Posted so it runs after this method has set the content view and its views can be
            // found.
            window.decorView.post(ActivityTask(this, 0))
            setContentView(R.layout.activity_sync_departure_modify)
            val actionBar = getSupportActionBar()
            actionBar?.hide()
            bottomCard = findViewById(R.id.sync_departure_bottom_card)
            // The card stays locked until an address arrives in onCommonAddressChanged.
            bottomCard?.setTouchEnable(false)
            stationDialogContainer = findViewById(R.id.fl_container)
            mapView = findViewById(R.id.departure_map_view)
            titleText = findViewById(R.id.txt_title)
           topOrderInfoView = findViewById(R.id.sync_top_order_info_view)
            val backButton = findViewById<ImageButton>(R.id.sync_departure_back_button)
            backButton?.setOnClickListener(AgreementClickListener(this, 0))
            // getMapAsync calls onMapReady later, after the map view is initialised and onCreate
            // has been passed on.
            mapView?.init(MapVendor.DIDI)
            mapView?.onCreate(savedInstanceState)
            mapView?.getMapAsync(this)
            mapResetButton = findViewById(R.id.map_reset_button)
            mapResetTipsText = findViewById(R.id.map_reset_button_tips)
            mapResetTipsGroup = findViewById(R.id.group_map_reset_button_tips)
            findViewById<View>(R.id.map_reset_button_tips)?.setOnTouchListener(EditTouchListener(
                this,
                2
            )
            )
            scanQrEnterView = findViewById(R.id.departure_modify_scan_qr_enter_view)
            mapResetButton?.setOnClickListener(
                AgreementClickListener(
                    this,
                    1
                )
            )
            bottomCard?.setOnDepartureBottomLayoutListener(
                object : SyncDepartureConfirmBottomCardView.OnSyncDepartureBottomLayoutListener {
                    override fun onGuideConfirmClick(poi: RpcPoi?) {
                        handleButtonClick()
                    }

                    override fun onScrollOffset(offset: Float) {}

                    override fun onStateChanged(oldState: Int, newState: Int, cardHeight: Int) {}

                    override fun onGuideItemClick(poi: RpcPoi?) {
                        mOnFlightATrainListener.onConfirmSelectItem(poi)
                    }
                }
            )
            syncDeparturePresenter = SyncDeparturePresenter(getApplicationContext())
            // The scan entry shows only when the init info allows scan-QR modification.
            if (commonInitInfo != null && commonInitInfo?.isEnableScanQRModifyDeparture == true) {
                scanQrEnterView?.setVisibility(View.VISIBLE)
                scanQrEnterView?.setOnClickListener(DialogClickListener(3))
                CommonPoiSelectorTrackUtil.trackScanQREnterShowEvent()
            }

            isMapLogAllowed = ApolloUtil.isAllowDisplayMapLog()
            SyncDepartureTrack.trackChangePageShow(
                orderStartPoi,
                orderId,
                productId
            )

            // Receives the scan page's result. A poi without base info gives a toast. Otherwise
            // the departure moves to the scanned point through the controller, which then calls
            // the address listener as for any other move.
            scanResultReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    SyncTripTraceLog.i("SyncDeparture",
                        "onReceive() scanResultModifyDeparture action: " + intent?.action
                    )
                    if ("com.action.MODIFY_DEPARTURE_SCAN_RESULT" == intent?.action) {
                        val poi = intent.getSerializableExtra("scan_result_lat_lng") as? RpcPoi
                        SyncTripTraceLog.i("SyncDeparture",
                            "onReceive() modify departure scan result: " + poi
                        )

                        val rpcPoiBaseInfo = poi?.base_info
                        // Covers both a missing poi and a poi without coordinates.
                        if(rpcPoiBaseInfo == null) {
                            ToastHelper.showLongInfo(
                                this@SyncDepartureModifyActivity,
                                this@SyncDepartureModifyActivity.resources
                                    .getString(R.string.sync_modify_departure_station_position_anomaly_tips)
                            )
                        } else {
                            val scanResultPos = LatLng(
                                rpcPoiBaseInfo.lat, rpcPoiBaseInfo.lng)

                            // Skipped when the controller does not exist yet.
                            departureController?.let {
                                it.removeDepartureBubble(false)
                                it.setOperation("scan_QR_poi")
                                it.setTargetStartPoint(poi)
                                it.changeDepartureLocation(scanResultPos, mapPadding, true, true, true)
                            }
                        }
                    }
                }
            }

            val filter = IntentFilter("com.action.MODIFY_DEPARTURE_SCAN_RESULT")
            scanResultReceiver?.let {
                LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(it, filter)
            }
        } else {
            resultCode = 1
            SyncTripTraceLog.i("SyncDeparture" + "syncTripCommonInitInfo == null || currentOrderProperty == null")
            finish()
        }
    }

    /**
     * Tears down in the reverse order of setup: coroutines, scene tracking and the open flag, the
     * trip manager, the realtime getter, the controller, location, the map view and the receiver.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Cancels mainScope, which stops any pending address job and image download.
        cancel()
        // 代理页面关闭pv埋点
        SceneManager.exitServiceScene(modifyPageScene)
        // 标记定制化上车点修改页关闭
        DidiSyncDepartureEntry.isDepartureActivityOpen = false
        // The manager is stopped before being dropped so no route or car updates reach this page
        // afterwards.
        syncTripManager?.stopSyncTrip(true)
        syncTripManager?.onDestory()
        syncTripManager = null
        modifyInfoCallback?.setRealTimeInfoGetter(null)
        departureController?.removeDepartureAddressChangedListener(this)
        departureController?.stop()
        myLocation?.destroy()
        mapView?.onDestroy()
        mapView = null
        scanResultReceiver?.let {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(it)
            scanResultReceiver = null
        }
    }

    /**
     * Fence drags only give a toast; the card and bubble stay as they were.
     */
    override fun onDragOuterAllStationFence() {
        ToastHelper.showLongInfo(this, getResources().getString(R.string.sync_modify_departure_top_title_for_transfer_fence))
    }

    /**
     * Same fallback as onCommonAddressChangedFetch, but with the only-in-circle text. The loading
     * state is left as it is, and touch is turned off before the card is rebuilt.
     */
    override fun onDragOuterCircle(departure: LatLng?, op: String) {
        SyncTripTraceLog.i("SyncDeparture onDepartureAddressChanged->onDragOverCircle op:$op")
        bottomCard?.setFailShow(false)
        // The confirm button must not accept a point outside the circle.
        bottomCard?.setTouchEnable(false)
        departureController?.removeDepartureBubble(true)
        lastAddressResult?.recStartPoints?.clear()
        // 根据兜底地址结果展示兜底地址的卡片信息
        if (lastAddressResult != null) {
            val defaultStartPoi: RpcPoi = buildCardStartPoi()
            val defaultCommonAddressResult = CommonAddressResult(
                defaultStartPoi,
                lastAddressResult?.isRecommendPoi==true,
                lastAddressResult?.displayName
            )
            defaultCommonAddressResult.setLanguage(lastAddressResult?.language)
            val mode = SyncDepartureConfirmBottomCardView.CardMode.NORMAL
            bottomCard?.setBottomCardAddress(defaultCommonAddressResult, mode, true, true)
        }
        // 设置气泡&底部文案信息 --> 兜底文案
        val bubble: NewCommonBubble? = departureController?.createDepartureBubble(
            NewCommonBubble::class.java,
            "order_after_start_poi_confirm"
        )
        SyncDepartureTrack.trackChangePagePointMove(orderStartPoi, departure, op, "none", orderId, productId)
        var poi: RpcPoi? = null
        if (departure != null) {
            poi = RpcPoi()
            val baseInfo = RpcPoiBaseInfo()
            baseInfo.lat = departure.latitude
            baseInfo.lng = departure.longitude
            poi.base_info = baseInfo
        }
        // startPoi holds just the dragged coordinate, or null when none was given.
        startPoi = poi
        if (bubble != null) {
            bubble.setTextColor(
                ContextCompat.getColor(
                    getApplicationContext(),
                    R.color.bubble_text_error_color
                )
            )
            bubble.setText(getString(R.string.sync_only_update_in_circle))
            bubble.setShowRightArrow(false)
            bubble.show()
        }
    }

    /**
     * Local fallback when reverse geocoding fails. A placeholder poi at the dragged point gets the
     * failure texts, and the card shows the order start name if the point is the order start. The
     * card stays usable unless the driver has arrived, and the fail flag is set. Nothing happens
     * when departure is null.
     */
    override fun onFetchAddressFailed(
        departure: LatLng?,
        op: String
    ) {
        SyncTripTraceLog.i("SyncDeparture OnDepartureAddressChangedListener->onFetchAddressFailed:$op")
        bottomCard?.setLoadingShow(false)
        // Without a position there is nothing to show, so the previous card and bubble remain.
        if (departure != null) {
            if (DepartureStationDialog.getInstance() != null) {
                DepartureStationDialog.getInstance().release()
            }
            // 本地异常兜底
            val orderPoi = orderStartPoi
            val baseInfo = orderPoi.base_info
            // An order start without base info never matches, so the point counts as a new
            // location.
            val orderLoc = if (baseInfo!= null) LatLng(baseInfo.lat, baseInfo.lng) else null
            val isOriginLoc = LatLngUtil.isSameLatLng(departure, orderLoc)
            val reverseFailureCurrentLocation = getString(R.string.sync_reverse_failure_current_location)
            // city_id -1 and poi_id rgeo_default mark the placeholder; srctag carries the
            // operation, for example android_default_drag for the op drag.
            val baseInfoFallback = RpcPoiBaseInfo().apply {
                displayname = reverseFailureCurrentLocation
                address = reverseFailureCurrentLocation
                addressAll = reverseFailureCurrentLocation
                city_id = -1
                city_name = getString(R.string.sync_reverse_failure_city)
                poi_id = "rgeo_default"
                srctag = "android_default_$op"
                lat = departure.latitude
                lng = departure.longitude
                mapView?.let { coordinate_type = SyncDepartureCommonUtils.convert2CoordinateType(it.mapVendor) }
            }
            val startPoi = RpcPoi().apply {
                base_info = baseInfoFallback
                extend_info = RpcPoiExtendInfo().apply {
                    dropOffBubbleInfo = StartBubbleInfo().apply {
                        bubbleTop = ContentAndColor().apply {
                            content = getString(R.string.sync_reverse_failure_up_location)
                            contentColor = "#FFFFFFFF"
                        }
                    }
                    dropOffCardInfo = StartBottomCardInfo().apply {
                        cardTop = ContentAndColor().apply {
                            content = getString(R.string.sync_reverse_failure_error_location)
                        }
                    }
                }
            }

            // 底卡展示逻辑
            val cardContent =  CommonAddressResult(
                startPoi,
                false,
                baseInfoFallback.displayname
            )
            // At the order start the card shows the order's own name instead of the generic text.
            if(isOriginLoc) {
                val originBaseInfo = orderStartPoi.base_info
                cardContent.displayName = originBaseInfo?.displayname
            } else {
                cardContent.setDisplayName(
                    reverseFailureCurrentLocation
                )
            }
            SyncTripTraceLog.i("SyncDeparture OnDepartureAddressChangedListener->onFetchAddressFailed(isOrigin=" + isOriginLoc + "):" + op)

            val cardBottom = StartBottomCardInfo().apply {
                cardTop = ContentAndColor().apply {
                    content = cardContent.displayName
                }
                cardBottom = ContentAndColor().apply {
                    content = getString(R.string.click_change_departure)
                }
            }
            // Set after cardContent is built but on the same poi object, so the card shown below
            // already carries it.
            startPoi.extend_info.startBottonCardInfo = cardBottom

            // Later fallbacks and the card reuse this placeholder result like a resolved address.
            lastAddressResult = cardContent
            bottomCard?.setBottomCardAddress(cardContent, SyncDepartureConfirmBottomCardView.CardMode.NORMAL, isOriginLoc)
            bottomCard?.setVisibility(View.VISIBLE)
            val isDriverArrived = orderProperty?.isDriverArrived ?: false
            // Unlike the drag fallbacks, this card can be confirmed, so a failed lookup still
            // allows keeping the point.
            bottomCard?.setTouchEnable(!isDriverArrived)
             if (isMapLogAllowed == true) {
                 UiThreadHandler.postDelayed(ActivityTask(this, 1), 100)
             }
            SyncDepartureTrack.trackChangePagePointMove(orderStartPoi, departure, op, "none", orderId, productId)

            this.startPoi = startPoi
            val bubbleTip = cardContent.displayName ?: getString(R.string.sync_reverse_failure_current_location)
            departureController?.removeDepartureBubble(true)
            // Same once-per-page gate as in handleBubbleInfo, whichever path draws the first
            // bubble.
            if(isFirstBubbleCheck) {
                bubbleAppearedToday = shouldShowBubble()
                isFirstBubbleCheck = false
            }
            // A fixed two-colour tag, not the configured one, and it does not check
            // isDepartureInited.
            val topTag = if(isOriginLoc && bubbleAppearedToday) {
                TagContentAndColor().apply {
                    content = getString(R.string.sync_update_inner_circle)
                    backgroundColor = arrayListOf("#2EAB6C", "#2EAB6C")
                }
            } else {
                null
            }
            departureController?.createDepartureBubble(NewCommonBubble::class.java, "order_after_start_poi_confirm")?.apply {
                setText(bubbleTip)
                applyTopTag(this, topTag)
                setShowRightArrow(false)
                show()
            }
            // Set after the card content so the fail state shows on top of the new card.
            bottomCard?.setFailShow(true)
            // The controller gets the order start poi, not the placeholder built above.
            departureController?.updatePoiMapInfo(orderPoi)
        }
    }

    /**
     * Only toggles the card to its loading state; the next address callback clears it.
     */
    override fun onLoading(departure: LatLng?, op: String?) {
        SyncTripTraceLog.i("TAG OnDepartureAddressChangedListener->onDepartureLoading...")
        bottomCard?.setLoadingShow(true)
        bottomCard?.setFailShow(false)
    }

    /**
     * The controller asks for a parking line for a start point; the request is built from order
     * and user data and handed to the element draw scene, which onMapReady creates. Removal just
     * leaves the scene.
     */
    private val parkingCallBack = object :SyncDepartureController.DepartureParkingCallBack {
        override fun onGetParkingLine(startPoint: RpcPoi)  {
            val param = ParkLineParam().apply {
                orderProperty?.let {
                    accKey = it.accKey
                    phoneNum = it.passengerPhone
                    token = it.token
                }
                commonInitInfo?.let {
                    productid = it.productId
                    passengerId = it.userId
                    userId = it.userId
                }
                requesterType = SyncDepartureCommonUtils.getRequesterType(this@SyncDepartureModifyActivity)
                address = startPoint.base_info
                // The map type is empty when the map has no vendor.
                map?.let {
                    mapType = it.mapVendor?.toString() ?: ""
                }
                if (startPoint.isBaseInforNotEmpty) {
                    coordinateType = startPoint.base_info.coordinate_type
                }
            }
            val inputConfig = MapElementDrawInputConfig().apply {
                this.mContext = this@SyncDepartureModifyActivity.getApplicationContext()
                this.parkLineParam = param
                this.isV6XMin = false
            }
            // Set on the same param object that inputConfig already holds, before enter runs.
            param.callerId = orderProperty?.callerId

            // Nothing is drawn if called before onMapReady has created the scene.
            elementDrawScene?.enter(inputConfig)
        }

        override fun onRemoveParkingLine() {
            elementDrawScene?.leave()
        }
    }

    /**
     * Station dialog callbacks: its confirm button follows the page's confirm path, a chosen item
     * becomes the new departure, and a chosen function area becomes the fence. The other callbacks
     * do nothing.
     */
    private val mOnFlightATrainListener = object : DepartureStationDialog.OnFlightTrainListener {
        override fun onConfirmButtonClick() {
            handleButtonClick()
        }

        override fun onConfirmSelectItem(rpcPoi: RpcPoi?) {
            // A null selection is ignored, leaving the current point.
            if (rpcPoi == null) {
                return
            }
            val latLng = LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng)
            val fenceMustAbsorb = CommonFenceController.isFenceMustAbsorb(
                SyncDepartureLocationStore.getInstance().currentFenceInfo
            )
            // Inside a must-absorb fence the poi is snapped to the recommended points; otherwise
            // it is treated as a plain poi click and the camera animates to it.
            if (fenceMustAbsorb) {
                SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(
                    rpcPoi,
                    rpcPoi.base_info.is_recommend_absorb == 1,
                    latLng,
                    LocaleCodeHolder.getInstance().currentLang,
                    "select_function",
                    "station"
                )
                // Example: camera zoom 16.5 is passed on as 16.5. With no map or camera the value
                // is -1, and 18 is used below.
                val zoom = if (map != null && map!!.cameraPosition != null) {
                    map!!.cameraPosition.zoom.toFloat()
                } else {
                    -1f
                }
                // Only the unknown-zoom case reaches the best-level lookup.
                if (zoom < 0f) {
                    CommonFenceController.getBestLevelInFenceController(
                        14f,
                        map,
                        latLng,
                        null,
                        SyncDepartureLocationStore.getInstance().currentFenceInfo
                    )
                }
                (departureController as? SyncDepartureController)?.updateRecommendDepartureMarksAndAdsorb(
                    rpcPoi,
                    null,
                    true,
                    if (zoom > 0f) zoom else 18f
                )
            } else {
                // The operation and source strings tell this plain click apart from the station
                // selection above.
                SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(
                    rpcPoi,
                    rpcPoi.base_info.is_recommend_absorb == 1,
                    latLng,
                    LocaleCodeHolder.getInstance().currentLang,
                    "click_poi",
                    "frontend"
                )
                PinActionUtil.animateCamera(map, latLng, true, false)
            }
        }

        // -1f is passed as the zoom for the function area.
        override fun onSelectFunctionArea(functionArea: StationV3FunctionArea?) {
            departureController?.setStationFunctionAreaFence(functionArea, null, true, -1f)
        }

        override fun onGoSug() {}

        override fun onSelect(index: Int, poi: StationFencePoi?) {}

        override fun onStationDialogShow() {}

        override fun updateDepartureBubble(isUsingNewStyleForStation: Boolean) {}
    }

    /**
     * Builds everything that needs the map. A null map closes the page with no quit dialog. Then
     * the trip manager, the location updates, the parking scene and the gesture listener are set
     * up. The departure controller comes later, on the first surface change.
     */
    override fun onMapReady(map1: Map?) {
        this.map = map1
        val map = this.map
        // resultCode 1 keeps finish() from asking about quitting a page that never worked.
        if (map == null) {
            SyncTripTraceLog.i("SyncDeparture" + "-onMapReady-mMap==null")
            resultCode = 1
            finish()
            return
        }
        val uiSettings = map.uiSettings
        if (uiSettings != null) {
            // Tilt and rotation stay off so the departure pin and car keep a flat, north-up view.
            uiSettings.setTiltGesturesEnabled(false)
            uiSettings.setRotateGesturesEnabled(false)
                if (isMapLogAllowed) {
                    val horiMargin = CommonUtils.dip2px(getApplication(), 10f)
                    //设置Logo和比例尺的显示方式
                    uiSettings.setScaleAndLogoMode(4)
                    //设置Logo和比例尺的位置
                    uiSettings.setLogoLeft(horiMargin)
                    uiSettings.setScaleViewLeft(horiMargin)
                }
        }
        // Walk lines are turned off before the manager is built with commonInitInfo.
        commonInitInfo?.setShowStartWalkLine(false)
        commonInitInfo?.setShowEndWalkLine(false)

        // 初始化专车航线控制器
        val syncTripManager = DidiSyncTripManager(this, map, commonInitInfo)
        // Stored before handleOrderProperty so that its calls reach this manager.
        this.syncTripManager = syncTripManager
        syncTripManager.setCarShowOmegaReportEnable(false)
        // 接流程页面透传进来的 推送通道能力
        syncTripManager.setPushAbilityProvider(pushAbilityProvider)
        syncTripManager.setSupportParking(false)
        // 路线信息回调
        syncTripManager.setRouteInfoChangedListener(ActivityCallback(this, 3))
        // 小车
        syncTripManager.setCarMarkerBitmap(
            SyncDepartureCommonDataStore.instance().carBitMap
        )
        syncTripManager.setAutoZoomToNaviRoute(false)
        // Outside debug builds the manager neither moves the camera by itself nor draws its own
        // start marker, so the departure controller keeps control of the view.
        if (!SyncTripConstants.isDebug) {
            syncTripManager.setAllowAutoBestView(false)
            syncTripManager.setDisplayStartMarker(false)
        }
        // Re-applies the intent's property now that the manager exists.
        handleOrderProperty(orderProperty)

        SyncTripTraceLog.i("SyncDeparture" + "-didiSyncTripManager.startSyncTrip();")
        // The trip is started only after the manager has its order property.
        this.syncTripManager?.startSyncTrip()
        syncTripManager.setRouteTexture(
            "color_texture_for_synctrip_departure_modify.png",
            12
        )

        // ActivityCallback type 2 waits for the first surface size before creating the departure
        // controller.
        this.map?.setSurfaceChangeListener(ActivityCallback(this, 2))

        // Created here because onStart runs before the map is ready, when myLocation is still
        // null.
        myLocation = MyLocation(
            baseContext,
            mapView?.map,
            locationListener
        )
        myLocation!!.start()

        // Needed by parkingCallBack, which may run as soon as the controller starts.
        elementDrawScene = MapElementDrawScene(
            map, "homepage")

        // Used to mark the location status as OPERATION after a user drag.
        this.map?.addOnMapGestureListener(mapGestureListener)
    }

    /**
     * Pauses the manager together with the map view.
     */
    override fun onPause() {
        super.onPause()
        syncTripManager?.onPause()
        mapView?.onPause()
    }

    /**
     * Resumes the manager with the map view.
     */
    override fun onResume() {
        super.onResume()
        syncTripManager?.onResume()
        mapView?.onResume()
    }

    /**
     * On the first start myLocation is still null; on later starts this restarts what onStop
     * stopped.
     */
    override fun onStart() {
        super.onStart()
        mapView?.onStart()
        // Location restarts after each return to the page.
        myLocation?.start()
    }

    /**
     * While the map is dragged, the bubble is removed and both the card and the station dialog
     * stop taking touches until a new result arrives.
     */
    override fun onStartDragging() {
        SyncTripTraceLog.i("SyncDeparture OnDepartureAddressChangedListener->onStartDragging...")

        departureController?.removeDepartureBubble(true)
        bottomCard?.setTouchEnable(false)
        // Called on the singleton, which releasing elsewhere does not seem to stop.
        DepartureStationDialog.getInstance().setTouchEnable(this, false)
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
        // Location stops in onStop and restarts in onStart.
        myLocation?.stop()
    }

    /**
     * Confirm button of the quit dialog; it reports the choice and closes through super.finish so
     * the quit check does not run again.
     */
    fun onQuitDialogConfirm(dialogFragment: AlertDialogFragment) {
        dialogFragment.dismiss()
        SyncDepartureTrack.trackChangePageDialogQuitButtonClick(
            orderStartPoi,
            startPoi,
            0,
            !SyncDepartureCommonUtils.isDisplayDepartureActivityQuitDialog(),
            orderId
        )
        if (DepartureStationDialog.getInstance() != null) {
            DepartureStationDialog.getInstance().release()
        }
        // Bypasses this activity's finish override and its dialog check.
        super.finish()
    }

    /**
     *  地图滑动手势监听
     */
    private val mapGestureListener: Map.OnMapGestureListener = object: Map.OnMapGestureListener {
        // Set by any scroll and cleared once the map settles, so only a user drag marks the status
        // as operated.
        var isDragging = false

        override fun onScroll(x: Float, y: Float): Boolean {
            isDragging = true
            return false
        }
        override fun onDown(x: Float, y: Float): Boolean  = false
        override fun onUp(x: Float, y: Float): Boolean  = false
        override fun onSingleTap(x: Float, y: Float): Boolean  = false
        override fun onDoubleTap(x: Float, y: Float)  = false
        override fun onLongPress(x: Float, y: Float)  = false
        override fun onFling(vX: Float, vY: Float): Boolean  = false
        // Map movement from code brings no onScroll, so it leaves the status unchanged.
        override fun onMapStable() {
            // 拖动地图结束后通知定位状态为手动操作
            if (isDragging) {
                notifyLocationStatus(LocationStatus.OPERATION, "dragMap")
                isDragging = false
            }
        }
    }

    /**
     * Writes the status to this page and to SyncLocStatusHolder, then updates the reset icon
     * through onLocationStatusChange.
     */
    private fun notifyLocationStatus(locStatu: LocationStatus, s: String?) {
        if(locStatu == LocationStatus.NORMAL && locationStatus != LocationStatus.NORMAL) {

        }
        // Assigned after the check above, so the check sees the previous status.
        locationStatus = locStatu
        SyncTripTraceLog.i("SyncDeparture", "notifyLocationStatus：source=$s,status=$locStatu")

        // Shared holder; a page opened later starts from this value.
        SyncLocStatusHolder.syncLocStatus = locStatu

        // Passes no message, so the tips group is not shown from here.
        onLocationStatusChange?.invoke(locStatu, null)
        return
    }

    /**
     * Builds a new poi from orderProperty on each read. Without an order start point the poi has
     * empty base info with 0.0 coordinates; ActivityCallback type 2 then skips the initial move.
     */
    private val orderStartPoi: RpcPoi
        get() {
            val poi = RpcPoi()
            val baseInfo = RpcPoiBaseInfo()
            poi.base_info = baseInfo
            if (orderProperty != null) {
                val orderStartPoint = orderProperty?.orderStartPoint
                if (orderStartPoint != null) {
                    baseInfo.displayname = orderStartPoint.pointPoiName
                    // A missing latitude or longitude becomes 0.0.
                    baseInfo.lat = orderStartPoint.pointLatLng?.latitude?: 0.0
                    baseInfo.lng = orderStartPoint.pointLatLng?.longitude?: 0.0
                    baseInfo.poi_id = orderStartPoint.pointPoiId
                }
            }
            return poi
        }

    /**
     * -1 when the init info is missing.
     */
    private val productId: Int
        get() {
            return commonInitInfo?.productId?: -1
        }

    /**
     * Ends a confirmed modification. A new point is reported to the server and returned as
     * RESULT_OK in a DepartureAddressResult. The same point returns no result. Both cases close
     * with resultCode 1 so no quit dialog appears.
     */
    private fun finishWithResult() {
        // Checked again here because the click alert and dialogs can also lead to this method.
        if (!isSameAsOrderStart) {
            var coordinateType = ""
            if (mapView != null) {
                coordinateType =
                    SyncDepartureCommonUtils.convert2CoordinateType(mapView?.mapVendor)
            }
            // The coordinate type stays empty when the map view is gone.
            syncDeparturePresenter.doNetworkOrderStartSetModified(
                orderProperty,
                coordinateType,
                commonInitInfo?.userId
            )
            val data = Intent()
            val resultAddress = DepartureAddressResult()
            resultAddress.poi = startPoi
            data.putExtra("ExtrasyncDepartureAddress", resultAddress)
            // The result is set before finish so the caller receives it.
            setResult(Activity.RESULT_OK, data)
        } else {
            SyncTripTraceLog.i(" SyncDeparture" + "-setResult()--is same address")
        }
        SyncTripTraceLog.i(
            "SyncDeparture" + "setResult() --(rpcPoi=" + (bottomCard?.getConfirmAddress()
                ?: "null")
        )
        SyncTripTraceLog.i(
            "SyncDeparture" + "setResult() --(rpcPoi=" + ((startPoi
                ?: "null") as Any?)
        )
        // Prevents finish() from showing the quit dialog after a confirmed choice.
        resultCode = 1
        finish()
    }

    /**
     * Converts each location fix into a CommonLocation for the departure controller and also
     * passes the raw fix to myLocation. Errors and status changes are ignored.
     */
    private val locationListener: DIDILocationListener = object: DIDILocationListener {
        override fun onLocation(location: DIDILocation) {
            val commonLocation = CommonLocation()
            commonLocation.longtitude = location.getLongitude()
            commonLocation.latitude = location.getLatitude()
            commonLocation.accuracy = location.getAccuracy()
            commonLocation.provider = location.getProvider()
            commonLocation.time = location.getTime()
            commonLocation.altitude = location.getAltitude()
            commonLocation.bearing = location.getBearing()
            commonLocation.coordinateType = location.getCoordinateType()
            commonLocation.speed = location.getSpeed()

            // The reset button in AgreementClickListener reads the controller's current location.
            departureController?.updateCurrentLocation(commonLocation)
            myLocation?.let {
                it.onLocationChanged(location)
            }
        }
        override fun onError(error: Int, errorInfo: ErrInfo) {
            // 不处理定位错误
        }
        override fun onStatusUpdate(provider: String, status: Int, stateBundle: String) {
            // 不处理定位状态
        }
    }

    /**
     * Registered with modifyInfoCallback in onCreate so the flow page can forward pushes, order
     * property changes, car icon updates and a close request to this page.
     */
    inner class InnerRealTimeInforGetter :SyncTripRealTimeInfoGetter {
        override fun onPushMsgReceived(message: SyncTripPushMessage?) {
            syncTripManager?.onPushMsgReceived(message)
        }
        override fun onPushMsgReceived(message: ByteArray?) {
            syncTripManager?.onPushMsgReceived(message)
        }

            override fun setSyncTripOrderProperty(property: SyncTripOrderProperty?) {
                SyncTripTraceLog.i("SyncDeparture" + "-setSyncTripOrderProperty " + property)
                handleOrderProperty(property)
            }

        override fun setCarMarkerBitmap() {
            if (syncTripManager != null) {
                syncTripManager?.setCarMarkerBitmap(
                    SyncDepartureCommonDataStore.instance().carBitMap
                )
            }
        }

        /**
         * resultCode 1 makes the close skip the quit dialog.
         */
        override fun closeDepartureActivity() {
            resultCode = 1
            finish()
        }
    }

    /**
     * Set in onCreate only on the normal path; onDestroy unregisters it and clears the field.
     */
    private var scanResultReceiver: BroadcastReceiver? = null

    /**
     * Buttons and the "don't remind" box of this page's dialogs: quit (0 continue, 4 quit, 5 box),
     * driver arrived (9), click alert (10 cancel, 1 submit), modify confirm (6 cancel, 7 submit, 8 box);
     * the map surface (2: first size known -> departure pin set up at the order start) and the trip
     * route (3: eta/eda of the driver into the top view).
     */
    private class ActivityCallback(private val activity: SyncDepartureModifyActivity, private val type: Int) :
        AlertDialogFragment.OnClickListener, CompoundButton.OnCheckedChangeListener,
        Map.SurfaceChangeListener, IRouteInfoChangedListener {

        /**
         * Runs for every surface change, but only the first one with no controller builds it. The
         * controller takes the order start and ids, listens to this page and starts, and is moved
         * to the order start when that point has non-zero coordinates.
         */
        override fun onSurfaceChange(width: Int, height: Int) {
            // The controller check makes later size changes no-ops; a finishing page builds
            // nothing.
            if (type != 2 || activity.departureController != null || activity.isFinishing) {
                return
            }
            val map = activity.map ?: return
            val property = activity.orderProperty
            val orderStart = activity.orderStartPoi
            val builder = CommonSelectorParamConfig.Builder(
                activity, map, activity.productId, property?.accKey,
                CommonPoiSelecterConstant.ORDER_AFTER_START_POI_MODIFY
            )
                .start(orderStart)
                .orderId(activity.orderId)
                .callerId(property?.callerId)
                .requesterType(SyncDepartureCommonUtils.getRequesterType(activity))
                .setPageHash(activity.hashCode())
            property?.token?.let { builder.token(it) }
            property?.passengerPhone?.let { builder.phone(it) }
            activity.commonInitInfo?.userId?.let { builder.passengerId(it) }
            val controller = SyncDepartureController(builder.build())
            activity.departureController = controller
            controller.addDepartureAddressChangedListener(activity)
            controller.setDepartureParkingCallBack(activity.parkingCallBack)
            controller.start()
            val baseInfo = orderStart.base_info
            // Example: an order start of 0.0, 0.0 means no point is known, so the controller
            // starts without moving.
            if (baseInfo != null && (baseInfo.lat != 0.0 || baseInfo.lng != 0.0)) {
                controller.changeDepartureLocation(
                    LatLng(baseInfo.lat, baseInfo.lng), activity.mapPadding, false, true, true
                )
            }
        }

        /**
         * Example: eta 0 shows as 1; a distance of 1500 shows as 1.5 in the km format; 800 uses
         * the metre format, and a negative value shows as 0.
         */
        override fun onRouteInfoChanged() {
            // After arrival the top view keeps the arrived text handleOrderProperty set.
            if (type != 3 || activity.orderProperty?.isDriverArrived == true) {
                return
            }
            val manager = activity.syncTripManager ?: return
            val eta = manager.leftEta
            val eda = manager.leftDistance
            // The minimum of 1 keeps the display from showing zero before the driver arrives.
            activity.topOrderInfoView?.setEtaContent(
                activity.getString(R.string.sync_departure_top_eta, Math.max(eta, 1))
            )
            // Values of 1000 or more switch to kilometres with one decimal, formatted in the
            // default locale.
            activity.topOrderInfoView?.setEdaContent(
                if (eda >= 1000) {
                    activity.getString(R.string.sync_departure_top_eda_km, String.format("%.1f", eda / 1000f))
                } else {
                    activity.getString(R.string.sync_departure_top_eda_m, Math.max(eda, 0))
                }
            )
        }

        override fun onRouteRequestFailed(errorCode: Int, errorMsg: String?) {}

        override fun onRouteRequestSuccess(routeIds: List<Long>?) {}

        /**
         * Dialog buttons by type: 0 keeps the page, 4 quits, 9 closes the arrival notice, 10
         * cancels and 1 accepts the click alert, 6 cancels and 7 accepts the modify confirm. Only
         * 1 and 7 go on to finishWithResult.
         */
        override fun onClick(fragment: AlertDialogFragment) {
            when (type) {
                0 -> {
                    fragment.dismiss()
                    SyncDepartureTrack.trackChangePageDialogQuitButtonClick(
                        activity.orderStartPoi, activity.startPoi, 1,
                        !SyncDepartureCommonUtils.isDisplayDepartureActivityQuitDialog(), activity.orderId
                    )
                }
                // Dismisses and closes through onQuitDialogConfirm, skipping the quit check in
                // finish.
                4 -> activity.onQuitDialogConfirm(fragment)
                9 -> fragment.dismiss()
                10 -> {
                    fragment.dismiss()
                    SyncDepartureTrack.trackMapPickupChgInterceptButtonCk(
                        activity.orderStartPoi, activity.startPoi, activity.orderId, false, activity.isDepartureInited
                    )
                }
                1 -> {
                    fragment.dismiss()
                    SyncDepartureTrack.trackMapPickupChgInterceptButtonCk(
                        activity.orderStartPoi, activity.startPoi, activity.orderId, true, activity.isDepartureInited
                    )
                    activity.finishWithResult()
                }
                6 -> {
                    fragment.dismiss()
                    SyncDepartureTrack.trackChangePageDialogModifyButtonClick(
                        activity.orderStartPoi, activity.startPoi, 1,
                        !SyncDepartureCommonUtils.isDisplayDepartureConfirmDialog(), activity.orderId, activity.productId
                    )
                }
                7 -> {
                    fragment.dismiss()
                    SyncDepartureTrack.trackChangePageDialogModifyButtonClick(
                        activity.orderStartPoi, activity.startPoi, 0,
                        !SyncDepartureCommonUtils.isDisplayDepartureConfirmDialog(), activity.orderId, activity.productId
                    )
                    activity.finishWithResult()
                }
            }
        }

        /**
         * Checking the box saves the opposite value, so a checked box turns the matching dialog
         * off for later visits.
         */
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            when (type) {
                5 -> {
                    // The stored flag is what finish reads through
                    // isDisplayDepartureActivityQuitDialog.
                    SyncDepartureCommonUtils.setDepartureActivityQuitDialog(!isChecked)
                    SyncDepartureTrack.trackChangePageDialogQuitNotShowClick(isChecked, activity.orderId)
                }
                8 -> {
                    SyncDepartureCommonUtils.setDisplayDepartureConfirmDialog(!isChecked)
                    SyncDepartureTrack.trackChangePageDialogModifyNotShowClick(isChecked, activity.orderId)
                }
            }
        }
    }

    /** Back button (0): leaves the page through finish(), which shows the quit dialog when it applies. */
    private class AgreementClickListener(private val activity: SyncDepartureModifyActivity, private val type: Int) :
        View.OnClickListener {

        /**
         * Type 0 is the back button and type 1 is the location-reset button.
         */
        override fun onClick(v: View?) {
            when (type) {
                0 -> {
                    SyncDepartureTrack.trackChangePageQuitClick(
                        activity.orderStartPoi, activity.startPoi, activity.orderId, activity.productId
                    )
                    activity.finish()
                }
                1 -> {
                    // Location reset: the departure goes back to the user's last fix and the
                    // status returns to NORMAL (reset icon).
                    val controller = activity.departureController as? SyncDepartureController
                    // Without a controller or a location fix the departure does not move, but the
                    // status still returns to NORMAL.
                    val location = controller?.currentLocation
                    if (controller != null && location != null) {
                        controller.changeDepartureLocation(
                            LatLng(location.latitude, location.longtitude), activity.mapPadding, true, true, true
                        )
                    }
                    activity.notifyLocationStatus(LocationStatus.NORMAL, "resetButton")
                }
            }
        }
    }

    /** Scan entry (3): opens the scan page; its result comes back as the MODIFY_DEPARTURE_SCAN_RESULT broadcast. */
    private class DialogClickListener(private val type: Int) : View.OnClickListener {

        /**
         * Only type 3 with a view opens the scan page through DRouter.
         */
        override fun onClick(v: View?) {
            if (type == 3 && v != null) {
                CommonPoiSelectorTrackUtil.trackScanQREnterClickEvent()
                DRouter.build(SyncDepartureModifyConstant.SCHEME_OPEN_SCAN_PAGE).start(v.context)
            }
        }
    }

    /** Tap on the pick-up real picture of the departure bubble: reports it and opens the guide page. */
    private class EntryClickListener(
        private val activity: SyncDepartureModifyActivity,
        private val bubble: NewCommonBubble,
        private val pickupPicType: Int,
        private val type: Int
    ) : View.OnClickListener {

        /**
         * Reads startPoi at tap time, so the tap reports and opens the poi currently shown.
         */
        override fun onClick(v: View?) {
            val poi = activity.startPoi
            RealPicUtil.trackRealPicBubbleCk(
                "pickupchg", poi?.base_info?.poi_id ?: "",
                poi?.extend_info?.pickupGuideInfo?.bubbleProfile, pickupPicType
            )
            RealPicUtil.gotoGuideInfoPage(activity, v, poi)
        }
    }

    /** Touch on the location-reset tips (2): hides the tips that onLocationStatusChange showed. */
    private class EditTouchListener(private val activity: SyncDepartureModifyActivity, private val type: Int) :
        View.OnTouchListener {

        /**
         * Returns false, leaving the touch unconsumed.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (type == 2) {
                activity.mapResetTipsGroup?.visibility = View.GONE
            }
            return false
        }
    }

    /**
     * Posted tasks: 1 puts the map logo and scale above the bottom card once it is laid out. 0 (posted on the
     * decor view in onCreate, once the page draws under the transparent status bar) moves the back button
     * and the title below the status bar.
     */
    private class ActivityTask(private val activity: SyncDepartureModifyActivity, private val type: Int) : Runnable {

        /**
         * Type 0 runs once from onCreate; type 1 runs after each delayed post from the address
         * paths.
         */
        override fun run() {
            when (type) {
                0 -> {
                    val statusBarHeight = WindowUtil.getStatusBarHeight(activity)
                    // The status bar height is added to each view's existing top padding; a view
                    // that is not found is skipped.
                    for (view in listOf<View?>(activity.findViewById(R.id.sync_departure_back_button), activity.titleText)) {
                        view?.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
                    }
                }
                1 -> {
                    val uiSettings = activity.map?.uiSettings ?: return
                    // Example: a card 300 px high plus 10 dp sets the logo and scale bottom to 300
                    // px plus that margin; with no card only the margin is used.
                    val bottom = (activity.bottomCard?.height ?: 0) + CommonUtils.dip2px(activity.application, 10f)
                    uiSettings.setLogoBottom(bottom)
                    uiSettings.setScaleViewBottom(bottom)
                }
            }
        }
    }
}
