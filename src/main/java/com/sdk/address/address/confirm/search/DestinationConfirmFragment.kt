/*
 * Hosts the destination-confirm search page, where the user picks a city from an embedded city
 * list or searches addresses in a bottom result list. onViewCreated reads the PoiSelectParam from
 * the arguments and builds the header, city fragment, bottom list container, presenter and
 * optional voice assistant. The header listener then routes typed city queries to the city
 * fragment and address queries to the bottom container, toggling between the two panels. The
 * presenter's view callbacks mostly forward straight to the bottom container. Listeners set
 * through the setters must be in place before the view is created, because they are read only
 * then.
 */
package com.sdk.address.address.confirm.search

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

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.didi.sdk.keyreport.ReportEntry
import com.didi.sdk.util.SPUtils
import com.didi.sdk.util.UiThreadHandler
import com.sdk.address.IHeaderItemListener
import com.sdk.address.R
import com.sdk.address.address.bottom.BottomAddressRvContainer
import com.sdk.address.address.bottom.OnAddressSelectedListener
import com.sdk.address.address.bottom.OnTransnationalSwitchListener
import com.sdk.address.address.bottom.type.PoiSelectType
import com.sdk.address.address.confirm.search.widget.DestinationConfirmCityAndAddressItem
import com.sdk.address.address.confirm.search.widget.DestinationConfirmFragmentHeaderView
import com.sdk.address.address.presenter.DestinationAddressPresenter
import com.sdk.address.address.viewstack.util.DidiAddressApi
import com.sdk.address.address.widget.PoiSelectScenePromptView
import com.sdk.address.city.view.CityFragment
import com.sdk.address.address.widget.SweepView
import com.sdk.address.fastframe.BaseFragment
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.address.report.SugReportPoiWrapper
import com.sdk.address.util.Constent
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.VioceAssistantController
import com.sdk.poibase.IdGenerator
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiBaseLibApolloUtil
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.city.RpcCity
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.TipsBarInfo
import com.sdk.poibase.model.recsug.TipsInfo
import com.sdk.poibase.util.PoiBaseLibCommonUtil
import com.sdk.poibase.util.RecSugTrack

import java.util.ArrayList

/**
 * All lateinit fields are assigned only inside onViewCreated when arguments are present, so any
 * method that touches them before that, or without arguments, throws
 * UninitializedPropertyAccessException.
 */
class DestinationConfirmFragment : BaseFragment() {
    private lateinit var poiSelectParam: PoiSelectParam<*, *>
    private lateinit var headerView: DestinationConfirmFragmentHeaderView
    private lateinit var cityAndAddressItem: DestinationConfirmCityAndAddressItem
    private lateinit var cityLayout: ViewGroup
    private lateinit var cityFragment: CityFragment
    /**
     * Last city filter text, kept so a later city click can be tracked together with the query
     * that led to it.
     */
    private var cityQuery: String? = null
    private var confirmFragmentListener: OnDestinationConfirmFragmentListener? = null
    private lateinit var bottomAddressListViewContainer: BottomAddressRvContainer
    private var addressSelectedListener: OnAddressSelectedListener? = null
    private var voiceAssistantController: VioceAssistantController? = null
    /**
     * Null means not yet computed; updateSearchRecordView fills it once and reuses it afterwards.
     */
    private var searchRecordShown: Boolean? = null
    private var transnationalSwitchListener: OnTransnationalSwitchListener? = null
    private lateinit var addressPresenter: DestinationAddressPresenter
    /**
     * Stamped onto every address query; regenerated when the view is created and whenever the user
     * returns from the city list to the address list.
     */
    private var searchSessionId = ""

    companion object {
        /**
         * Bundle keys read in onViewCreated.
         */
        const val POI_SELECT_PARAM = "mPoiSelectParam"
        const val RPC_REC_SUG_PARAM = "mRpcRecSugParam"
        const val FIRST_ENTER_OPERATION_PARAM = "mFirstEnterOperationParam"
    }

    private val poiSelectHeaderViewListener: IHeaderItemListener =
        object : IHeaderItemListener {
            // Filters the embedded city list only while the city fragment is attached; the query
            // is stored and tracked either way.
            override fun onQueryCity(type: Int, query: String) {
                cityQuery = query
                DestinationConfirmTrack.trackRecSugCityQuery(poiSelectParam, query)
                if (cityFragment.isAdded) {
                    cityFragment.filterView(query)
                }
            }

            override fun onShowCityAndHideAddress() {
                showCityContent()
                hideVioceAssistant()
            }

