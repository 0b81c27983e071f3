/*
 * Runs a point-of-interest picker screen: onViewCreated reads a PoiSelectParam from the arguments
 * and wires the search header, the bottom address list, an embedded city list, a presenter and an
 * optional voice assistant. The presenter calls back through the IAddressView methods to fill or
 * switch the list, error and empty states. Taps reach onAddressSelectListener, which either opens
 * a confirm page with a cloned param or calls setResultBack to deliver an AddressResult through
 * the param's callback or a local broadcast. The lateinit views and mParam are set only when
 * onViewCreated gets a param, so the other members that read them rely on that having happened
 * first.
 */
package com.sdk.address.address.viewstack.poiselect

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.sdk.app.scene.Scene
import com.didi.sdk.app.scene.SceneManager
import com.didi.sdk.keyreport.ReportEntry
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.sdk.util.SPUtils
import com.didi.sdk.view.dialog.AlertDialogFragment
import com.sdk.address.DidiAddressApiFactory
import com.didi.address.DidiAddressCustomInjector
import com.sdk.address.IHeaderViewListener
import com.sdk.address.R
import com.sdk.address.address.AddressException
import com.sdk.address.address.AddressResult
import com.sdk.address.address.AiSearchTrackUtil
import com.sdk.address.address.bottom.BottomAddressRvContainer
import com.sdk.address.address.bottom.OnAddressSelectedListener
import com.sdk.address.address.bottom.OnTransnationalSwitchListener
import com.sdk.address.address.bottom.type.PoiSelectType
import com.sdk.address.address.presenter.PoiSelectorAddressPresenter
import com.sdk.address.address.transnational.TransnationalCheckDialog
import com.sdk.address.address.transnational.TransnationalUtil
import com.sdk.address.address.view.IAddressCallback
import com.sdk.address.address.view.IAddressView
import com.sdk.address.address.viewstack.STBaseFragment
import com.sdk.address.address.viewstack.destination.AddressResultDispatcher
import com.sdk.address.address.viewstack.util.DidiAddressApi
import com.sdk.address.address.viewstack.util.STUtils
import com.sdk.address.address.widget.PoiSelectScenePromptView
import com.sdk.address.address.widget.RecommendBackupServerLayout
import com.sdk.address.address.widget.SweepView
import com.sdk.address.city.view.CityFragment
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.address.report.SugReportPoiWrapper
import com.sdk.address.util.LocationUtil
import com.sdk.address.util.PoiPageId
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.PoiSelectorAddressTrack
import com.sdk.address.util.VioceAssistantController
import com.sdk.address.widget.PoiSelectHeaderView
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiBaseLibApolloUtil
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.city.RpcCity
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.TipsBarInfo
import com.sdk.poibase.model.recsug.TipsInfo
import com.sdk.poibase.sensor.MapSensorManager
import com.sdk.poibase.util.AiSearchHelper
import com.sdk.poibase.util.PoiBaseLibCommonUtil
import com.sdk.poibase.util.RecSugTrack

/**
 * Acts as the view for the presenter (IAddressView) and as an address callback. Results from
 * confirm pages and activity results all flow through the shared mAddressResultCallback
 * dispatcher.
 */
class STPoiSelectFragment : STBaseFragment(), IAddressView, IAddressCallback {
    companion object {
        const val TAG = "STPoiSelectFragment"
    }

    /**
     * Null until setSearchRecordView first computes it with a context; after that it is reused for
     * the fragment's lifetime.
     */
    private var searchRecordSwitch: Boolean? = null
    /**
     * Last address handed to setResultBack; reported with the page-exit track in onDestroy.
     */
    private var lastResultPoi: RpcPoi? = null
    /**
     * Entered in onViewCreated and exited in onDestroy, so both calls use this same instance.
     */
    private lateinit var scene: Scene
    /**
     * Created only when the param asks for a voice assistant outside transnational mode; otherwise
     * it stays null and every call on it is skipped.
     */
    private var voiceAssistantController: VioceAssistantController? = null
    private lateinit var cityLayout: ViewGroup
    /**
     * Configured once in onViewCreated and put into cityLayout by a replace transaction on each
     * showCityContent call.
     */
    private lateinit var cityFragment: CityFragment
    private lateinit var topBackupServerLayout: RecommendBackupServerLayout
    private lateinit var cancelView: View
    private lateinit var headerView: PoiSelectHeaderView
    private lateinit var bottomAddressRvContainer: BottomAddressRvContainer
    /**
     * True when the param arrived with a query; loadContentView uses it to keep that query for one
     * extra load.
     */
    private var hasInitialQuery = false
    /**
     * Latest city filter text, sent with the city click track.
     */
    private var cityQuery: String = ""
    /**
     * Taken from the isRec flag of the last plain selection; it marks results as "rec_poi" when
     * true and "sug_poi" when false, and starts as true.
     */
    private var isRecResult = true

    /**
     * universeAddress and operation are filled by readAddressFromIntent and copied into every
     * result built by setResultBack.
     */
    private var universeAddress: RpcPoi? = null
    private var operation: String = ""
    /**
     * Read from the "request_code" argument, -1 when absent; passed to the result callback, and
     * codes 10 and 11 enable the transnational check on selection.
     */
    private var requestCode = -1
    /**
     * When set, it is attached to the next result and cleared right after, so it goes out at most
     * once.
     */
    private var departureAddress: DepartureAddress? = null
    private lateinit var addressPresenter: PoiSelectorAddressPresenter
    private lateinit var mParam: PoiSelectParam<*, *>

    /**
     * 标题栏相关
     */
    private lateinit var statusBarBlank: View
    private lateinit var titleBar: View
    private lateinit var titleBackView: View
    private lateinit var titleView: TextView


    /**
     * Returns the extra only when it is an RpcPoi, and only in that case also reads the universe
     * address and operation extras. For example a missing extra or a String extra gives null and
     * leaves both fields unchanged. The `as RpcPoi?` cast throws if the universe extra holds some
     * other non-null type.
     */
    private fun readAddressFromIntent(intent: Intent, extraName: String): RpcPoi? {
        return intent.getSerializableExtra(extraName)?.let {
            if (it is RpcPoi) {
                universeAddress = intent.getSerializableExtra("ExtraUniverseAddress") as RpcPoi?
                operation = intent.getStringExtra("ExtraOperation") ?: ""
                it
            } else {
                null
            }
        }

    }

