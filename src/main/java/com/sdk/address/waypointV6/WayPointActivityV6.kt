/*
 * Runs an Android screen where the user edits an ordered list of route points, each a row of city
 * and address fields in WayPointHeaderViewV6, and picks places for the focused row from a
 * recommendation/suggestion list below it. The activity reads a PoiSelectParam from the launching
 * intent and shares it with the header, the bottom list and the presenter. Picks from the list,
 * from a map-confirm page (request code 11135) or from home/company results land on the focused
 * row through setAddressToFocusItem. Finishing goes through filterValidWayPoints, then
 * verifyWaypointsAndFinish, then setResultBack, which returns a WayPointResult by callback, by
 * activity result or by local broadcast. Three local broadcast receivers registered in onCreate
 * are unregistered in onDestroy.
 */
package com.sdk.address.waypointV6

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.core.view.children
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.keyreport.ReportEntry
import com.didi.sdk.util.SPUtils
import com.didi.sdk.util.ToastHelper
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.DidiAddressCustomInjector
import com.sdk.address.R
import com.sdk.address.address.AddressResult
import com.sdk.address.address.AiSearchTrackUtil
import com.sdk.address.address.bottom.BottomAddressRvContainer
import com.sdk.address.address.bottom.OnAddressSelectedListener
import com.sdk.address.address.bottom.adapter.dp2px
import com.sdk.address.address.bottom.type.PoiSelectType
import com.sdk.address.address.view.IAddressCallback
import com.sdk.address.address.view.IAddressView
import com.sdk.address.address.viewstack.util.DidiAddressApi
import com.sdk.address.address.widget.PoiSelectScenePromptView
import com.sdk.address.city.view.CityFragment
import com.sdk.address.fastframe.BaseActivity
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.address.report.SugReportPoiWrapper
import com.sdk.address.util.AddressConvertUtil
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.PoiSelectorCommonUtil
import com.sdk.address.util.VioceAssistantController
import com.sdk.address.waypoint.enetity.WayPointResult
import com.sdk.address.waypointV6.listener.IKeyActionDispatch
import com.sdk.address.waypointV6.listener.WayPointHeaderListener
import com.sdk.address.waypointV6.presenter.WayPointPresenterV6
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.address.waypointV6.widget.WayPointAddTipsViewV6
import com.sdk.address.waypointV6.widget.WayPointCityAndAddressHolder
import com.sdk.address.waypointV6.widget.WayPointHeaderViewV6
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiBaseLibApolloUtil
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.city.RpcCity
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.TipsBarInfo
import com.sdk.poibase.model.recsug.TipsInfo
import com.sdk.poibase.util.AiSearchHelper
import com.sdk.poibase.util.PoiBaseLibCommonUtil
import com.sdk.poibase.util.RecSugTrack

import java.io.Serializable

/**
 * Acts as the IAddressView that WayPointPresenterV6 and the bottom list report into; most view
 * methods forward to bottomAddressListContainer, and several are left empty.
 */
class WayPointActivityV6 : BaseActivity(), IAddressView, IAddressCallback {

    /**
     * Holds the editable point rows and the focused row; the point list it returns is what
     * completion filters and returns.
     */
    internal lateinit var headerView: WayPointHeaderViewV6
    private lateinit var bottomAddressListContainer: BottomAddressRvContainer
    private lateinit var buttonComplete: CardView
    /**
     * Cast from the "ExtraAddressParam" extra in onCreate, and replaced by a new extra in
     * onNewIntent when the request code is 11180.
     */
    internal lateinit var poiSelectParam: PoiSelectParam<*, *>
    private lateinit var poiBaseApi: IPoiBaseApi
    private lateinit var cityFragment: CityFragment
    private var addTipsView: WayPointAddTipsViewV6? = null

    /**
     * Set by setResultBack to the poi of the first end-type pair (addressType 2) and reported on
     * page exit in onDestroy; it stays null if no result was sent.
     */
    private var endPoi: RpcPoi? = null
    /**
     * Latest text typed in a city field; it is reset to an empty string once a city has been
     * picked.
     */
    private var cityQuery: String? = null
    /**
     * Stays null when onCreate left early, and onDestroy then skips the exit tracking that needs
     * poiSelectParam.
     */
    private var addressParam: Serializable? = null
    /**
     * Read from the launching intent and handed back unchanged to addressResultCallback in
     * setResultBack; -1 when the extra is absent.
     */
    private var requestCode: Int = -1
    /**
     * Null until setSearchRecordView first computes it, then cached for the life of the activity.
     */
    private var searchRecordSwitch: Boolean? = null
    /**
     * Constant true, so the hideAssistant branch in onHideCityAndShowAddress never runs.
     */
    private val assistantAllowed = true
    private lateinit var presenter: WayPointPresenterV6
    /**
     * Stays null for transnational requests, so every use goes through a safe call.
     */
    private var voiceAssistant: VioceAssistantController? = null
    private lateinit var cityLayout: ViewGroup

    companion object {
        /**
         * Keeps the points that have a poi, drops an editable point whose poi equals the next one's,
         * and marks the last point as the end point.
         */
        fun filterValidWayPoints(wayPointDataPairs: ArrayList<WayPointDataPair>): ArrayList<WayPointDataPair>? {
            // First pass: rows with no poi are dropped, so later index checks only compare filled
            // points.
            val tempDataList = ArrayList<WayPointDataPair>()
            wayPointDataPairs.forEach {
                if (it.rpcPoi != null) {
                    tempDataList.add(it)
                }
            }
            // Nothing filled at all gives null rather than an empty list; callers treat both as
            // "no points".
            if (tempDataList.isEmpty()) {
                return null
            }

            // Second pass over every filled point except the last, which the loop never adds and
            // which is appended after it.
            val dataList = ArrayList<WayPointDataPair>()
            // A point that is not editable is kept as it is; an editable one is kept only when
            // both it and the next point have poi ids and the ids differ. Example: A(editable, id
            // p1), B(editable, id p1), C(id p2) gives A dropped (same id as B), B kept (p1 differs
            // from p2), C appended as end, so the result is [B, C].
            tempDataList.forEachIndexed { index, WayPointDataPair ->
                if (!WayPointDataPair.isEnableEdit && index + 1 < tempDataList.size) {
                    dataList.add(WayPointDataPair)
                } else {
                    // An editable point whose own poi id or next poi id is null is dropped as
                    // well.
                    if (index + 1 < tempDataList.size) {
                        val curPoiId = WayPointDataPair.rpcPoi?.base_info?.poi_id
                        val nextPoiId = tempDataList[index + 1].rpcPoi?.base_info?.poi_id
                        if (curPoiId != null && nextPoiId != null && curPoiId != nextPoiId) {
                            dataList.add(WayPointDataPair)
                        }
                    }
                }
            }

            // The last filled point is changed in place to addressType 2, so the caller's pair
            // object is modified too.
            val lastOne = tempDataList.last().apply {
                addressType = 2
            }
            dataList.add(lastOne)
            return dataList
        }
    }

