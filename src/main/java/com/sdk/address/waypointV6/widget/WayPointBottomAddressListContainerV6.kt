/*
 * Runs a bottom address list: a header with home and company shortcuts, tips and a search-record
 * switch, a scrolling list of POIs, a progress layout and an empty or error view. The host
 * supplies a PoiSelectParam, a presenter, an activity and a selection listener. Text from
 * startSearch is debounced on a main-thread Handler, trimmed in submitQuery, and passed to the
 * presenter as a suggestion or recommendation request. The presenter answers through updateList,
 * showLoading, showNoResult or showErrorMessage, which choose which of the three areas is visible.
 * Many methods dereference poiSelectParam with !!, so bindPoiSelectParam or startSearch must run
 * before them.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.keyreport.ReportEntry
import com.didi.sdk.util.SPUtils
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.DidiAddressCustomInjector
import com.sdk.address.R
import com.sdk.address.address.AddressException
import com.sdk.address.address.DidiAddressTheme
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack
import com.sdk.address.address.confirm.search.widget.SearchAddressTopTipView
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView
import com.sdk.address.address.view.PoiSelectAddressAdapter
import com.sdk.address.address.view.PoiSelectFooterManager
import com.sdk.address.address.widget.CommonAddressView
import com.sdk.address.report.SugReportPoiWrapper
import com.sdk.address.util.AddressConvertUtil
import com.sdk.address.util.CheckParamUtil
import com.sdk.address.util.PoiSelectorAddressTrack
import com.sdk.address.util.PoiSelectorCommonUtil
import com.sdk.address.waypointV6.WayPointActivityV6
import com.sdk.address.waypointV6.presenter.IWayPointPresenterV6
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.address.widget.TouchListView
import com.sdk.address.widget.empty.EmptyView
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.TipsBarInfo
import com.sdk.poibase.model.recsug.TipsInfo

class WayPointBottomAddressListContainerV6 : RelativeLayout {

    /**
     * The single request object for the container: query, addressType and departure_time are
     * written into it before each presenter call, and click tracking reads it later.
     */
    private var poiSelectParam: PoiSelectParam<*, *>? = null
    private var addressProgressLayout: ViewGroup? = null
    private var errorAddressEmptyView: EmptyView<*>? = null
    private var addressContentListView: TouchListView? = null

    /**
     * Main-looper handler; each MSG_DELAY_SEARCH message it receives runs submitQuery with the
     * message's text.
     */
    private var handler: Handler? = null
    /**
     * Time of the most recent sendDebouncedQuery call. It starts at 0, so the first query is sent
     * without delay.
     */
    private var lastSearchTime: Long = 0
    private var presenter: IWayPointPresenterV6? = null
    private var contentListAdapter: PoiSelectAddressAdapter? = null

    private var commonAddressLayout: ViewGroup? = null
    private var headerCommonAddressView: CommonAddressView? = null
    /**
     * Passed to DidiAddressCustomInjector to fetch the secondary header view for this scene.
     */
    private var sceneType: Int = 0
    // 注入附加view
    private var injectedView: View? = null
    private var headerView: ViewGroup? = null
    private var addressSelectedListener: OnAddressSelectedListener? = null


    /**
     * Holds the list most recently handed to updateList.
     */
    private var poiList: ArrayList<RpcPoi>? = null
    private var wayPointActivity: WayPointActivityV6? = null
    private var tipsLayout: ViewGroup? = null
    private var sugTipView: TextView? = null
    private var sugTipLine: View? = null

    private var mapChooseEntranceView: View? = null
    private var footerManager: PoiSelectFooterManager? = null
    private var wrongReportSpace: View? = null
    private var searchRecordView: SearchRecordSwitchView? = null
    /**
     * Set when updateList refreshes. Item clicks report the time since then as a duration.
     */
    private var searchStartTime: Long = 0


    /**
     * In Kotlin, property initializers run before a secondary constructor body, so the listener
     * objects declared lower in the class exist when initView wires them.
     */
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    fun setWayPointActivity(wayPointActivity: WayPointActivityV6) {
        this.wayPointActivity = wayPointActivity
    }


    private fun initView() {
        // poiBaseApi is declared near the end of the class, but its null initializer has already
        // run, so this assignment is kept.
        poiBaseApi = PoiBaseApiFactory.createPoiBaseApi(context)
        LayoutInflater.from(context).inflate(R.layout.way_point_bottom_addrsss_list_container_v6, this)
        wrongReportSpace = View(context)
        wrongReportSpace!!.setBackgroundColor(Color.WHITE)
        wrongReportSpace!!.setMinimumHeight(CommonPoiSelectUtil.dip2px(context, 81f))
        addressProgressLayout = findViewById<View>(R.id.way_point_layout_progress) as ViewGroup
        errorAddressEmptyView = findViewById<View>(R.id.way_point_empty_view_error) as EmptyView<*>
        // Only the add-report callback does anything. It opens the new-place report flow with the
        // current activity and param.
        errorAddressEmptyView!!.setEmptyAddressListener(object : EmptyView.OnEmptyAddressListener<Any> {
            override fun onAddOneReport() {
                // 上报新增地点
                SugReportPoiWrapper.startReport(wayPointActivity, poiSelectParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null, null)
            }

            override fun onSelect(address: Any?) {}
        })
        addressContentListView = findViewById<View>(R.id.way_point_list_content) as TouchListView
        // The list is passed as the parent only so the inflated footer gets list layout params.
        // The view is not attached here; showMapChooseEntrance adds it.
        mapChooseEntranceView = LayoutInflater.from(context).inflate(R.layout.poi_one_address_sug_map_select_entrance,
                addressContentListView, false)

        headerView = LayoutInflater.from(context).inflate(
                R.layout.poi_one_address_address_list_header_view_v6, addressContentListView, false) as ViewGroup
        searchRecordView = headerView!!.findViewById(R.id.search_record_view)
        commonAddressLayout = headerView!!.findViewById<View>(R.id.layout_common_address_header) as ViewGroup
        headerCommonAddressView = headerView!!.findViewById<View>(R.id.common_address_header) as CommonAddressView
        tipsLayout = headerView!!.findViewById<View>(R.id.layout_tips) as ViewGroup
        sugTipView = headerView!!.findViewById<View>(R.id.sug_tips) as TextView
        tipsBarView = headerView!!.findViewById<SearchAddressTopTipView>(R.id.tips_bar)
        sugTipLine = headerView!!.findViewById<View>(R.id.sug_tips_line)

        // Listeners are wired and the header is added before setAdapter, which older ListView
        // versions require for header views.
        initCommonAddressListeners()
        addressContentListView!!.addHeaderView(headerView)
        initContentListAdapter()

        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == MSG_DELAY_SEARCH) {
                    val addressStr = msg.obj as String
                    submitQuery(true, addressStr)
                }
            }
        }

        // add footer manager
        footerManager = PoiSelectFooterManager(addressContentListView as ListView)
    }

    /**
     * Home and company taps share one flow. Unless the tap-interval check fails, a missing login
     * token starts login. A saved address is tracked and sent to the listener as a non-suggestion
     * pick. With no saved address, the address-selection page opens to add one.
     */
    private fun initCommonAddressListeners() {
        headerCommonAddressView!!.setHomeClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Returns early when PoiSelectorCommonUtil.isClickIntervalOk() rejects the tap.
                if (!PoiSelectorCommonUtil.isClickIntervalOk()) {
                    return
                }
                // The token from the user-info callback is the only login test here. An empty or
                // null token goes to startLogin.
                val addressGetUserInfoCallback = poiSelectParam!!.getUserInfoCallback
                if (TextUtils.isEmpty(addressGetUserInfoCallback.getToken())) {
                    startLogin()
                } else {
                    val commonAddress = headerCommonAddressView!!.getHomeAddress()
                    // getHomeAddress returns null when no home is set; that case falls through to
                    // the add-address page.
                    if (commonAddress != null) {
                        WayPointTrackV6.trackRecSugHomeClick(poiSelectParam!!, commonAddress)
                        if (addressSelectedListener != null) {
                            val rpcPoi = AddressConvertUtil.toRpcPoi(commonAddress)
                            addressSelectedListener!!.onPoiSelected(rpcPoi, false)
                        }
                    } else { // 跳转添加地址界面
                        // The request for the add page is built on a clone of the bound param, so
                        // the container's own query and addressType are not overwritten.
                        val poiSelectParam = this@WayPointBottomAddressListContainerV6.poiSelectParam!!.clone()
                        poiSelectParam.entrancePageId = "indvdestination"
                        poiSelectParam.addressType = 3  //家

                        poiSelectParam.searchTextCallback = null
                        poiSelectParam.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
                        try {
                            val config = DidiAddressTheme()
                            config.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color)
                            config.enterPageAnim = R.anim.poi_one_address_right_in
                            config.exitPageAnim = R.anim.poi_one_address_right_out
                            // Request code 10 is passed to selectPoiSelect. An AddressException
                            // from creating or launching the API is only printed, so the tap then
                            // does nothing visible.
                            DidiAddressApiFactory.createApiWithTheme(wayPointActivity as WayPointActivityV6, config)
                                    .selectPoiSelect(wayPointActivity as WayPointActivityV6, poiSelectParam, 10, false)
                        } catch (e: AddressException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        })

        // Same flow as the home listener, with the company address, addressType 4 and request code
        // 11.
        headerCommonAddressView!!.setCompanyClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!PoiSelectorCommonUtil.isClickIntervalOk()) {
                    return
                }
                val addressGetUserInfoCallback = poiSelectParam!!.getUserInfoCallback
                if (TextUtils.isEmpty(addressGetUserInfoCallback.getToken())) {
                    startLogin()
                } else {
                    // 检查公司地址
                    val companyAddress = headerCommonAddressView!!.getCompanyAddress()
                    // 已经添加了地址
                    if (companyAddress != null) {
                        WayPointTrackV6.trackRecSugCompanyClick(poiSelectParam!!, companyAddress)
                        if (addressSelectedListener != null) {
                            val rpcPoi = AddressConvertUtil.toRpcPoi(companyAddress)
                            addressSelectedListener!!.onPoiSelected(rpcPoi, false)
                        }
                    } else {
                        // 未添加公司地址，跳转添加公司地址界面
                        val poiSelectParam = this@WayPointBottomAddressListContainerV6.poiSelectParam!!.clone()
                        poiSelectParam.entrancePageId = "indvdestination"
                        poiSelectParam.searchTextCallback = null
                        poiSelectParam.addressType = 4  // 公司
                        poiSelectParam.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
                        try {
                            val config = DidiAddressTheme()
                            config.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color)
                            config.enterPageAnim = R.anim.poi_one_address_right_in
                            config.exitPageAnim = R.anim.poi_one_address_right_out
                            DidiAddressApiFactory.createApiWithTheme(wayPointActivity as WayPointActivityV6, config)
                                    .selectPoiSelect(wayPointActivity as WayPointActivityV6, poiSelectParam, 11, false)
                        } catch (e: AddressException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        })

    }

    private fun initContentListAdapter() {
        contentListAdapter = PoiSelectAddressAdapter(context)
        contentListAdapter!!.setOnItemSelectedListener(onItemSelectedListener)
        contentListAdapter!!.setOnItemDeletedListener(onItemDeletedListener)
        addressContentListView!!.setAdapter(contentListAdapter)
        // The adapter also acts as the list's scroll listener, so scroll events reach it directly.
        addressContentListView!!.setOnScrollListener(contentListAdapter)
    }


    /**
     * Replaces the param and scene, sets the shortcut row's visibility from
     * commonAddressControlType, and tries to insert the injected header view for the new scene.
     */
    fun bindPoiSelectParam(sceneType: Int, poiSelectParam: PoiSelectParam<*, *>) {
        this.sceneType = sceneType
        this.poiSelectParam = poiSelectParam
        if (poiSelectParam.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
            setCommonAddressViewShow(true)
        } else {
            setCommonAddressViewShow(false)
        }

        addInjectedView()
    }

    private fun addInjectedView() {
        injectedView = DidiAddressCustomInjector.getInstance().getSecondaryView(sceneType)
        // A view that already has a parent, for example from an earlier bind, is not added again.
        // The injected view is placed first in the header and starts GONE.
        if (injectedView?.getParent() == null) {
            if (injectedView != null) {
                injectedView?.setVisibility(GONE)
                headerView!!.addView(injectedView, 0)
            }
        }
    }

    /**
     * 外部发起新查询的接口
     *
     * @param addressType  地址类别
     * @param address      查询字符串
     * @param poiSelectParam 查询构造参数
     */
    fun startSearch(addressType: Int, poiSelectParam: PoiSelectParam<*, *>, address: String?) {
        // The caller's param replaces the stored one, and the address type is written into it
        // before the debounced query is queued.
        this.poiSelectParam = poiSelectParam
        this.poiSelectParam!!.addressType = addressType
        sendDebouncedQuery(address)
    }

    /**
     * Any pending query message is dropped, so only the newest text is searched. For example,
     * calls at 1000, 1100 and 1250 ms send nothing at once, because each comes within 201 ms of
     * the previous call. The 1100 call posts a message for 1301, the 1250 call cancels it, and one
     * search runs at 1451.
     */
    private fun sendDebouncedQuery(address: String?) {
        // The query field is updated at once, even when the search itself is delayed, so tracking
        // that reads poiSelectParam.query sees the latest text.
        this.poiSelectParam!!.query = address
        handler!!.removeMessages(MSG_DELAY_SEARCH)
        val msg = Message.obtain()
        msg.obj = address
        msg.what = MSG_DELAY_SEARCH
        val now = System.currentTimeMillis()

        // The gap is measured from the previous call, not from the last search sent, so steady
        // typing keeps pushing the search back.
        if (now - lastSearchTime > QUERY_DEBOUNCED_TIME) {
            handler!!.sendMessage(msg)
        } else {
            handler!!.sendMessageDelayed(msg, QUERY_DEBOUNCED_TIME)
        }
        lastSearchTime = now
    }


    fun setCommonAddressViewShow(show: Boolean) {
        commonAddressLayout!!.setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    /**
     * A null tipsInfo or empty content hides both the tip text and its divider.
     */
    fun setAddressSugTips(tipsInfo: TipsInfo?) {
        if (!TextUtils.isEmpty(tipsInfo?.content)) {
            sugTipView!!.text = tipsInfo?.content
            // Content must be non-empty to reach here. A colour field Color.parseColor can't read
            // leaves the colours as they were.
            try {
                sugTipView!!.setTextColor(Color.parseColor(tipsInfo?.content_color))
                tipsLayout!!.setBackgroundColor(Color.parseColor(tipsInfo?.background_color))
            } catch (e: Exception) {
            }
            sugTipLine!!.visibility = View.VISIBLE
            sugTipView!!.visibility = View.VISIBLE
        } else {
            sugTipLine!!.visibility = View.GONE
            sugTipView!!.visibility = View.GONE
        }

    }

    fun setHomeAddress(commonPoi: RpcCommonPoi?) {
        headerCommonAddressView!!.setHome(commonPoi)
    }

    fun setCompanyAddress(commonPoi: RpcCommonPoi?) {
        headerCommonAddressView!!.setCompany(commonPoi)
    }


    /**
     * Does nothing when queryEnabled is false. Otherwise it trims the text, stamps a departure
     * time if none is set, and asks the presenter for recommendations (empty text) or suggestions.
     * With no presenter set, nothing is requested.
     */
    fun submitQuery(queryEnabled: Boolean, sourceQuery: String?) {
        var query = sourceQuery
        if (queryEnabled) {
            if (query != null) {
                var start = 0
                var end = query.length - 1
                var first = true
                // Strips leading and trailing characters up to and including ' ', as String.trim
                // does. For "  ab ", start ends at 2 and end at 3, giving "ab". For "   ", start
                // passes end and the result is "".
                while (start <= end) {
                    val c = query[if (first) start else end]
                    val x = c <= ' '
                    if (first) {
                        if (x) start++ else first = false
                    } else {
                        if (x) --end else break
                    }
                }
                query = query.subSequence(start, end + 1).toString()
            }

            // departure_time is set only while it is empty, in seconds since the epoch, so later
            // queries keep the first stamp.
            if (TextUtils.isEmpty(poiSelectParam!!.departure_time)) {
                poiSelectParam!!.departure_time = (System.currentTimeMillis() / 1000).toString()
            }
            // 查询字符串为空
            if (TextUtils.isEmpty(query)) {
                // Text that is blank or only whitespace is empty after trimming, so it asks for
                // recommendations instead of suggestions.
                if (presenter != null) {
                    presenter!!.getRecommendPoiList(poiSelectParam!!)
                }
            } else {
                if (presenter != null) {
                    presenter!!.getSuggestPoiList(poiSelectParam!!, query!!, false)
                }
            }
        }
    }

    fun setWayPointAddressPresenter(presenter: IWayPointPresenterV6?) {
        this.presenter = presenter
    }

    /**
     * Unlike showNoResult and showErrorMessage, this leaves the progress layout's visibility
     * unchanged.
     */
    fun showErrorEmpty() {
        addressContentListView!!.setVisibility(View.GONE)
        errorAddressEmptyView!!.setVisibility(View.VISIBLE)
    }

    fun showContent() {
        addressProgressLayout!!.setVisibility(View.GONE)
        errorAddressEmptyView!!.setVisibility(View.GONE)
        addressContentListView!!.setVisibility(View.VISIBLE)
    }

    /**
     * A refresh restarts the click-duration clock. The adapter takes isRefresh, so it can decide
     * whether to replace or extend its data, and the list becomes the visible area.
     */
    fun updateList(isRefresh: Boolean, param: RpcRecSug.TrackParameterForChild?, list: ArrayList<RpcPoi>?) {
        if (isRefresh) {
            searchStartTime = System.currentTimeMillis()
        }

        poiList = list
        showContent()
        contentListAdapter!!.setData(isRefresh, list, param)
        contentListAdapter!!.notifyDataSetChanged()
        // The property is set to true if needed and then back to false, so the list always ends up
        // stacking from the top. Each change of the value makes AbsListView request a layout.
        if (!addressContentListView!!.isStackFromBottom()) {
            addressContentListView!!.setStackFromBottom(true)
        }
        addressContentListView!!.isStackFromBottom = false
    }


    fun showLoading() {
        errorAddressEmptyView!!.setVisibility(View.GONE)
        addressContentListView!!.setVisibility(View.GONE)
        addressProgressLayout!!.setVisibility(View.VISIBLE)
    }

    /**
     * 显示没有结果的状态
     */
    fun showNoResult() {
        addressProgressLayout!!.setVisibility(View.GONE)
        addressContentListView!!.setVisibility(View.GONE)
        errorAddressEmptyView!!.setVisibility(View.VISIBLE)
        errorAddressEmptyView!!.showError(resources
                .getString(R.string.poi_one_address_search_no_result))
        // The add-place report entry shows only when CheckParamUtil allows it for the current
        // param.
        errorAddressEmptyView!!.setAddAddressVisable(CheckParamUtil.shouldShowReportEntry(poiSelectParam!!))
    }

    fun showErrorMessage(error: String?) {
        addressProgressLayout!!.setVisibility(View.GONE)
        addressContentListView!!.setVisibility(View.GONE)
        errorAddressEmptyView!!.setVisibility(View.VISIBLE)
        errorAddressEmptyView!!.showError(error)
        // Error messages never offer the add-place report entry.
        errorAddressEmptyView!!.setAddAddressVisable(false)
    }


    fun setAddressSelectedListener(addressSelectedListener: OnAddressSelectedListener?) {
        this.addressSelectedListener = addressSelectedListener
    }

    fun setTipsLayoutViewShow(show: Boolean) {
        // Any injected header view keeps the tips layout hidden, whatever show is.
        tipsLayout!!.setVisibility(if (show && null == injectedView) View.VISIBLE else View.GONE)
    }

    fun setVisible(isVisible: Boolean) {
        // Visibility is set only when it changes, so repeated calls with the same flag do nothing.
        if (isVisible && getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE)
        } else if (!isVisible && getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE)
        }
    }


    fun showMapChooseEntrance(canShow: Boolean) {

        if (footerManager != null) {
            // The footer in slot 1 is removed first, so repeated calls never stack two copies of
            // the entrance.
            footerManager!!.removeFooterView(1, mapChooseEntranceView)
        }

        if (canShow) {
            // 打点
            WayPointTrackV6.trackSugBottomEntranceSw(poiSelectParam!!, poiSelectParam!!.query)
            if (footerManager != null)
                footerManager!!.addFooterView(1, mapChooseEntranceView)
            if (mapChooseEntranceView != null) {
                // The click handler is replaced on each showing call. The fixed tag passed to
                // onTextSelected is how the listener can tell this entrance apart from a typed
                // query.
                mapChooseEntranceView!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // 打点
                        WayPointTrackV6.trackSugBottomEntranceCk(poiSelectParam!!, poiSelectParam!!.query)
                        // 点击该入口打开地图选择界面
                        if (addressSelectedListener != null) {
                            addressSelectedListener!!.onTextSelected("sug_bottom_map_choose_t")
                        }
                    }
                })
            }
        }


    }

    fun startLogin() {
        // 跳转登录界面
        if (poiSelectParam!!.managerCallback != null) {
            // Nothing happens when the activity is finishing or no managerCallback is set.
            // Otherwise login gets the current address's coordinates and the package name.
            if (wayPointActivity!!.isFinishing()) {
                return
            }
            poiSelectParam!!.managerCallback.toLogin(wayPointActivity, poiSelectParam!!.currentAddress.lat, poiSelectParam!!
                    .currentAddress.lng, wayPointActivity!!.getPackageName())
        }
    }

    /**
     * For a non-null poi, the click is tracked as a suggestion or recommendation pick and recorded
     * through poiBaseApi, and then forwarded to the selection listener with fromSug.
     */
    private val onItemSelectedListener = object : PoiSelectAddressAdapter.OnItemSelectedListener {
        override fun onItemSelected(fromSug: Boolean, poi: RpcPoi?, t: RpcRecSug.TrackParameterForChild?, pos: Int, type: Int) {
            if (poi != null) {
                // This is measured from the last refreshing updateList call. It stays at 0 until
                // then, so the duration would be the whole epoch time.
                val duration = System.currentTimeMillis() - searchStartTime
                if (fromSug) {
                    // 打点
                    WayPointTrackV6.trackSugAddressListCk(poiSelectParam!!, pos, type, duration, poiSelectParam!!.query, poi)
                } else {
                    WayPointTrackV6.trackRecAddressListCk(poiSelectParam!!, pos, duration, poi)
                }

                if (poiBaseApi != null) {
                    poiBaseApi!!.recordClickPoi(poiSelectParam, poi, null)
                }
            }

            if (addressSelectedListener != null) {
                addressSelectedListener!!.onPoiSelected(poi!!, fromSug)
            }
        }
    }


    fun addPoi(poi: RpcPoi?) {
        // Passes the POI straight to the adapter. This container does not notify the list itself
        // here.
        contentListAdapter!!.addPoi(poi)
    }


    private var poiBaseApi: IPoiBaseApi? = null

    /**
     * Deletion is delegated to the presenter together with the current param. The adapter is not
     * changed here.
     */
    private val onItemDeletedListener = object : PoiSelectAddressAdapter.OnItemDeletedListener {
        override fun onItemDeleted(poi: RpcPoi?) {
            if (presenter != null) {
                presenter!!.poiDelete(poiSelectParam!!, poi)
            }
        }
    }

    private var tipsBarView: SearchAddressTopTipView? = null

    fun setTipsBar(tipsBarInfo: TipsBarInfo?, id: String?) {
        // The bar is shown only for non-null info and when no injected header view exists.
        tipsBarView?.setVisibility(if (tipsBarInfo != null && null == injectedView) View.VISIBLE else View.GONE)
        // The show callback and the click callback both track with id!!, so a null id makes them
        // throw when they run.
        tipsBarView?.setData(tipsBarInfo, null, { b: Boolean? ->
            SearchConfirmTrack.track_map_wyc_sug_tipsbar_sw(poiSelectParam!!, id!!, b!!)
        }, View.OnClickListener {
            // Clicking the bar opens the destination-confirm page with request code 11135 and a
            // fixed source tag, then tracks the click.
            DidiAddressApiFactory.createApi(getContext()).selectDestinationConfirm(wayPointActivity as WayPointActivityV6, poiSelectParam!!, 11135,
                    "top_tip_content_search_entrance")
            // 顶部tips点击打点
            SearchConfirmTrack.track_map_wyc_sug_tipsbar_ck(poiSelectParam!!, id!!)
        })
    }

    fun setSearchRecordView(needShow: Boolean) {
        if (searchRecordView == null) {
            return
        }

        // Showing requires a user-info callback. It stores the current time under a key built from
        // the user's uid, then shows the switch.
        if (needShow && poiSelectParam!!.getUserInfoCallback != null) {
            SPUtils.put(context, "SEARCH_RECORD_SWITCH" + poiSelectParam!!.getUserInfoCallback.getUid(), System.currentTimeMillis())
            if (searchRecordView != null) {
                searchRecordView!!.setVisibility(View.VISIBLE)
            }

            // Each tap flips the switch locally first, then asks the presenter to sync the new
            // state. The view is passed along, so the presenter can update it.
            searchRecordView!!.setOnSwitchListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val onOff = !searchRecordView!!.isOpen
                    searchRecordView!!.setSwitchBtn(onOff)
                    if (presenter != null) {
                        presenter!!.batchUpdateRecInfoSync(poiSelectParam!!, onOff, searchRecordView)
                    }
                    PoiSelectorAddressTrack.trackSearchRecordSwitch(onOff)
                }
            })

            PoiSelectorAddressTrack.trackSearchRecordShow()
        } else {
            if (searchRecordView != null) {
                searchRecordView!!.setVisibility(View.GONE)
            }
        }
    }

    companion object {

        // 延时发送
        private val QUERY_DEBOUNCED_TIME = 201L

        /**
         * The only message type the handler acts on. removeMessages uses it to cancel a pending
         * search.
         */
        private val MSG_DELAY_SEARCH = 101

    }
}