            override fun onCityEditGetFocus(hasFocus: Boolean, editText: EditText) {
                if (hasFocus && isAdded) {
                    PoiSelectUtils.showInputMethodForEditText(activity, editText)
                }
            }

            // A new session id is generated here, so address searches made after leaving the city
            // list are grouped apart from earlier ones.
            override fun onHideCityAndShowAddress() {
                searchSessionId = IdGenerator.generate(null)
                hideCityContent()
                headerView.currentFocusCityAddressItem?.let {
                    // The voice assistant reappears only when the focused address field exists and
                    // is empty.
                    if (it.searchAddressEditTextErasable != null &&
                        TextUtils.isEmpty(it.searchAddressEditTextErasable.text)
                    ) {
                        showVioceAssistant()
                    }
                }
            }

            override fun onQueryAddress(
                type: Int,
                param: PoiSelectParam<*, *>,
                query: String
            ) {
                // Only a non-blank query counts as the first input for timing.
                if (query.isNotBlank()) {
                    param.recSugTrack?.recordFirstInputTime()
                }
                val voiceAssistantController1 = voiceAssistantController
                if (voiceAssistantController1 != null) {
                    // Empty text shows the assistant and hides the feedback container; any text
                    // hides the assistant and restores feedback visibility from the list's own
                    // state.
                    if (TextUtils.isEmpty(query)) {
                        softkeyboardHeadView?.setFeedbackContainerVisibility(View.GONE)
                        voiceAssistantController1.showAssistant()
                    } else {
                        voiceAssistantController1.hideAssistant()
                        softkeyboardHeadView?.setFeedbackContainerVisibility(bottomAddressListViewContainer.getSugFeedbackState())
                    }
                }
                // The session id goes onto the passed param, while the query is stored on this
                // fragment's own param, which may be a different object.
                param.textSearchSessionID = searchSessionId
                this@DestinationConfirmFragment.poiSelectParam.query = query
                queryAddress(type, param, query)
            }
        }