    /**
     * Reports the current state of the backup server switch in the top layout.
     */
    override fun isSwitchOn(): Boolean {
        return topBackupServerLayout.isSwitchOn
    }

    override fun addWrongReportView(needAdd: Boolean, searchId: String?) {
        bottomAddressRvContainer.addWrongReportView(needAdd, searchId)
    }

    override fun clearSearchAddressEditText() {
        headerView.currentFocusCityAddressItem.setAddressViewEditText("", false)
    }

    /**
     * Counts the fragment as gone when it is detached, being removed, has no view or no activity;
     * with all of those present it is gone only if the activity is finishing or destroyed.
     */
    override fun isFragmentDetached(): Boolean {
        return if (!isDetached && !isRemoving && view != null && activity != null) {
            (activity?.isFinishing == true) || (activity?.isDestroyed == true)
        } else {
            true
        }
    }

    override fun setCurrentCity(city: RpcCity?) {
    }

    override fun updateContentView(isRec: Boolean, recSug: RpcRecSug.TrackParameterForChild?, addressList: ArrayList<RpcPoi>?, searchId: String?) {
    }

    /**
     * Hands the rec/sug payload and its language straight to the bottom list.
     */
    override fun updateContentView(isRec: Boolean, rpcRecSug: RpcRecSug?, lang: String?) {
        bottomAddressRvContainer.updateAddressContentView(isRec, rpcRecSug, lang)
    }

    override fun addMapSelectEntrance(needAdd: Boolean) {
        bottomAddressRvContainer.addMapSelectEntrance(needAdd)
    }

    /**
     * Pauses the assistant and keyboard header when another screen covers this one; onBack resumes
     * them.
     */
    override fun onLeave() {
        super.onLeave()
        voiceAssistantController?.assistantPause()
        keyBoardHeadView?.onPause()
    }

