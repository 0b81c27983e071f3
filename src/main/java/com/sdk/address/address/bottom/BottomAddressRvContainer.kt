/*
 * Shows the address list of the POI selector and switches it among list, loading, error and
 * no-result states, using a header, a RecyclerView, a footer and a scene prompt view. loadData
 * sends either a recommendation or a suggestion request through the IBottomAddressPresenter, and
 * queryAddress throttles typed keywords through uiHandler before calling it. The presenter's
 * results are drawn by updateAddressContentView, which turns the split blocks of an RpcRecSug into
 * bean objects for MultiTypeAdapter. Row clicks return through onItemActionListener, which tracks
 * them, handles special entries and finally hands the chosen POI to OnAddressSelectedListener.
 * poiSelectParam, recPoiList, blockList and the two recommend flags are shared by all these paths,
 * so init and setAddressPresenter should run before the first load; with no presenter set,
 * loadData requests nothing.
 */
package com.sdk.address.address.bottom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.keyreport.ReportEntry
import com.didi.sdk.keyreport.tools.ApolloUtil
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.util.DpUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didi.address.DidiAddressCustomInjector
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.address.AiSearchTrackUtil
import com.sdk.address.address.bottom.bean.BlockCommonInfo
import com.sdk.address.address.bottom.bean.BlockInfo
import com.sdk.address.address.bottom.bean.BlockPoiListInfo
import com.sdk.address.address.bottom.bean.BlockTitleInfo
import com.sdk.address.address.bottom.bean.ChannelBlockInfo
import com.sdk.address.address.bottom.bean.CityBlockInfo
import com.sdk.address.address.bottom.bean.CityBlockTitleInfo
import com.sdk.address.address.bottom.bean.CombinedCityBlockInfo
import com.sdk.address.address.bottom.bean.OnePriceCombinedInfo
import com.sdk.address.address.bottom.bean.OnePriceHeaderInfo
import com.sdk.address.address.bottom.bean.SfcRecBlockInfo
import com.sdk.address.address.bottom.bean.SfcRecBlockTitleInfo
import com.sdk.address.address.bottom.bean.TipsBarTitleInfo
import com.sdk.address.address.bottom.holder.BlockAddressHolderInflater
import com.sdk.address.address.bottom.holder.ChannelBlockHolderInflater
import com.sdk.address.address.bottom.holder.CityBlockHolderInflater
import com.sdk.address.address.bottom.holder.CombinedCityHolderInflater
import com.sdk.address.address.bottom.holder.OnePriceRouteHolderInflater
import com.sdk.address.address.bottom.holder.SfcRecBlockHolderInflater
import com.sdk.address.address.bottom.listener.IRemoveItemCallback
import com.sdk.address.address.bottom.type.PoiSelectType
import com.sdk.address.address.bottom.type.RecSplitType
import com.sdk.address.address.bottom.type.SfcResType
import com.sdk.address.address.bottom.type.SugSplitType
import com.sdk.address.address.bottom.util.BlockUtils
import com.sdk.address.address.confirm.search.DestinationConfirmTrack
import com.sdk.address.address.confirm.search.widget.GuessDestSwitchView
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView
import com.sdk.address.address.viewstack.util.DidiAddressApi
import com.sdk.address.address.widget.PoiSelectListLoadingView
import com.sdk.address.address.widget.PoiSelectScenePromptView
import com.sdk.address.report.ReportPoiButtonView
import com.sdk.address.report.SugReportPoiWrapper
import com.sdk.address.report.feedback.FeedDialogConfig
import com.sdk.address.util.CheckParamUtil
import com.sdk.address.util.NestScrollViewExposeHelper
import com.sdk.address.util.PoiGuideUtil
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.PoiSelectorAddressTrack
import com.sdk.address.util.UiUtils
import com.sdk.address.util.PoiSelectorCommonUtil
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.address.waypointV6.widget.WayPointAddTipsViewV6
import com.sdk.address.widget.SoftkeyboardHeadView
import com.sdk.address.widget.multitype.MultiTypeAdapter
import com.sdk.od.MapODManager
import com.sdk.od.constant.ODOperationType
import com.sdk.od.constant.ODProducerType
import com.sdk.od.model.ODMultiPoi
import com.sdk.od.model.ODProducerModel
import com.sdk.poibase.AddressResultCallback
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.favorites.FavoriteStore
import com.sdk.poibase.model.RpcPoi
import java.io.IOException
import com.sdk.address.favorites.IFavoriteCallback
import com.sdk.poibase.poidetail.PoiDetailInfo
import com.sdk.poibase.model.endInfor.DestinationPointInfo
import com.sdk.poibase.homecompany.GuessDestSwitchInfo
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.channel.ChannelInfo
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.endInfor.DestinationPointParam
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.TipsBarInfo

/**
 * Both constructors run initViews, so every lateinit child view is assigned once construction
 * returns; methods that touch those views rely on this.
 */
class BottomAddressRvContainer : FrameLayout {

    /**
     * Set when the share-guide message is handled and never cleared, so the bubble is scheduled at
     * most once for the life of this view.
     */
    private var sharePoiGuideShown = false
    /**
     * Mirrors onWindowFocusChanged; the share-guide bubble is only shown while the window has
     * focus.
     */
    private var windowHasFocus = false

    /**
     * When false, updateAddressContentView ignores split blocks and draws every POI as one
     * BlockInfo.
     */
    private var isShowSplitBlock = true
    /**
     * This flag and the three below are copied into the BlockCommonInfo of each split block as it
     * is built, so a change only affects lists drawn afterwards; the single-list fallback does not
     * receive them.
     */
    private var hidePoiTag = false
    private var deleteEnable = true
    private var reportWrongAddressEnable = true
    private var favoriteEnable = true
    /**
     * Wrapped into each TipsBarTitleInfo; non-empty content also makes suggestion-mode city blocks
     * appear under one combined title.
     */
    private var sugTipsBarInfo: TipsBarInfo? = null
    /**
     * Also overwritten with recSug.search_id on every list update, so the value from setSugTipsBar
     * only lasts until the next draw.
     */
    private var sugSearchId: String? = null

    /**
     * 当前是否处于推荐模式（未输入关键词）
     */
    private var isRecommendMode = false

    /**
     * Kept as fields, not created inline at registration, so notifyHolderInflaterUpdate can reach
     * the same instances the adapter uses.
     */
    val blockAddressHolderInflater = BlockAddressHolderInflater()
    val combinedCityHolderInflater = CombinedCityHolderInflater()
    val cityHolderInflater = CityBlockHolderInflater()

    /**
     * Set from outside; the listener installed in initViews reads it at click time, so it may be
     * set after initViews.
     */
    private var scenePromptClickCallback: PoiSelectScenePromptView.IScenePromptClickCallback? = null
    private lateinit var mScenePromptView: PoiSelectScenePromptView
    private lateinit var wrongReportButton: ReportPoiButtonView

    private lateinit var recyclerView: RecyclerView

    private lateinit var rvContainer: RelativeLayout
    private lateinit var addressContentScrollView: NestedScrollView
    /**
     * Host-supplied empty view added to rvContainer by showNoSearchAddressView; while non-null it
     * takes the place of the scene prompt in the empty and error states.
     */
    private var emptyView: View? = null
    private var poiBaseApi: IPoiBaseApi? = null
    private var poiSelectParam: PoiSelectParam<*, *>? = null
    private var hostActivity: Activity? = null
    private var fragmentManager: FragmentManager? = null
    private var addressPresenter: IBottomAddressPresenter? = null
    private lateinit var adapter: MultiTypeAdapter
    private var nestScrollExposeHelper: NestScrollViewExposeHelper? = null
    /**
     * The same instance becomes adapter.items, so onBlockRemove can edit it and notify the adapter
     * by position.
     */
    private var blockList = ArrayList<Any>()
    /**
     * Chooses the branch taken in onItemSelected; REPORT_POI also turns off split-block rendering.
     */
    private var poiSelectType: PoiSelectType = PoiSelectType.POI_SELECT
    /**
     * POIs of the latest drawn response: rec_poi_list in recommend mode, resultList otherwise.
     * Blocks select their POIs from it by id.
     */
    private var recPoiList: ArrayList<RpcPoi>? = null
    /**
     * Key under which DidiAddressCustomInjector is asked for the host's empty view.
     */
    private var containerHashCode = 0
    lateinit var rvFooterLayout: BottomAddressRvFooterLayout
    lateinit var rvHeaderLayout: BottomAddressRvHeaderLayout

    /**
     * Response passed in through init; loadData(false) redraws the list from it without a request.
     */
    private var recSug: RpcRecSug? = null

    /**
     * 最近一次更新推荐列表的时间
     */
    private var lastRecTimeMillis: Long = 0