    /**
     * Leaves early with the plain super finish when the param extra is missing, which also skips
     * view setup and receiver registration; otherwise it prepares the param, builds the views and
     * wires listeners in the order the later steps depend on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, Color.WHITE)
        intent?.let { intent ->
            addressParam = intent.getSerializableExtra("ExtraAddressParam")
            if (addressParam == null) {
                // Calls the base finish, so the exit animation added in this class's finish is not
                // played here.
                super@WayPointActivityV6.finish()
                return
            }
            requestCode = intent.getIntExtra("poi_confirm_to_sug_request_code_extra", -1)
            PoiBaseLog.i("WayPointActivityV6", "onCreate requestCode:${requestCode}")
            addressParam?.let {
                poiSelectParam = it as PoiSelectParam<*, *>
                // Page timing starts now; onDestroy reports it and clears it.
                poiSelectParam.recSugTrack = RecSugTrack.createAndRecordPageCreateTime(DidiAddressApi.isViewStack(poiSelectParam))
                // AI search is started only when the param asks for it, and onDestroy stops it
                // under the same condition.
                if (poiSelectParam.isShowAi) {
                    AiSearchHelper.getInstance().start()
                    AiSearchTrackUtil.registryRecord(this)
                }
                WayPointTrackV6.trackRecSugPageEnter(poiSelectParam)
            }
            PoiBaseLog.i("WayPointActivityV6", "WayPointActivityV6 onCreate mPoiSelectorParam: ${poiSelectParam}")
            // Favorites need both the caller's flag and the remote switch, and the entrance is
            // shown only when favorites are supported.
            poiSelectParam.isSupportFavorite =
                poiSelectParam.isSupportFavorite && PoiBaseLibApolloUtil.isSupportFavorites()
            poiSelectParam.isShowFavoritesEntrance =
                poiSelectParam.isSupportFavorite && poiSelectParam.isShowFavoritesEntrance
            // A single incoming point of end type becomes the end pair when the caller gave none
            // and did not ask for a waypoint to be added automatically.
            if (!poiSelectParam.wayPointDataPairList.isNullOrEmpty() && poiSelectParam.wayPointDataPairList?.size == 1) {
                if (poiSelectParam.wayPointDataPairList?.get(0)?.addressType == 2) {
                    if (!poiSelectParam.isAutoAddWayPoint && poiSelectParam.endPoiAddressPair == null) {
                        val endPoi = PoiSelectPointPair().apply {
                            rpcPoi = poiSelectParam.wayPointDataPairList?.get(0)?.rpcPoi
                            rpcCity = poiSelectParam.wayPointDataPairList?.get(0)?.rpcCity
                            addressType = 2
                        }
                        poiSelectParam.endPoiAddressPair = endPoi
                    }
                }
            }

            // When the two addresses compare equal, searchTargetAddress is replaced by a clone of
            // currentAddress.
            if (poiSelectParam.currentAddress == poiSelectParam.searchTargetAddress) {
                poiSelectParam.searchTargetAddress = poiSelectParam.currentAddress?.clone()
            }

            setToolbarVisibility(View.GONE)

            poiBaseApi = PoiBaseApiFactory.createDidiApi(this)
            // Created before the views so it can be handed to the bottom list below.
            presenter = WayPointPresenterV6(poiSelectParam.isGlobalRequest, applicationContext, this)

            // The layout has to be set before any findViewById call that follows.
            setContentView(R.layout.activity_way_point_v6)
            getContentLayout().setBackgroundColor(
                this.resources.getColor(R.color.poi_select_content_view_bg_color)
            )

            findViewById<View>(R.id.way_point_back_view).setOnClickListener {
                finish()
            }
            buttonComplete = findViewById(R.id.way_point_complete_view)
            buttonComplete.setOnClickListener {
                completeWayPoints()
            }

            headerView = findViewById<WayPointHeaderViewV6>(R.id.way_point_header_view_title)
            bottomAddressListContainer =
                findViewById<BottomAddressRvContainer>(R.id.way_point_bottom_address_list_view)
                    .apply {
                        setPoiSelectType(PoiSelectType.WAY_POINT)
                        // The activity hash code passed here is the same key that onDestroy gives
                        // to DidiAddressCustomInjector.release.
                        init(
                            this@WayPointActivityV6.hashCode(),
                            poiSelectParam,
                            null,
                            this@WayPointActivityV6,
                            supportFragmentManager,
                            null
                        )

                        rvHeaderLayout.initTopHeaderThirdEntrance()
                        rvHeaderLayout.showHomeAndCompanyMore()
                        rvHeaderLayout.hostActivity = this@WayPointActivityV6
                        rvHeaderLayout.setFavoritesShow(poiSelectParam.isShowFavoritesEntrance)
                        setFavoriteEnable(poiSelectParam.isSupportFavorite)
                        setAddressPresenter(presenter)
                        setAddressSelectedListener(addressSelectedListener)
                        setScenePromptClickCallback(scenePromptCallback)
                    }

            // The voice assistant is only built for non-transnational requests; spoken text or a
            // wake-up hides the guide bubble and any popup.
            if (!poiSelectParam.is_transnational) {
                voiceAssistant = VioceAssistantController(this, "WayPointActivityV6").apply {
                    assistantCreate(bottomAddressListContainer)
                }
                voiceAssistant?.setOnUserSpeaked { text ->
                    if (!TextUtils.isEmpty(text)) {
                        hideTipsAndPopup()
                    }
                }
                voiceAssistant?.setOnAssistantStatusChanged(object : VioceAssistantController.OnAssistantStatusChanged {
                    override fun onWakeUp() {
                        hideTipsAndPopup()
                    }
                })
            }

            cityLayout = findViewById(R.id.way_point_layout_city_list)

            // The city list is a fragment placed into cityLayout only when showCityContent runs;
            // until then it is just configured.
            cityFragment = CityFragment().apply {
                setNeedDisplayCityTopTab(poiSelectParam.isNeedEnableClickCityTopTab)
                setProductId(poiSelectParam.productid)
                setFirstClassCity(poiSelectParam.showAllCity)
                setGatherHotCity(false)
                setShowCityIndexControlView(poiSelectParam.isShowCityIndexControlView)
                // A picked city is written into the focused row's city field and row data.
                setCitySelectedListener {
                    headerView.apply {
                        val currentFocusCityAddressItem = getCurrentFocusCityAddressItem()
                        if (!TextUtils.isEmpty(it.name)) {
                            currentFocusCityAddressItem
                                ?.searchCityEditTextErasable
                                ?.setText(it.name)
                        }
                        // The focused row takes the city (id and abroad flag with it); its old
                        // address no longer fits and is cleared.
                        currentFocusCityAddressItem?.setRpcCity(it, true)

                        // Focus moves back to the address field after a 20 ms post, with the
                        // cursor at the end of any existing text.
                        currentFocusCityAddressItem?.itemView?.postDelayed(
                            {
                                currentFocusCityAddressItem.searchAddressEditTextErasable
                                    .requestFocus()
                                currentFocusCityAddressItem
                                    .searchAddressEditTextErasable
                                    .setSelection(
                                        currentFocusCityAddressItem
                                            .searchAddressEditTextErasable
                                            .text
                                            ?.length ?: 0
                                    )
                                cityQuery = ""
                            }, 20
                        )
                    }
                }

                // The fragment starts on the city of the current address when there is one.
                val currentAddress = poiSelectParam.currentAddress
                currentAddress?.let {
                    setCity(it.getCity())
                }
            }

            // The header gets its listener before init, so events raised while it initializes
            // already reach headerListener.
            headerView.apply {
                setPoiSelectHeaderViewListener(headerListener)
                init(poiSelectParam)
            }

            // Sets the starting state of the complete button; false means a hidden button here
            // does not trigger completion.
            updateCompleteButton(false)
            setTipsLayoutViewShow(false)

            // The guide bubble sits just below the header, pulled up 30 dp to overlap it; its
            // close button finishes the whole activity.
            if (poiSelectParam.isShowWayPointNewGuidebubble) {
                addTipsView = WayPointAddTipsViewV6(this).apply {
                    closeView?.setOnClickListener {
                        finish()
                    }
                    (layoutParams as RelativeLayout.LayoutParams).apply {
                        addRule(RelativeLayout.BELOW, headerView.id)
                        topMargin = -dp2px(30)
                        rightMargin = dp2px(20)
                    }.also {
                        this.layoutParams = it
                    }
                    this@WayPointActivityV6.findViewById<ViewGroup>(R.id.way_point_poi_select_view).addView(
                        this,
                    )
                }
                WayPointTrackV6.trackWayPointGuideSw()
            }
        }

        // Registered only when onCreate gets this far; onDestroy unregisters all three.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(
            updateCompanyHomeReceiver, IntentFilter("sdk_address_update_company_address")
        )
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(
            finishSugReceiver, IntentFilter("sdk_address_finish_sug_activity")
        )
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(
            recLeftDragReceiver,
            IntentFilter("sdk_address_rec_left_drag_action")
        )
    }

    /**
     * The button shows when waypoint actions are not restrained and the caller sent more than one
     * point, the header now holds more than one row, or the header already marked the button as
     * shown. Example: one incoming point and one header row with the flag unset gives false.
     */
    private fun shouldShowCompleteButton(): Boolean {
        if (!poiSelectParam.restrainWaypointAction) {
            if ((poiSelectParam.wayPointDataPairList != null) &&
                (poiSelectParam.wayPointDataPairList!!.size > 1)
            ) {
                return true
            }

            if (headerView.getWayPointPairList().size > 1) {
                return true
            } else {
                if (headerView.getCompleteBtnShowed()) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Always brings the bottom list back and refreshes the add-point tips, then keeps the button,
     * the header's add button and the header's shown flag in step.
     */
    private fun updateCompleteButton(isPopUpInput: Boolean) {
        bottomAddressListContainer.setVisible(true)
        headerView.updateAddPointTips()

        if (shouldShowCompleteButton()) {
            buttonComplete.visibility = View.VISIBLE
            headerView.updateAddPointBtn(true)
            headerView.setCompleteBtnShowed(true)
        } else {
            buttonComplete.visibility = View.GONE
            headerView.updateAddPointBtn(false)
            headerView.setCompleteBtnShowed(false)
            // With isPopUpInput true, a hidden button means one point is left, so completion runs
            // at once instead of waiting for a tap.
            if (isPopUpInput) completeWayPoints()
        }
    }

    /**
     * Handles the complete action: an invalid focused row stops it, no filled points shows a
     * toast, and otherwise the points go to verification.
     */
    private fun completeWayPoints() {
        val currentItem = headerView.getCurrentFocusCityAddressItem()
        // checkAddressValid on the focused row decides whether completion may go on.
        if (currentItem != null && !currentItem.checkAddressValid()) {
            return
        }
        val pieRpcPoiList: ArrayList<WayPointDataPair>? =
            filterValidWayPoints(headerView.getWayPointPairList())

        // Tracking here receives the null or empty list, so the click is still counted when
        // nothing can be returned.
        if (pieRpcPoiList.isNullOrEmpty()) {
            WayPointTrackV6.trackWayPointCompleteCk(pieRpcPoiList, poiSelectParam)
            ToastHelper.showShortInfo(this, getString(R.string.way_point_toast_input_place_end))
        } else {
            verifyWaypointsAndFinish(pieRpcPoiList, true)
        }
    }

    /**
     * Receives picks and entrance clicks from the bottom list and routes them either to the
     * focused row or to the map-confirm page.
     */
    private val addressSelectedListener = object : OnAddressSelectedListener {
        override fun onTipViewClick(poiSelectParam: PoiSelectParam<*, *>?) {}

        // The AI button opens the same map-confirm page with its own operation type.
        override fun onAiSearchClick(poiParam: PoiSelectParam<*, *>?) {
            onMapSelectEntranceClick("sug_list_button_ai_t")
        }

        // Opens the map-confirm page for the focused row and does nothing when no row has focus.
        override fun onMapSelectEntranceClick(operationType: String) {
            // Works on a clone with the search-text and share callbacks cleared, so
            // poiSelectParam's own callbacks are not handed to the confirm page.
            val param = poiSelectParam.clone()
            param.searchTextCallback = null
            param.sharePoiCallback = null

            val focusFlag = headerView.getCurrentFocusCityAddressItem()
            focusFlag?.let {
                val data = focusFlag.dataPair

                val startPoiAddressPair = param.startPoiAddressPair
                val mStartCity =
                    PoiSelectUtils.getRpcCityFromBaseInfor(startPoiAddressPair?.rpcPoi?.base_info)


                val poi = data.rpcPoi
                val rpcCity: RpcCity? = data.rpcCity
                // A row that has a city but no usable poi, in a city other than the start point's,
                // gets a start pair built from that city (type 1), so the map opens in that city;
                // the caller's end pair is kept.
                if ((poi == null || !poi.isBaseInforNotEmpty) &&
                    rpcCity != null && !PoiSelectUtils.isSameCity(rpcCity, mStartCity)
                ) {
                    var poiSelectPointPair = PoiSelectPointPair()
                    var rpcPoi = RpcPoi()
                    rpcPoi.base_info = PoiSelectUtils.getBaseInfoFromCity(data.rpcCity, this@WayPointActivityV6)
                    poiSelectPointPair.rpcPoi = rpcPoi
                    poiSelectPointPair.addressType = 1
                    param.startPoiAddressPair = poiSelectPointPair
                    param.endPoiAddressPair = poiSelectParam.endPoiAddressPair
                } else {
                    // Otherwise the focused row's poi, city and type become the end pair sent to
                    // the confirm page.
                    var indexItem = headerView.getCurrentFocusCityAddressItem()
                    indexItem?.let {
                        var data = indexItem.dataPair
                        data?.let {
                            var poiSelectPointPair = PoiSelectPointPair()
                            poiSelectPointPair.rpcPoi = data.rpcPoi

                            val rpcPoi: RpcPoi? = poiSelectPointPair.rpcPoi
                            poiSelectPointPair.rpcCity = data.rpcCity

                            val type = data.addressType
                            poiSelectPointPair.addressType = type
                            param.endPoiAddressPair = poiSelectPointPair

                            // An end-type row with no poi falls back to the caller's end pair.
                            if (type == 2 && rpcPoi == null) {
                                param.endPoiAddressPair = poiSelectParam.endPoiAddressPair
                            }
                        }
                    }
                }
                // Interception checks and the result callback are switched off, so the confirm
                // page's result comes back through onActivityResult.
                param.needCheckIntercept = false
                param.addressResultCallback = null

                PoiBaseBamaiLog.i("WayPointActivityV6", "enterPoiConfirmPage--- operation==" + operationType)
                // Request code 11135 is matched in onActivityResult to fill the focused row.
                DidiAddressApiFactory.createApi(applicationContext).selectDestinationPoi(
                    this@WayPointActivityV6,
                    param,
                    11135,
                    operationType,
                    "o",
                )
            }
        }

        // A pick normally fills the focused row; a poi whose extend info sets
        // enableEnterConfirmDropOffPage to 1 goes to the confirm page instead.
        override fun onAddressSelected(rpcPoi: RpcPoi?, isSearchAddress: Boolean) {
            rpcPoi?.let { address ->
                address.extend_info?.run {
                    // The confirm page gets the picked poi as the end pair and no search target.
                    if (this.enableEnterConfirmDropOffPage == 1) {
                        PoiBaseBamaiLog.i(
                            "WayPointActivityV6",
                            "enterPoiConfirmPage ==" + if (address.isBaseInforNotEmpty) address else "null"
                        )
                        val param = poiSelectParam.clone()
                        param.searchTextCallback = null
                        param.endPoiAddressPair = PoiSelectPointPair(address)
                        param.searchTargetAddress = null
                        param.needCheckIntercept = false
                        param.addressResultCallback = null
                        DidiAddressApiFactory.createApi(applicationContext)
                            .selectDestinationPoi(
                                this@WayPointActivityV6,
                                param,
                                11135,
                                if (isSearchAddress) "rec_map_choose_t" else "sug_map_choose_t",
                                "n",
                            )
                        // Returns so the row is not filled now; it is filled later from
                        // onActivityResult.
                        return
                    }
                }
            }


            // The source type records whether the pick came from the recommendation list or from
            // the search suggestions.
            voiceAssistant?.hideAssistant()
            setAddressToFocusItem(
                rpcPoi,
                "rec_poi",
                rpcPoi,
                if (isSearchAddress) WayPointDataPair.REC_SOUREC_TYPE else WayPointDataPair.SUG_SOUREC_TYPE
            )
        }

        override fun onAddMyLocation(address: RpcPoi?) {}

        override fun onAddCommonAddress() {}
    }

    /**
     * Receives text, focus and row add/delete events from the header and keeps the assistant, city
     * list and bottom list in step with them.
     */
    private val headerListener = object : WayPointHeaderListener {
        // Each call queries the bottom list, empty text included; non-empty text also hides the
        // bubble and is passed to the caller's search-text callback, with first-input time
        // recorded.
        override fun onQueryAddress(
            addressType: Int,
            poiSelectorParam: PoiSelectParam<*, *>,
            editText: String?
        ) {
            // The assistant is shown only while the address field is empty.
            if (TextUtils.isEmpty(editText)) {
                voiceAssistant?.showAssistant()
            } else {
                voiceAssistant?.hideAssistant()
            }
            if (editText != null && editText.length > 0) {
                hideTipsAndPopup()
                val searchTextCallback = poiSelectorParam.searchTextCallback
                if (searchTextCallback != null) {
                    searchTextCallback.onSearchTextCallBack(editText, this@WayPointActivityV6, poiSelectorParam.addressType)
                    val recSugTrack = poiSelectorParam.recSugTrack
                    recSugTrack?.recordFirstInputTime()
                }
            }
            bottomAddressListContainer.queryAddress(addressType, poiSelectorParam, editText)
        }

        // Filters the city list only once the fragment is added; before that only the text and the
        // tracking are recorded.
        override fun onQueryCity(addressType: Int, editText: String?) {
            cityQuery = editText
            WayPointTrackV6.trackRecSugCityQuery(poiSelectParam, editText)
            if (cityFragment.isAdded) {
                cityFragment.filterView(editText)
            }
        }

        // A new row hides the bubble, refreshes the button without auto-completion and moves focus
        // to the first empty row.
        override fun onWayPointViewAdd() {
            SystemUtils.log(Log.INFO, "WayPointActivityV6", "onWayPointViewAdd", null)

            hideTipsAndPopup()
            updateCompleteButton(false)
            headerView.setFocusInFirstEmptyItem(false)
        }

        // After a delete the keyboard is hidden when all rows are filled, and true lets a drop to
        // one point complete at once.
        override fun onWayPointViewDeleted() {
            SystemUtils.log(Log.INFO, "WayPointActivityV6", "onWayPointViewDeleted", null)

            if (headerView.isAllAddressEditItemFull()) {
                PoiSelectUtils.hideInputWindow(this@WayPointActivityV6, headerView)
            }

            updateCompleteButton(true)
            headerView.setFocusInFirstEmptyItem(false)
        }

        override fun onCityEditGetFocus(hasFocus: Boolean, editText: EditText) {
        }

        // Going back from the city list shows the assistant when the focused row's address field
        // is empty.
        override fun onHideCityAndShowAddress() {
            hideCityContent()
            if (headerView.getCurrentFocusCityAddressItem() != null && headerView.getCurrentFocusCityAddressItem()?.searchAddressEditTextErasable != null && TextUtils.isEmpty(
                    headerView.getCurrentFocusCityAddressItem()?.searchAddressEditTextErasable?.getText()
                )
            ) {
                voiceAssistant?.showAssistant()
            } else {
                if (!assistantAllowed) {
                    voiceAssistant?.hideAssistant()
                }
            }
        }

        // The assistant is hidden while the city list covers the screen.
        override fun onShowCityAndHideAddress() {
            showCityContent()
            voiceAssistant?.hideAssistant()
        }
    }

    /**
     * Resumes the assistant and the bottom list.
     */
    override fun onResume() {
        super.onResume()
        voiceAssistant?.apply { assistantResume() }
        bottomAddressListContainer.onResume()
    }

    /**
     * Pauses the assistant and closes the bubble and any popup.
     */
    override fun onPause() {
        super.onPause()
        voiceAssistant?.apply { assistantPause() }
        hideTipsAndPopup()
    }

    /**
     * Handles a re-delivered intent: code 11180 takes a new param and puts its query into the
     * focused row, and code 11190 clears that row.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Defaults to 0 here, unlike the -1 used in onCreate, so a missing extra matches neither
        // branch.
        val requestCodeExtra = intent.getIntExtra("poi_confirm_to_sug_request_code_extra", 0)
        // The new param replaces the current one for every later step, and its query is fully
        // selected with the keyboard shown.
        if (requestCodeExtra == 11180) {
            poiSelectParam = intent.getSerializableExtra("ExtraAddressParam") as PoiSelectParam<*, *>
            val query = poiSelectParam.query
            headerView.getCurrentFocusCityAddressItem()?.setAddressViewEditText(query, true)
            headerView.getCurrentFocusCityAddressItem()?.setSelectAllState()
            headerView.getCurrentFocusCityAddressItem()?.showKeyboard()
        }
        if (requestCodeExtra == 11190) {
            headerView.getCurrentFocusCityAddressItem()?.setAddressViewEditText("", true)
            headerView.getCurrentFocusCityAddressItem()?.showKeyboard()
        }
        // The slide-in animation plays for every new intent, whatever its request code.
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.poi_one_address_right_in_no_alpha)
        window.decorView.findViewById<View>(android.R.id.content).startAnimation(animation)
    }

    /**
     * Only RESULT_OK with data is handled; 11135 fills the focused row, 11 updates the company
     * entry and 10 the home entry.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let { intent ->
            if (RESULT_OK == resultCode) {
                // Fills the focused row with the returned address and the map-selected poi, with
                // an empty source type.
                if (11135 == requestCode) {
                    val rpcPoi2 =
                        intent.getSerializableExtra("poi_destination_confirm_map_select_address") as RpcPoi?
                    setAddressToFocusItem(
                        intent.getSerializableExtra("ExtraUniverseAddress") as RpcPoi?,
                        intent.getStringExtra("ExtraOperation"),
                        rpcPoi2,
                        ""
                    )
                    return
                }
                // The address result extra is read only for the home and company codes below.
                val addressResult =
                    intent.getSerializableExtra("ExtraAddressResult") as AddressResult?
                if (11 == requestCode) {
                    val companyCommon =
                        AddressConvertUtil.toCommonPoi(addressResult?.address ?: null)
                    companyCommon.name = getString(R.string.poi_one_address_company)
                    updateCompanyAddress(companyCommon)
                } else if (10 == requestCode) {
                    val homeCommon = AddressConvertUtil.toCommonPoi(
                        addressResult?.address ?: null
                    )
                    homeCommon.name = getString(R.string.poi_one_address_home)
                    updateHomeAddress(homeCommon)
                }
            }
        }
    }

    // BaseActivity and IAddressView both supply showToast; the activity's real toast is used.
    override fun showToast(message: String?) {
        super<BaseActivity>.showToast(message)
    }

    override fun showToast(message: String?, isLong: Boolean) {
        super<BaseActivity>.showToast(message, isLong)
    }

    /**
     * The last direct child of the decor view that implements IKeyActionDispatch gets a back
     * key-up with a null event; without one the default back handling runs.
     */
    override fun onBackPressed() {
        var targetView:View? = null
        val decorView = window.decorView as? ViewGroup
        decorView?.children?.forEach { childView ->
            if (childView is IKeyActionDispatch){
                targetView = childView
            }
        }
        if(targetView != null){
            targetView?.onKeyUp(KeyEvent.KEYCODE_BACK, null)
        }else{
            super.onBackPressed()
        }
    }

    /**
     * The scene prompt's map choice goes through the same path as the list's map entrance.
     */
    private val scenePromptCallback = object : PoiSelectScenePromptView.IScenePromptClickCallback {
        override fun onClickSelectFromMap() {
            addressSelectedListener.onMapSelectEntranceClick("top_tab_map_choose_t")
        }

        // Opens the report page for adding a new place, using the empty view's entrance
        // parameters.
        override fun onClickAddAddress() {
            SugReportPoiWrapper.startReport(
                this@WayPointActivityV6,
                poiSelectParam,
                ReportEntry.DetailPageType.TYPE_ADD_NEW,
                null,
                bottomAddressListContainer.getEmptyViewReportNewEntranceParam()
            )
        }

    }

    /**
     * The presenter checks this before updating views of a destroyed activity.
     */
    override fun isFragmentDetached(): Boolean {
        return isDestroy(this)
    }

    override fun showErrorView(isHttpError: Boolean, errorMessage: String?) {
        bottomAddressListContainer.showAddressErrorView(isHttpError, errorMessage ?: "")
    }

    override fun showHasCommonAddressButError() {
        bottomAddressListContainer.showHasCommonAddressButError()
    }

    /**
     * Hides the bottom list, shows cityLayout and puts the city fragment into it.
     */
    override fun showCityContent() {
        hideTipsAndPopup()
        bottomAddressListContainer.setVisible(false)
        cityLayout.visibility = View.VISIBLE
        // Address types 3 and 4 use a hot-city list with product id -1 and no preset cities.
        if (poiSelectParam.addressType == 3 || poiSelectParam.addressType == 4) {
            cityFragment.apply {
                setProductId(-1)
                setGatherHotCity(true)
                setCities(null)
            }
        } else {
            cityFragment.apply {
                setProductId(poiSelectParam.productid)
                setGatherHotCity(false)
                // With no preset cities, an empty city field filters with "" and a non-empty one
                // is cleared.
                if (CollectionUtil.isEmpty(poiSelectParam.getCities())) {
                    val itemHome = headerView.getCurrentFocusCityAddressItem()
                    if (itemHome?.searchCityEditTextErasable?.text.toString().isEmpty()) {
                        filterView("")
                    } else {
                        headerView.getCurrentFocusCityAddressItem()
                            ?.searchCityEditTextErasable?.setText("")
                    }
                } else {
                    @Suppress("UNCHECKED_CAST")
                    setCities(poiSelectParam.getCities() as ArrayList<RpcCity>)
                }
            }
        }
        // The transaction is skipped once the fragment manager is destroyed, and state loss is
        // allowed since this can run after state is saved.
        supportFragmentManager.let {
            if (!it.isDestroyed) {
                it.beginTransaction().replace(R.id.way_point_layout_city_list, cityFragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Only hides the city area; the fragment stays attached.
     */
    override fun hideCityContent() {
        cityLayout.visibility = View.GONE
        bottomAddressListContainer.setVisible(true)
    }

    override fun showContentView() {
        bottomAddressListContainer.showAddressContentView()
    }

    override fun showProgressView() {
        bottomAddressListContainer.showAddressProgressView()
    }

    override fun showNoSearchView(errorMsg: String?) {
        bottomAddressListContainer.showNoSearchAddressView(errorMsg ?: "")
    }

    override fun updateCompanyAddress(companyAddress: RpcCommonPoi?) {
        bottomAddressListContainer.updateCompanyAddress(companyAddress)
    }

    /**
     * Left empty; list updates arrive through the RpcRecSug overload below.
     */
    override fun updateContentView(
        fromMemory: Boolean,
        trackParam: RpcRecSug.TrackParameterForChild,
        addresses: ArrayList<RpcPoi>?,
        query: String?
    ) {
    }

    override fun updateContentView(
        fromMemory: Boolean,
        rpcRecsugResponse: RpcRecSug?,
        sugSource: String?
    ) {
        bottomAddressListContainer.updateAddressContentView(
            fromMemory,
            rpcRecsugResponse,
            sugSource
        )
    }

    override fun updateCommonAddress(commonAddressList: ArrayList<RpcPoi>?) {
    }

    override fun loadContentView(arguments: Bundle) {
    }

    /**
     * Null addresses are ignored.
     */
    override fun poiDelete(address: RpcPoi?) {
        address?.let {
            bottomAddressListContainer.poiDelete(it)
        }
    }

    override fun setSearchOperationStatus(mode: Int) {
    }

    override fun setCommonAddressViewShow(show: Boolean) {
        bottomAddressListContainer.rvHeaderLayout.setCommonAddressViewShow(show)
    }

    override fun setTipsLayoutViewShow(show: Boolean) {
        bottomAddressListContainer.rvHeaderLayout.setTipsLayoutViewShow(show)
    }

    override fun setSugTips(sugTip: TipsInfo?) {
        bottomAddressListContainer.rvHeaderLayout.setAddressSugTips(sugTip)
    }

    override fun setSugTipsBar(sugTip: TipsBarInfo?, lang: String?) {
        bottomAddressListContainer.setSugTipsBar(sugTip, lang)
    }

    override fun toLogin() {
        bottomAddressListContainer.rvHeaderLayout.toLogin()
    }

    override fun addWrongReportView(isAddMapSelectEntrance: Boolean, language: String?) {
        bottomAddressListContainer.addWrongReportView(isAddMapSelectEntrance, language)
    }

    override fun addMapSelectEntrance(isAddMapSelectEntrance: Boolean) {
        bottomAddressListContainer.addMapSelectEntrance(isAddMapSelectEntrance)
    }

    override fun updateHomeAddress(homeAddress: RpcCommonPoi?) {
        bottomAddressListContainer.updateHomeAddress(homeAddress)
    }

    /**
     * Tells other screens by local broadcast that home or company changed.
     */
    override fun notifyUpdateHomeOrCompanyAddress() {
        val broadcast = Intent()
        broadcast.action = "sdk_address_home_and_company_selected_action"
        broadcast.putExtra("code", RESULT_OK)
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast)
        PoiBaseBamaiLog.i("WayPointActivityV6", "setResultBack sendBroadcast homeAndCompany")
    }

    /**
     * Gives the focused row's adapter position, or -1 when no row has focus.
     */
    override fun getCurrPoiIndex(): Int = headerView.getCurrentFocusCityAddressItem()?.adapterPosition ?: -1

    /**
     * Rows without a poi are left out, so the index in this list can differ from getCurrPoiIndex.
     */
    override fun getWayPointList(): ArrayList<RpcPoi> = ArrayList(headerView.getWayPointPairList().mapNotNull { it.rpcPoi })

    /**
     * Left empty; way-point results go through the list-based setResultBack.
     */
    override fun setResultBack(code: Int, address: RpcPoi) {
    }

    /**
     * The false flag is passed on to the row's setAddressViewEditText, unlike the true used in
     * onNewIntent.
     */
    override fun clearSearchAddressEditText() {
        headerView.getCurrentFocusCityAddressItem()?.setAddressViewEditText("", false)
    }

    override fun showBackupServerLayout(state: Boolean, isFromCache: Boolean) {
    }

    override fun setCurrentCity(currentCity: RpcCity) {
    }

    /**
     * Adds the slide-out animation; paths that call the base finish directly skip it.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.poi_one_address_right_out)
    }

    /**
     * Reports the page exit and releases what onCreate set up.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The start address counts only when the param's start pair is not empty, and endPoi is
        // whatever setResultBack last stored.
        addressParam?.let {
            var startAddress:RpcPoi? = null
            if (poiSelectParam.isStartPoiAddressPairNotEmpty()) {
                startAddress = poiSelectParam.startPoiAddressPair?.rpcPoi
            }
            WayPointTrackV6.trackRecSugPageExit(poiSelectParam, startAddress, endPoi)
            poiSelectParam.recSugTrack?.report(poiSelectParam.entrancePageId, poiSelectParam.addressType)
            poiSelectParam.recSugTrack = null
        }
        // A safe cast, since addressParam is null when onCreate stopped early.
        val param = addressParam as? PoiSelectParam<*, *>
        if (param?.isShowAi == true) {
            AiSearchHelper.getInstance().stop()
            AiSearchTrackUtil.unRegistryRecord(this)
        }
        // Uses the same hash-code key given to the bottom list in onCreate.
        DidiAddressCustomInjector.getInstance().release(hashCode())
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(updateCompanyHomeReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(finishSugReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(recLeftDragReceiver)

        voiceAssistant?.assistantDestory()
    }

    /**
     * The bubble is hidden only while attached to a parent; the popup is always dismissed.
     */
    private fun hideTipsAndPopup() {
        if (addTipsView != null && addTipsView!!.parent != null) {
            addTipsView?.visibility = View.GONE
        }
        bottomAddressListContainer.dismissPopupWindow()
    }

    /**
     * Fills the focused row, then either moves focus to the next empty row or, when every row is
     * filled, finishes the editing.
     */
    private fun setAddressToFocusItem(
        poi: RpcPoi?,
        operationType: String?,
        poi2: RpcPoi?,
        sourceType: String?
    ) {
        // When no row has focus, nothing is filled but the checks below still run.
        val item: WayPointCityAndAddressHolder? =
            headerView.getCurrentFocusCityAddressItem()?.apply {
                setRpcPoi(poi, operationType, poi2)
                setAddressSourceType(sourceType)
            }
        PoiBaseBamaiLog.i(
            "WayPointActivityV6", "setAddressToFocusItem ==" + if (poi2 != null) poi2 else "null"
        )

        // With every row filled, the outcome depends on whether a waypoint row exists or the
        // complete button would show.
        if (headerView.isAllAddressEditItemFull()) {
            // Either case refreshes the button with true, so a single remaining point completes at
            // once and the keyboard is hidden.
            if ((headerView.isExistWayPointEditLine() || shouldShowCompleteButton())) {
                item?.searchAddressEditTextErasable?.clearFocus()
                updateCompleteButton(true)
                PoiSelectUtils.hideInputWindow(this, headerView)
            } else {
                // With one plain end-type row, filling it returns the result straight away,
                // without completion tracking.
                if (poiSelectParam.addressType == 2) {
                    val pieRpcPoiList: ArrayList<WayPointDataPair>? =
                        filterValidWayPoints(headerView.getWayPointPairList())
                    pieRpcPoiList?.let {
                        verifyWaypointsAndFinish(it, false)
                    }
                }
            }
        } else {
            // Rows are still empty, so focus moves to the first of them.
            headerView.setFocusInFirstEmptyItem(false)
        }
    }

    /**
     * Builds the final list, runs the caller's verification when there is one, and on success
     * returns the result and finishes unless needCheckIntercept is set.
     */
    private fun verifyWaypointsAndFinish(wayPointDataPairs: ArrayList<WayPointDataPair>, isCompleteClick: Boolean) {
        val waypointsVerifyCallback = poiSelectParam.waypointsVerifyCallback
        // With restrained waypoint actions, the fixed points (type 5) are sent together with the edited ones
        val dataPairs = if (poiSelectParam.restrainWaypointAction) {
            // The restrained list holds the caller's type-5 points first and then the header's
            // filtered points; the wayPointDataPairs argument is not used in this case.
            ArrayList<WayPointDataPair>().also { temp ->
                poiSelectParam.wayPointDataPairList?.forEach {
                    if (it.addressType == 5) {
                        temp.add(it)
                    }
                }
                PoiBaseBamaiLog.i("WayPointActivityV6", "verifyWaypoints, restrainWaypointAction, temp = $temp")
                filterValidWayPoints(headerView.getWayPointPairList())?.let {
                    temp.addAll(it)
                }
            }
        } else {
            wayPointDataPairs
        }

        // Verification reports back through a callback; a failed check leaves the activity open
        // with no result.
        waypointsVerifyCallback?.verify(dataPairs) { isPass ->
            if (isPass) {
                setResultBack(dataPairs)
                // With needCheckIntercept set, the result is sent but the activity stays open.
                if (!poiSelectParam.needCheckIntercept) {
                    finish()
                }
            }
        } ?: run {
            // Without a verify callback, only a tap on complete is tracked.
            if (isCompleteClick) {
                WayPointTrackV6.trackWayPointCompleteCk(dataPairs, poiSelectParam)
            }
            setResultBack(dataPairs)
            if (!poiSelectParam.needCheckIntercept) {
                finish()
            }
        }
    }

    /**
     * Sends the result to the caller, records the end poi for exit tracking, and may save the end
     * point to history.
     */
    fun setResultBack(wayPointDataPairs: ArrayList<WayPointDataPair>) {
        PoiBaseLog.i("WayPointActivityV6", "setResultBack requestCode:${requestCode}")
        // The first pair of type 2 is the end; filterValidWayPoints puts it last.
        val dataPair =
            wayPointDataPairs.firstOrNull { it.addressType == 2 }
        endPoi = dataPair?.rpcPoi
        val addressResultData = Intent()
        val wayPointResult = WayPointResult().apply {
            isChangedEnd = true
            results = wayPointDataPairs
        }
        // History is sent only when a manager callback exists and the list is not empty.
        if (null != poiSelectParam.managerCallback && !CollectionUtil.isEmpty(wayPointDataPairs)) {
            val rpcPoi = poiSelectParam.startPoiAddressPair
            val addressData = wayPointDataPairs[wayPointDataPairs.size - 1]
            val param = poiSelectParam.clone()

            // The start point's base info becomes the search target on a cloned param when
            // present; otherwise the cloned target stays as it was.
            rpcPoi?.let {
                it.rpcPoi?.base_info?.let { baseInfo ->
                    param.searchTargetAddress = baseInfo
                }
            }

            // Only a last pair that is the end type and has base info is sent to history.
            param.searchTargetAddress?.also {
                addressData.rpcPoi?.also { rpcPoi ->
                    if (rpcPoi.isBaseInforNotEmpty) {
                        val addressType = addressData.addressType
                        if (addressType == 2) {
                            param.addressType = addressType
                            poiBaseApi.sendHistory(param, rpcPoi, null)
                        }
                    }
                }
            }
        }

        addressResultData.putExtra("ExtraWayPointResult", wayPointResult)
        // The caller's result callback takes priority; without it the activity result is set and,
        // when broadcasting is on with a manager callback and an address type other than 3 or 4,
        // the result is also broadcast.
        poiSelectParam.addressResultCallback?.onResult(requestCode, RESULT_OK, addressResultData)
            ?: run {
                setResult(RESULT_OK, addressResultData)
                if (poiSelectParam.isSendLocalBroadcast) {
                    poiSelectParam.managerCallback?.let {
                        if (poiSelectParam.addressType != 3 && poiSelectParam.addressType != 4) {
                            val broadcast = Intent()
                            broadcast.action = "sdk_address_address_selected_action"
                            broadcast.putExtra("ExtraWayPointResult", wayPointResult)
                            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast)
                            PoiBaseBamaiLog.i("WayPointActivityV6", "setResultBack sendBroadcast")
                        }
                    }
                }
            }

        val wayPointResultLog: String = PoiSelectUtils.getWaypointResultLog(wayPointDataPairs)
        PoiBaseBamaiLog.i("WayPointActivityV6", "setResultBack to Car ==$wayPointResultLog")
    }

    /**
     * Address types 1, 3 and 4 never change the search-record view.
     */
    override fun setSearchRecordView(show: Boolean) {
        if (poiSelectParam.addressType == 1 || poiSelectParam.addressType == 3 || poiSelectParam.addressType == 4) {
            return
        }
        // The stored day key includes the user id; the switch is on when that time is not today
        // and history sending is not supported.
        if (searchRecordSwitch == null) {
            var lastDayUpdate: Long = SPUtils.get(
                this,
                "SEARCH_RECORD_SWITCH" + poiSelectParam.getUserInfoCallback.getUid(), 0L
            ) as Long
            searchRecordSwitch =
                !DateUtils.isToday(lastDayUpdate) && !PoiBaseLibCommonUtil.isSupportSendHistory(this)
        }
        // The view shows only when the caller asks and the cached switch is true.
        bottomAddressListContainer.rvHeaderLayout.setSearchRecordView(show && searchRecordSwitch == true)
    }

    /**
     * Updates the home (type 1) or company (type 2) entry from a broadcast; other types are
     * ignored, and read or update errors are dropped.
     */
    private val updateCompanyHomeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("sdk_address_update_company_address" == intent.action) {
                var address: RpcCommonPoi? = null
                var type = -1
                try {
                    address = intent.getSerializableExtra("address") as RpcCommonPoi?
                    type = intent.getIntExtra("type", -1)
                } catch (e: Exception) {
                    return
                }
                when (type) {
                    1
                    -> try {
                        updateHomeAddress(address)
                    } catch (e: Exception) {
                    }
                    2
                    -> try {
                        updateCompanyAddress(address)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Closes this screen when another screen broadcasts the finish action, using the base finish
     * so no exit animation plays.
     */
    private val finishSugReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && "sdk_address_finish_sug_activity" == intent.action) {
                try {
                    PoiBaseBamaiLog.i("WayPointActivityV6", "finishSugBroadcastReceiver finish()")
                    super@WayPointActivityV6.finish()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * A left drag in the recommendation list closes the assistant view, and any error is logged.
     */
    private val recLeftDragReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("sdk_address_rec_left_drag_action" == intent.action) {
                try {
                    voiceAssistant?.quitAssistantView()
                } catch (e: Exception) {
                    PoiBaseLog.i(
                        "PoiSelectActivity",
                        "recLeftDragBroadcastReceiver e "  + (e.message ?:"")
                    )
                }
            }
        }
    }

}