    /**
     * Sets everything up in a fixed order: scene and page id, param checks and tracking, title
     * bar, presenter, city fragment, bottom list, voice, header, buttons, the first content, then
     * the broadcast receivers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scene = Scene("map", "poi_selector")
        SceneManager.enterServiceScene(scene)
        PoiPageId.init(102)
        // The safe-cast yields null for a missing or wrong-typed argument, and the early return
        // below then leaves all lateinit fields unset.
        val param = arguments?.getSerializable("ExtraAddressParam") as? PoiSelectParam<*, *>
        requestCode = arguments?.getInt("request_code", -1) ?: -1
        PoiBaseLog.i(TAG, "onViewCreated requestCode:$requestCode")
        if (param == null) {
            return
        }

        mParam = param
        // Tracking object created here; onDestroy reports it and sets it back to null.
        mParam.recSugTrack = RecSugTrack.createAndRecordPageCreateTime(DidiAddressApi.isViewStack(mParam))
        if (!mParam.query.isNullOrEmpty()) {
            hasInitialQuery = true
        }
        PoiBaseLog.i(TAG, "PoiSelectActivity onCreate mParam: " + mParam)
        // With no explicit search target, a clone of the start point's base info is used, so later
        // edits to the target do not reach the start point object.
        if (mParam.searchTargetAddress == null && mParam.isStartPoiAddressPairNotEmpty()) {
            mParam.searchTargetAddress = mParam.startPoiAddressPair.rpcPoi.base_info.clone()
        }

        // Favorites need both the caller flag and the remote switch, and the entrance needs
        // favorites. Example: caller true, remote false gives support false, so the entrance is
        // false whatever the caller asked.
        mParam.isSupportFavorite = mParam.isSupportFavorite && PoiBaseLibApolloUtil.isSupportFavorites()
        mParam.isShowFavoritesEntrance = mParam.isSupportFavorite && mParam.isShowFavoritesEntrance

        PoiSelectorAddressTrack.trackRecSugPageEnter(mParam)
        // Paging restarts from page 1 for this screen.
        mParam.requestPageNum = 1

        // A rec/sug result the caller may have already fetched; when present it is shown directly
        // instead of loading the list.
        val come = arguments?.getSerializable("rec_sug_result") as? RpcRecSug
        // The AI helper started here is stopped in onDestroy under the same flag.
        if (mParam.isShowAi) {
            AiSearchHelper.getInstance().start()
            AiSearchTrackUtil.registryRecord(this)
        }

        statusBarBlank = view.findViewById(R.id.st_fragment_status_blank)
        // Adds the status bar height to the height set in the layout, so the blank covers the bar
        // plus its own space.
        statusBarBlank.layoutParams.height += STUtils.getStatusBarHeight(context)
        titleBar = view.findViewById(R.id.poi_select_title_bar)
        titleBackView = view.findViewById(R.id.poi_select_title_back_view)
        titleView = view.findViewById(R.id.poi_select_title_view)
        titleView.paint?.isFakeBoldText = true
        // The title bar appears only for home or company entry; addressType 3 shows the home title
        // and the other type in this branch shows the company title.
        if (mParam.isAddressTypeHomeOrCompany()) {
            titleView.text = if (mParam.addressType == 3) {
                getString(R.string.base_one_address_input_home)
            } else {
                getString(R.string.base_one_address_input_company)
            }
            titleBackView.setOnClickListener {
                PoiSelectorAddressTrack.trackRecSugBackClick(mParam)
                finish()
            }
            titleBar.visibility = View.VISIBLE
        } else {
            titleBackView.setOnClickListener(null)
            titleBar.visibility = View.GONE
        }

        // The presenter gets this fragment as its view; the same hashCode also keys the custom
        // injector, which onDestroy clears.
        addressPresenter = PoiSelectorAddressPresenter(mParam.isGlobalRequest, context, this)
        addressPresenter.setHashCode(hashCode())

        // Common addresses are requested before the views are bound; the replies arrive through
        // updateCommonAddress and related callbacks.
        if (mParam.isShowCommonAddress) {
            addressPresenter.requestCommonAddress(mParam)
        }

        headerView = view.findViewById(R.id.poi_select_header_view)
        cancelView = view.findViewById(R.id.poi_select_cancel_button)
        topBackupServerLayout = view.findViewById(R.id.top_backup_server)
        cityLayout = view.findViewById(R.id.poi_select_city_list)

        cityFragment = CityFragment()
        cityFragment.apply {
            setNeedEnableClickCityTopTab(mParam.isNeedEnableClickCityTopTab)
            setProductId(mParam.productid)
            setFirstClassCity(mParam.showAllCity)
            setGatherHotCity(false)
            setShowCityIndexControlView(mParam.isShowCityIndexControlView)
            // On a city pick: track it, give a non-null city to the injector's city selecter and
            // the header, re-enable and focus the address field, then rerun the address search in
            // the new city with whatever text is already typed. A null city still re-enables
            // editing and reruns the search.
            setCitySelectedListener { rpcCity ->
                PoiSelectorAddressTrack.trackCityListClick(mParam, rpcCity?.name ?: "", cityQuery)
                if (rpcCity != null) {
                    DidiAddressCustomInjector.getInstance().getCitySelecter(this@STPoiSelectFragment.hashCode())?.setSelectCity(rpcCity)
                    headerView.currentFocusCityAddressItem.setRpcCity(rpcCity, true)
                }
                headerView.setAddressEditIsEditable(true)
                headerView.currentFocusCityAddressItem.setAddressEditFocus()
                //搜索城市内地址列表
                val text = headerView.currentFocusCityAddressItem.searchAddressEditTextErasable.text
                headerView.switchToQueryAddress(mParam.addressType, mParam, if (!TextUtils.isEmpty(text)) text.toString() else "")
            }
            // Starts the city list on the city of the current address when one is given.
            if (mParam.currentAddress != null) {
                setCity(mParam.currentAddress.city)
            }
        }

        bottomAddressRvContainer = view.findViewById(R.id.poi_select_bottom_address_list_view)
        bottomAddressRvContainer.setPoiSelectType(PoiSelectType.POI_SELECT)
        // The container gets this fragment's hashCode, the param and the prefetched result.
        bottomAddressRvContainer.init(hashCode(), mParam, come, activity, childFragmentManager, keyBoardHeadView)
        // A transnational switch turns the common address into an RpcPoi and sends it with request
        // code 1001 straight to the caller's callback. It skips setResultBack, so there is no
        // upload, no source type, no lastResultPoi update and no broadcast fallback.
        bottomAddressRvContainer.setOnTransnationalSwitchListener(object : OnTransnationalSwitchListener {
            override fun onTransnationalSwitch(rpcCommonPoi: RpcCommonPoi, addressType: Int) {
                val rpcPoi = RpcPoi().apply {
                    base_info = RpcPoiBaseInfo().also {
                        it.poi_id = rpcCommonPoi.poi_id
                        it.address = rpcCommonPoi.address
                        it.city_id = rpcCommonPoi.cityId
                        it.city_name = rpcCommonPoi.cityName
                        it.countryId = rpcCommonPoi.countryID
                        it.countryCode = rpcCommonPoi.countryCode
                        it.displayname = rpcCommonPoi.displayName
                        it.lat = rpcCommonPoi.latitude
                        it.lng = rpcCommonPoi.longitude
                        it.srctag = rpcCommonPoi.srcTag
                    }
                    extend_info = RpcPoiExtendInfo()
                }
                val bundle = Intent()
                val addrResult = AddressResult().apply {
                    this.type = addressType
                    this.address = rpcPoi
                    this.isRec = isRecResult
                }
                bundle.putExtra("ExtraAddressResult", addrResult)
                mParam.addressResultCallback?.onResult(1001, Activity.RESULT_OK, bundle)
            }
        })
        val headerLayout = bottomAddressRvContainer.rvHeaderLayout
        headerLayout.initTopHeaderThirdEntrance()
        headerLayout.setLocationViewShow(mParam.isShowLocation)
        bottomAddressRvContainer.rvHeaderLayout.showHomeAndCompanyMore()
        bottomAddressRvContainer.rvHeaderLayout.onlyShowMyLocationAndDragMapView(mParam.isAddressTypeHomeOrCompany())
        // The `as Activity` cast throws if the fragment has no activity at this point.
        bottomAddressRvContainer.rvHeaderLayout.hostActivity = activity as Activity
        // The header layout and the container share one dispatcher, so results from either take
        // the same path.
        bottomAddressRvContainer.rvHeaderLayout.addressResultCallback = mAddressResultCallback
        bottomAddressRvContainer.setAddressPresenter(addressPresenter)

        bottomAddressRvContainer.setAddressSelectedListener(onAddressSelectListener)
        bottomAddressRvContainer.setAddressResultCallback(mAddressResultCallback)
        bottomAddressRvContainer.setScenePromptClickCallback(mScenePromptClickCallback)
        bottomAddressRvContainer.rvHeaderLayout.setTipsLayoutViewShow(false)

        bottomAddressRvContainer.rvHeaderLayout.setFavoritesShow(mParam.isShowFavoritesEntrance)

        bottomAddressRvContainer.setFavoriteEnable(mParam.isSupportFavorite)
        bottomAddressRvContainer.setHidePoiTag(mParam.hidePoiTag)
        bottomAddressRvContainer.setReportWrongAddressEnable(mParam.itemReportWrongAddress)

        // The assistant is only built for voice mode outside transnational flows; spoken text goes
        // into the header as a query.
        if (mParam.isVoiceAssistant && !mParam.is_transnational) {
            voiceAssistantController = VioceAssistantController(activity, TAG, keyBoardHeadView)
            voiceAssistantController?.assistantCreate(bottomAddressRvContainer)
            voiceAssistantController?.setOnUserSpeaked { text -> headerView.textToQueryAddress(text, true) }
            voiceAssistantController?.setOnAssistantStatusChanged(object : VioceAssistantController.OnAssistantStatusChanged {
                override fun onWakeUp() {
                    // On wake-up, sweep views tied to the application context are closed.
                    SweepView.closeByObject(context?.applicationContext, intArrayOf(-1))
                }
            })
        }

        // For home/company entry the back button is hidden and the backup server layout is shown;
        // other types get the reverse.
        headerView.apply {
            setPoiSelectHeaderViewListener(headerViewListener)
            init(mParam)
            setLeftMarkIconVisible(mParam.isShowSearchLeftMarkIcon)
            val hide = mParam.isAddressTypeHomeOrCompany()
            setBackButtonVisible(hide.not())
            topBackupServerLayout.visibility = if (hide) View.VISIBLE else View.GONE
            topBackupServerLayout.setHaveVerticalMarginToDescLayout(hide.not())
        }

        // Cancel and back both log their own click before finishing.
        cancelView.setOnClickListener {
            PoiSelectorAddressTrack.trackRecSugCancelClick(mParam)
            finish()
        }
        view.findViewById<View>(R.id.poi_select_back_view).setOnClickListener {
            PoiSelectorAddressTrack.trackRecSugBackClick(mParam)
            finish()
        }

        // Opens in city search mode with a non-editable address field when the param asks for it,
        // or when there is no start point, or when its coordinates are invalid. Only a valid start
        // point leads to the list: the prefetched result if present, otherwise a fresh load.
        if (mParam.isSearchCityMode) {
            headerView.setSearchCityMode()
            headerView.setAddressEditIsEditable(false)
        } else if (!mParam.isStartPoiAddressPairNotEmpty() ||
                (mParam.isStartPoiAddressPairNotEmpty() && LocationUtil.isLatLngInvalid(mParam.startPoiAddressPair.rpcPoi.base_info.lat,
                        mParam.startPoiAddressPair.rpcPoi.base_info.lng))) {
            headerView.setSearchCityMode()
            headerView.setAddressEditIsEditable(false)
        } else {
            if (come != null) {
                updateContentView(true, come, come.lang)
            } else {
                loadContentView(null)
            }
        }

        // These three receivers are unregistered in onDestroy; the application context used there
        // gives the same local broadcast manager instance.
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(updateCompanyAndHomeBroadcastReceiver, IntentFilter("sdk_address_update_company_address"))
            LocalBroadcastManager.getInstance(it).registerReceiver(finishSugBroadcastReceiver, IntentFilter("sdk_address_finish_sug_activity"))
            LocalBroadcastManager.getInstance(it).registerReceiver(recLeftDragBroadcastReceiver, IntentFilter("sdk_address_rec_left_drag_action"))
        }
    }

    /**
     * Resumes the assistant, keyboard header and list, and starts the light sensor that onPause
     * stops.
     */
    override fun onResume() {
        super.onResume()
        voiceAssistantController?.assistantResume()
        keyBoardHeadView?.onResume()
        bottomAddressRvContainer.onResume()
        MapSensorManager.getInstance().startLightSenor(context)
    }

