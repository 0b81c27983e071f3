/*
 * Drives an address search page: recommendation and suggestion lists, filter toolbars, editing of
 * route points, voice-assistant actions, and the result handed back to the caller. Typed text goes
 * through queryDelay, which throttles it into mHandler on the main looper. loadData then calls
 * getRecommendPoiList for empty text or getSuggestPoiList otherwise; both go to
 * SearchAddressRepository, whose callbacks fill showRecList/cacheRecList or sugList/sugFoldList
 * and post LiveData events for the view. Shared state lives in addressParam, whose query and
 * searchFilter are rewritten in place by filters, clicks and requests, and in flags such as isRec,
 * isMoreRequest, isOnlyRequestCache and isNeedLoading that the callbacks read and reset. A
 * selection becomes a SearchResult passed to addressParam.resultCallback, optionally followed by
 * finishEvent.
 */
package com.didi.address.search.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.AbsListView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.didi.address.BaseViewModel
import com.didi.address.DidiAddressApiFactory
import com.didi.address.NavigationImp
import com.didi.address.R
import com.didi.address.fastframe.CollectionUtil
import com.didi.address.search.AddressConstant
import com.didi.address.search.SearchAddressServiceLocator
import com.didi.address.search.data.enetity.SearchSameRequest
import com.didi.address.search.repository.SearchAddressRepository
import com.didi.address.search.result.ISearchCallback
import com.didi.address.search.result.SearchCallbackProvider
import com.didi.address.util.AddressTrack
import com.didi.address.util.endDataToRpcPoi
import com.didi.address.util.NetUtil
import com.didi.address.util.ParamsUtil
import com.didi.address.util.PoiSelectorCommonUtil
import com.didi.map.sdk.assistant.action.ActionParser
import com.didi.map.sdk.assistant.action.bean.EndPoiData
import com.didi.map.sdk.assistant.action.bean.SugFuncStart
import com.didi.map.sdk.assistant.nav.ActionExecResult
import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult
import com.didi.map.sdk.assistant.net.action.ActionResult
import com.didi.map.sdk.assistant.orange.HostCallBack
import com.didi.map.sdk.assistant.orange.Latlng
import com.didi.nav.driving.common.filter.interfaces.OnFilterSelectedListener
import com.didi.nav.driving.sdk.base.utils.LocationPermissionHelper
import com.didi.sdk.util.ToastHelper
import com.didichuxing.apollo.sdk.Apollo
import com.sdk.poibase.AddressParam
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.homecompany.AddressRepository
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.recsug.ActionInfo
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.homecompany.BatchAddressResult
import com.sdk.poibase.homecompany.OnBatchAddressListener
import com.sdk.poibase.model.recsug.TopQueryInfo
import com.sdk.poibase.model.search.FilterItemInfo
import com.sdk.poibase.model.search.RpcPoiWithParent
import com.sdk.poibase.model.search.SearchResult
import com.sdk.poibase.model.search.TopListInfo
import com.sdk.poibase.model.search.WayPointInfo
import java.io.IOException

/**
 * errorEvent, loadingEvent, refreshEvent and getString are used here without being declared, so
 * they come from BaseViewModel. Every event is set through value, which LiveData accepts only on
 * the main thread, so any caller or callback that reaches these methods must run on it.
 */
internal class SearchAddressViewModel(application: Application) : BaseViewModel(application) {

    var canScrollListView = true
    /**
     * Set to the current time when a recommendation or suggestion request starts. Item clicks and
     * suggestion tracking report the elapsed milliseconds since then as a string; a click 1200 ms
     * later reports "1200".
     */
    var startTime: Long = 0
    /**
     * The route being edited is startWayPoint, then the via points in wayPointList, then
     * endWayPoint. wayPointList is addressed by indexOfWayPointContainer minus one.
     */
    var startWayPoint: RpcPoiWithParent? = null
    var wayPointList = ArrayList<RpcPoiWithParent>()
    var endWayPoint: RpcPoiWithParent? = null
    /**
     * Time of the previous queryDelay call. It decides whether the next query is sent at once or
     * after POI_QUERY_MIN_TIME.
     */
    private var lastQueryTime: Long = 0
    /**
     * Set to true by getRecommendPoiList and to false by getSuggestPoiList, so it tells which kind
     * of request ran last. actionSearch, selectMyLocation and setResult read it.
     */
    var isRec = true // true:推荐逻辑， false：sug逻辑
    /**
     * Both flags are copied unchanged into every SearchResult built by jumpToPoi, selectedPoi and
     * setResult; nothing in this class sets them.
     */
    var isChangedStart = false // 起点是否变更
    var isChangedEnd = false // 终点是否变更

    /**
     * 当前编辑的途经点类型：1、起点，2、终点，5、途经点
     */
    var editingWayPointType = 0

    /**
     * 正在编辑的途经点的索引位置
     */
    var indexOfWayPointContainer = 0

    /**
     * Defaults for how many recommendations to ask for and how many to show; the init block may
     * replace both. handleRecList shows the first recShowSize items and keeps the rest in
     * cacheRecList, and the cache-only path resets addressParam.recCount to recRequestCount.
     */
    var recRequestCount = 30
    var recShowSize = 15
    /**
     * recId of the last shown recommendation, sent as param.recId so the next request continues
     * after it. It becomes null after clearRecData or a successful delete.
     */
    var recId: String? = null
    /**
     * One-shot flags read by the getRecommendPoiList callbacks to route an answer. With the
     * cache-only flag the items are stored in cacheRecList with no refresh; with the more flag the
     * answer is posted on moreRequestDataEvent. Each flag is reset once an answer or failure
     * arrives.
     */
    var isOnlyRequestCache = false
    var isMoreRequest = false

    /**
     * showRecList only grows, by appending in handleRecList, and is emptied only by clearRecData.
     * sugList and sugFoldList are rebuilt on every suggestion answer, and the folded part is
     * appended to sugList when the fold list is shown.
     */
    var showRecList: ArrayList<RpcPoi>? = ArrayList()
    var sugList: ArrayList<RpcPoi>? = ArrayList()
    var sugFoldList: ArrayList<RpcPoi> = ArrayList()
    /**
     * Query of the last successful suggestion answer. getSuggestPoiList compares it with the new
     * query to decide whether to reset filters, and resetLastQuery blanks it when the text is
     * emptied.
     */
    var lastQuery: String? = ""

    /**
     * Brand filter from the last suggestion answer. Its paramName is removed from searchFilter
     * before it is replaced.
     */
    var brandList: FilterItemInfo? = null

    /**
     * 工具栏数据（筛选）
     */
    var toolBarList: ArrayList<FilterItemInfo>? = null
    /**
     * Holds the recommendations beyond recShowSize, or the whole answer of a cache-only request.
     * It is set to null when an answer fits on screen.
     */
    var cacheRecList: ArrayList<RpcPoi>? = ArrayList()
    /**
     * Ids from the last recommendation or suggestion answer, attached to tracking calls.
     * getRecommendPoiList resets them to 0 and blank when offline.
     */
    var workflowId = 0
    var searchId: String = ""
    /**
     * Tab and list data from the last successful recommendation answer. sendTrack and
     * trackRecTabSW read the tab list.
     */
    var topTabsInfo: TopQueryInfo? = null
    var subTabList: TopQueryInfo? = null
    var topListInfo: TopListInfo? = null
    /**
     * First entry of shadedTextList from the last recommendation answer. An answer without shaded
     * text keeps the previous entry. actionSearch uses it when search is pressed with a blank
     * query and a hint.
     */
    var actionInfo: ActionInfo? = null

    /**
     * Home and company start as empty RpcPoi objects, and trackRecTabSW treats a missing base_info
     * as not set. They are replaced by a recommendation answer or by a successful update in
     * updateHomeAndCompanyAddress.
     */
    internal var home: RpcPoi = RpcPoi()
    internal var company: RpcPoi = RpcPoi()
    /**
     * Key under which searchFinished is registered for the nested home/company search page opened
     * by selectHomeOrCompany.
     */
    internal var homeCompanyOpenAddressKey: String = ""
    /**
     * Created by init when a FragmentManager is given; onPause and onResume forward to it when
     * present.
     */
    internal var navigationImp: NavigationImp? = null
    /**
     * Set when audio permission is denied in the assistant. The next onResume clears it and skips
     * the reload.
     */
    internal var isSkipRequest = false
    /**
     * Set by actionSearch before a top-list jump and copied into the TopListInfo by jumpToTopList.
     */
    internal var subEntry: String? = null

    var mFirstVisibleItem = 0
    /**
     * Last known location, copied by recordCurrentAddressInfo. Both request methods build a
     * fallback currentAddress from it when addressParam has none, so 0.0, 0.0 is used until it is
     * recorded.
     */
    var locLat = 0.0
    var locLng = 0.0

    /**
     * Request parameters shared by almost every method, with query, searchFilter, callbacks and
     * page flags read and rewritten in place. It must be assigned before searchAddressRepository
     * is first used, because that value is read only once.
     */
    var addressParam: AddressParam<*, *> = AddressParam<Any?, Any?>()

    /**
     * Set to null in onDestroy; after that, onScrollListener returns null.
     */
    private var mOnScrollListener: AbsListView.OnScrollListener? = object : AbsListView.OnScrollListener {
        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            mFirstVisibleItem = firstVisibleItem
        }