    /**
     * 当前展示的是否是推荐列表
     */
    private var isRecommend = true
    /**
     * Cached so loadData(false) can push the same home and company entries back into the header.
     */
    private var homeAddress: RpcCommonPoi? = null
    private var companyAddress: RpcCommonPoi? = null

    // 键盘布局中反馈入口容器
    private var keyboardHeadView: SoftkeyboardHeadView? = null

    /**
     * 最后输入查询时间
     */
    private var lastQueryTimeMillis = 0L
    /**
     * Counts keyword queries; reaching feedbackReqTime (default 10) only writes a log line.
     * feedbackSearchDuration is in milliseconds. Both limits may be replaced by the ApolloUtil
     * config in initViews.
     */
    private var feedbackCount = 0 // 请求次数
    private var feedbackSearchDuration = 20000L
    private var feedbackReqTime = 10

    /**
     * 甩泡泡提示
     */
    private var sharePoiTipsView: WayPointAddTipsViewV6? = null
    /**
     * Created by the share-guide message and cleared by dismissPopupWindow; null while no bubble
     * exists.
     */
    private var sharePoiPopupWindow: PopupWindow? = null

    private var addressSelectedListener: OnAddressSelectedListener? = null
    private var addressResultCallback: AddressResultCallback? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews()
    }

    /**
     * 初始化 inflate view
     */
    private fun initViews() {
        // Used only to record clicked POIs in onItemSelected; list requests go through the
        // presenter.
        poiBaseApi = PoiBaseApiFactory.createDidiApi(context)
        // Inflated with this view as the root, so the findViewById calls below find the layout's
        // children directly.
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_address_rv_container, this)

        // When the config is null, the defaults set on the fields are kept.
        val feedbackInfoApollo = ApolloUtil.getFeedbackInfoApollo()
        if (feedbackInfoApollo != null) {
            feedbackReqTime = feedbackInfoApollo.reqTime
            feedbackSearchDuration = feedbackInfoApollo.searchDuration
        }

        wrongReportButton = findViewById(R.id.poi_one_address_wrong_report_btn)
        mScenePromptView = findViewById(R.id.poi_one_address_scene_prompt_view)
        rvHeaderLayout = findViewById(R.id.poi_one_address_rv_header)
        recyclerView = findViewById(R.id.poi_one_address_rv)
        rvContainer = findViewById(R.id.poi_one_address_rv_container)
        addressContentScrollView = findViewById(R.id.poi_one_address_scrollview)
        rvFooterLayout = findViewById(R.id.poi_one_address_rv_footer)
        // The header's favourites are refreshed here at creation and again on every resume and
        // list draw.
        rvHeaderLayout.updateFavoritesContent()

        mScenePromptView.setLoadingView(PoiSelectListLoadingView(context))
        // Forwards to the callback set through setScenePromptClickCallback, read at click time.
        mScenePromptView.setClickCallback(object : PoiSelectScenePromptView.IScenePromptClickCallback {
            override fun onClickAiSearch() {
                scenePromptClickCallback?.onClickAiSearch()
            }

            override fun onClickAddAddress() {
                scenePromptClickCallback?.onClickAddAddress()
            }

            override fun onClickSelectFromMap() {
                scenePromptClickCallback?.onClickSelectFromMap()
            }

            override fun onClickRetry() {
                scenePromptClickCallback?.onClickRetry()
            }
        })
        // Scrolling is handled by addressContentScrollView, which is why the scroll listener and
        // smoothScrollToFirst use it rather than the RecyclerView.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = MultiTypeAdapter()

        // Each bean class that updateAddressContentView puts in the item list needs a registered
        // inflater here; all six kinds it produces are registered.
        adapter.register(OnePriceCombinedInfo::class.java, OnePriceRouteHolderInflater())
        adapter.register(ChannelBlockInfo::class.java, ChannelBlockHolderInflater())
        adapter.register(BlockInfo::class.java, blockAddressHolderInflater)
        adapter.register(CityBlockInfo::class.java, cityHolderInflater)
        adapter.register(CombinedCityBlockInfo::class.java, combinedCityHolderInflater)
        adapter.register(SfcRecBlockInfo::class.java, SfcRecBlockHolderInflater())

        recyclerView.adapter = adapter

        nestScrollExposeHelper = NestScrollViewExposeHelper()
        nestScrollExposeHelper?.setGlobalLayoutListener(addressContentScrollView)
        // 列表滚动时收起甩泡泡气泡
        addressContentScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY == 0) {
                isRvScrolling = false
            }
            dismissPopupWindow()
        })
        // 触摸列表时收起软键盘
        addressContentScrollView.setOnTouchListener { v, _ ->
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(v.windowToken, 0)
            false
        }
    }

    /**
     * Stores the host objects and passes the param to the header and footer; this should run
     * before loadData, which reads poiSelectParam. For transnational params the footer is hidden,
     * though showAddressContentView can show it again when CheckParamUtil allows a report entry.
     */
    fun init(hashCode: Int, poiSelectParam: PoiSelectParam<*, *>?, recSug: RpcRecSug?, activity: Activity?, fragmentManager: FragmentManager?, keyboardHeadView: SoftkeyboardHeadView?) {
        this.containerHashCode = hashCode
        this.poiSelectParam = poiSelectParam
        this.recSug = recSug
        this.hostActivity = activity
        this.fragmentManager = fragmentManager
        this.keyboardHeadView = keyboardHeadView
        rvHeaderLayout.init(this.containerHashCode, this.poiSelectParam)
        rvFooterLayout.init(this.poiSelectParam)
        if (this.poiSelectParam?.is_transnational == true) {
            rvFooterLayout.visibility = View.GONE
        }
    }

    fun setIsShowSplitBlock(isShowSplitBlock: Boolean) {
        this.isShowSplitBlock = isShowSplitBlock
    }

    fun setHidePoiTag(hidePoiTag: Boolean) {
        this.hidePoiTag = hidePoiTag
    }

    fun setDeleteEnable(deleteEnable: Boolean) {
        this.deleteEnable = deleteEnable
    }

    fun setReportWrongAddressEnable(reportWrongAddressEnable: Boolean) {
        this.reportWrongAddressEnable = reportWrongAddressEnable
    }

    fun setFavoriteEnable(favoriteEnable: Boolean) {
        this.favoriteEnable = favoriteEnable
    }

    fun setSugTipsBar(tipsBarInfo: TipsBarInfo?, sugSearchId: String?) {
        this.sugTipsBarInfo = tipsBarInfo
        this.sugSearchId = sugSearchId
    }

    /**
     * The header keeps its own copy of the type, so both are updated together.
     */
    fun setPoiSelectType(poiSelectType: PoiSelectType) {
        this.poiSelectType = poiSelectType
        rvHeaderLayout.poiSelectType = poiSelectType
    }

    /**
     * Null or empty ids are ignored; otherwise the id is passed to all three POI-block inflaters
     * so their rows can redraw.
     */
    fun notifyHolderInflaterUpdate(poiId: String?) {
        if (poiId.isNullOrEmpty()) return
        blockAddressHolderInflater.updateHolder(1, poiId)
        combinedCityHolderInflater.updateHolder(1, poiId)
        cityHolderInflater.updateHolder(1, poiId)
    }

    /**
     * With isFromNet the trimmed text chooses the request: empty or blank text (for example "  ")
     * asks for recommendations, anything else for suggestions. Without isFromNet nothing is
     * requested; the list is redrawn from the recSug given to init and the cached home and company
     * entries.
     */
    fun loadData(isFromNet: Boolean, text: String?, isClickSearchBtn: Boolean) {
        if (isFromNet) {
            val queryKeyWord = text?.trim()
            // Hides the report entry before every network load; it is shown again later through
            // addWrongReportView(true, ...).
            addWrongReportView(false, null)
            // A missing departure time is filled with the current Unix time in seconds, e.g.
            // 1700000000123 ms becomes "1700000000".
            if (poiSelectParam?.departure_time.isNullOrEmpty()) {
                poiSelectParam?.departure_time = (System.currentTimeMillis() / 1000).toString()
            }
            // 常用地址列表
            if (poiSelectParam != null && poiSelectParam?.isSupportFavorite == true) {
                // Favourite update time is looked up by uid, falling back to userId when uid is
                // null.
                val uid = poiSelectParam?.uid ?: poiSelectParam?.userId
                poiSelectParam?.updateTimeFavorite = FavoriteStore.getUpdateTime(context, uid)
                poiSelectParam?.commonPoiType = "1"
            } else { // 不支持收藏时重置常用地址相关标志位
                poiSelectParam?.updateTimeFavorite = 0
                poiSelectParam?.commonPoiType = ""
            }
            if (queryKeyWord.isNullOrEmpty()) {
                isRecommendMode = true//推荐模式
                wrongReportButton.setFeedbackLayoutVisibility(View.GONE)
                keyboardHeadView?.setFeedbackContainerVisibility(View.GONE)
                addressPresenter?.getRecommendPoiList(poiSelectParam)
            } else {
                isRecommendMode = false
                wrongReportButton.setFeedbackLayoutVisibility(View.GONE)
                keyboardHeadView?.setFeedbackContainerVisibility(View.GONE)
                // A new hide runnable is posted for every keyword query and is not removed by
                // later queries, so each one fires after feedbackSearchDuration.
                postDelayed({
                    wrongReportButton.setFeedbackLayoutVisibility(View.GONE)
                    keyboardHeadView?.setFeedbackContainerVisibility(View.GONE)
                }, feedbackSearchDuration)
                // Pre-increment: with the default of 10, the tenth query and every one after it
                // reach the log line.
                if (++feedbackCount >= feedbackReqTime) {
                    PoiBaseBamaiLog.i(TAG, "displayFeedback hxz hide")
                }
                addressPresenter?.getSuggestPoiList(poiSelectParam, queryKeyWord, isClickSearchBtn)
            }
        } else {
            isRecommendMode = true//推荐模式
            wrongReportButton.setFeedbackLayoutVisibility(View.GONE)
            keyboardHeadView?.setFeedbackContainerVisibility(View.GONE)

            // Uses an empty language when recSug is null, so no language-specific branch matches.
            updateAddressContentView(true, recSug, recSug?.lang ?: "")
            updateHomeAddress(homeAddress)
            updateCompanyAddress(companyAddress)
        }
    }

    fun updateHomeAddress(homeAddress: RpcCommonPoi?) {
        this.homeAddress = homeAddress
        rvHeaderLayout.updateHomeAddress(homeAddress)
    }

    fun updateCompanyAddress(companyAddress: RpcCommonPoi?) {
        this.companyAddress = companyAddress
        rvHeaderLayout.updateCompanyAddress(companyAddress)
    }

    fun updateCommonAddress(commonAddressList: ArrayList<RpcPoi>) {
        rvHeaderLayout.updateCommonAddress(commonAddressList)
    }

    /**
     * Rebinds every row so changes made elsewhere, such as favourites, appear, then syncs the
     * feedback entry with the report button.
     */
    fun onResume() {
        adapter.notifyDataSetChanged()
        rvHeaderLayout.updateFavoritesContent()
        updateFeedbackContainerVisibility()
    }

    /**
     * Only the latest keyword is loaded: any pending load message is removed first. A call more
     * than 599 ms after the previous call loads at once; otherwise it is delayed 599 ms. Calls at
     * 0, 300 and 500 ms load at 0 ms and then once at 1099 ms, because lastQueryTimeMillis moves
     * with every call and each new call replaces the pending message.
     */
    fun queryAddress(addressType: Int, param: PoiSelectParam<*, *>?, queryKeyWord: String?) {
        poiSelectParam = param
        poiSelectParam?.addressType = addressType
        poiSelectParam?.query = queryKeyWord
        uiHandler.removeMessages(MSG_ADDRESS_LOAD_SUGGEST_LIST)
        val msg = Message.obtain()
        msg.obj = queryKeyWord
        msg.what = MSG_ADDRESS_LOAD_SUGGEST_LIST
        val now = System.currentTimeMillis()

        if (now - lastQueryTimeMillis > ADDRESS_QUERY_INTERVAL) {
            uiHandler.sendMessage(msg)
        } else {
            uiHandler.sendMessageDelayed(msg, ADDRESS_QUERY_INTERVAL)
        }
        lastQueryTimeMillis = now
    }

    /**
     * Runs on the main looper, so loadData and the popup code below run on the UI thread. Both
     * load message codes run the same network load with the keyword carried in msg.obj.
     */
    private val uiHandler = @SuppressLint("HandlerLeak") object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_ADDRESS_LOAD_SUGGEST_LIST || msg.what == MSG_ADDRESS_QUERY_INPUT) {
                loadData(true, msg.obj as String?, false)
            } else if (msg.what == MSG_SHOW_SHARE_POI_GUIDE) {
                // Marked as shown before the anchor check, so a message that finds no anchor row
                // still stops later attempts.
                sharePoiGuideShown = true
                val view = if (recyclerView.visibility == View.VISIBLE) {
                    // The bubble anchors to the second attached child; with a single child
                    // getChildAt(1) returns null and nothing is shown.
                    if (recyclerView.childCount > 0) recyclerView.getChildAt(1) else null
                } else null
                if (view != null) {
                    sharePoiTipsView = WayPointAddTipsViewV6(context)
                    val tips = resources.getString(R.string.poi_one_address_share_poi_guide)
                    sharePoiTipsView?.setText(tips)

                    // The popup is not focusable, so the list and keyboard keep input focus while
                    // it is up.
                    sharePoiPopupWindow = PopupWindow(sharePoiTipsView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, false)

                    // 获取弹出窗口气泡的宽度
                    sharePoiPopupWindow?.contentView?.measure(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED
                    )
                    val popupWidth = sharePoiPopupWindow?.contentView?.measuredWidth ?: 0
                    val screenWidth =
                        UiUtils.getScreenWidth(
                            this@BottomAddressRvContainer.context
                        )

                    // 计算弹出窗口气泡的水平偏移量
                    val popupHorizontalOffSet =
                        screenWidth - popupWidth - DpUtil.dp2px(
                            this@BottomAddressRvContainer.context, 25f
                        )
                    if (windowHasFocus) {
                        sharePoiPopupWindow?.showAsDropDown(view, popupHorizontalOffSet, -DpUtil.dp2px(context, 10f))
                    }

                    // setTouchModal exists only from Android Q (API 29), hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        sharePoiPopupWindow?.setTouchModal(false)
                    }

                    sharePoiTipsView?.closeView?.setOnClickListener { dismissPopupWindow() }
                    sharePoiTipsView?.isClickable = true
                    // Records the time shown, which PoiGuideUtil.checkSharePoiGuideTimeAllow reads
                    // before any later bubble is scheduled.
                    PoiGuideUtil.addSharePoiGuideTime(context)
                    //甩泡温馨提示埋点
                    WayPointTrackV6.trackRecListShareToastSw()
                }
            }
        }
    }

    /**
     * Copies the report button's feedback visibility into the shared FeedDialogConfig and the
     * keyboard head view so both entries match.
     */
    fun updateFeedbackContainerVisibility() {
        FeedDialogConfig.feedbackVisible = wrongReportButton.getFeedbackLayoutVisibility()
        keyboardHeadView?.setFeedbackContainerVisibility(FeedDialogConfig.feedbackVisible)
    }

    /**
     * Draws a response: picks the POI list, turns each split block into bean objects, swaps them
     * into the adapter, then schedules the share-guide bubble and tracking. Blocks hold references
     * into recPoiList, so the list chosen here is the one their rows show.
     */
    fun updateAddressContentView(isRecommend: Boolean, recSug: RpcRecSug?, lang: String?) {
        if (recyclerView.hasFocus()) {
            recyclerView.clearFocus()
        }
        BlockUtils.clearPoiList()
        this.isRecommend = isRecommend
        this.sugSearchId = recSug?.search_id
        // Only recommend lists reset the timer, so suggestion clicks measure their cost time from
        // the last recommend list.
        if (isRecommend) lastRecTimeMillis = System.currentTimeMillis()
        rvHeaderLayout.upDateCarPoolTipsViewShow(isRecommend)
        rvHeaderLayout.updateFavoritesContent()
        recPoiList = if (isRecommend) recSug?.rec_poi_list else recSug?.resultList
        // Only POIs with a base_info get the response's display type; the default is 0 when the
        // response has none.
        recPoiList?.let {
            val tmpList = ArrayList<RpcPoi>()
            for (rpcPoi in it) {
                rpcPoi.base_info?.run { tmpList.add(rpcPoi) }
            }
            for (rpcPoi in tmpList) {
                rpcPoi.base_info.displayname_cn_show_type = recSug?.displayname_cn_show_type ?: 0
            }
        }
        showAddressContentView()
        val blockInfoList = ArrayList<Any>()
        // Split blocks are used only when enabled, present and not in REPORT_POI mode; otherwise
        // everything goes into the single block at the end.
        if (isShowSplitBlock && recSug != null && !recSug.splitBlockInfos.isNullOrEmpty() && poiSelectType != PoiSelectType.REPORT_POI) {
            // 推荐页满足条件时展示猜终点分栏
            val recSugPageOptimizeExp = PoiSelectApollo.getRecSugPageOptimizeExp()
            // Only addressType 2 or 5 may show the guess-destination block and switch.
            val isGuessDestAddressType = listOf(2, 5).contains(poiSelectParam?.addressType)
            // The switch shows only when the server's guessDestSwitch is 0, it has been shown
            // fewer than once today for this uid, the address type fits and this is a recommend
            // list; after one showing today the count is 1 and it stays hidden.
            val showGuessDestSwitch = if (recSug.guessDestSwitch == 0) {
                BlockUtils.todayGuessDestSwitchShowCnt(this.context, poiSelectParam?.getUserInfoCallback?.getUid() ?: "") < 1 && isGuessDestAddressType && isRecommend
            } else {
                false
            }
            if (recSugPageOptimizeExp && isGuessDestAddressType && showGuessDestSwitch) {
                // this.isRecommend was just set to isRecommend, so the condition matches any
                // PERSONAL_REC block in a recommend list.
                val guessBlock = recSug.splitBlockInfos.filterNotNull().firstOrNull { this.isRecommend && it.type == RecSplitType.PERSONAL_REC.type }
                if (guessBlock == null) {
                    // 构造猜终点block
                    val localSplit = BlockUtils.createLocalGuessDestBlock()
                    // 将猜终点block放到第一个
                    recSug.splitBlockInfos.add(0, localSplit)
                    BlockUtils.creteTodayGuessDestSwitchShowCntIncDeferred(this.context, poiSelectParam?.getUserInfoCallback?.getUid() ?: "")
                }
            }

            // indexDelay is the block's position in splitBlockInfos and is passed on as its rank
            // for tracking.
            recSug.splitBlockInfos.forEachIndexed { indexDelay, splitBlockInfo ->
                splitBlockInfo.poiList ?: run {
                    splitBlockInfo.poiList = ArrayList()
                }
                val pinList = recPoiList
                if (isRecommend) {
                    if (this.isRecommend && (splitBlockInfo.type == RecSplitType.DESTINATION_HISTORY.type ||
                                splitBlockInfo.type == RecSplitType.DEPARTURE_HISTORY.type)
                    ) {
                        // 历史分栏无地址、无城市分栏且不展示搜索记录时跳过
                        if (splitBlockInfo.poiList.size == 0 && (splitBlockInfo.cityBlockInfos.isNullOrEmpty() && !rvHeaderLayout.isShowSearchRecord)) {
                            return@forEachIndexed
                        }
                    }
                }

                // Channel blocks appear only in suggestion lists and never for en-US or ko-KR;
                // only the first POI whose id the block lists is shown.
                if (!isRecommend && splitBlockInfo.type == SugSplitType.CHANNEL.type) {
                    val filteredPoiList = filterPoisByPoiIds(pinList ?: ArrayList(), splitBlockInfo.poiList)
                    if (filteredPoiList.size > 0 && lang != "en-US" && lang != "ko-KR") {
                        val poiData = filteredPoiList[0]
                        val channelBlockInfo = BlockCommonInfo(isRecommend, param = poiSelectParam,
                            onItemActionListener = onItemActionListener)
                        blockInfoList.add(ChannelBlockInfo(channelBlockInfo, recSug.trackParameter, poiData))
                    }
                } else if (splitBlockInfo.type == RecSplitType.ONE_PRICE_REC.type) {
                    if (splitBlockInfo.resourceType == SfcResType.VALUE_ROUTE_OLD.ordinal) {
                        if (splitBlockInfo.contentAttribute.size > 0) {
                            val onePriceHeaderInfo = OnePriceHeaderInfo(splitBlockInfo.title, splitBlockInfo.icon, splitBlockInfo.contentAttribute[0])
                            blockInfoList.add(OnePriceCombinedInfo(splitBlockInfo.onePriceInfos, onePriceHeaderInfo, poiSelectParam))
                        }
                    } else {
                        val rootInfo = SfcRecBlockTitleInfo(splitBlockInfo.title, splitBlockInfo.icon, splitBlockInfo.contentAttribute, splitBlockInfo.backgroundColor, splitBlockInfo.rightContent, splitBlockInfo.jumpUrl)
                        blockInfoList.add(SfcRecBlockInfo(splitBlockInfo.onePriceInfos, rootInfo, poiSelectParam, splitBlockInfo.resourceType, splitBlockInfo.cardType))
                    }
                } else if (!splitBlockInfo.cityBlockInfos.isNullOrEmpty()) {

                    splitBlockInfo.cityBlockInfos?.let {
                        val cityBlockInfoList = ArrayList<CityBlockInfo>()
                        // POIs are ordered by the city's index ids. The count passed to the title
                        // is fixed in recommend lists (5 with several cities, 99 with one) and
                        // comes from foldResNum in suggestion lists.
                        it.forEachIndexed { cityIndex, it2 ->
                            val orderedList = orderPoisByIndexIds(pinList ?: ArrayList(), it2.poiIndexList)
                            val current = if (isRecommend) {
                                if (it.size > 1) 5 else 99
                            } else {
                                it2.foldResNum
                            }
                            val cityBlockTitleInfo = CityBlockTitleInfo(it2.cityId,
                                    it2.cityName, current)
                            val blockCommonCityInfo = BlockCommonInfo(isRecommend, orderedList, poiSelectParam, sugSearchId, splitBlockInfo.type, indexDelay, it2.cityId, cityIndex,
                                hidePoiTag, deleteEnable, reportWrongAddressEnable, favoriteEnable, onItemActionListener)
                            val blockPoiListInfo = BlockPoiListInfo(blockCommonCityInfo, recSug.trackParameter, lang)
                            cityBlockInfoList.add(CityBlockInfo(cityBlockTitleInfo, blockPoiListInfo))
                        }

                        // 推荐页的历史分栏：将各城市分栏合并到一个分栏中
                        val isMerge = isRecommend && this.isRecommend && (splitBlockInfo.type == RecSplitType.DESTINATION_HISTORY.type || splitBlockInfo.type == RecSplitType.DEPARTURE_HISTORY.type)
                        if (isMerge) {
                            val mergeRecPoiList = recPoiList ?: ArrayList()
                            val addressList = ArrayList<RpcPoi>()
                            for (cityBlockInfo in cityBlockInfoList) {
                                addressList.addAll(cityBlockInfo.blockPoiListInfo.commonInfo.addresses)
                            }
                            val commonInfo = BlockCommonInfo(isRecommend, addressList, poiSelectParam, sugSearchId, splitBlockInfo.type, isHidePoiTag = hidePoiTag, deleteEnable = deleteEnable,
                                reportWrongEnable = reportWrongAddressEnable, favoriteEnable = favoriteEnable,
                                onItemActionListener = onItemActionListener)
                            val blockTitleInfo = BlockTitleInfo(commonInfo, splitBlockInfo.title, splitBlockInfo.icon, splitBlockInfo.backgroundColor, splitBlockInfo.borderColor,
                                splitBlockInfo.borderWidth, splitBlockInfo.contentAttribute, lang == "en-US", recSug.isSupportHistory == 1,
                                isShowSearchRecord = rvHeaderLayout.isShowSearchRecord, poiSelectType = poiSelectType,
                                presenter = addressPresenter, fragmentManager = fragmentManager)
                            blockInfoList.add(CombinedCityBlockInfo(blockTitleInfo, cityBlockInfoList))
                        } else if (!isRecommend && !sugTipsBarInfo?.content.isNullOrEmpty()) {
                            val commonInfo = BlockCommonInfo(isRecommend, param = poiSelectParam, blockType = splitBlockInfo.type,
                                isHidePoiTag = hidePoiTag, deleteEnable = deleteEnable, reportWrongEnable = reportWrongAddressEnable, favoriteEnable = favoriteEnable,
                                onItemActionListener = onItemActionListener)
                            val tipsBarTitleInfo = TipsBarTitleInfo(sugTipsBarInfo, lang, sugSearchId, hostActivity, addressSelectedListener, addressResultCallback)
                            val blockTitleInfo = BlockTitleInfo(commonInfo, isEn = lang == "en-US", poiSelectType = poiSelectType, tipsBarTitleInfo = tipsBarTitleInfo)
                            blockInfoList.add(CombinedCityBlockInfo(blockTitleInfo, cityBlockInfoList))
                        } else {
                            blockInfoList.addAll(cityBlockInfoList)
                        }
                    }
                } else {
                    // 拼装分栏地址
                    val orderedList = if (splitBlockInfo.poiIndexList.isNullOrEmpty()) {
                        filterPoisByPoiIds(pinList ?: ArrayList(), splitBlockInfo.poiList)
                    } else {
                        orderPoisByIndexIds(pinList ?: ArrayList(), splitBlockInfo.poiIndexList)
                    }
                    val blockCommonInfo = BlockCommonInfo(isRecommend, orderedList, poiSelectParam, blockType = splitBlockInfo.type, blockRank = indexDelay, isHidePoiTag = hidePoiTag,
                        deleteEnable = deleteEnable, reportWrongEnable = reportWrongAddressEnable, favoriteEnable = favoriteEnable,
                        onItemActionListener = onItemActionListener)
                    val tipsBarTitleInfo = TipsBarTitleInfo(sugTipsBarInfo, lang, sugSearchId, hostActivity, addressSelectedListener, addressResultCallback)
                    val blockTitleInfo = BlockTitleInfo(blockCommonInfo, splitBlockInfo.title, splitBlockInfo.icon, splitBlockInfo.backgroundColor, splitBlockInfo.borderColor,
                        splitBlockInfo.borderWidth, splitBlockInfo.contentAttribute, lang == "en-US", recSug.isSupportHistory == 1, showGuessDestSwitch, rvHeaderLayout.isShowSearchRecord,
                        poiSelectType, presenter = addressPresenter, fragmentManager = fragmentManager, tipsBarTitleInfo = tipsBarTitleInfo)
                    val blockPoiListInfo = BlockPoiListInfo(blockCommonInfo, recSug.trackParameter, lang)
                    blockInfoList.add(BlockInfo(blockTitleInfo, blockPoiListInfo))
                }
            }
        } else {
            // Single-block fallback holding every POI, with no block type or rank.
            val blockCommonInfo = BlockCommonInfo(isRecommend, recPoiList ?: ArrayList(), poiSelectParam, onItemActionListener = onItemActionListener)
            val tipsBarTitleInfo = TipsBarTitleInfo(sugTipsBarInfo, lang, sugSearchId, hostActivity, addressSelectedListener, addressResultCallback)
            val blockTitleInfo = BlockTitleInfo(blockCommonInfo, isEn = lang == "en-US", isSupportHistory = recSug?.isSupportHistory == 1, isShowSearchRecord = rvHeaderLayout.isShowSearchRecord,
                poiSelectType = poiSelectType, tipsBarTitleInfo = tipsBarTitleInfo)
            val blockPoiListInfo = BlockPoiListInfo(blockCommonInfo, recSug?.trackParameter, lang)
            blockInfoList.add(BlockInfo(blockTitleInfo, blockPoiListInfo))
        }
        // blockList and adapter.items become the same list, which onBlockRemove depends on.
        blockList = blockInfoList
        adapter.items = blockList
        adapter.notifyDataSetChanged()
        // Posted so the RecyclerView is laid out again after the full rebind has been applied.
        post { recyclerView.requestLayout() }

        // Right-area type 1 may schedule the share bubble 500 ms later, leaving time for rows to
        // attach as its anchor; it is skipped while the waypoint guide bubble is shown, after one
        // showing, or outside recommend lists.
        val showRightAreaType = poiSelectParam?.sharePoiCallback?.showRightAreaType() ?: 0
        // 甩泡泡的气泡展示逻辑
        if (showRightAreaType == 1) {
            // 中转页有新的引导气泡时，不展示甩泡泡的引导气泡
            if (poiSelectParam?.isShowWayPointNewGuidebubble != true) {
                if (PoiGuideUtil.checkSharePoiGuideTimeAllow(context) && !sharePoiGuideShown && this.isRecommend) {
                    val msg = Message.obtain()
                    msg.what = MSG_SHOW_SHARE_POI_GUIDE
                    uiHandler.sendMessageDelayed(msg, 500)
                }
            }
        }

        // Right-area type 2 only records the detail-entry exposure for this list.
        if (poiSelectParam?.sharePoiCallback?.showRightAreaType() == 2) {
            WayPointTrackV6.trackRecListDetailSw(sugSearchId, this.isRecommend)
        }
        // 常用地址列表
        AddressTrack.trackFavoritesSw(poiSelectParam);
    }

    /**
     * Makes the prompt fill the scroll view; before the first layout the height is 0, so 800dp is
     * used instead.
     */
    fun adjustScenePromptHeight() {
        val lp = mScenePromptView.layoutParams
        lp.height = addressContentScrollView.height.takeIf { it > 0 } ?: DpUtil.dp2px(context, 800f)
        mScenePromptView.layoutParams = lp
    }

    /**
     * 添加地图选点入口
     */
    fun addMapSelectEntrance(needAdd: Boolean) {
        if (needAdd) {
            if (poiSelectType == PoiSelectType.WAY_POINT) {
                WayPointTrackV6.trackSugBottomEntranceSw(poiSelectParam, poiSelectParam?.query ?: "")
            } else {
                //终点确认页面地图选点入口展示埋点
                DestinationConfirmTrack.trackSugBottomEntranceSw(poiSelectParam, poiSelectParam?.query ?: "")
            }
            rvFooterLayout.setMapEntranceViewEnable(true)
            rvFooterLayout.setMapEntranceViewClickListener { scenePromptClickCallback?.onClickSelectFromMap() }
        } else {
            rvFooterLayout.setMapEntranceViewEnable(false)
        }
    }

    /**
     * 添加纠错入口
     */
    fun addWrongReportView(needAdd: Boolean, searchId: String?) {
        // Does nothing without a select param. The report type is 0 for recommend requests and 1
        // for keyword requests, and the footer's blank space follows the button.
        val curPoiSelectParam = poiSelectParam ?: return
        if (needAdd && CheckParamUtil.shouldShowReportEntry(curPoiSelectParam)) {
            wrongReportButton.showReportButton(
                ReportPoiButtonView.ShowParamBuilder().setHostActivity(hostActivity)
                    .setPoiSelectParam(curPoiSelectParam).setAddresses(recPoiList)
                    .setSearchId(searchId).setOnAddressSelectedListener(addressSelectedListener)
                    .setType(if (isRecommendMode) 0 else 1), keyboardHeadView)
            rvFooterLayout.setWrongReportBlankEnable(true)
        } else {
            wrongReportButton.hideReportButton()
            rvFooterLayout.setWrongReportBlankEnable(false)
        }
    }

    /**
     * Error state while common addresses exist: the host's empty view is preferred; only without
     * one are the header and prompt shown.
     */
    fun showHasCommonAddressButError() {
        addressContentScrollView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        rvFooterLayout.visibility = View.GONE
        if (emptyView != null) {
            emptyView?.visibility = View.VISIBLE
        } else {
            rvHeaderLayout.visibility = View.VISIBLE
            mScenePromptView.visibility = View.VISIBLE
            adjustScenePromptHeight()
        }
    }

    /**
     * The dedicated search-error message is shown only when errorMessage equals that resource
     * string; any other text gets the prompt's generic error view.
     */
    fun showAddressErrorView(visible: Boolean, errorMessage: String) {
        addressContentScrollView.visibility = View.VISIBLE
        rvHeaderLayout.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        rvFooterLayout.visibility = View.GONE

        mScenePromptView.visibility = View.VISIBLE
        adjustScenePromptHeight()
        if (errorMessage == context.getString(R.string.poi_one_address_error_search)) {
            mScenePromptView.showErrorWithMsg(errorMessage)
        } else {
            mScenePromptView.showErrorView()
        }
    }

    /**
     * 展示地址列表内容
     */
    fun showAddressContentView() {
        // The footer is only ever made visible here, never hidden; other states hide it.
        addressContentScrollView.visibility = View.VISIBLE
        mScenePromptView.visibility = View.GONE
        emptyView?.visibility = View.GONE
        rvHeaderLayout.visibility = View.VISIBLE
        recyclerView.visibility = View.VISIBLE
        if (CheckParamUtil.shouldShowReportEntry(poiSelectParam)) {
            rvFooterLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Loading state hides the header and list and dismisses any share bubble anchored to the old
     * rows.
     */
    fun showAddressProgressView() {
        addressContentScrollView.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        rvHeaderLayout.visibility = View.GONE

        mScenePromptView.visibility = View.VISIBLE
        adjustScenePromptHeight()

        mScenePromptView.showLoadingView()
        recyclerView.visibility = View.GONE
        rvFooterLayout.visibility = View.GONE
        dismissPopupWindow()
    }

    /**
     * 展示搜索无结果的UI
     */
    fun showNoSearchAddressView(searchId: String) {
        // Brings emptyView in line with the injector: a null result removes the old view, a
        // different one replaces it, and an equal one is kept. A newly added view starts GONE and
        // is shown just below.
        addressContentScrollView.visibility = View.VISIBLE
        addWrongReportView(false, null)
        recyclerView.visibility = View.GONE

        rvFooterLayout.visibility = View.GONE
        /**
         * 无结果显示业务方空布局
         */
        val emptyView1OrNull = DidiAddressCustomInjector.getInstance().getEmptyView(containerHashCode);
        if (emptyView1OrNull == null) {
            if (emptyView != null) {
                rvContainer.removeView(emptyView)
                emptyView = null
            }
        } else if (!emptyView1OrNull.equals(emptyView)) {
            if (emptyView != null) {
                rvContainer.removeView(emptyView)
            }
            emptyView = emptyView1OrNull
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
            rvContainer.addView(emptyView, params)
            emptyView1OrNull.visibility = View.GONE
        }

        if (emptyView != null) {
            emptyView?.visibility = View.VISIBLE
        } else {
            rvHeaderLayout.visibility = View.VISIBLE
            mScenePromptView.visibility = View.VISIBLE
            adjustScenePromptHeight()
            val uid = poiSelectParam?.getUserInfoCallback?.getUid()
            val curPoiSelectParam = poiSelectParam

            curPoiSelectParam?.run {
                val shouldShowReportEntry = CheckParamUtil.shouldShowReportEntry(this)
                // && binds tighter than ||, so the map entrance is enabled when the Apollo switch,
                // the V6 flag and !isShowCommonAddress all hold, or when addressType is 1 with the
                // V8 flag; home or company types never enable it.
                val enable: Boolean = if (isAddressTypeHomeOrCompany) {
                    false
                } else {
                    if (PoiSelectApollo.isDispalyDestinationMapEntrance()
                        && isDispalyDestinationMapEntranceV6 && !isShowCommonAddress || addressType == 1 && isDisplayDepartureMapEntranceV8
                        ) {
                        true
                    } else {
                        false
                    }
                }

                mScenePromptView.showNoResultView(shouldShowReportEntry, enable, isShowAi)

                if (shouldShowReportEntry) {
                    AddressTrack.trackReportButtonShow(uid, searchId, 2, 1)
                }
                if (isShowAi) {
                    AiSearchTrackUtil.trackMapWycSugAiButtonSW(this@BottomAddressRvContainer.context, "no_result", poiSelectParam?.addressType, "")
                }

            }
        }
    }

    /**
     * Runs the deferred guess-destination counter increment, then cancels any pending bubble and
     * closes an open one before detaching.
     */
    override fun onDetachedFromWindow() {
        BlockUtils.guessDestSwitchShowCntIncDeferred?.run()
        uiHandler.removeMessages(MSG_SHOW_SHARE_POI_GUIDE)
        dismissPopupWindow()
        super.onDetachedFromWindow()
    }

    fun showFeedbackDialog(activity: Activity?) {
        wrongReportButton.showFeedbackDialog(activity, keyboardHeadView)
    }

    /**
     * Safe to call repeatedly; after it runs no bubble reference is kept.
     */
    fun dismissPopupWindow() {
        sharePoiPopupWindow?.dismiss()
        sharePoiTipsView = null
        sharePoiPopupWindow = null
    }

    /**
     * Passed into every BlockCommonInfo; row holders call it for clicks, deletions, switches and
     * favourites.
     */
    private val onItemActionListener = object : OnItemActionListener {
        override fun onItemSelected(isRec: Boolean, address: RpcPoi?, trackParameterForChild: RpcRecSug.TrackParameterForChild?,
            position: Int, subIndex: Int, splitBlockType: Int, splitBlockRank: Int, cityId: Int,
            cityRank: Int, mainPoi: RpcPoi?
        ) {
            // Clicks are ignored without an address or select param.
            address ?: return
            val curPoiSelectParam = poiSelectParam
                ?: return
            val costTime = System.currentTimeMillis() - lastRecTimeMillis
            // Special entries are tracked as suggestion clicks with index -1 and consume the
            // click.
            if (checkIfChannel(address, curPoiSelectParam)) {
                PoiSelectorAddressTrack.trackSugAddressListCk(curPoiSelectParam, splitBlockType, splitBlockRank, cityId,
                    cityRank, position, subIndex, costTime, curPoiSelectParam.query, address, poiSelectType, -1)
                return
            }
            if (address.base_info.type == "list_button" && address.base_info.poi_id == "ai_search") {
                enterAiSearch()
                return
            }
            // For a sub-item with a main POI, the tracked index is that of the main POI.
            val indexDelay = if (subIndex != -1 && mainPoi != null) {
                BlockUtils.indexOfPoi(mainPoi, BlockUtils.isHistoryType(splitBlockType))
            } else {
                BlockUtils.indexOfPoi(address, BlockUtils.isHistoryType(splitBlockType))
            }
            if (isRec) {
                PoiSelectorAddressTrack.trackRecAddressListCk(curPoiSelectParam, splitBlockType, splitBlockRank, cityId, cityRank, position, costTime, address, poiSelectType, indexDelay)
            } else {
                PoiSelectorAddressTrack.trackSugAddressListCk(curPoiSelectParam, splitBlockType, splitBlockRank, cityId, cityRank, position, subIndex, costTime, curPoiSelectParam.query, address, poiSelectType, indexDelay)
            }
            poiBaseApi?.recordClickPoi(curPoiSelectParam, address, null)
            // Complete POIs are either saved as common addresses (addressType 3 or 4) or selected;
            // incomplete ones are first geocoded by the presenter. Report and departure pages hand
            // the POI over directly, without stamping a search id.
            when (poiSelectType) {
                PoiSelectType.POI_SELECT,
                PoiSelectType.DESTINATION_CONFIRM -> {
                    if (trackParameterForChild != null && trackParameterForChild.is_complete_poi == 1) {
                        // 地址列表是完整的poi
                        if (curPoiSelectParam.addressType == 3
                            || curPoiSelectParam.addressType == 4) {
                            addressPresenter?.setCommonAddress(curPoiSelectParam, address)
                        } else {
                            handlePoiSelected(isRec, address, trackParameterForChild)
                        }
                    } else {
                        // 不是完整的poi
                        addressPresenter?.getGeocodeResult(curPoiSelectParam, address)
                    }
                }
                PoiSelectType.REPORT_POI -> {
                    addressSelectedListener?.onAddressSelected(address, isRec)
                }
                PoiSelectType.DEPARTURE_CONFIRM -> {
                    addressSelectedListener?.onAddressSelected(address, isRec)
                }
                PoiSelectType.WAY_POINT -> {
                    handlePoiSelected(isRec, address, trackParameterForChild)
                }
            }
        }

        // Any bubble is closed first. A local recommended POI with addressType 2 has its details
        // fetched before the action; the action runs whether or not the lookup succeeds.
        override fun onItemRightAreaClicked(type: Int, isRec: Boolean, address: RpcPoi?,
            trackParameterForChild: RpcRecSug.TrackParameterForChild?, position: Int,
            splitBlockType: Int) {
            dismissPopupWindow()
            address ?: return

            val indexDelay = BlockUtils.indexOfPoi(address, BlockUtils.isHistoryType(splitBlockType))
            poiSelectParam?.let { curPoiSelectParam ->
                if (isRec && address.isLocal && curPoiSelectParam.addressType == 2) {
                    addressPresenter?.getPoiDetail(curPoiSelectParam, address,
                        object : ResultCallback<PoiDetailInfo> {
                            // A failed lookup still goes on with the stored POI.
                            override fun success(info: PoiDetailInfo?) {
                                updatePoiFromDetail(address, info)
                                onRightAreaClick(type, address, trackParameterForChild, indexDelay)
                            }

                            override fun failure(e: IOException) {
                                onRightAreaClick(type, address, trackParameterForChild, indexDelay)
                            }
                        })
                } else {
                    onRightAreaClick(type, address, trackParameterForChild, indexDelay)
                }
            }
        }

        // The block is found by equality in blockList; since blockList is adapter.items, the same
        // index is notified. Once every block is gone and the header is visible, the search-error
        // prompt replaces the list.
        override fun onBlockRemove(blockInfo: Any) {
            val index = blockList.indexOf(blockInfo)
            if (index >= 0 && index < (adapter.items.size)) {
                blockList.remove(blockInfo)
                adapter.notifyItemRemoved(index)
            }
            if (blockList.isEmpty()) {
                // 所有地址都删除后，展示错误提示
                if (rvHeaderLayout.visibility == View.VISIBLE) {
                    val string = context.getString(R.string.poi_one_address_error_search)
                    showAddressErrorView(true, string);
                }
            }
        }

        override fun onItemReportWrong(address: RpcPoi) {
            // Entrance type is 0 for recommend requests and 1 for keyword requests; the search id
            // tracked is that of the first POI.
            val param = HashMap<String, String>().apply { put("userid", poiSelectParam?.getUserInfoCallback?.getUid() ?: "") }
            param["location_type"] = 3.toString()
            param["entrance_type"] = (if (isRecommendMode) 0 else 1).toString()

            SugReportPoiWrapper.startReport(hostActivity, poiSelectParam, ReportEntry.DetailPageType.TYPE_REPORT_ERROR, address, param)
            AddressTrack.trackReportButtonClick(poiSelectParam?.getUserInfoCallback?.getUid(), recPoiList?.get(0)?.searchId, 3, if (!isRecommendMode) 1 else 0)

        }

        // Requests the opposite of the switch's current state. The switch is redrawn only after a
        // response with errno 0, while the click is tracked at once when switching on.
        override fun onGuessDestSwitched(guessDestSwitchView: GuessDestSwitchView) {
            val isOpen = guessDestSwitchView.isOpen
            val guessDestSwitch = isOpen.not()
            addressPresenter?.guessDestSwitch(poiSelectParam, guessDestSwitch, object : IHttpListener<GuessDestSwitchInfo?> {
                // The switch is drawn in the new state only after the server accepted it.
                override fun onSuccess(result: GuessDestSwitchInfo?) {
                    if (result != null && result.errno == 0) {
                        guessDestSwitchView.setSwitchBtn(guessDestSwitch)
                    }
                }
            })
            if (isOpen.not()) {
                AddressTrack.mapRecOpenClk(poiSelectParam, 0)
            }
        }

        // Unlike the guess switch, this one is flipped before the request; the presenter receives
        // the view itself.
        override fun onSearchRecordSwitched(searchRecordSwitchView: SearchRecordSwitchView) {
            val isOpen = searchRecordSwitchView.isOpen
            val searchRecordSwitch = !isOpen
            searchRecordSwitchView.setSwitchBtn(searchRecordSwitch)
            addressPresenter?.batchUpdateRecInfoSync(poiSelectParam, searchRecordSwitch, searchRecordSwitchView)

            if (!isOpen) {
                AddressTrack.mapRecOpenClk(poiSelectParam, 1)
            }
        }

        // The presenter performs the deletion and reports back through the given callback.
        override fun onItemDeleted(pos: Int, address: RpcPoi?, callback: IRemoveItemCallback?) {
            dismissPopupWindow()
            poiSelectParam?.let {
                addressPresenter?.poiDelete(pos, it, address, callback)
            }
        }

        override fun onFavoriteClicked(address: RpcPoi, fav: Boolean) {
            poiSelectParam?.let {
                // A successful change redraws the list, whose rows read the favourite state.
                val callback = object : IFavoriteCallback {
                    override fun onFavoriteSuccess(poiId: String) {
                        adapter.notifyDataSetChanged()
                    }
                }
                if (fav) {
                    addressPresenter?.addFavoritePoi(it, address, callback)
                } else {
                    addressPresenter?.removeFavoritePoi(it, address, callback)
                }
            }
        }
    }

    /**
     * 处理渠道、新增地址、纠错等特殊地址的点击，已处理时返回 true
     */
    private fun checkIfChannel(poi: RpcPoi, param: PoiSelectParam<*, *>): Boolean {
        val isFreight = poi.base_info.type == "freight_diversion"
        // 尾货地址点击
        if (isFreight) {
            AddressTrack.trackFreightPoiClick("card", param.getUserInfoCallback?.getUid(), param.city_id)
        }
        var isHandled = true
        if (poi.base_info.type == "channel" || isFreight) { //渠道
            val jumpUrl = poi.extend_info?.jumpInfo?.url
            if (!jumpUrl.isNullOrEmpty()) {
                // The URL goes to addressOpenUrlCallback; the channel callback is used when that
                // call yields null, as it does while addressOpenUrlCallback is unset. The host
                // activity finishes unless the page is in a fragment stack.
                poiSelectParam?.let { curPoiSelectParam ->
                    curPoiSelectParam.addressOpenUrlCallback?.onOpenUrl("selectPoiSelect_endrec_url", jumpUrl)
                        ?: curPoiSelectParam.searchChannelCallback?.onChannelItemClick(ChannelInfo(jumpUrl), param.addressType)

                    if (poiSelectParam?.isFragmentStack != true) {
                        hostActivity?.finish()
                    }
                }
            }
        } else if (poi.base_info.type == "add_report") {
            val reportParam = HashMap<String, String>().apply { put("userid", poiSelectParam?.getUserInfoCallback?.getUid() ?: "") }
            reportParam["location_type"] = "8"
            reportParam["entrance_type"] = "2"
            // A copy of the param with an empty query is passed on, so the stored param keeps its
            // query. The report starts only when the context is an Activity.
            val curParams = poiSelectParam?.clone()
            curParams?.query = ""
            // 新增地址
            if (context is Activity) {
                SugReportPoiWrapper.startReport(context as Activity, curParams, ReportEntry.DetailPageType.TYPE_ADD_NEW, null, reportParam)
            }
        } else if (poi.base_info.type == "err_report") {
            DidiAddressApi.startReportPoi(hostActivity, param, recPoiList, "from_sug", "9")
        } else {
            isHandled = false
        }
        return isHandled
    }

    private fun enterAiSearch() {
        addressSelectedListener?.onAiSearchClick(poiSelectParam)
    }

    /**
     * Stamps the click's search id onto the POI before handing it to the listener.
     */
    internal fun doAddressSelected(isRec: Boolean, poi: RpcPoi, trackParameterForChild: RpcRecSug.TrackParameterForChild?) {
        poi.base_info.searchId = trackParameterForChild?.search_id
        addressSelectedListener?.onAddressSelected(poi, isRec)
    }

    /**
     * Type 1 passes the context and POI to the share callback. Type 2 builds the route list for
     * the detail page.
     */
    fun onRightAreaClick(type: Int, poi: RpcPoi, trackParameterForChild: RpcRecSug.TrackParameterForChild?, index: Int) {
        poi.base_info.searchId = trackParameterForChild?.search_id
        when (type) {
            1 -> {
                val param: MutableMap<String, Any> = LinkedHashMap()
                param["context"] = context
                param["share_poi"] = poi
                poiSelectParam?.let {
                    it.sharePoiCallback?.onClickRightArea(type, param)
                }
            }
            2 -> {
                //点击详情按钮交互反馈埋点
                WayPointTrackV6.trackRecListDetailCk(trackParameterForChild?.search_id, poi.base_info.poi_id, index, resources.getText(R.string.poi_one_address_detail_poi_btn_text).toString(), isRecommend)
                val poiSelectParam2 = poiSelectParam
                val currPoiIndex = addressPresenter?.currPoiIndex ?: 0
                val wayPointList = addressPresenter?.wayPointList ?: ArrayList()
                // The tapped POI replaces the waypoint at currPoiIndex when that index is in range
                // and is appended otherwise.
                if (currPoiIndex > -1 && currPoiIndex < wayPointList.size) {
                    wayPointList[currPoiIndex] = poi
                } else {
                    wayPointList.add(poi)
                }    // 地址列表中本身也存在当前地址，需要排除，只展示一个
                val resultPoiList = wayPointList.filterNotNull()
                val newList = ArrayList<RpcPoi>()
                // Each entry except the last is kept only when its id and the next id are both
                // non-null and differ, which drops adjacent repeats: ids [A, B, B, C] give [A, B]
                // here, then C is appended as the end point, giving [A, B, C].
                resultPoiList.forEachIndexed { i, p ->
                    if (i + 1 < resultPoiList.size) {
                        val currId = p.base_info?.poi_id
                        val nextId = resultPoiList[i + 1].base_info?.poi_id
                        if (currId != null && nextId != null && currId != nextId) {
                            newList.add(p)
                        }
                    }
                }            // 最后一个作为终点加入
                resultPoiList.last().base_info.addressType = 2
                newList.add(resultPoiList.last())
                // Stays -1 when the tapped POI's id is not in the final list.
                var indexPoiSelected = -1
                for ((i, p) in newList.withIndex()) {
                    if (p.base_info.poi_id == poi.base_info.poi_id) {
                        indexPoiSelected = i
                        break
                    }
                }
                val hashMap = LinkedHashMap<String, Any>()
                hashMap["index"] = indexPoiSelected
                hashMap["poi_list"] = newList
                hashMap["from_type"] = if (isRecommendMode) "recommend" else "suggestion"
                hashMap["enable_ride_hailing"] = poiSelectParam2?.enableRideHailing ?: false
                hashMap["frag_name"] = poiSelectParam2?.fragmentTag ?: ""

                // With ride hailing on, the last POI becomes the end point and every earlier one a
                // pass-way; pass-ways are only set when there is at least one.
                if (poiSelectParam2 != null && poiSelectParam2.enableRideHailing) {
                    val anyODMultiPoiList = ArrayList<ODMultiPoi>()
                    for (index in newList.indices) {
                        if (index == newList.size - 1) {
                            MapODManager.Companion.getInstance().setEndPoi(
                                ODProducerModel(ODProducerType.Anycar, false),
                                ODOperationType.RecSug,
                                ODMultiPoi(newList[index], newList[index]),
                                newList[index].extend_info != null && newList[index].extend_info.enableEnterConfirmDropOffPage == 1
                            )
                        } else {
                            anyODMultiPoiList.add(ODMultiPoi(newList[index], newList[index]))
                        }
                    }
                    if (!anyODMultiPoiList.isEmpty()) {
                        MapODManager.Companion.getInstance().setPassWayPoiList(ODProducerModel(ODProducerType.Anycar, true), ODOperationType.RecSug, anyODMultiPoiList)
                    }
                }

                poiSelectParam?.sharePoiCallback?.onClickRightArea(type, hashMap)
            }
        }
    }

    /**
     * 处理选中地址
     */
    private fun handlePoiSelected(isRec: Boolean, poi: RpcPoi, pointExtendInfo: RpcRecSug.TrackParameterForChild?) {
        val curPoiSelectParam = poiSelectParam ?: return
        if (curPoiSelectParam.is_transnational && curPoiSelectParam.addressType == 2 && curPoiSelectParam.jwReqType != 1) {
            // 跨国场景先请求终点信息
            val endInfoParam = DestinationPointParam().apply {
                productid = curPoiSelectParam.productid
                accKey = curPoiSelectParam.accKey
                accessKeyId = curPoiSelectParam.accessKeyId.toString()
            }

            // The last known location, if any, supplies the current position, accuracy and
            // provider; without one they are left unset.
            val didiLoc = DIDILocationManager.getInstance(context).lastKnownLocation
            didiLoc?.let {
                endInfoParam.currentAddress = RpcPoiBaseInfo().apply {
                    lat = it.latitude
                    lng = it.longitude
                }
                endInfoParam.userLocAccuracy = it.accuracy
                endInfoParam.userLocProvider = it.provider
            }

            endInfoParam.searchTargetAddress = RpcPoiBaseInfo().apply {
                lat = poi.base_info.lat
                lng = poi.base_info.lng
            }
            endInfoParam.coordinateType = curPoiSelectParam.coordinateType
            endInfoParam.token = curPoiSelectParam.token
            endInfoParam.callerId = curPoiSelectParam.callerId
            endInfoParam.passengerId = curPoiSelectParam.userId
            endInfoParam.requestSourceType = "sug_poi"
            endInfoParam.preChooseDestationPoi = poi.base_info
            endInfoParam.requesterType = CommonPoiSelectUtil.getRequesterType(context)
            endInfoParam.transnationalType = curPoiSelectParam.transnationalType
            endInfoParam.jwReqType = curPoiSelectParam.jwReqType
            endInfoParam.globalUserId = curPoiSelectParam.globalUserId
            endInfoParam.globalToken = curPoiSelectParam.globalToken
            endInfoParam.is_transnational = true
            addressPresenter?.getEndInfo(endInfoParam, object : ResultCallback<DestinationPointInfo> {
                // The destination is selected once the end info request has finished, whatever
                // its result.
                override fun success(info: DestinationPointInfo?) {
                    selectPoi(poi, pointExtendInfo)
                }

                override fun failure(e: IOException) {
                    selectPoi(poi, pointExtendInfo)
                }
            })
        } else if (isRec && poi.isLocal && curPoiSelectParam.addressType == 2) {
            addressPresenter?.getPoiDetail(curPoiSelectParam, poi, object : ResultCallback<PoiDetailInfo> {
                // A failed lookup still selects the POI with its stored data.
                override fun success(info: PoiDetailInfo?) {
                    updatePoiFromDetail(poi, info)
                    selectPoi(poi, pointExtendInfo)
                }

                override fun failure(e: IOException) {
                    selectPoi(poi, pointExtendInfo)
                }
            })
        } else {
            poi.base_info.searchId = pointExtendInfo?.search_id
            addressSelectedListener?.onAddressSelected(poi, isRec)
        }
    }

    /**
     * Stamps the search id and reports the POI as a recommended selection.
     */
    private fun selectPoi(poi: RpcPoi, pointExtendInfo: RpcRecSug.TrackParameterForChild?) {
        poi.base_info.searchId = pointExtendInfo?.search_id
        addressSelectedListener?.onAddressSelected(poi, true)
    }

    /** With errno 0 the detail's id and coordinates replace the stored ones. */
    private fun updatePoiFromDetail(poi: RpcPoi, info: PoiDetailInfo?) {
        if (info?.errno == 0 && poi.base_info != null) {
            poi.base_info.poi_id = info.poiId
            poi.base_info.lat = info.lat
            poi.base_info.lng = info.lng
        }
    }

    /**
     * 设置透传的地址列表的点击回调
     */
    fun setAddressSelectedListener(addressSelectedListener: OnAddressSelectedListener?) {
        this.addressSelectedListener = addressSelectedListener
        rvHeaderLayout.addressSelectedListener = addressSelectedListener
    }

    fun setAddressResultCallback(addressResultCallback: AddressResultCallback?) {
        this.addressResultCallback = addressResultCallback
    }


    fun setOnTransnationalSwitchListener(listener: OnTransnationalSwitchListener?) {
        rvHeaderLayout.transnationalSwitchListener = listener
    }

    /**
     * Shared with the header, which makes its own requests through the same presenter.
     */
    fun setAddressPresenter(addressPresenter: IBottomAddressPresenter) {
        this.addressPresenter = addressPresenter
        rvHeaderLayout.addressPresenter = this.addressPresenter
    }

    fun poiDelete(address: RpcPoi) {
    }

    fun getSugFeedbackState(): Int {
        return 8
    }

    /**
     * Same user and entrance fields as the row report, with location type 2.
     */
    fun getEmptyViewReportNewEntranceParam(): HashMap<String, String> {
        val param = HashMap<String, String>().apply { put("userid", poiSelectParam?.getUserInfoCallback?.getUid() ?: "") }
        param["location_type"] = 2.toString()
        param["entrance_type"] = (if (isRecommendMode) 0 else 1).toString()
        return param
    }

    /** True from smoothScrollToFirst() until the list is back at the top. */
    var isRvScrolling: Boolean = false
        /**
         * Set only by smoothScrollToFirst and cleared by the scroll listener.
         */
        private set

    /** Result of the host's auto-locate: null while none was reported, then whether it completed. */
    var isAutoLocCompleted: Boolean? = null

    /**
     * Does nothing at the top, so the flag is only raised when a scroll back will follow.
     */
    fun smoothScrollToFirst() {
        if (addressContentScrollView.scrollY > 0) {
            isRvScrolling = true
            addressContentScrollView.smoothScrollTo(0, 0)
        }
    }

    /**
     * Changes visibility only when it differs from the current one; hiding uses GONE so the view
     * takes no space.
     */
    fun setVisible(isVisibility: Boolean) {
        if (isVisibility && visibility != VISIBLE) {
            visibility = VISIBLE
        } else if (!isVisibility && visibility == VISIBLE) {
            visibility = GONE
        }
    }

    fun setScenePromptClickCallback(scenePromptClickCallback: PoiSelectScenePromptView.IScenePromptClickCallback) {
        this.scenePromptClickCallback = scenePromptClickCallback
    }

    /**
     * Losing focus cancels a pending share-guide message, since the bubble needs focus to show.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        windowHasFocus = hasWindowFocus
        if (!hasWindowFocus) {
            uiHandler.removeMessages(MSG_SHOW_SHARE_POI_GUIDE)
        }
    }

    companion object {

        /**
         * Keeps data's order, not the id list's: data [P1(a), P2(b), P3(c)] with ids [c, a] gives
         * [P1, P3]. POIs without base info are skipped.
         */
        fun filterPoisByPoiIds(data: ArrayList<RpcPoi>, poiIds: ArrayList<String>): ArrayList<RpcPoi> {
            val filteredPois = ArrayList<RpcPoi>()
            for (poi in data) {
                if (poi.isBaseInforNotEmpty && poiIds.contains(poi.base_info.poi_id)) {
                    filteredPois.add(poi)
                }
            }
            return filteredPois
        }

        /**
         * Keys each POI by poiIndexId, or by poi_id when that is empty; a later POI with the same
         * key replaces an earlier one. Output follows poiIndexIds: [b, x, a] over POIs keyed a and
         * b gives [b, a], skipping unknown x.
         */
        fun orderPoisByIndexIds(data: ArrayList<RpcPoi>, poiIndexIds: ArrayList<String>): ArrayList<RpcPoi> {
            val orderedPois = ArrayList<RpcPoi>()
            val poiIndexIdMap = LinkedHashMap<String, RpcPoi>()

            for (poi in data) {
                if (poi.extend_info.poiIndexId.isNullOrEmpty().not()) {
                    poiIndexIdMap[poi.extend_info.poiIndexId] = poi
                } else if (poi.base_info.poi_id.isNullOrEmpty().not()) {
                    poiIndexIdMap[poi.base_info.poi_id] = poi
                }
            }

            for (poiIndex in poiIndexIds) {
                poiIndexIdMap[poiIndex]?.let { orderedPois.add(it) }
            }

            return orderedPois
        }

        // Constants
        private const val MSG_ADDRESS_LOAD_SUGGEST_LIST = 15

        private const val MSG_ADDRESS_QUERY_INPUT = 101

        /**
         * Throttle window in milliseconds used by queryAddress.
         */
        private const val ADDRESS_QUERY_INTERVAL = 599L

        private const val TAG = "addressRvContainer"

        /**
         * what code of the delayed share-guide bubble message; focus loss and detaching remove it.
         */
        private const val MSG_SHOW_SHARE_POI_GUIDE = 1000//展示甩一甩的特色引导弹框

    }

}