    override fun onPause() {
        super.onPause()
        voiceAssistantController?.assistantPause()
        keyBoardHeadView?.onPause()
        MapSensorManager.getInstance().stopLightSenor(context)
    }

    /**
     * Every activity result goes to the shared dispatcher, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mAddressResultCallback.onResult(requestCode, resultCode, data)
    }

    /**
     * Coming back to this screen resumes the assistant and keyboard header and refreshes the
     * feedback area.
     */
    override fun onBack() {
        super.onBack()
        voiceAssistantController?.assistantResume()
        keyBoardHeadView?.onResume()
        bottomAddressRvContainer.updateFeedbackContainerVisibility()
    }

    /**
     * Undoes onViewCreated: leaves the scene, stops AI search, sends the exit track with the start
     * point and last result, reports and drops the tracking object, clears the injector entry,
     * unregisters the receivers and destroys the assistant.
     */
    override fun onDestroy() {
        super.onDestroy()

        SceneManager.exitServiceScene(scene)

        if (mParam.isShowAi) {
            AiSearchHelper.getInstance().stop()
            AiSearchTrackUtil.unRegistryRecord(this)
        }

        // Without a start point pair the exit track gets null for the start address.
        val rpcPoi = if (mParam.isStartPoiAddressPairNotEmpty()) mParam.startPoiAddressPair.rpcPoi else null
        PoiSelectorAddressTrack.trackRecSugPageExit(mParam, rpcPoi, lastResultPoi)
        mParam.recSugTrack?.report(mParam.entrancePageId, mParam.addressType)
        // Cleared after reporting so the same tracking data is not reported twice.
        mParam.recSugTrack = null
        DidiAddressCustomInjector.getInstance().clear(hashCode())
        context?.let {
            LocalBroadcastManager.getInstance(it.applicationContext).unregisterReceiver(updateCompanyAndHomeBroadcastReceiver)
            LocalBroadcastManager.getInstance(it.applicationContext).unregisterReceiver(finishSugBroadcastReceiver)
            LocalBroadcastManager.getInstance(it.applicationContext).unregisterReceiver(recLeftDragBroadcastReceiver)
        }

        voiceAssistantController?.assistantDestory()
    }

    override fun onShowFeedback() {
        bottomAddressRvContainer.showFeedbackDialog(activity)
    }

    override fun toLogin() {
    }

    /**
     * Loads the list with the current query, treating a null bundle as the first load, then drops
     * the query unless an initial query was flagged. Example with query "abc": the first call
     * loads "abc" and keeps it; the second loads "abc" again and then clears it; later calls load
     * with null.
     */
    override fun loadContentView(bundle: Bundle?) {
        bottomAddressRvContainer.loadData(bundle == null, mParam.query, false)
        if (hasInitialQuery.not()) {
            mParam.query = null
        }
        hasInitialQuery = false
    }

    override fun getContentLayoutId(): Int {
        return R.layout.st_poi_select_fragment
    }