    /**
     * Registered in onViewCreated and unregistered in onDestroyView on the application context; on
     * the drag action it closes the assistant view, logging rather than rethrowing any exception.
     */
    private val recLeftDragReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "sdk_address_rec_left_drag_action") {
                try {
                    voiceAssistantController?.quitAssistantView()
                } catch (e: Exception) {
                    PoiBaseLog.i("PoiSelectActivity", "recLeftDragBroadcastReceiver e " + e.message)
                }
            }
        }
    }

    override fun addWrongReportView(needAdd: Boolean, searchId: String?) {
        bottomAddressListViewContainer.addWrongReportView(needAdd, searchId)
    }

    /**
     * False shows the city list; true enables address editing and the text watcher, hides the city
     * list right away, and only then runs the list scroll and loading-indicator update on the UI
     * thread 100 ms later.
     */
    fun switchSearchMode(isMapSearch: Boolean) {
        if (!isMapSearch) {
            cityAndAddressItem.setSearchCity()
            showCityContent()
        } else {
            cityAndAddressItem.apply {
                setAddressEditViewEnableEdit(true)
                setSearchAddressTextWatcher(true)
            }
            UiThreadHandler.postDelayed({
                bottomAddressListViewContainer.smoothScrollToFirst()
                cityAndAddressItem.let {
                    // While the list is still scrolling the loading animation starts; otherwise it
                    // stops, then restarts only if auto-location is known and not yet completed.
                    // If that flag is null it stays stopped.
                    if (bottomAddressListViewContainer.isRvScrolling) {
                        it.startDecoLoadingAnimationSearch()
                    } else {
                        it.stopDacroLoadingAsSearch()
                        bottomAddressListViewContainer.isAutoLocCompleted?.let { autoLocCompleted ->
                            if (autoLocCompleted) {
                                it.stopDacroLoadingAsSearch()
                            } else {
                                it.startDecoLoadingAnimationSearch()
                            }
                        }
                    }
                }
                cityAndAddressItem.setSearchAddressTextWatcher(true)
            }, 100)

            hideCityContent()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.destination_confirm_list_fragment
    }

    /**
     * Both variants update the header city first, then the address item; the second also passes a
     * query text.
     */
    fun setConfirmCityAndAddressItem(
        currentCity: RpcCity?,
        poiSelectPointPairValue: PoiSelectPointPair?
    ) {
        headerView.setCitySelected(currentCity)
        cityAndAddressItem.setPoiSelectPointPairValue(poiSelectPointPairValue)
    }

    fun setConfirmCityAndAddressItemWithQuery(
        currentCity: RpcCity?,
        poiSelectPointPairValue: PoiSelectPointPair?,
        query: String?
    ) {
        headerView.setCitySelected(currentCity)
        cityAndAddressItem.setPoiSelectPointPairValueWithQuery(poiSelectPointPairValue, query)
    }

    fun setOnDestinationConfirmFragmentListener(onDestinationConfirmFragmentListener: OnDestinationConfirmFragmentListener?) {
        confirmFragmentListener = onDestinationConfirmFragmentListener
    }

    fun setOnTransnationalSwitchListener(listener: OnTransnationalSwitchListener) {
        transnationalSwitchListener = listener
    }

    /**
     * Showing and hiding the city list always swap visibility with the bottom list, so only one
     * panel is visible at a time.
     */
    override fun hideCityContent() {
        cityLayout.visibility = View.GONE
        bottomAddressListViewContainer.setVisible(true)
    }

    fun hideVioceAssistant() {
        voiceAssistantController?.hideAssistant()
    }

    /**
     * Reports detached both when no activity is attached and while the activity is finishing.
     */
    public override fun isFragmentDetached(): Boolean {
        return activity == null || activity?.isFinishing == true
    }

    /**
     * Sends a local broadcast carrying RESULT_OK under "code"; nothing is sent when no context is
     * attached.
     */
    override fun notifyUpdateHomeOrCompanyAddress() {
        context?.let {
            val intent = Intent()
            intent.action = "sdk_address_home_and_company_selected_action"
            intent.putExtra("code", Activity.RESULT_OK)
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
            PoiBaseBamaiLog.i("DestinationConfirmFragment", "setResultBack sendBroadcast homeAndCompany")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        voiceAssistantController?.assistantDestory()
    }

    /**
     * Unregisters the drag receiver and flushes the rec-sug tracking report with the entrance page
     * and address type.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        context?.let {
            LocalBroadcastManager.getInstance(requireContext().applicationContext)
                .unregisterReceiver(recLeftDragReceiver)
        }
        //推荐搜索
        poiSelectParam.recSugTrack?.let {
            it.report(poiSelectParam.entrancePageId, poiSelectParam.addressType)
        }
    }

    override fun onPause() {
        super.onPause()
        voiceAssistantController?.assistantPause()
        softkeyboardHeadView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        voiceAssistantController?.assistantResume()
        softkeyboardHeadView?.onResume()
        bottomAddressListViewContainer.onResume()
    }

    override fun onShowFeedback() {
        bottomAddressListViewContainer.showFeedbackDialog(activity)
    }

    /**
     * Everything below runs only when arguments exist; without them the view stays uninitialised.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchSessionId = IdGenerator.generate(null)
        val arg = arguments
        if (arg != null) {
            poiSelectParam = arg.getSerializable(POI_SELECT_PARAM) as PoiSelectParam<*, *>
            // A fresh RecSugTrack is attached per view, so timings recorded by onQueryAddress
            // belong to this page instance.
            poiSelectParam.requestPageNum = 2
            poiSelectParam.recSugTrack =
                RecSugTrack.createAndRecordPageCreateTime(DidiAddressApi.isViewStack(poiSelectParam))
            //判断收藏夹，是否展示
            poiSelectParam.isSupportFavorite =
                poiSelectParam.isSupportFavorite && PoiBaseLibApolloUtil.isSupportFavorites()
            poiSelectParam.isShowFavoritesEntrance =
                poiSelectParam.isShowFavoritesEntrance && poiSelectParam.isSupportFavorite
            val rpcRecSug =
                arg.getSerializable(RPC_REC_SUG_PARAM) as RpcRecSug?
            addressPresenter =
                DestinationAddressPresenter(
                    poiSelectParam.isGlobalRequest,
                    context?.applicationContext,
                    this,
                    null
                )
            headerView =
                view.findViewById(R.id.destination_confirm_header_view) as DestinationConfirmFragmentHeaderView
            headerView.initialHeaderView(
                poiSelectParam,
                arguments?.getString(FIRST_ENTER_OPERATION_PARAM)
            )
            headerView.setLeftMarkIconVisible(poiSelectParam.isShowSearchLeftMarkIcon)
            // Ending the header's end-only interaction switches to address search mode.
            headerView.setOnEndOnlyHeaderViewListener(DestinationConfirmFragmentHeaderView.OnEndOnlyHeaderViewListener {
                switchSearchMode(true)
            })
            headerView.findViewById<View>(R.id.destination_back_button)
                .setOnClickListener {
                    DestinationConfirmTrack.trackDestinationListBackClick(poiSelectParam)
                    confirmFragmentListener?.onBackViewClick()
                }
            headerView.findViewById<View>(R.id.destination_cancel_button)
                .setOnClickListener {
                    DestinationConfirmTrack.trackDestinationListCancelClick(poiSelectParam)
                    confirmFragmentListener?.onCancelViewClick()
                }
            cityAndAddressItem = headerView.endPoiSearchItem
            // mapSelectHint takes priority; searchHint is used only when mapSelectHint is empty,
            // and when both are empty the item's hint is left unchanged.
            if (!TextUtils.isEmpty(poiSelectParam.mapSelectHint)) {
                cityAndAddressItem.setMapSelectHint(poiSelectParam.mapSelectHint)
            } else if (TextUtils.isEmpty(poiSelectParam.mapSelectHint) && !TextUtils.isEmpty(
                    poiSelectParam.searchHint
                )
            ) {
                cityAndAddressItem.setMapSelectHint(poiSelectParam.searchHint)
            }
            cityLayout = view.findViewById(R.id.destination_city_list) as ViewGroup
            cityFragment = CityFragment()
            cityFragment.setProductId(poiSelectParam.productid)
            cityFragment.setFirstClassCity(poiSelectParam.showAllCity)
            cityFragment.setGatherHotCity(false)
            cityFragment.setShowCityIndexControlView(true)
            // The click is tracked even for a null city, using an empty name; only a non-null city
            // on an attached fragment updates the header and returns to address mode.
            cityFragment.setCitySelectedListener(CityFragment.OnCitySelectedListener { city ->
                DestinationConfirmTrack.trackCityListClick(poiSelectParam, city?.name ?: "", cityQuery)
                if (city != null && isAdded) {
                    headerView.setCitySelected(city)
                    switchSearchMode(true)
                }
            })
            // Preselects the city of the current address when one is given.
            if (poiSelectParam.currentAddress != null) {
                cityFragment.setCity(poiSelectParam.currentAddress.city)
            }
            bottomAddressListViewContainer =
                view.findViewById(R.id.destination_bottom_address_list_view) as BottomAddressRvContainer
            bottomAddressListViewContainer.setPoiSelectType(PoiSelectType.DESTINATION_CONFIRM)
            // The container receives this fragment's hashCode and the soft-keyboard head view,
            // both read once here.
            bottomAddressListViewContainer.init(
                this.hashCode(),
                poiSelectParam,
                rpcRecSug,
                activity,
                fragmentManager,
                softkeyboardHeadView
            )
            bottomAddressListViewContainer.rvHeaderLayout.hostActivity = activity
            bottomAddressListViewContainer.rvHeaderLayout.addressResultCallback =
                poiSelectParam.addressResultCallback
            bottomAddressListViewContainer.rvHeaderLayout.setCommonAddressViewShow(!poiSelectParam.hideHomeCompany)
            bottomAddressListViewContainer.rvHeaderLayout.showHomeAndCompanyMore()
            bottomAddressListViewContainer.rvHeaderLayout.setFavoritesShow(poiSelectParam.isShowFavoritesEntrance)
            bottomAddressListViewContainer.setFavoriteEnable(poiSelectParam.isSupportFavorite)
            bottomAddressListViewContainer.setAddressPresenter(addressPresenter)
            // The address-selected and transnational listeners are handed over only at this point,
            // so their setters must be called before the view is created.
            bottomAddressListViewContainer.setAddressSelectedListener(addressSelectedListener)
            bottomAddressListViewContainer.setScenePromptClickCallback(scenePromptClickCallback)
            bottomAddressListViewContainer.setOnTransnationalSwitchListener(
                transnationalSwitchListener
            )
            // Notifies the host after the list is wired, so the host can start feeding data.
            confirmFragmentListener?.onViewCreated()

            // Any assistant from a previous view is destroyed first; a new one is created only for
            // non-transnational requests, leaving the field null otherwise.
            voiceAssistantController?.assistantDestory()
            voiceAssistantController = null
            if (!poiSelectParam.is_transnational) {
                voiceAssistantController =
                    VioceAssistantController(
                        activity,
                        "DestinationConfirmFragment",
                        softkeyboardHeadView
                    )
                voiceAssistantController?.let {
                    it.assistantCreate(bottomAddressListViewContainer)
                    // Recognised speech is written straight into the address edit field.
                    it.setOnUserSpeaked(VioceAssistantController.OnUserSpeaked { text ->
                        cityAndAddressItem.setAddressViewEditText(text)
                    })
                    it.setOnAssistantStatusChanged(object : VioceAssistantController.OnAssistantStatusChanged {
                        override fun onWakeUp() {
                            context?.let { ctx -> SweepView.closeByObject(ctx.applicationContext, intArrayOf(-1)) }
                        }
                    })
                }
            }
            // The assistant always starts hidden; it is shown later by empty-query or city-exit
            // events.
            hideVioceAssistant()
            // Set last, so header callbacks fire only after every view they touch is assigned.
            headerView.setPoiSelectHeaderViewListener(poiSelectHeaderViewListener)

            // receiver for the rec left drag action
            context?.let {
                LocalBroadcastManager.getInstance(requireContext().applicationContext)
                    .registerReceiver(
                        recLeftDragReceiver,
                        IntentFilter("sdk_address_rec_left_drag_action")
                    )
            }
        }
    }

    /**
     * Host callbacks: onViewCreated after setup, the other two for the header's back and cancel
     * buttons.
     */
    interface OnDestinationConfirmFragmentListener {
        fun onViewCreated()

        fun onBackViewClick()

        fun onCancelViewClick()
    }

    private val scenePromptClickCallback =
        object : PoiSelectScenePromptView.IScenePromptClickCallback {
            // Ignored once the fragment is detached, since the report flow needs the activity.
            override fun onClickAddAddress() {
                // 添加常用地址

                if (!isAdded) {
                    return
                }
                SugReportPoiWrapper.startReport(
                    activity,
                    poiSelectParam,
                    ReportEntry.DetailPageType.TYPE_ADD_NEW, null,
                    bottomAddressListViewContainer.getEmptyViewReportNewEntranceParam()
                )
            }

            override fun onClickSelectFromMap() {
                addressSelectedListener?.onMapSelectEntranceClick("top_tab_map_choose_t")
            }
        }

    override fun poiDelete(address: RpcPoi) {
        bottomAddressListViewContainer.poiDelete(address)
    }

    /**
     * Passes straight through to the bottom container, which performs the search.
     */
    fun queryAddress(type: Int, poiSelectParam: PoiSelectParam<*, *>?, queryKeyWord: String?) {
        bottomAddressListViewContainer.queryAddress(type, poiSelectParam, queryKeyWord)
    }

    override fun setCurrentCity(city: RpcCity) {
    }

    override fun setCommonAddressViewShow(commonAddressShow: Boolean) {
        bottomAddressListViewContainer.rvHeaderLayout.setCommonAddressViewShow(commonAddressShow)
    }

    override fun setResultBack(type: Int, rpcPoi: RpcPoi?) {
    }

    fun setOnAddressSelectedListener(onAddressSelectedListener: OnAddressSelectedListener?) {
        addressSelectedListener = onAddressSelectedListener
    }

    override fun setSearchOperationStatus(searchOpt: Int) {
    }

    /**
     * Values other than the two known modes are ignored.
     */
    fun setPageMode(pageMode: Int) {
        if (pageMode == Constent.SHOW_ADDRESS_MODE) {
            switchSearchMode(true)
        } else if (pageMode == Constent.SHOW_CITY_MODE) {
            switchSearchMode(false)
        }
    }

    override fun setSearchRecordView(b: Boolean?) {
        updateSearchRecordView(b!!)
    }

    override fun setSugTips(sugTip: TipsInfo?) {
        bottomAddressListViewContainer.rvHeaderLayout.setAddressSugTips(sugTip)
    }

    override fun setSugTipsBar(
        sugTipsBarInfo: TipsBarInfo?,
        addrId: String?
    ) {
        // With hideAllTips the right button is removed from the passed object itself before it
        // reaches the list.
        if (poiSelectParam.hideAllTips && sugTipsBarInfo != null) {
            sugTipsBarInfo.right_button = null
        }
        bottomAddressListViewContainer.setSugTipsBar(
            sugTipsBarInfo,
            addrId
        )
    }

    override fun setTipsLayoutViewShow(tipsLayoutShow: Boolean) {
        bottomAddressListViewContainer.rvHeaderLayout.setTipsLayoutViewShow(tipsLayoutShow)
    }

    /**
     * Address types 3 and 4 use product id -1, gathered hot cities and no preset city list; other
     * types use the param's product id and its cities when non-empty.
     */
    override fun showCityContent() {
        bottomAddressListViewContainer.visibility = View.GONE
        cityLayout.visibility = View.VISIBLE
        if (poiSelectParam.addressType == 3 ||
            poiSelectParam.addressType == 4
        ) {
            cityFragment.setProductId(-1)
            cityFragment.setGatherHotCity(true)
            cityFragment.setCities(null)
        } else {
            cityFragment.setProductId(poiSelectParam.productid)
            cityFragment.setGatherHotCity(false)
            if (!CollectionUtil.isEmpty(poiSelectParam.cities)) {
                @Suppress("UNCHECKED_CAST")
                cityFragment.setCities(poiSelectParam.cities as ArrayList<RpcCity>)
            }
        }
        // The city fragment is placed into the container only while this fragment is attached and
        // the activity's fragment manager is alive; commitAllowingStateLoss avoids an exception if
        // state is already saved.
        if (isAdded) {
            val transaction = requireActivity().supportFragmentManager
            if (transaction.isDestroyed) {
                return
            }
            transaction.beginTransaction()
                .replace(R.id.destination_city_list, cityFragment)
                .commitAllowingStateLoss()
        }
    }

    override fun showErrorView(
        showErrorPage: Boolean,
        errorMessage: String?
    ) {
        bottomAddressListViewContainer.showAddressErrorView(showErrorPage, errorMessage ?: "")
    }

    override fun showHasCommonAddressButError() {
        bottomAddressListViewContainer.showHasCommonAddressButError()
    }

    /**
     * Hides the city list first so the empty-result view is visible; a null message becomes an
     * empty string.
     */
    override fun showNoSearchView(errmsg: String?) {
        hideCityContent()
        bottomAddressListViewContainer.showNoSearchAddressView(errmsg ?: "")
    }

    override fun showContentView() {
    }

    /**
     * Like showNoSearchView, forces the address panel visible before showing progress.
     */
    override fun showProgressView() {
        hideCityContent()
        bottomAddressListViewContainer.showAddressProgressView()
    }

    fun showVioceAssistant() {
        softkeyboardHeadView?.setFeedbackContainerVisibility(View.GONE)
        voiceAssistantController?.showAssistant()
    }

    override fun toLogin() {
    }

    /**
     * A null list leaves the current common addresses unchanged.
     */
    override fun updateCommonAddress(commAddrList: ArrayList<RpcPoi>?) {
        if (commAddrList != null) {
            bottomAddressListViewContainer.updateCommonAddress(commAddrList)
        }
    }

    override fun updateCompanyAddress(
        company: RpcCommonPoi?
    ) {
        bottomAddressListViewContainer.updateCompanyAddress(company)
    }

    override fun updateContentView(
        ispinfoapi: Boolean,
        trackParameterForChild: RpcRecSug.TrackParameterForChild,
        addresses: ArrayList<RpcPoi>,
        lang: String
    ) {
    }

    override fun updateHomeAddress(home: RpcCommonPoi?) {
        bottomAddressListViewContainer.updateHomeAddress(home)
    }

    override fun updateContentView(isPinf: Boolean, rpcRecSug: RpcRecSug?, query: String?) {
        bottomAddressListViewContainer.updateAddressContentView(isPinf, rpcRecSug, query)
    }

    /**
     * Address types 1, 3 and 4 leave the search record view untouched.
     */
    fun updateSearchRecordView(isShow: Boolean) {
        // 以下三种模式不显示搜索记录视图
        if (poiSelectParam.addressType != 1
            && poiSelectParam.addressType != 3
            && poiSelectParam.addressType != 4
        ) {
            // Computed only once, and only when a user-info callback exists: shown when the
            // per-user stored timestamp is not today and history sending is unsupported. With no
            // stored value the default 0L is not today. Without a callback the value stays null,
            // so the view gets false and the check is retried next call.
            if (searchRecordShown == null) {
                poiSelectParam.getUserInfoCallback?.let {
                    searchRecordShown = !DateUtils.isToday(
                        (SPUtils.get(
                            context,
                            "SEARCH_RECORD_SWITCH" + it.uid,
                            0L
                        ) as Long)
                    ) && !PoiBaseLibCommonUtil.isSupportSendHistory(context)
                }
            }

            bottomAddressListViewContainer.rvHeaderLayout.setSearchRecordView(isShow && searchRecordShown == true)
        }
    }

    override fun addMapSelectEntrance(needAdd: Boolean) {
    }
}