        // Any scroll state other than idle, not only a finished fling, posts false on
        // hideSoftInputEvent.
        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                hideSoftInputEvent.value = false
            }
        }
    }

    val onScrollListener: AbsListView.OnScrollListener?
        get() = mOnScrollListener

    /**
     * Created on first use. onDestroy calls onDestroyView on it, which creates it then if nothing
     * used it before.
     */
    val locationPermissionHelper: LocationPermissionHelper by lazy { LocationPermissionHelper() }

    //延迟处理输入
    val mHandler: InnerHandler by lazy {
        // Bound to the main looper, so loadData and the LiveData it sets run on the main thread
        // even though queryDelay only posts messages. onCleared removes any pending message.
        object : InnerHandler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Only MSG_QUERY_DELAY is handled. Its obj is the raw query string, which may be
                // null.
                if (msg.what == MSG_QUERY_DELAY) {
                    loadData(msg.obj as String?)
                }
            }
        }
    }

    /**
     * 删除poi
     */
    val deleteEvent = MutableLiveData<Boolean>()

    /**
     * 更多数据
     */
    val moreRequestDataEvent = MutableLiveData<RpcRecSug>()

    /**
     * 关闭页面
     */
    val finishEvent = MutableLiveData<Boolean>()

    /**
     * 跳转登陆页面
     */
    val loginEvent = MutableLiveData<Boolean>()

    /**
     * 跳转添加收藏页面
     */
    val openCollectionPageEvent = MutableLiveData<Boolean>()

    /**
     * 选中途经点
     */
    val selectWayPointEvent = MutableLiveData<RpcPoiBaseInfo>()

    /**
     * 更新正在编辑的途经点
     */
    val updateEditingWayPoint = MutableLiveData<Int>()

    /**
     * 设置搜索输入框可编辑
     */
    val setInputFocusable = MutableLiveData<Boolean>()

    /**
     * 控制软键盘隐藏
     */
    val hideSoftInputEvent = MutableLiveData<Boolean>()

    /**
     * 显示更多列表
     */
    val showFoldListEvent = MutableLiveData<Boolean>()

    /**
     * 设置输入框文本
     */
    val setTextEvent = MutableLiveData<String>()

    /**
     * 更新候选列表
     */
    val notifyDataSetChangedEvent = MutableLiveData<Boolean>()

    /**
     * 重置输入控件内容
     */
    val resetInputQueryEvent = MutableLiveData<String>()
    val showLocationPermissionEvent = MutableLiveData<Boolean>()

    /**
     * Built on first use with the value of addressParam.isGlobalRequest at that moment. A later
     * change of that flag does not rebuild it.
     */
    private val searchAddressRepository: SearchAddressRepository by lazy {
        SearchAddressServiceLocator.instance().getSearchRepository(getApplication<Application>(), addressParam.isGlobalRequest)
    }

    /**
     * 品牌选中回调
     */
    val onBrandSelectedListener: OnFilterSelectedListener = object : OnFilterSelectedListener {
        // Works on the object returned by ParamsUtil.clone, not on addressParam itself. The
        // selected values are collected under paramName and a search-result request is sent with
        // that copy. A list with nothing selected still sends a request, with an empty value list.
        override fun onMultipleSelected(paramName: String, dataList: ArrayList<FilterItemInfo>, displayLabelText: String?) {
            val paramsCopy = ParamsUtil.clone(addressParam)
            val valueList = ArrayList<String>()
            for (filterItemInfo in dataList) {
                if (filterItemInfo.selected) {
                    valueList.add(filterItemInfo.extend)
                }
            }
            if (null == paramsCopy.searchFilter) {
                paramsCopy.searchFilter = HashMap<String, Any>()
            }
            paramsCopy.searchFilter[paramName] = valueList
            requestSkipSearchResult(paramsCopy)
        }

        // Same flow as the multiple case, but the value list holds only the picked item's extend.
        override fun onSingleSelected(paramName: String, itemData: FilterItemInfo) {
            val paramsCopy = ParamsUtil.clone(addressParam)
            val valueList = ArrayList<String>()
            valueList.add(itemData.extend)
            if (null == paramsCopy.searchFilter) {
                paramsCopy.searchFilter = HashMap<String, Any>()
            }
            paramsCopy.searchFilter[paramName] = valueList
            requestSkipSearchResult(paramsCopy)
        }
    }

    /**
     * 筛选选中回调
     */
    val onFilterSelectedListener: OnFilterSelectedListener = object : OnFilterSelectedListener {
        // Unlike the brand listener, this writes into addressParam itself and then reloads
        // suggestions for the current query. An empty list returns without any request.
        override fun onMultipleSelected(paramName: String, dataList: ArrayList<FilterItemInfo>, displayLabelText: String?) {
            if (getMultipleParams(dataList, paramName)) {
                return
            }
            getSuggestPoiList(addressParam, addressParam.query)
        }

        // Stores only the picked item's extend; it does not descend to a nested leaf the way
        // applySingleFilter does.
        override fun onSingleSelected(paramName: String, itemData: FilterItemInfo) {
            val valueList = ArrayList<String>()
            valueList.add(itemData.extend)
            ensureSearchFilter()
            addressParam.searchFilter[paramName] = valueList
            getSuggestPoiList(addressParam, addressParam.query)
        }
    }

    /**
     * Registered by selectHomeOrCompany under homeCompanyOpenAddressKey. When the nested search
     * returns a POI, it is saved as home or company. requestCode 3002 maps to addressType 3 and
     * any other code to 4, following the 3/4 convention of updateHomeAndCompanyAddress. A null
     * result or null POI is ignored.
     */
    private val searchFinished: ISearchCallback = object : ISearchCallback {
        override fun onSearchFinished(searchResult: SearchResult?) {
            if (searchResult == null || searchResult.address?.currentPoi == null) {
                return
            }
            PoiBaseLog.i(TAG, "home or company ISearchCallback SearchResult:$searchResult")
            val addressType = if (3002 == searchResult.requestCode) 3 else 4
            updateHomeAndCompanyAddress(searchResult.address.currentPoi, addressType)
        }

        override fun onSearchCreateView() {
        }

        override fun onSearchDestroyView() {
        }
    }

    /**
     * Reads the remote toggle. When it is allowed, rec_pull and rec_show override recRequestCount
     * and recShowSize, each falling back to 30 and 15. Any exception, including a cast failure on
     * a non-number parameter, is swallowed and leaves the values as they were.
     */
    init {
        try {
            val toggle = Apollo.getToggle("rec_optimize_content")
            if (toggle != null && toggle.allow()) {
                val experiment = toggle.experiment
                recRequestCount = (experiment.getParam("rec_pull", 30) as Number).toInt()
                recShowSize = (experiment.getParam("rec_show", 15) as Number).toInt()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Read from addressParam on every access, so it follows any later change of that flag.
     */
    val isSearchResult: Boolean
        get() = addressParam.isSearchResult

    /**
     * Re-applies the current selections of every toolbar item and of the brand filter into
     * addressParam.searchFilter. An empty paramName is passed, so applyFilterItem skips only items
     * whose own paramName is empty.
     */
    private fun resetFilterSelections() {
        toolBarList?.let {
            for (info in it) {
                applyFilterItem("", info)
            }
        }
        brandList?.let { applyFilterItem("", it) }
    }

    /**
     * Returns false when param or its managerCallback is null.
     */
    private fun checkLogined(param: AddressParam<*, *>?): Boolean {
        return param?.managerCallback?.isLogined() ?: false
    }

    private fun clearSugList(isNotify: Boolean) {
        sugList?.clear()
        sugFoldList.clear()
        if (isNotify) {
            notifyDataSetChangedEvent.value = true
        }
    }

    /**
     * 按foldIndex拆分展示列表与折叠列表
     */
    private fun handleSugResult(reposeData: RpcRecSug) {
        val foldIndex = reposeData.foldIndex
        val result = reposeData.result
        val size = result.size
        sugList?.clear()
        sugFoldList.clear()
        if (foldIndex in 1 until size) {
            for (i in 0 until size) {
                if (i < foldIndex) {
                    sugList?.add(result[i])
                } else {
                    sugFoldList.add(result[i])
                }
            }
        } else {
            sugList = reposeData.result
            sugFoldList.clear()
        }
    }

    /**
     * Returns true when the answer was used for a jump or for showing the fold list, so the caller
     * skips normal list handling. With an answer, nothing happens unless isNeedLoading is set.
     * Then actionType 1 returns false, 2 opens the search page, 3 opens the top list when
     * actionResult is present, and any other type runs searchOrQuery again. Without an answer, it
     * only shows the fold list when asked to.
     */
    private fun jumpSearchResult(reposeData: RpcRecSug?, isClickRec: Boolean, param: AddressParam<*, *>,
                                 isShowFoldList: Boolean, query: String?): Boolean {
        if (reposeData != null) {
            if (!param.isNeedLoading) {
                return false
            }
            when (reposeData.actionType) {
                1 -> return false
                2 -> jumpToSearch(isClickRec, param)
                3 -> reposeData.actionResult?.let {
                    jumpToTopList(it.cid, it.shortName, isRec)
                }
                else -> searchOrQuery(query)
            }
        } else {
            if (!isShowFoldList) {
                return false
            }
            sugList?.addAll(sugFoldList)
            showFoldListEvent.value = true
        }
        return true
    }

    private fun resetNeedLoading() {
        addressParam.isNeedLoading = false
    }

    /**
     * Builds the exposure record for a recommendation answer. Tab names are joined with "@#", so
     * tabs A and B give "A@#B", and a poi_collect or my_pos tab sets the matching flag. With no
     * tabs, the labels of the local location and favorites entries are appended without a
     * separator when those options are on.
     */
    private fun sendTrack(topTabsInfo: TopQueryInfo?, recList: ArrayList<RpcPoi>?, param: AddressParam<*, *>,
                          endTime: String, requestId: String) {
        val typeStrBuilders = StringBuffer()
        var hasCollection = 0
        var hasMyPosition = 0
        if (!topTabsInfo?.queryList.isNullOrEmpty()) {
            val queryList = topTabsInfo?.queryList
            if (queryList != null) {
                val lastIndex = queryList.size - 1
                queryList.forEachIndexed { index, element ->
                    typeStrBuilders.append(element.displayName)
                    if (lastIndex != index) {
                        typeStrBuilders.append("@#")
                    }
                    if (element.type == "poi_collect") {
                        hasCollection = 1
                    } else if (element.type == "my_pos") {
                        hasMyPosition = 1
                    }
                }
            }
        } else {
            if (addressParam.isShowLocation) {
                typeStrBuilders.append(getApplication<Application>().resources.getString(R.string.address_my_position))
                hasMyPosition = 1
            }
            if (addressParam.isShowCollection) {
                typeStrBuilders.append(getApplication<Application>().resources.getString(R.string.address_favorites))
                hasCollection = 1
            }
        }
        val hasTab = if (topTabsInfo?.queryList.isNullOrEmpty()) 0 else 1
        // An empty list is reported with count 0 and status noinfo. Otherwise showType 1 or 2
        // anywhere in the list sets resultContent to 1, and each showType 3 adds one to showTypeD;
        // types 1, 3, 3 give resultContent 1 and showTypeD 2.
        if (CollectionUtil.isEmpty(recList)) {
            AddressTrack.trackSelfDrivingRecSW(param, 0, endTime, "noinfo", requestId, hasTab,
                    typeStrBuilders.toString(), hasCollection, hasMyPosition, 0, 0, workflowId)
        } else {
            var resultContent = 0
            var showTypeD = 0
            recList?.forEachIndexed { _, value ->
                val baseInfo = value.base_info
                if (baseInfo != null) {
                    when (baseInfo.showType) {
                        1, 2 -> resultContent = 1
                        3 -> showTypeD++
                    }
                }
            }
            AddressTrack.trackSelfDrivingRecSW(param, recList!!.size, endTime, "", requestId, hasTab,
                    typeStrBuilders.toString(), hasCollection, hasMyPosition, resultContent, showTypeD, workflowId)
        }
    }

    /**
     * Stamps the request id on both the POI and its base info, so later clicks can report which
     * answer they came from. POIs without base info are left unchanged.
     */
    private fun setSearchId(poi: RpcPoi?, requestId: String) {
        if (poi != null && poi.isBaseInforNotEmpty) {
            poi.searchId = requestId
            poi.base_info.searchId = requestId
        }
    }

    /**
     * isCity is true only when queryResult is empty and the type of the first result is city.
     * Non-blank display names in queryResult are joined with commas for the tracking record.
     */
    private fun trackSelfDrivingSugSW(reposeData: RpcRecSug, param: AddressParam<*, *>, foldIndex: Int) {
        val isCity = if (CollectionUtil.isEmpty(reposeData.queryResult)) {
            reposeData.result?.firstOrNull()?.base_info?.type == "city"
        } else {
            false
        }
        val builder = StringBuilder()
        reposeData.queryResult?.forEachIndexed { index, poi ->
            val displayName = poi.base_info.displayname
            if (!displayName.isNullOrBlank()) {
                if (index != 0) {
                    builder.append(",")
                }
                builder.append(poi.base_info.displayname)
            }
        }
        AddressTrack.trackSelfDrivingSugSW(param, reposeData.result.size,
                (System.currentTimeMillis() - startTime).toString(), "", param.query, reposeData.search_id,
                isCity, foldIndex, builder.toString())
    }

    /**
     * 同步家、公司地址
     */
    private fun updateHomeAndCompanyAddress(poi: RpcPoi?, addressType: Int) {
        if (poi == null) {
            return
        }
        when (addressType) {
            3 -> poi.base_info.srctag = "home"
            4 -> poi.base_info.srctag = "company"
        }
        val poiParam = PoiSelectParam<Any?, Any?>()
        val param = addressParam
        poiParam.getUserInfoCallback = param.getUserInfoCallback
        poiParam.productid = param.productid
        poiParam.accKey = param.accKey
        poiParam.callerId = param.callerId
        poiParam.managerCallback = param.managerCallback
        poiParam.addressType = addressType
        PoiSelectorCommonUtil.getCommonParams(poiParam)
        AddressRepository.getDolphinInstance(getApplication<Application>())
                .batchUpdateHcInfoUpdate(poiParam, poi, object : OnBatchAddressListener {
                    override fun onBatchAddressSuccess(result: BatchAddressResult?) {
                        if (addressType == 3) {
                            home = poi
                        } else {
                            company = poi
                        }
                    }

                    override fun onBatchAddressFail(e: IOException?) {
                        PoiBaseLog.i(TAG, "updateHomeAndCompanyFailure " + e?.message)
                    }
                })
    }

    /**
     * Runs for every successful suggestion answer, before any jump handling. It records the query
     * as lastQuery, removes the old brand's entry from searchFilter and stores the new brand list.
     * Only when this request asked for a toolbar does it replace toolBarList and re-apply its
     * selections.
     */
    private fun updateToolBarDataAndClearParam(reposeData: RpcRecSug?, query: String?) {
        lastQuery = query
        val paramName = brandList?.paramName
        if (!paramName.isNullOrEmpty()) {
            if (!addressParam.searchFilter.isNullOrEmpty()) {
                if (addressParam.searchFilter!!.containsKey(paramName)) {
                    addressParam.searchFilter?.remove(paramName)
                }
            }
        }
        brandList = reposeData?.brand_list
        if (addressParam.isNeedToolBar == NEED_TOOL_BAR) {
            val list = reposeData?.bar_list
            toolBarList = list
            if (!list.isNullOrEmpty()) {
                resetFilterSelections()
            }
        }
    }

    /**
     * Handles the search button. With a blank query but a visible hint, the shaded-text action
     * decides what happens: type 3 jumps to the top list with subEntry chosen from isRec, 2 opens
     * the search page with the blank query, and 1 reloads through queryDelay. Anything else, or no
     * action, goes to searchOrQuery. A non-null query is then reported with SEARCH_ACTION, blank
     * queries included.
     */
    fun actionSearch(query: String?, hint: String?) {
        if (query.isNullOrBlank() && !hint.isNullOrBlank()) {
            if (null != actionInfo) {
                val actionType = actionInfo?.actionType

                if (null != actionType && actionType == 3) {
                    val actionResult = actionInfo?.actionResult
                    if (null != actionResult) {
                        subEntry = if (isRec) "recommend_shading" else "sug_query_search"
                        jumpToTopList(actionResult.cid, actionResult.shortName, isRec)
                    }
                } else if (null != actionType && actionType == 2) {
                    addressParam.query = query
                    jumpToSearch(false, addressParam)
                } else if (null != actionType && actionType == 1) {
                    queryDelay(query)
                } else {
                    searchOrQuery(query)
                }
            } else {
                searchOrQuery(query)
            }
        } else {
            searchOrQuery(query)
        }

        if (query != null) {
            queryAction(query, SEARCH_ACTION)
        }
    }

    /**
     * Executor for voice-assistant actions, and every non-null action hides the keyboard first.
     * exeStatus is 0 when the action was carried out, 2 when the property could not be parsed or a
     * login is needed, and 3 when location is off or not permitted. A null action gives 2; an
     * unknown action name returns the result as constructed.
     */
    internal fun assistantActionExecutorResult(): IActionExecutorWithResult {
        return object : IActionExecutorWithResult {
            override fun executeAction(actionResult: ActionResult?): ActionExecResult? {
                val result = ActionExecResult()
                if (actionResult == null) {
                    PoiBaseBamaiLog.i(TAG, "executeAction, params null:$actionResult")
                    result.exeStatus = 2
                    return result
                }
                PoiBaseBamaiLog.i(TAG, "begin executeAction, params :$actionResult")
                hideSoftInputEvent.value = true
                when (actionResult.action) {
                    "sug_func_start" -> {
                        // Puts the spoken query into the input box, sets the open way to voice and
                        // reports the query with SEARCH_ACTION.
                        val startData = ActionParser.parserActionProperty(actionResult.action_Property, SugFuncStart::class.java)
                        if (startData != null && !TextUtils.isEmpty(startData.sug_query)) {
                            PoiBaseBamaiLog.i(TAG, "sug_query :" + startData.sug_query)
                            result.exeStatus = 0
                            setTextEvent.value = startData.sug_query
                            addressParam.openWay = "voice"
                            queryAction(startData.sug_query, SEARCH_ACTION)
                        } else {
                            PoiBaseBamaiLog.i(TAG, "parser action_Property fail")
                            result.exeStatus = 2
                        }
                    }
                    "show_navi_line" -> {
                        // The three POI actions differ only in the jumpType passed to jumpToPoi:
                        // line, detail and nav. Each needs end_poi.base_info, and nav also needs
                        // location service and location permission.
                        if (!isNeedLogin()) {
                            val endPoiData = ActionParser.parserActionProperty(actionResult.action_Property, EndPoiData::class.java)
                            if (endPoiData?.end_poi?.base_info != null) {
                                result.exeStatus = 0
                                jumpToPoi("line", endPoiData.endDataToRpcPoi(), true, "voice_assistant")
                            } else {
                                PoiBaseBamaiLog.i(TAG, "parser action_Property fail")
                                result.exeStatus = 2
                            }
                        } else {
                            PoiBaseBamaiLog.i(TAG, "need go to login")
                            result.exeStatus = 2
                        }
                    }
                    "sug_exa_func_start" -> {
                        if (!isNeedLogin()) {
                            val endPoiData = ActionParser.parserActionProperty(actionResult.action_Property, EndPoiData::class.java)
                            if (endPoiData?.end_poi?.base_info != null) {
                                result.exeStatus = 0
                                jumpToPoi("detail", endPoiData.endDataToRpcPoi(), true, "voice_assistant")
                            } else {
                                PoiBaseBamaiLog.i(TAG, "parser action_Property fail")
                                result.exeStatus = 2
                            }
                        } else {
                            PoiBaseBamaiLog.i(TAG, "need go to login")
                            result.exeStatus = 2
                        }
                    }
                    "navi_poi_func_start" -> {
                        if (!isNeedLogin()) {
                            val endPoiData = ActionParser.parserActionProperty(actionResult.action_Property, EndPoiData::class.java)
                            if (endPoiData?.end_poi?.base_info != null) {
                                if (LocationPermissionHelper.checkLocationServiceEnabled(getApplication<Application>())
                                        && LocationPermissionHelper.checkLocationPermission(getApplication<Application>())) {
                                    result.exeStatus = 0
                                    jumpToPoi("nav", endPoiData.endDataToRpcPoi(), true, "voice_assistant")
                                } else {
                                    ToastHelper.showShortInfoText(getApplication<Application>(), getApplication<Application>().resources
                                            .getString(R.string.address_my_location_acquisition_failed))
                                    result.exeStatus = 3
                                    return result
                                }
                            } else {
                                PoiBaseBamaiLog.i(TAG, "parser action_Property fail")
                                result.exeStatus = 2
                            }
                        } else {
                            PoiBaseBamaiLog.i(TAG, "need go to login")
                            result.exeStatus = 2
                        }
                    }
                }
                return result
            }
        }
    }

    /**
     * Reports the target address as the map center only when both coordinates are above zero. It
     * returns null otherwise, including for zero or negative values.
     */
    internal fun assistantHostCallBack(): HostCallBack {
        return object : HostCallBack {
            override fun getHostMapCenter(): Latlng? {
                val targetAddress = addressParam.targetAddress
                if (targetAddress != null && targetAddress.lat > 0 && targetAddress.lng > 0) {
                    return Latlng(targetAddress.lat, targetAddress.lng)
                }
                return null
            }

            override fun onRequestAudioPermissionDenied() {
                isSkipRequest = true
            }
        }
    }

    /**
     * 多选筛选参数写入searchFilter，列表为空时返回true
     */
    private fun getMultipleParams(dataList: ArrayList<FilterItemInfo>?, paramName: String): Boolean {
        // Unselected items are skipped, so a non-empty list with nothing selected stores an empty
        // list and returns false.
        if (dataList.isNullOrEmpty()) {
            return true
        }
        val valueList = ArrayList<String>()
        for (info in dataList) {
            if (info.selected) {
                valueList.add(info.extend)
            }
        }
        ensureSearchFilter()
        addressParam.searchFilter[paramName] = valueList
        return false
    }

    /**
     * Skips an item whose paramName equals the one given. multiChoice 0 searches the item's tree
     * for a selected leaf, 1 stores all selected direct children, and any other value does
     * nothing.
     */
    fun applyFilterItem(paramName: String, itemData: FilterItemInfo) {
        if (paramName == itemData.paramName) {
            return
        }
        when (itemData.multiChoice) {
            0 -> applySingleFilter(itemData.paramName, itemData)
            1 -> getMultipleParams(itemData.valueList, itemData.paramName)
        }
    }

    /**
     * Replaces the point being edited with a placeholder that holds only the typed text. For via
     * points the index is 1-based, so indexOfWayPointContainer 2 writes wayPointList[1]; index 0
     * or an empty list changes nothing.
     */
    fun clearEditingWayPointInfo(text: String?) {
        val venue = RpcPoiWithParent()
        val poi = RpcPoi()
        val info = RpcPoiBaseInfo()
        info.displayname = text
        poi.base_info = info
        venue.currentPoi = poi
        when (editingWayPointType) {
            1 -> startWayPoint = venue
            2 -> endWayPoint = venue
            5 -> if (indexOfWayPointContainer > 0 && wayPointList.isNotEmpty()) {
                wayPointList[indexOfWayPointContainer - 1] = venue
            }
        }
    }

    /**
     * "More history": asks for the recommendations after the last shown one (recId); the answer
     * comes back through moreRequestDataEvent.
     */
    fun queryMoreRecData() {
        isMoreRequest = true
        getRecommendPoiList(addressParam)
    }

    /**
     * Checks connectivity first. A successful clear posts the no-history message through
     * errorEvent, and a failure shows a toast.
     */
    fun clearHistory() {
        if (!NetUtil.isMobileConnected(getApplication<Application>())) {
            showInfoToast(R.string.address_search_error_net)
            return
        }
        searchAddressRepository.clearHistory(addressParam, object : ResultCallback<HttpResultBase> {
            override fun failure(e: IOException?) {
                showInfoToast(R.string.address_delete_failure_text)
            }

            override fun success(reposeData: HttpResultBase?) {
                errorEvent.value = R.string.address_search_no_history_text
            }
        })
    }

    fun clearQuery() {
        addressParam.query = ""
    }

    /**
     * Resets paging and both recommendation lists, then asks the view to redraw. It runs before
     * each reload because handleRecList only appends to showRecList.
     */
    fun clearRecData() {
        recId = null
        showRecList?.clear()
        cacheRecList?.clear()
        notifyDataSetChangedEvent.value = true
    }

    /**
     * Deletes a history entry: a POI by its base info, a query by its display name. Any other
     * type, or a null type, does nothing. The click is tracked before the connectivity check, so
     * it is tracked even when offline.
     */
    fun doDeleteAction(position: Int, deletePoi: RpcPoi?) {
        val type = deletePoi?.base_info?.type ?: return
        if (type == "poi") {
            val baseInfo = deletePoi.base_info
            AddressTrack.trackSelfDrivingRecItemDeleteCk(addressParam, baseInfo, "", position, searchId)
            if (!NetUtil.isMobileConnected(getApplication<Application>())) {
                showInfoToast(R.string.address_search_error_net)
            } else if (baseInfo != null) {
                searchAddressRepository.poiDelete(addressParam, baseInfo, getDeleteCallback(position))
            }
        } else if (type == "query") {
            val displayName = deletePoi.base_info?.displayname
            AddressTrack.trackSelfDrivingRecItemDeleteCk(addressParam, null, displayName, position, searchId)
            if (!NetUtil.isMobileConnected(getApplication<Application>())) {
                showInfoToast(R.string.address_search_error_net)
            } else if (displayName != null) {
                searchAddressRepository.queryDelete(addressParam, displayName, getDeleteCallback(position))
            }
        }
    }

    /**
     * On success it removes the entry at position from showRecList, so position must be an index
     * into that list, and clears recId. A failure does nothing.
     */
    private fun getDeleteCallback(position: Int): ResultCallback<HttpResultBase> {
        return object : ResultCallback<HttpResultBase> {
            override fun success(reposeData: HttpResultBase?) {
                recId = null
                showRecList?.removeAt(position)
                deleteEvent.value = false
            }

            override fun failure(e: IOException?) {}
        }
    }

    /**
     * In search-result mode the folded items are requested again with isShowFoldList set.
     * Otherwise the local folded part is appended to sugList.
     */
    fun doShowFoldList() {
        if (isSearchResult) {
            requestSkipSearchResult(addressParam, false, true)
            return
        }
        sugList?.addAll(sugFoldList)
        showFoldListEvent.value = true
    }

    /**
     * 单选筛选，递归查找选中的叶子节点
     */
    fun applySingleFilter(paramName: String, itemData: FilterItemInfo) {
        ensureSearchFilter()
        for (filterItemInfo in itemData.valueList) {
            if (filterItemInfo.selected) {
                val valueList = filterItemInfo.valueList
                if (null == valueList || valueList.isEmpty()) {
                    val selected = ArrayList<String>()
                    selected.add(filterItemInfo.extend)
                    addressParam.searchFilter[paramName] = selected
                    return
                }
            }
            applySingleFilter(paramName, filterItemInfo)
        }
    }

    /**
     * Creates the map before calling resetFilterSelections, whose applyFilterItem calls come back
     * here. Because the map already exists by then, the nesting stops after one level.
     */
    private fun ensureSearchFilter() {
        if (addressParam.searchFilter == null) {
            addressParam.searchFilter = HashMap()
            resetFilterSelections()
        }
    }

    /**
     * In search-result mode a blank query is sent with isRec true and a non-blank one with false.
     * Otherwise the query goes through the throttle.
     */
    private fun searchOrQuery(query: String?) {
        if (isSearchResult) {
            requestSkipSearchResult(query, query.isNullOrBlank())
        } else {
            queryDelay(query)
        }
    }

    /**
     * Consumes every back-key event, down and up, so it is not passed on to other handlers; only
     * the down event posts finishEvent. All other keys pass through.
     */
    internal fun getOnKeyListener(): View.OnKeyListener {
        return object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                PoiBaseBamaiLog.i(TAG, "getOnKeyListener onKey keyCode=" + keyCode + ",event=" + event)
                return if (keyCode == KeyEvent.KEYCODE_BACK) { //处理返回键
                    if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                        finishEvent.value = true
                    }
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Loads recommendations after switching to recommendation mode and clearing filters. Offline,
     * a more request only shows a toast, while a normal load blanks the tab state and posts an
     * error; both are tracked as networkerror. Online, recId lets the server continue after the
     * last shown item, and startTime starts the timing.
     */
    fun getRecommendPoiList(param: AddressParam<*, *>) {
        isRec = true
        brandList = null
        toolBarList?.clear()
        addressParam.searchFilter?.clear()
        if (!NetUtil.isMobileConnected(getApplication<Application>())) {
            if (isMoreRequest) {
                isMoreRequest = false
                showInfoToast(R.string.address_search_error_net)
            } else {
                searchId = ""
                workflowId = 0
                topTabsInfo = null
                subTabList = null
                topListInfo = null
                errorEvent.value = R.string.address_search_error_net
            }
            AddressTrack.trackSelfDrivingRecSW(
                    param, 0, "-1", "networkerror", "", 0, "", 0, 0, 0, 0, workflowId)
            return
        }
        param.recId = recId
        param.wifiInfor = PoiSelectorCommonUtil.getConnectWifi()
        // 记录开始时间，用于求本次消耗多长时间
        startTime = System.currentTimeMillis()

        // Cache-only and more requests leave the loading state as it is; a normal load posts
        // false.
        if (!isOnlyRequestCache && !isMoreRequest) {
            loadingEvent.value = false
        }

        // Falls back to the recorded locLat/locLng, which are 0.0, 0.0 if recordCurrentAddressInfo
        // never ran.
        if (addressParam.currentAddress == null) {
            val info = RpcPoiBaseInfo()
            info.lng = locLng
            info.lat = locLat
            addressParam.currentAddress = info
        }
        PoiBaseLog.i(TAG, "getRecommendPoiList param =$param")
        searchAddressRepository.getRecommendPoiList(param, object : ResultCallback<RpcRecSug> {
            override fun success(reposeData: RpcRecSug?) {
                PoiBaseLog.i(TAG, "getRecommendPoiList reposeData =" + reposeData?.toString())
                // errno 0 is the only success. Any other answer, or a null one, goes to the error
                // handling after this block.
                if (reposeData != null && reposeData.errno == 0) {
                    reposeData.home_poi?.let {
                        home = it
                    }
                    reposeData.company_poi?.let {
                        company = it
                    }
                    searchId = reposeData.search_id
                    workflowId = reposeData.workflowId
                    topTabsInfo = reposeData.topTabList
                    subTabList = reposeData.subTabList
                    topListInfo = reposeData.topListRec
                    val shadedTextList = reposeData.shadedTextList
                    if (!shadedTextList.isNullOrEmpty()) {
                        actionInfo = shadedTextList[0]
                    }
                    val endTime = (System.currentTimeMillis() - startTime).toString()
                    val recList = reposeData.rec_list
                    // An empty list on a cache-only request resets recCount, empties the cache and
                    // posts deleteEvent true. On any other request it shows the no-history
                    // message.
                    if (CollectionUtil.isEmpty(recList)) {
                        if (isOnlyRequestCache) {
                            isOnlyRequestCache = false
                            addressParam.recCount = recRequestCount
                            cacheRecList?.clear()
                            deleteEvent.value = true
                        } else {
                            errorEvent.value = R.string.address_search_no_history_text
                        }
                    } else {
                        // Search ids are stamped on each item and on its sub POIs before the list
                        // is stored.
                        for (poi in recList) {
                            setSearchId(poi, reposeData.search_id)
                            poi?.sub_poi_list?.let {
                                for (subPoi in it) {
                                    setSearchId(subPoi, reposeData.search_id)
                                }
                            }
                        }
                        handleRecList(reposeData.rec_list)
                        // Exactly one outcome is reached: cache-only stores the list without an
                        // event, more posts moreRequestDataEvent, and a normal load posts
                        // refreshEvent.
                        if (isOnlyRequestCache) {
                            isOnlyRequestCache = false
                        } else if (isMoreRequest) {
                            isMoreRequest = false
                            moreRequestDataEvent.value = reposeData
                        } else {
                            refreshEvent.value = reposeData
                        }
                    }
                    sendTrack(topTabsInfo, recList, param, endTime, reposeData.search_id)
                    return
                }
                // After a null answer or a non-zero errno, a more request only shows a toast, and
                // any other request shows the no-result message. The tracking status is nologin or
                // noinfo depending on login.
                if (isMoreRequest) {
                    isMoreRequest = false
                    showInfoToast(R.string.address_loading_failure_text)
                } else {
                    errorEvent.value = R.string.address_rec_no_result_text
                }

                val status = if (checkLogined(param)) "noinfo" else "nologin"
                var requestId = ""
                if (reposeData != null) {
                    workflowId = reposeData.workflowId
                    requestId = reposeData.search_id
                }
                AddressTrack.trackSelfDrivingRecSW(
                        param, 0, "-1", status, requestId, 0, "", 0, 0, 0, 0, workflowId)
            }

            // A more request shows a toast and is tracked as networkerror or other. A normal
            // request shows the network error or the no-result message to match.
            override fun failure(e: IOException?) {
                PoiBaseLog.i(TAG, "getRecommendPoiList failure IOException=" + e?.toString())
                if (isMoreRequest) {
                    isMoreRequest = false
                    showInfoToast(R.string.address_loading_failure_text)
                    AddressTrack.trackSelfDrivingRecSW(
                            param,
                            0,
                            "-1",
                            if (NetUtil.isNetException(e)) "networkerror" else "other",
                            "",
                            0,
                            "",
                            0,
                            0,
                            0,
                            0,
                            workflowId
                    )
                } else if (NetUtil.isNetException(e)) {
                    errorEvent.value = R.string.address_search_error_net
                    AddressTrack.trackSelfDrivingRecSW(
                            param, 0, "-1", "networkerror", "", 0, "", 0, 0, 0, 0, workflowId)
                } else {
                    errorEvent.value = R.string.address_rec_no_result_text
                    AddressTrack.trackSelfDrivingRecSW(
                            param, 0, "-1", "other", "", 0, "", 0, 0, 0, 0, workflowId)
                }
            }
        })
    }

    /**
     * Loads suggestions for queryMessage. With isNeedLoading set, the toolbar is always requested.
     * Without it, the toolbar is requested and filters are cleared only when the query differs
     * from lastQuery, so changing filters for the same query keeps them. The answer goes to a
     * SuggestPoiCallback that carries the flags given here.
     */
    fun getSuggestPoiList(param: AddressParam<*, *>, queryMessage: String?, isClickSearchButton: Boolean = false,
                          isRecPage: Boolean = false, isShowFoldList: Boolean = false) {
        var isNeedToolBar = NO_TOOL_BAR
        isRec = false
        if (!NetUtil.isMobileConnected(getApplication<Application>())) {
            AddressTrack.trackSelfDrivingSugSW(param, 0, "-1", "networkerror", param.query, "",
                    false, 0, "")
            errorEvent.value = R.string.address_search_error_net
            return
        }
        if (!param.isNeedLoading) {
            // 新旧query不一致则重置筛选
            if (queryMessage != lastQuery) {
                brandList = null
                toolBarList?.clear()
                addressParam.searchFilter?.clear()
                isNeedToolBar = NEED_TOOL_BAR
            }
        } else {
            isNeedToolBar = NEED_TOOL_BAR
        }
        param.isNeedToolBar = isNeedToolBar
        // Re-applies the brand selection into searchFilter when a search-result load is forced or
        // the page is not in search-result mode.
        if (param.isNeedLoading || !isSearchResult) {
            brandList?.let { applyFilterItem("", it) }
        }
        param.query = queryMessage
        param.mansearch = if (isClickSearchButton) "1" else "0"
        startTime = System.currentTimeMillis()

        val request = SearchSameRequest(param.query, param.addressType, indexOfWayPointContainer)
        loadingEvent.value = true
        if (addressParam.currentAddress == null) {
            val info = RpcPoiBaseInfo()
            info.lng = locLng
            info.lat = locLat
            addressParam.currentAddress = info
        }
        PoiBaseLog.i(TAG, "getSuggestPoiList param =$param")
        searchAddressRepository.getSuggestPoiList(param,
                SuggestPoiCallback(request, param, isRecPage, isShowFoldList, queryMessage))
    }

    /**
     * A cache-only request keeps the whole list in cacheRecList. With recShowSize 15 and 30 items,
     * items 0 to 14 are appended to showRecList and items 15 to 29 go to the cleared cache. A list
     * that fits is appended in full and the cache is dropped. recId then becomes the recId of the
     * last shown item.
     */
    fun handleRecList(recList: ArrayList<RpcPoi>) {
        if (isOnlyRequestCache) {
            addressParam.recCount = recRequestCount
            cacheRecList = recList
        } else if (recList.isNotEmpty() && recList.size > recShowSize) {
            // 超出展示数量的部分放入缓存
            cacheRecList?.clear()
            for (i in 0 until recList.size) {
                if (i < recShowSize) {
                    showRecList?.add(recList[i])
                } else {
                    if (cacheRecList.isNullOrEmpty()) {
                        cacheRecList = ArrayList()
                    }
                    cacheRecList?.add(recList[i])
                }
            }
        } else {
            showRecList?.addAll(recList)
            cacheRecList = null
        }
        if (!showRecList.isNullOrEmpty()) {
            recId = showRecList?.last()?.base_info?.recId
        }
    }

    /**
     * Without a FragmentManager, navigationImp keeps its previous value.
     */
    fun init(fragmentManager: FragmentManager?) {
        fragmentManager?.let {
            navigationImp = NavigationImp(it)
        }
    }

    /**
     * With searchMode above 0, a click edits the route: the callback receives editingWayPointType,
     * the click is tracked and the POI goes to selectedWayPoint. Otherwise the callback receives
     * addressType, clicks on the line icon are tracked apart from row clicks, and jumpToPoi hands
     * the result back. A null address does nothing.
     */
    fun itemClicked(isRec: Boolean, jumpType: String?, address: RpcPoiWithParent?, rank: Int, subrank: Int) {
        if (address == null) {
            return
        }
        if (addressParam.searchMode > 0) {
            val currentPoi = address.currentPoi
            if (currentPoi != null) {
                addressParam.searchCallback?.onItemClick(getApplication<Application>(), currentPoi, editingWayPointType)
            }
            val rt = (System.currentTimeMillis() - startTime).toString()
            if (isRec) {
                AddressTrack.trackSelfDrivingRecItemCK(addressParam, address.currentPoi, rank, rt)
            } else {
                AddressTrack.trackSelfDrivingSugItemCK(addressParam, address.currentPoi, rank, subrank, rt, addressParam.query)
            }
            selectedWayPoint(address)
        } else {
            val currentPoi = address.currentPoi
            if (currentPoi != null) {
                addressParam.searchCallback?.onItemClick(getApplication<Application>(), currentPoi, addressParam.addressType)
            }
            val rt = (System.currentTimeMillis() - startTime).toString()
            if (isRec) {
                if ("line" == jumpType) {
                    AddressTrack.trackSelfDrivingRecIconCk(addressParam, address.currentPoi, rank, rt)
                } else {
                    AddressTrack.trackSelfDrivingRecItemCK(addressParam, address.currentPoi, rank, rt)
                }
            } else {
                if ("line" == jumpType) {
                    AddressTrack.trackSelfDrivingSugResultIconCk(addressParam, address.currentPoi, rank, rt)
                } else {
                    AddressTrack.trackSelfDrivingSugItemCK(addressParam, address.currentPoi, rank, subrank, rt, addressParam.query)
                }
            }

            jumpToPoi(jumpType, address, isRec)
        }
    }

    /**
     * Wraps the choice in a SearchResult of type 1 with the caller's requestCode and key, and
     * passes it to resultCallback when one is set. searchParam and topListInfo are attached only
     * when given. Afterwards the page closes if isClosePage is set; otherwise the query is blanked
     * unless isClearQuery is false.
     */
    fun jumpToPoi(jumpType: String?, address: RpcPoiWithParent?, isRec: Boolean,
                  openType: String? = "",
                  searchParam: AddressParam<*, *>? = null,
                  isClearQuery: Boolean = true,
                  topListInfo: TopListInfo? = null) {
        val searchResult = SearchResult()
        searchResult.isChangedStart = isChangedStart
        searchResult.isChangedEnd = isChangedEnd
        searchResult.isCollection = false
        searchResult.type = 1
        searchResult.address = address
        searchResult.isRec = isRec
        searchResult.jumpType = jumpType
        searchResult.openType = openType
        val param = addressParam
        searchResult.requestCode = param.requestCode
        searchResult.openAddressKey = param.openAddressKey
        if (null != searchParam) {
            searchResult.searchParam = searchParam
        }
        if (null != topListInfo) {
            searchResult.topListInfo = topListInfo
        }
        val resultCallback = param.resultCallback
        if (null != resultCallback) {
            PoiBaseBamaiLog.i(TAG, "jumpToPoi setResult:$searchResult")
            resultCallback.setSearchResult(searchResult)
        }
        if (addressParam.isClosePage) {
            finishEvent.value = true
        } else if (isClearQuery) {
            addressParam.query = ""
        }
    }

    // 跳到下一页搜索
    fun jumpToSearch(isClickRec: Boolean, param: AddressParam<*, *>) {
        // The clone is taken before clearQuery, so the next page gets the typed query while this
        // page's query is blanked afterwards, even when the page closes.
        jumpToPoi("search_result", null, isClickRec, searchParam = ParamsUtil.clone(param), isClearQuery = false)
        clearQuery()
    }

    /**
     * Sends a top_list result that carries the cid, the name and the current subEntry, then posts
     * an empty string to reset the input box.
     */
    internal fun jumpToTopList(cid: String?, displayName: String?, isRec: Boolean) {
        val topListInfo = TopListInfo()
        topListInfo.cid = cid
        topListInfo.displayName = displayName
        topListInfo.subEntry = subEntry
        jumpToPoi("top_list", null, isRec, topListInfo = topListInfo)
        resetInputQueryEvent.value = ""
    }

    /**
     * Called from mHandler. It trims leading and trailing spaces and control characters, and sets
     * departure_time once, in seconds, when it is empty. Empty text resets the city limit,
     * recommendation data and lastQuery, then loads recommendations; any other text loads
     * suggestions.
     */
    fun loadData(text: String?) {
        var value = text
        if (!value.isNullOrEmpty()) {
            value = value.trim { it <= ' ' }
        }
        if (TextUtils.isEmpty(addressParam.departure_time)) {
            addressParam.departure_time = (System.currentTimeMillis() / 1000).toString()
        }

        val change = addressParam
        if (TextUtils.isEmpty(value)) {
            addressParam.cityLimit = false
            addressParam.city_id = 0
            clearRecData()
            resetLastQuery()
            change.currentPageId = "recommend"
            getRecommendPoiList(change)
        } else {
            change.currentPageId = "textsearch"
            getSuggestPoiList(change, value)
        }
    }

    /**
     * Drops pending delayed queries, so loadData cannot run after the ViewModel is cleared.
     */
    public override fun onCleared() {
        super.onCleared()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Each call returns a new listener bound to this ViewModel.
     */
    fun onClickListener(): View.OnClickListener {
        return SearchAddressClickListener(this)
    }

    /**
     * Tells the search callback registered for this page's key that the view is gone, drops the
     * scroll listener and releases the permission helper.
     */
    fun onDestroy() {
        val openAddressKey = addressParam.openAddressKey
        if (openAddressKey != null) {
            SearchCallbackProvider.getSearchCallback(openAddressKey)?.onSearchDestroyView()
        }
        mOnScrollListener = null
        locationPermissionHelper.onDestroyView()
    }

    fun onPause() {
        navigationImp?.pause()
    }

    /**
     * Unless the assistant set isSkipRequest, every resume clears recommendation data and reloads
     * through queryDelay with the current query. That gives recommendations for an empty query and
     * suggestions otherwise.
     */
    fun onResume() {
        navigationImp?.resume()
        if (isSkipRequest) {
            isSkipRequest = false
            return
        }
        clearRecData()
        queryDelay(addressParam.query)
    }

    /**
     * Reports an action taken on a query. It is skipped when offline, and its outcome is ignored.
     */
    fun queryAction(displayName: String, action: String) {
        if (!NetUtil.isMobileConnected(getApplication<Application>())) {
            return
        }
        searchAddressRepository.queryAction(addressParam, displayName, action, object : ResultCallback<HttpResultBase> {
            override fun success(reposeData: HttpResultBase?) {}

            override fun failure(e: IOException?) {}
        })
    }

    /**
     * 延时输入的搜索字
     *
     * @param queryKeyWord
     */
    fun queryDelay(queryKeyWord: String?) {
        addressParam.query = queryKeyWord
        mHandler.removeMessages(MSG_QUERY_DELAY)
        val message = Message.obtain()
        message.obj = queryKeyWord
        message.what = MSG_QUERY_DELAY
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastQueryTime) > POI_QUERY_MIN_TIME) {
            mHandler.sendMessage(message)
        } else {
            mHandler.sendMessageDelayed(message, POI_QUERY_MIN_TIME)
        }
        lastQueryTime = currentTime
    }

    /**
     * Copies the current address into locLat/locLng, which the request methods use as a fallback
     * location.
     */
    internal fun recordCurrentAddressInfo() {
        val info = addressParam.currentAddress
        if (info != null) {
            locLng = info.lng
            locLat = info.lat
        }
    }

    /**
     * Stores the query in addressParam and requests a search result, passing the second argument
     * on as isRec.
     */
    fun requestSkipSearchResult(selectedQuery: String?, isRec: Boolean) {
        addressParam.query = selectedQuery
        requestSkipSearchResult(addressParam, isRec)
    }

    fun resetLastQuery() {
        lastQuery = ""
    }

    /**
     * Swaps start and end and reverses the via points into a new list, so A, B, C becomes C, B, A.
     * Any reference held to the old wayPointList keeps the old order.
     */
    fun reverseWayPoints() {
        val startPoi = startWayPoint
        startWayPoint = endWayPoint
        endWayPoint = startPoi

        if (wayPointList.isNotEmpty()) {
            if (wayPointList.size > 1) {
                wayPointList = ArrayList(wayPointList.reversed())
            }
        }
    }

    /**
     * 选中home／company
     *
     * @param hasSetting  true：打开搜索页设置地址，false：直接选中该地址
     * @param addressType 3：家，4：公司
     */
    internal fun selectHomeOrCompany(context: Context, hasSetting: Boolean, rpcPoi: RpcPoi,
                                     addressType: Int, requestCode: Int) {
        // To open the setup page, addressParam is cloned into an activity-mode search with a new
        // open key and with no location, favorites or voice entry, and the page is kept open.
        // searchFinished is registered under that key before the launch, and the launch happens
        // only for an Activity context.
        if (hasSetting) {
            val homeCompanyHint = when (addressType) {
                3 -> getString(R.string.address_input_home_hint)
                4 -> getString(R.string.address_input_company_hint)
                else -> ""
            }

            val searchParams = ParamsUtil.clone(addressParam)
            searchParams.isActivityMode = true
            searchParams.addressType = addressType
            searchParams.requestCode = requestCode
            searchParams.lastPageId = "recommend"
            searchParams.currentPageId = "recommend"
            searchParams.entrance = "homecompany_selection"
            val openAddressKey = searchParams.getOpenAddressKey()
            homeCompanyOpenAddressKey = openAddressKey
            searchParams.openAddressKey = openAddressKey
            searchParams.searchHint = homeCompanyHint
            // 设置家和公司时不显示我的位置和收藏
            searchParams.isShowLocation = false
            searchParams.isShowCollection = false
            searchParams.isClosePage = false
            searchParams.isSupportVoiceAssistant = false
            SearchCallbackProvider.setSearchFinished(openAddressKey, searchFinished)
            if (context is Activity) {
                DidiAddressApiFactory.createDidiAddress(context)
                        .searchAddress(context, searchParams, null, null, null, requestCode, false)
            }
        } else {
            // 直接选中该地址
            val venue = RpcPoiWithParent()
            venue.currentPoi = rpcPoi
            if (addressParam.searchMode > 0) {
                selectedWayPoint(venue)
            } else {
                selectedPoi(venue, 1, true, false)
            }
            addressParam.searchCallback?.onItemClick(context, rpcPoi, addressParam.addressType)
        }
    }

    /**
     * The click is always tracked first. Returns true, and does nothing else, when
     * PoiSelectorCommonUtil.isFastClick returns false; it is checked with 3000 when the location
     * is missing and with its default otherwise. Without a location it shows a toast; with one it
     * selects a POI built from the current address and flagged as the user location.
     */
    fun selectMyLocation(): Boolean {
        AddressTrack.trackSelfDrivingPoiLocCk(addressParam)
        if (addressParam.currentAddress == null) {
            if (!PoiSelectorCommonUtil.isFastClick(3000)) {
                return true
            }
            showInfoToast(R.string.address_my_location_acquisition_failed)
        } else {
            if (!PoiSelectorCommonUtil.isFastClick()) {
                return true
            }
            val venue = RpcPoiWithParent()
            val poi = RpcPoi()
            val info = RpcPoiBaseInfo()
            val currentAddress = addressParam.currentAddress
            if (currentAddress != null) {
                info.lat = currentAddress.lat
                info.lng = currentAddress.lng
                info.city_id = currentAddress.city_id
                info.city_name = currentAddress.city_name
                info.displayname = "我的位置"
                info.address = "我的位置"
            }
            poi.base_info = info
            venue.currentPoi = poi
            venue.isUserLocation = true
            if (addressParam.searchMode > 0) {
                selectedWayPoint(venue)
            } else {
                selectedPoi(venue, 1, isRec, false)
            }
        }
        return false
    }

    /**
     * 结果展示
     *
     * @param poi
     * @param isRec 结果是否来自推荐列表
     */
    fun selectedPoi(poi: RpcPoiWithParent, type: Int, isRec: Boolean, isCollection: Boolean) {
        val searchResult = SearchResult()
        searchResult.isChangedStart = isChangedStart
        searchResult.isChangedEnd = isChangedEnd
        searchResult.isCollection = isCollection
        searchResult.type = type
        searchResult.address = poi
        searchResult.isRec = isRec
        searchResult.jumpType = "detail"
        val param = addressParam
        searchResult.requestCode = param.requestCode
        searchResult.openAddressKey = param.openAddressKey
        val resultCallback = param.resultCallback
        if (null != resultCallback) {
            PoiBaseBamaiLog.i(TAG, "selectedPoi setResult:$searchResult")
            resultCallback.setSearchResult(searchResult)
        }

        if (addressParam.isClosePage) {
            finishEvent.value = true
        }
    }

    /**
     * 设置途经点
     *
     * @param poi
     */
    fun selectedWayPoint(poi: RpcPoiWithParent) {
        // Rejects a POI that matches a neighbour of the slot being edited, according to
        // AddressConstant.checkSameWayPoint; on a match nothing changes and no event is posted.
        // The start is compared with the first via point or, when there are none, with the end.
        // The end is compared with the last via point or with the start.
        var isTheSameQueryValue = false
        val currentPoiBaseInfo = poi.currentPoiBaseInfo
        val application = getApplication<Application>()
        when (editingWayPointType) {
            1 -> if (wayPointList.isNotEmpty()) {
                isTheSameQueryValue = AddressConstant.checkSameWayPoint(application,
                        currentPoiBaseInfo, wayPointList[0].currentPoiBaseInfo, "起点", "途经点")
            } else {
                isTheSameQueryValue = AddressConstant.checkSameWayPoint(application,
                        currentPoiBaseInfo, endWayPoint?.currentPoiBaseInfo, "起点", "终点")
            }
            2 -> if (wayPointList.isNotEmpty()) {
                isTheSameQueryValue = AddressConstant.checkSameWayPoint(application,
                        wayPointList[wayPointList.size - 1].currentPoiBaseInfo, currentPoiBaseInfo, "途经点", "终点")
            } else {
                isTheSameQueryValue = AddressConstant.checkSameWayPoint(application,
                        startWayPoint?.currentPoiBaseInfo, currentPoiBaseInfo, "起点", "终点")
            }
            // For via points indexOfWayPointContainer is 1-based, and wayPointList[index - 2] and
            // wayPointList[index] are the neighbours. With three via points, index 2 is compared
            // with wayPointList[0] and wayPointList[2], index 1 with the start and
            // wayPointList[1], and index 3 with wayPointList[1] and the end.
            5 -> {
                val size = if (wayPointList.isNotEmpty()) wayPointList.size else 0
                if (indexOfWayPointContainer == 1) {
                    isTheSameQueryValue = AddressConstant.checkSameWayPoint(application
                            , startWayPoint?.currentPoiBaseInfo
                            , currentPoiBaseInfo
                            , "起点"
                            , "途经点"
                    )
                    if (!isTheSameQueryValue) {
                        if (indexOfWayPointContainer == size) {
                            isTheSameQueryValue = AddressConstant.checkSameWayPoint(application
                                    , endWayPoint?.currentPoiBaseInfo
                                    , currentPoiBaseInfo
                                    , "途经点"
                                    , "终点"
                            )
                        } else {
                            isTheSameQueryValue = AddressConstant.checkSameWayPoint(application
                                    , wayPointList[indexOfWayPointContainer]?.currentPoiBaseInfo
                                    , currentPoiBaseInfo
                                    , "途经点"
                            )
                        }
                    }
                } else if (indexOfWayPointContainer == size) {
                    isTheSameQueryValue = AddressConstant.checkSameWayPoint(application
                            , wayPointList[indexOfWayPointContainer - 2]?.currentPoiBaseInfo
                            , currentPoiBaseInfo
                            , "途经点"
                    )
                    if (!isTheSameQueryValue) {
                        isTheSameQueryValue = AddressConstant.checkSameWayPoint(application
                                , endWayPoint?.currentPoiBaseInfo
                                , currentPoiBaseInfo
                                , "途经点"
                                , "终点"
                        )
                    }
                } else {
                    // The range checks guard both neighbours, and an index outside the list skips
                    // that comparison.
                    if (indexOfWayPointContainer - 2 in 0 until wayPointList.size) {
                        isTheSameQueryValue = AddressConstant.checkSameWayPoint(application
                                , wayPointList[indexOfWayPointContainer - 2]?.currentPoiBaseInfo
                                , currentPoiBaseInfo
                                , "途经点"
                        )
                    }
                    if (!isTheSameQueryValue) {
                        if (indexOfWayPointContainer in 0 until wayPointList.size) {
                            isTheSameQueryValue = AddressConstant.checkSameWayPoint(application
                                    , wayPointList[indexOfWayPointContainer]?.currentPoiBaseInfo
                                    , currentPoiBaseInfo
                                    , "途经点"
                            )
                        }
                    }
                }
            }
        }

        if (isTheSameQueryValue) {
            return
        }

        // The slot is written only at this point. A via-point index outside 1 to size is ignored,
        // but the event is still posted.
        when (editingWayPointType) {
            1 -> startWayPoint = poi
            2 -> endWayPoint = poi
            5 -> {
                val startIndex = indexOfWayPointContainer - 1
                val size = if (wayPointList.isNotEmpty()) wayPointList.size else 0
                if (startIndex in 0 until size) {
                    wayPointList[startIndex] = poi
                }
            }
        }

        selectWayPointEvent.value = poi.currentPoiBaseInfo
    }

    fun sendLocationPermissionDialogEvent() {
        showLocationPermissionEvent.value = true
    }

    /**
     * Records which slot is being edited. A query is started only when isNeedQuery is true.
     */
    fun setEditingWayPointInfo(input: String, editingType: Int, indexOfContainer: Int, isNeedQuery: Boolean = false) {
        editingWayPointType = editingType
        indexOfWayPointContainer = indexOfContainer
        if (isNeedQuery) {
            queryDelay(input)
        }
    }

    /**
     * Sets 0 in search-result mode and -1 otherwise.
     */
    fun setRequestType() {
        addressParam.requestSearchType = if (isSearchResult) 0 else -1
    }

    /**
     * Returns the whole route to the caller unless two adjacent points match: start with the first
     * via point, last via point with the end, then each neighbouring pair of via points. A match
     * between points i-1 and i posts updateEditingWayPoint with i, so equal second and third
     * points post 2. Without via points, start and end are compared.
     */
    fun setResult() {
        var isSame: Boolean
        val application = getApplication<Application>()
        if (wayPointList.isNotEmpty()) {
            val size = wayPointList.size
            val first = wayPointList[0]
            isSame = if (first != null) {
                AddressConstant.checkSameWayPoint(application, startWayPoint?.currentPoiBaseInfo,
                        first.currentPoiBaseInfo, "起点", "途经点")
            } else {
                false
            }
            if (!isSame) {
                val last = wayPointList[size - 1]
                if (last != null) {
                    isSame = AddressConstant.checkSameWayPoint(application, endWayPoint?.currentPoiBaseInfo,
                            last.currentPoiBaseInfo, "途经点", "终点")
                }
            }
            if (!isSame) {
                for (i in 1 until size) {
                    isSame = AddressConstant.checkSameWayPoint(application,
                            wayPointList[i - 1]?.currentPoiBaseInfo,
                            wayPointList[i]?.currentPoiBaseInfo, "途经点", "")
                    if (isSame) {
                        updateEditingWayPoint.value = i
                        break
                    }
                }
            }
        } else {
            isSame = AddressConstant.checkSameWayPoint(application, startWayPoint?.currentPoiBaseInfo,
                    endWayPoint?.currentPoiBaseInfo, "起点", "终点")
        }
        if (isSame) {
            return
        }
        val param = addressParam
        if (startWayPoint == null && endWayPoint == null && wayPointList == null) {
            PoiBaseBamaiLog.i(TAG,
                    "startWayPoint is null and endWayPoint is null and wayPointList is null,please check addressParam")
            return
        }
        // The result carries the route in a WayPointInfo with type taken from addressType. The
        // page then closes if isClosePage is set.
        val searchResult = SearchResult()
        searchResult.isChangedStart = isChangedStart
        searchResult.isChangedEnd = isChangedEnd
        val wayPointInfo = WayPointInfo()
        wayPointInfo.startWayPoint = startWayPoint
        wayPointInfo.wayPointList = wayPointList
        wayPointInfo.endWayPoint = endWayPoint
        searchResult.wayPointInfo = wayPointInfo
        searchResult.isRec = isRec
        searchResult.isCollection = false
        searchResult.type = param.addressType
        searchResult.requestCode = addressParam.requestCode
        searchResult.openAddressKey = addressParam.openAddressKey
        val resultCallback = param.resultCallback
        if (resultCallback != null) {
            PoiBaseBamaiLog.i(TAG, "waypoint setResult:$searchResult")
            resultCallback.setSearchResult(searchResult)
        }
        if (param.isClosePage) {
            finishEvent.value = true
        }
    }

    fun showInfoToast(@StringRes id: Int) {
        ToastHelper.showShortInfoText(getApplication<Application>(),
                getApplication<Application>().resources.getString(id))
    }

    /**
     * Joins tab types with commas and reports home and company status: 0 when there is no such
     * tab, 1 when its base_info is set, and 2 when it is not.
     */
    internal fun trackRecTabSW(queryInfo: TopQueryInfo?) {
        val builder = StringBuilder()
        var homeStatus = 0
        var companyStatus = 0
        queryInfo?.queryList?.forEachIndexed { index, info ->
            if (index != 0) {
                builder.append(",")
            }
            builder.append(info.type)
            when (info.type) {
                "home" -> homeStatus = if (home.base_info != null) 1 else 2
                "company" -> companyStatus = if (company.base_info != null) 1 else 2
            }
        }
        AddressTrack.trackRecTabSW(addressParam, builder.toString(), homeStatus, companyStatus)
    }

    /**
     * Marks a forced search-result load. getSuggestPoiList then requests the toolbar, and
     * jumpSearchResult acts on the answer's actionType.
     */
    fun requestSkipSearchResult(param: AddressParam<*, *>, isRec: Boolean = false, isShowFoldList: Boolean = false) {
        param.isNeedLoading = true
        getSuggestPoiList(param, param.query, false, isRec, isShowFoldList)
    }

    fun isNeedLogin(): Boolean {
        return false
    }

    /**
     * 对整个View进行事件监听
     */
    inner class SearchAddressClickListener(viewModel: SearchAddressViewModel?) : View.OnClickListener {
        override fun onClick(v: View) {
            // It is set on the close, cancel and back views, and each of them leaves the page.
            finishEvent.value = true
        }
    }

    /**
     * Carries the flags of one suggestion request through to its answer, so overlapping requests
     * each keep their own query and fold setting. isRecPage is passed on as the isClickRec of a
     * jump.
     */
    private inner class SuggestPoiCallback(
            private val request: SearchSameRequest,
            private val param: AddressParam<*, *>,
            private val isRecPage: Boolean,
            private val isShowFoldList: Boolean,
            private val queryMessage: String?
    ) : ResultCallback<RpcRecSug> {

        override fun success(reposeData: RpcRecSug?) {
            PoiBaseLog.i(TAG, "getSuggestPoiList reposeData =$reposeData")
            // For a null answer or a non-zero errno, both suggestion lists are cleared and the
            // no-result message is shown.
            if (reposeData == null || reposeData.errno != 0) {
                resetNeedLoading()
                clearSugList(true)
                errorEvent.value = R.string.address_search_no_result_text
                AddressTrack.trackSelfDrivingSugSW(param, 0, (System.currentTimeMillis() - startTime).toString(),
                        "other", param.query, "", false, 0, "")
                return
            }
            searchId = reposeData.search_id
            workflowId = reposeData.workflowId
            // Toolbar data and lastQuery are updated before jumpSearchResult can return early, so
            // a jump still keeps the new filters. isNeedLoading is reset on every path.
            updateToolBarDataAndClearParam(reposeData, queryMessage)
            if (jumpSearchResult(reposeData, isRecPage, param, isShowFoldList, queryMessage)) {
                resetNeedLoading()
                return
            }
            resetNeedLoading()
            reposeData.result?.forEach { setSearchId(it, reposeData.search_id) }
            // The lists are split at foldIndex before tracking and refresh, so the view reads the
            // new sugList.
            handleSugResult(reposeData)
            trackSelfDrivingSugSW(reposeData, param, reposeData.foldIndex)
            refreshEvent.value = reposeData
        }

        override fun failure(e: IOException?) {
            resetNeedLoading()
            if (NetUtil.isNetException(e)) {
                errorEvent.value = R.string.address_search_error_net
            } else {
                errorEvent.value = R.string.address_search_no_result_text
            }
            AddressTrack.trackSelfDrivingSugSW(param, 0, "-1",
                    if (NetUtil.isNetException(e)) "networkerror" else "other", param.query, "", false, 0, "")
        }
    }

    /**
     * Open so that mHandler can be an anonymous subclass that overrides handleMessage.
     */
    open inner class InnerHandler(looper: Looper) : Handler(looper)

    companion object {
        private const val TAG = "SearchAddressViewModel"
        /**
         * POI_QUERY_MIN_TIME is the throttle window of queryDelay, in milliseconds.
         */
        private const val MSG_QUERY_DELAY = 15
        private const val POI_QUERY_MIN_TIME: Long = 599

        /**
         * The toolbar values are compared with addressParam.isNeedToolBar. CLICK_ACTION and
         * SEARCH_ACTION are action names passed to queryAction.
         */
        const val NO_TOOL_BAR = 0
        const val NEED_TOOL_BAR = 1
        const val CLICK_ACTION = "click"
        const val SEARCH_ACTION = "search"
    }
}