    /**
     * Stamps the source type, remembers and uploads the address, wraps it with type, rec flag,
     * origin address and operation, then delivers it. The caller's callback wins; without one, a
     * local broadcast is sent only when broadcasting is on, a manager callback exists and
     * addressType is not 3 or 4. Example: no callback, broadcast on, addressType 3 means nothing
     * is delivered beyond the upload.
     */
    override fun setResultBack(type: Int, poi: RpcPoi?) {
        PoiBaseLog.i(TAG, "setResultBack requestCode:$requestCode")
        PoiBaseLog.i(TAG, "setResultBack type= $type address= $poi")
        // A null address gets no source type and goes into the result as null.
        poi?.request_source_type = if (isRecResult) {
            "rec_poi"
        } else {
            "sug_poi"
        }

        lastResultPoi = poi

        addressPresenter.uploadPoi(mParam, poi)
        val bundle = Intent()
        val addrResult = AddressResult().apply {
            this.type = type
            this.address = poi
            this.isRec = isRecResult
            this.originAddress = universeAddress
            this.operation = this@STPoiSelectFragment.operation
        }

        bundle.putExtra("ExtraAddressResult", addrResult)

        // The departure address travels with this one result only.
        if (departureAddress != null) {
            bundle.putExtra("ExtraDepartureAddress", departureAddress)
            departureAddress = null
        }

        if (mParam.addressResultCallback != null) {
            mParam.addressResultCallback?.onResult(requestCode, Activity.RESULT_OK, bundle)
        } else if (mParam.isSendLocalBroadcast) {
            // 调用LocalBroadcast发送广播
            val managerCallback = mParam.managerCallback
            if (managerCallback != null) {
                if (mParam.addressType != 3 && mParam.addressType != 4) { // 只有 普通地址选择需要返回地址选择结果
                    val intent = Intent().apply {
                        action = "sdk_address_address_selected_action"
                        putExtra("code", Activity.RESULT_OK)
                        putExtra("addressType", type)
                        putExtra("addr", poi)
                        putExtra("originAddress", universeAddress)
                        putExtra("operation", operation)
                        putExtra("rec", isRecResult)
                    }
                    context?.let {
                        LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
                    }
                    PoiBaseBamaiLog.i(TAG, "setResultBack sendBroadcast")
                }
            }
        }

        if (mParam.needCheckIntercept && mParam.addressType != 3 && mParam.addressType != 4) {
        }
    }


    /**
     * A null address is ignored; otherwise the list removes it.
     */
    override fun poiDelete(poi: RpcPoi?) {
        if (poi != null) {
            bottomAddressRvContainer.poiDelete(poi)
        }
    }

    /**
     * Each of the list states (progress, empty search, content) first hides the city list so it
     * takes the city list's place.
     */
    override fun showProgressView() {
        hideCityContent()
        bottomAddressRvContainer.showAddressProgressView()
    }

    /**
     * A null message is shown as an empty string.
     */
    override fun showErrorView(visable: Boolean, msg: String?) {
        bottomAddressRvContainer.showAddressErrorView(visable, msg ?: "")
    }

    override fun showHasCommonAddressButError() {
        bottomAddressRvContainer.showHasCommonAddressButError()
    }

    override fun showNoSearchView(query: String?) {
        hideCityContent()
        bottomAddressRvContainer.showNoSearchAddressView(query ?: "")
    }

    override fun setTipsLayoutViewShow(visable: Boolean) {
        bottomAddressRvContainer.rvHeaderLayout.setTipsLayoutViewShow(visable)
    }

    override fun showContentView() {
        hideCityContent()
        bottomAddressRvContainer.showAddressContentView()
    }

    override fun updateCommonAddress(addressList: ArrayList<RpcPoi>?) {
        if (addressList != null) {
            bottomAddressRvContainer.updateCommonAddress(addressList)
        }
    }

    override fun updateCompanyAddress(company: RpcCommonPoi?) {
        bottomAddressRvContainer.updateCompanyAddress(company)
    }

    override fun updateHomeAddress(home: RpcCommonPoi?) {
        bottomAddressRvContainer.updateHomeAddress(home)
    }

    /**
     * For types 3 and 4 the home and company row is always hidden; the common address row still
     * follows isShow.
     */
    override fun setCommonAddressViewShow(isShow: Boolean) {
        if (mParam.addressType == 4
                || mParam.addressType == 3) {
            bottomAddressRvContainer.rvHeaderLayout.setHomeAndCompanyViewShow(false) // 家和公司地址不显示 家 和 公司 地址栏目
        }
        bottomAddressRvContainer.rvHeaderLayout.setCommonAddressViewShow(isShow)
    }

    /**
     * Only types other than 1, 3 and 4 show the search record row. The switch is on when the
     * stored time for this user is not today and sending history is not supported. Example: a
     * stored time from today makes isToday true, so the switch is off.
     */
    override fun setSearchRecordView(isShow: Boolean?) {
        if (mParam.addressType != 1 &&
                mParam.addressType != 3 &&
                mParam.addressType != 4) {
            if (searchRecordSwitch == null && context != null) {
                val key = "SEARCH_RECORD_SWITCH" + mParam.getUserInfoCallback.uid
                searchRecordSwitch = (DateUtils.isToday(SPUtils.get(context, key, 0L) as Long)
                        || PoiBaseLibCommonUtil.isSupportSendHistory(context)).not()
            }
            // isShow must be non-null, because casting null with `as Boolean` throws. A switch
            // still unset (no context yet) counts as off.
            bottomAddressRvContainer.rvHeaderLayout.setSearchRecordView(isShow as Boolean && searchRecordSwitch == true)
        }
    }

    override fun setSugTips(sugTip: TipsInfo?) {
        bottomAddressRvContainer.rvHeaderLayout.setAddressSugTips(sugTip)
    }


    /**
     * With hideAllTips set, the tips bar loses its right button; the change is made on the passed
     * object itself, since _sugTip refers to it.
     */
    override fun setSugTipsBar(sugTip: TipsBarInfo?, searchId: String?) {
        var _sugTip: TipsBarInfo? = sugTip
        if (mParam.hideAllTips && sugTip != null) {
            _sugTip?.right_button = null
        }
        bottomAddressRvContainer.setSugTipsBar(_sugTip, searchId)
    }


    /**************************************  一些与UI交互的回调 */

    /**
     * 显示/隐藏 备选服务UI
     *
     * @param showLayout 是否显示备选服务UI
     * @param defaultOn  显示时备选服务开关的状态
     */
    override fun showBackupServerLayout(showLayout: Boolean, defaultOn: Boolean) {
        // The layout is shown with the given switch state or hidden, and in both cases its click
        // listener is replaced by the one below.
        if (showLayout) {
            topBackupServerLayout.visibility = View.VISIBLE
            topBackupServerLayout.setBackupServerSwitch(defaultOn)
        } else {
            topBackupServerLayout.visibility = View.GONE
        }

        // Turning the switch on syncs common addresses at once; turning it off goes through a
        // confirm dialog first.
        topBackupServerLayout.setBackupServiceClickListener {
            if (topBackupServerLayout.isSwitchOn) {
                // The dialog is not cancelable, so the switch goes off only through its confirm button.
                AlertDialogFragment.Builder(context)
                        .setTitle(getString(R.string.sync_dialog_title_msg))
                        .setMessage(getString(R.string.sync_dialog_content_msg))
                        .setNegativeButton(getString(R.string.sync_dialog_cancel_msg), object : AlertDialogFragment.OnClickListener {
                            override fun onClick(dialog: AlertDialogFragment?, view: View?) {
                                dialog?.dismiss()
                            }
                        })
                        .setPositiveButton(R.string.sync_dialog_ok_msg, object : AlertDialogFragment.OnClickListener {
                            override fun onClick(dialog: AlertDialogFragment?, view: View?) {
                                dialog?.dismiss()
                                // Only the confirm button turns the switch off and asks the
                                // presenter to stop syncing.
                                topBackupServerLayout.setBackupServerSwitch(false)
                                addressPresenter.syncCommonAddress(mParam, false)
                            }
                        })
                        .setCancelable(false)
                        .create().show(childFragmentManager, "sync_dialog_close_tag")
            } else {
                topBackupServerLayout.setBackupServerSwitch(true)
                addressPresenter.syncCommonAddress(mParam, true)
            }
        }
    }

    /**
     * 设置备选地址UI是否打开
     *
     * @param on 是否打开备选地址
     */
    override fun setBackupAddressSwitch(on: Boolean) {
        topBackupServerLayout.setBackupServerSwitch(on)
    }

    /**
     * 显示城市列表界面的UI
     */
    override fun showCityContent() {
        bottomAddressRvContainer.setVisible(false)
        cityLayout.visibility = View.VISIBLE

        if (mParam.addressType == 3 || mParam.addressType == 4) {
            cityFragment.setProductId(-1)
            cityFragment.setGatherHotCity(true)
            cityFragment.setCities(null)
        } else {
            cityFragment.setProductId(mParam.productid)
            cityFragment.setGatherHotCity(false)
            if (!CollectionUtil.isEmpty(mParam.getCities())) {
                cityFragment.setCities(mParam.getCities() as ArrayList<RpcCity>)
            }
        }

        context?.let {
            // The replace is skipped once the child manager is destroyed; commitAllowingStateLoss
            // lets it run even after state was saved.
            if (childFragmentManager.isDestroyed.not()) {
                childFragmentManager.beginTransaction().replace(R.id.poi_select_city_list, cityFragment).commitAllowingStateLoss()
            }
        }
    }

    override fun hideCityContent() {
        cityLayout.visibility = View.GONE
        bottomAddressRvContainer.visibility = View.VISIBLE
    }

    /**
     * Tells the base fragment this screen uses the soft keyboard header view.
     */
    override fun isNeedSoftKeyboardHeadView(): Boolean {
        return true
    }

    /**
     * 设置搜索操作状态
     *
     * @param status 搜索操作状态
     */
    override fun setSearchOperationStatus(status: Int) {}

    /**
     * Picks the base fragment's showToast by name.
     */
    override fun showToast(content: String?) {
        super<STBaseFragment>.showToast(content)
    }

    override fun showToast(content: String?, isLongInfo: Boolean) {
        super<STBaseFragment>.showToast(content, isLongInfo)
    }

    private fun finish() {
    }


    /**
     * Routes a tapped address in order: minibus callers go to their confirm pages; then an address
     * flagged for drop-off confirm; then one flagged for pickup confirm; otherwise it becomes a
     * result. Only the last path updates isRecResult.
     */
    private val onAddressSelectListener = object : OnAddressSelectedListener {
        override fun onAddressSelected(poi: RpcPoi?, isRec: Boolean) {
            if (poi == null) {
                return
            }

            // For minibus callers the cloned param stops broadcasting and has no result callback.
            // Type 1 sets the start pair and type 2 the end pair; the dialog style is used only
            // for "intelligent_minibus" with the experiment on, and the last argument is 0 for
            // "minibus" and 1 otherwise. Other types do nothing here but still return.
            if (arrayOf("minibus", "intelligent_minibus").contains(mParam.callerId)) {
                val spd = mParam.clone()
                spd.isSendLocalBroadcast = false
                if (1 == mParam.addressType) {
                    PoiBaseBamaiLog.i(TAG, "enter minibus departure confirm page")
                    spd.startPoiAddressPair = PoiSelectPointPair(poi)
                    spd.addressResultCallback = null
                    if (TextUtils.equals(mParam.callerId, "intelligent_minibus") && PoiSelectApollo.getMiniBusMapConfirmPageIsNewStyleExp()) { // 起点
                        DidiAddressApiFactory.createDidiAddress(context?.applicationContext).selectMiniBusDepartureConfirmDialog(
                                this@STPoiSelectFragment, spd, 11137,
                                if (isRec) "rec_map_choose_t" else "sug_map_choose_t",
                                false, if (TextUtils.equals("minibus", mParam.callerId)) 0 else 1)
                    } else {
                        DidiAddressApiFactory.createDidiAddress(context?.applicationContext).selectMiniBusDepartureConfirm(
                                this@STPoiSelectFragment, spd, 11137,
                                if (isRec) "rec_map_choose_t" else "sug_map_choose_t",
                                false, if (TextUtils.equals("minibus", mParam.callerId)) 0 else 1)

                    }

                } else if (2 == mParam.addressType) {
                    PoiBaseBamaiLog.i(TAG, "enter minibus destination confirm page")
                    spd.endPoiAddressPair = PoiSelectPointPair(poi)
                    spd.addressResultCallback = null
                    if (TextUtils.equals(mParam.callerId, "intelligent_minibus") && PoiSelectApollo.getMiniBusMapConfirmPageIsNewStyleExp()) { // 终点
                        DidiAddressApiFactory.createDidiAddress(context).selectMiniBusDestinationConfirmDialog(this@STPoiSelectFragment, spd,
                                11138, if (isRec) "rec_map_choose_t" else "sug_map_choose_t",
                                if (TextUtils.equals("minibus", mParam.callerId)) 0 else 1)
                    } else {
                        DidiAddressApiFactory.createDidiAddress(context).selectMiniBusDestinationConfirm(this@STPoiSelectFragment, spd,
                                11138, if (isRec) "rec_map_choose_t" else "sug_map_choose_t",
                                if (TextUtils.equals("minibus", mParam.callerId)) 0 else 1)
                    }
                }
                return
            }

            // Drop-off confirm opens only when the flag is 1 and tags are not hidden; the clone
            // targets the picked end point, clears the search target and text callback, routes
            // results to the dispatcher and turns off the intercept check.
            if (poi.extend_info?.enableEnterConfirmDropOffPage == 1 && !mParam.hidePoiTag) {
                PoiBaseBamaiLog.i(TAG, "enterPoiConfirmPage == $poi")
                // 选择终点，进入终点确认页面
                val confirmParam = mParam.clone().apply {
                    searchTextCallback = null
                    endPoiAddressPair = PoiSelectPointPair(poi)
                    searchTargetAddress = null
                    addressResultCallback = mAddressResultCallback
                    isFinishAllSug = true
                    needCheckIntercept = false
                }
                DidiAddressApi.selectDestinationConfirm(activity, confirmParam, 11135, if (isRec) {
                    "rec_map_choose_t"
                } else {
                    "sug_map_choose_t"
                })
                return
            }

            // 配置了为true，选择起点，进入起点确认页面
            if (poi.extend_info?.enableConfirmPickup == 1) {
                val clone = mParam.clone()
                clone.startPoiAddressPair = PoiSelectPointPair(poi)
                clone.entranceDepartureConfirmPageType = if (isRec) 5 else 1

                PoiBaseBamaiLog.i(TAG, "enterDepartureConfirmPage--- operation==" + if (isRec) "rec_map_choose_t" else "sug_map_choose_t")
                val selectDepartureParam = clone.clone().apply {
                    isSendLocalBroadcast = true
                    firstIntoNotReverse = true
                    addressResultCallback = mAddressResultCallback
                }
                try {
                    DidiAddressApi.selectDepartureConfirm(activity, selectDepartureParam, 11136)
                } catch (e: AddressException) {
                }
                return
            }

            isRecResult = isRec
            // Outside transnational mode, with request code 10 or 11, a transnational address
            // opens a blocking dialog and no result is sent; any other case returns it as type 1.
            if (!mParam.is_transnational && (10 == requestCode || 11 == requestCode)
                    && TransnationalUtil.isPoiTransnational(poi)) {
                TransnationalCheckDialog.blockSetHomeAndCompany("STPoiSelectFragment-poi", this@STPoiSelectFragment)
            } else {
                setResultBack(1, poi)
            }
        }

        /*
        * 选地图
        */
        override fun onMapSelectEntranceClick(type: String) {
            val paramClone = mParam.clone().apply {
                searchTextCallback = null
                addressResultCallback = mAddressResultCallback
                needCheckIntercept = false
                if (isAddressTypeHomeOrCompany) {
                    hideHomeCompany = true
                    commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
                    hideAllTips = true
                    isDispalyDestinationMapEntranceV6 = false
                    isDisplayDepartureMapEntranceV8 = false
                    mapSelectHint = if (addressType == 3) {
                        this@STPoiSelectFragment.resources.getString(R.string.base_one_address_input_home)
                    } else {
                        this@STPoiSelectFragment.resources.getString(R.string.base_one_address_input_company)
                    }
                }
            }

            // If the header's city differs from the start city, the start point becomes a point
            // built from that city. Otherwise, with an end point and a header address, the end
            // point takes the header's address and city.
            val currentCity = headerView.currentFocusCityAddressItem?.rpcCity
            if (currentCity != null && mParam.isStartPoiAddressPairNotEmpty() && !PoiSelectUtils.isSameCity(currentCity, paramClone.startPoiAddressPair.rpcCity)) {
                val cityBaseInfo = PoiSelectUtils.getBaseInfoFromCity(currentCity, context)
                val llTemp: RpcPoi? = RpcPoi(cityBaseInfo)
                paramClone.startPoiAddressPair.rpcPoi = llTemp
                paramClone.startPoiAddressPair.rpcCity = currentCity
            } else if (currentCity != null && mParam.isEndPoiAddressPairNotEmpty() && headerView.currentFocusCityAddressItem?.rpcPoi != null) {
                paramClone.endPoiAddressPair.rpcPoi = headerView.currentFocusCityAddressItem?.rpcPoi
                paramClone.endPoiAddressPair.rpcCity = currentCity
            }

            // Type 1 opens departure confirm; types 2, 3 and 4 open destination confirm with their
            // own request codes and close all sug pages after. Any other type opens nothing.
            when (paramClone.addressType) {
                1 -> run {
                    PoiBaseBamaiLog.i(TAG, "enterDepartureConfirmPage--- operation==$type")
                    val selectDepartureParam = paramClone.clone().apply {
                        isSendLocalBroadcast = true
                        firstIntoNotReverse = true
                        addressResultCallback = mAddressResultCallback
                    }
                    try {
                        DidiAddressApi.selectDepartureConfirm(activity, selectDepartureParam, 11136)
                    } catch (e: AddressException) {
                    }
                    return
                }

                2 -> run {
                    PoiBaseBamaiLog.i(TAG, "enterPoiConfirmPage--- operation==$type")
                    paramClone.isFinishAllSug = true
                    DidiAddressApi.selectDestinationConfirm(activity, paramClone, 11135, type)
                    return
                }
                3 -> {
                    PoiBaseBamaiLog.i(TAG, "enterPoiConfirmPage--- operation==$type")
                    paramClone.isFinishAllSug = true
                    DidiAddressApi.selectDestinationConfirm(activity, paramClone, 11141, type)
                    return
                }
                4 -> {
                    PoiBaseBamaiLog.i(TAG, "enterPoiConfirmPage--- operation==$type")
                    paramClone.isFinishAllSug = true
                    DidiAddressApi.selectDestinationConfirm(activity, paramClone, 11142, type)
                    return
                }
            }
        }

        // Asks the presenter for the common address list again.
        override fun onAddCommonAddress() {
            addressPresenter.requestCommonAddress(mParam)
        }

        override fun onTipViewClick(param: PoiSelectParam<*, *>?) {

        }

        // For home or company entry the presenter saves the current location; otherwise it goes
        // back as a result of type 60.
        override fun onAddMyLocation(poi: RpcPoi?) {
            if (mParam.isAddressTypeHomeOrCompany()) {
                addressPresenter.setMyLocationToHomeAndCompany(mParam)
            } else {
                setResultBack(60, poi)
            }
        }

        // AI search reuses the map select flow with its own operation tag.
        override fun onAiSearchClick(param: PoiSelectParam<*, *>?) {
            onMapSelectEntranceClick("sug_list_button_ai_t")
        }
    }


    /*************************************************** 内部类 **********************************************************/
    private val headerViewListener = object : IHeaderViewListener {
        // An empty query shows the assistant and hides feedback; typed text hides the assistant
        // and shows feedback as the list reports. The text callback and first input time fire only
        // for non-empty text, while the search itself always runs.
        override fun onQueryAddress(addressType: Int, param: PoiSelectParam<*, *>?, query: String?) {
            if (TextUtils.isEmpty(query)) {
                keyBoardHeadView?.setFeedbackContainerVisibility(View.GONE)
                voiceAssistantController?.showAssistant()
            } else {
                voiceAssistantController?.hideAssistant()
                keyBoardHeadView?.setFeedbackContainerVisibility(bottomAddressRvContainer.getSugFeedbackState())
            }

            if (query != null && query.isNotEmpty()) {
                param?.searchTextCallback?.onSearchTextCallBack(query, this@STPoiSelectFragment, param.addressType)
                param?.recSugTrack?.recordFirstInputTime()
            }

            bottomAddressRvContainer.queryAddress(addressType, param, query)
        }

        // Filtering is skipped until the city fragment has been added by showCityContent.
        override fun onQueryCity(addressType: Int, query: String) {
            cityQuery = query
            PoiSelectorAddressTrack.trackRecSugCityQuery(mParam, query)
            if (cityFragment.isAdded) {
                cityFragment.filterView(addressType, query)
            }
        }

        // Showing cities also hides the assistant and the feedback area.
        override fun onShowCityAndHideAddress() {
            showCityContent()
            voiceAssistantController?.hideAssistant()
            keyBoardHeadView?.setFeedbackContainerVisibility(View.GONE)
        }

        // Back on the address list, the assistant returns only when the search field is empty.
        override fun onHideCityAndShowAddress() {
            hideCityContent()
            val query = headerView.currentFocusCityAddressItem?.searchAddressEditTextErasable?.text
            if (query.isNullOrEmpty()) {
                keyBoardHeadView?.setFeedbackContainerVisibility(View.GONE)
                voiceAssistantController?.showAssistant()
            }
        }

        override fun onCityEditGetFocus(hasFocus: Boolean, view: EditText?) {
        }
    }

    /**
     * Type 1 updates home and type 2 updates company; any other type is ignored. A wrong-typed
     * "address" extra makes the cast throw inside the outer try.
     */
    private val updateCompanyAndHomeBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("sdk_address_update_company_address" == intent.action) {
                try {
                    val address = intent.getSerializableExtra("address") as RpcCommonPoi?
                    when (intent.getIntExtra("type", -1)) {
                        1 -> try {
                            updateHomeAddress(address)
                        } catch (e: Exception) {
                        }

                        2 -> try {
                            updateCompanyAddress(address)
                        } catch (e: Exception) {
                        }

                    }
                } catch (e: Exception) {
                }

            }
        }
    }

    /**
     * A left drag on the rec list closes the assistant view.
     */
    private val recLeftDragBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("sdk_address_rec_left_drag_action" == intent.action) {
                try {
                    voiceAssistantController?.quitAssistantView()
                } catch (e: Exception) {
                    PoiBaseLog.i("PoiSelectActivity", "recLeftDragBroadcastReceiver e " + e.message)
                }

            }
        }
    }

    /**
     * Lets other screens close this one by sending "sdk_address_finish_sug_activity".
     */
    private val finishSugBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("sdk_address_finish_sug_activity" == action) {
                try {
                    PoiBaseBamaiLog.i(TAG, "mFinishSelfReceiver finish")
                    finish()
                } catch (e: Exception) {
                    PoiBaseBamaiLog.i(TAG, "mFinishSelfReceiver error: " + e)
                }

            }
        }
    }

    /**
     * The prompt's map choice reuses the map select flow with the top tab tag; adding an address
     * opens the report page in add-new mode.
     */
    private val mScenePromptClickCallback = object : PoiSelectScenePromptView.IScenePromptClickCallback {
        override fun onClickSelectFromMap() {
            onAddressSelectListener.onMapSelectEntranceClick("top_tab_map_choose_t")
        }

        override fun onClickAddAddress() {
            SugReportPoiWrapper.startReport(activity, mParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null, bottomAddressRvContainer.getEmptyViewReportNewEntranceParam())
        }

    }

    /**
     * Built with the fragment itself when the property is created, so it exists before
     * onViewCreated. The header layout, list container, confirm pages and onActivityResult all use
     * this one instance.
     */
    private val mAddressResultCallback = AddressResultDispatcher(this, 1)

}
