/*
 * Hosts the address search page as a FrameLayout: it inflates the search box, quick-entry rows,
 * filter bars and a result list, then forwards user actions to a SearchAddressViewModel and
 * redraws itself when the page pushes new data into it. Typed text goes through textWatcher to
 * viewModel.queryDelay, and list, label and quick-entry clicks are routed into view-model calls.
 * Results come back through public methods such as updateAddressContentView, setToolBarData and
 * the show*View methods. The init block builds the views, and createViewModel(fragment) must run
 * next, because almost every handler does nothing while viewModel is still null. onResume, onPause
 * and onDestroyView only forward to the optional voice-assistant presenter and the list adapter.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.didi.address.R
import com.didi.address.search.adapter.SearchAddressAdapter
import com.didi.address.search.viewmodel.SearchAddressViewModel
import com.didi.address.search.widget.waypoit.SearchAddressWayPointContainer
import com.didi.address.util.AddressTrack
import com.didi.address.util.PoiSelectUtils
import com.didi.address.util.StatusBarUtils
import com.didi.address.widget.EditTextErasable
import com.didi.address.widget.TouchListView
import com.didi.hawaii.utils.DisplayUtils
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory
import com.didi.map.sdk.assistant.orange.sug.SugOrangeView
import com.didi.nav.driving.common.filter.interfaces.OnFilterViewListener
import com.didi.nav.driving.common.filter.widget.FilterLabelContainer
import com.didi.nav.driving.common.filter.widget.ToolBarView
import com.didi.nav.driving.sdk.base.utils.LocationPermissionHelper
import com.didi.nav.driving.sdk.base.utils.setMarginBottom
import com.didi.sdk.apm.SystemUtils
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.search.FilterItemInfo
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.recsug.ActionInfo
import com.sdk.poibase.model.recsug.QueryItemInfo
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.TipsInfo
import com.sdk.poibase.model.recsug.TopQueryInfo
import com.sdk.poibase.model.search.RpcPoiWithParent
import com.sdk.poibase.model.search.TopListInfo

class SearchAddressContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) :
        FrameLayout(context, attrs) {
        companion object{
                /**
                 * Placed between consecutive display names in setQueryRecData's tracking string
                 * and never after the last one, so the names A, B and C become "A@#B@#C".
                 */
                const val SPLITTER = "@#"
                private const val TAG = "SearchAddressContainer"
        }
    /**
     * Assigned in initViews, which the init block runs, so it is set before any other method can
     * read it. showFoldList hides it.
     */
    private lateinit var footerView: ViewGroup
    /**
     * updateAddressContentView fills this with the list's on-screen position.
     * onInterceptTouchEvent reads index 1, the top y, and it stays 0 until the first list update.
     */
    private val screenLocation = intArrayOf(0, 0)
    /**
     * Built lazily on first use, which happens in initViews. It is both the list's data source and
     * its first scroll listener.
     */
    private val addressListAdapter by lazy { SearchAddressAdapter(context) }
    /**
     * Created once by setToolBarData and then emptied and refilled on later calls, so the same
     * instance is moved back into hsv_container each time.
     */
    private var filterLabelContainer: FilterLabelContainer? = null
    /**
     * Stays null until createViewModel receives a non-null Fragment. It is internal so that
     * ShowDialogBottomListener can reach clearHistory through it.
     */
    internal var viewModel: SearchAddressViewModel? = null
    /**
     * Created only in single-box mode when addressParam.isSupportVoiceAssistant is true. Every use
     * goes through ?., so the voice calls are skipped when it is null.
     */
    private var orangePresenter: IOrangeAssistantPresenter? = null

    /**
     * The adapter's row callbacks. It is public because setQueryRecData's header rows call
     * onQueryItemSelected on it directly. Each handler returns early when
     * PoiSelectUtils.isFastClick() rejects the tap.
     */
    val onItemSelectedListener = object : SearchAddressAdapter.OnItemSelectedListener {
        override fun onDeleteClicked(
                isRec: Boolean,
                poi: RpcPoi?,
                position: Int
        ) {
            if (PoiSelectUtils.isFastClick()) return
            // The position comes from the adapter, and the view model removes the entry, so the
            // deleted row only disappears after the adapter is refreshed.
            viewModel?.doDeleteAction(position, poi)
            PoiBaseBamaiLog.i(
                    TAG,
                    "onDeleteClicked poi =${poi?.toString()}"
            )
        }

        override fun onPoiItemSelected(
                isRec: Boolean,
                poi: RpcPoi?,
                trackParameter: RpcRecSug.TrackParameterForChild?,
                position: Int,
                subIndex: Int,
                dataName: String?,
                parentPoi: RpcPoi?
        ) {
            if (PoiSelectUtils.isFastClick()) return
            // Wraps the clicked POI together with its optional parent, so the view model receives
            // both the child and the entry it sits under.
            val parentPoiItem = RpcPoiWithParent()
            if (parentPoi != null) {
                parentPoiItem.parentPoi = parentPoi
                // Only a parent that carries a jumpInfo changes the child: that jumpInfo's content
                // is overwritten with a fixed label, and the same object (not a copy) is attached
                // to the child's extend_info, which is created first if it is missing. If poi is
                // null, only the parent's label changes.
                val labelInfo = parentPoi.extend_info?.jumpInfo
                if (labelInfo != null) {
                    labelInfo.content = "路线"
                    if (poi?.extend_info == null) {
                        val extendInfo = RpcPoiExtendInfo()
                        extendInfo.jumpInfo = parentPoi.extend_info.jumpInfo
                        poi?.extend_info = extendInfo
                    } else {
                        poi?.extend_info?.jumpInfo = labelInfo
                    }
                }

            }
            parentPoiItem.currentPoi = poi
            viewModel?.itemClicked(isRec, dataName, parentPoiItem, position, subIndex)
            // Empties the search box without firing textWatcher, so selecting a POI starts no new
            // query. Because the text is now empty, the voice assistant is shown again.
            resetQueryWithoutRequest("")
            PoiBaseBamaiLog.i(
                    TAG,
                    "onPoiItemSelected selectedPoi =${poi?.toString()}, RpcPoiWithParent=${parentPoiItem.toString()}"
            )
        }

        override fun onQueryItemSelected(isRec: Boolean, queryPoi: RpcPoi?, position: Int) {
            if (PoiSelectUtils.isFastClick()) return
            if (queryPoi != null && queryPoi.base_info != null) {
                // Set before delegating because, for actionType 3, the outer onQueryItemSelected
                // copies subEntry into the TopListInfo it opens.
                viewModel?.subEntry = if (isRec) "recommend_history" else "sug_query_suggestion"
                this@SearchAddressContainer.onQueryItemSelected(queryPoi, isRec)
                viewModel?.let {
                    // The rec-item click is tracked only when the query POI has base_info. The log
                    // line below runs for every non-fast click.
                    AddressTrack.trackSelfDrivingRecItemCk(it.addressParam, queryPoi.base_info, it.workflowId)
                }
            }
            PoiBaseBamaiLog.i(
                    TAG,
                    "onQueryItemSelected queryPoi =${queryPoi?.toString()}"
            )
        }

        // Narrows the search to the city the user tapped, by setting cityLimit and city_id on the
        // shared addressParam, and then re-runs the current query under that limit.
        override fun onCityItemClicked(poiBaseInfo: RpcPoiBaseInfo) {
            if (PoiSelectUtils.isFastClick()) return
            viewModel?.apply {
                // The duration is measured in milliseconds since the view model's startTime and
                // sent as text. For example, a startTime of 1000 and a current time of 4500 give
                // "3500".
                val searchDuration = (System.currentTimeMillis() - startTime).toString()
                val trackParameterForChild = AddressTrack.getCityItemRank(poiBaseInfo, sugList)
                AddressTrack.trackSelfDrivingSugSectionTitleCK(addressParam, poiBaseInfo, trackParameterForChild, searchDuration, addressParam?.query)
                addressParam.cityLimit = true
                addressParam.city_id = poiBaseInfo.city_id
                // searchMode 0 is the single-box page. On the result page the text is reselected
                // without a request and the result request is reissued, while on other pages the
                // text goes through queryDelay. Any other mode hands the query to the way-point
                // container.
                if (addressParam.searchMode == 0) {
                    if (isSearchResult) {
                        selectAllWithoutRequest(addressParam.query)
                        requestSkipSearchResult(addressParam.query, false)
                    } else {
                        queryDelay(addressParam.query)
                    }
                } else {
                    this@SearchAddressContainer.updateQuery(addressParam.query)
                }
            }
            PoiBaseBamaiLog.i(
                    TAG,
                    "onCityItemClicked poiBaseInfo =${poiBaseInfo.toString()}"
            )
        }
    }


    /**
     * Both entry listeners lead into quickEntranceClicked. Only this one passes isRecommend =
     * true, so only taps on sub_quick_entrance_layout are tracked with trackRecTabCK.
     */
    private val onClickQuickEntryListener = object : QuickEntryView.OnQuickEntryClickListener {
        override fun onQuickEntryClicked(topQueryInfo: QueryItemInfo, position: Int) {
            quickEntranceClicked(topQueryInfo, position, true)
        }
    }

    private val onLabelClickListener = object : LabelView.OnLabelClickListener {
        override fun onLabelClicked(topQueryInfo: QueryItemInfo, position: Int) {
            quickEntranceClicked(topQueryInfo, position, false)
        }
    }

    /**
     * Every edit sends the text to queryDelay after trimming characters up to and including space
     * at both ends, so "  cafe\n" is sent as "cafe". resetQueryWithoutRequest removes this watcher
     * for a moment to change the text without sending a request.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val searchValue = s.toString()
            viewModel?.queryDelay(
                    searchValue.trim { it <= ' ' })
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // Runs on every change, including programmatic setText, so the voice assistant follows
        // whether the box is empty.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            setVoiceAssistantViewVisible(s)
        }
    }

    /**
     * Handles only the keyboard's search action and returns true to consume it; every other action
     * returns false and keeps default handling. When the box is empty and the hint is not the
     * default end hint, the hint is tracked as a recommended search. Both the typed text, which
     * may be null or empty, and the hint go to actionSearch, and then the keyboard is hidden.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            var searchValue = findViewById<EditTextErasable>(R.id.edit_search_address).text?.toString()
            val hint = findViewById<EditTextErasable>(R.id.edit_search_address).hint.toString()
            if(searchValue.isNullOrEmpty() and (hint != resources.getString(R.string.address_search_end))){
                AddressTrack.trackRecSearchCK(hint)
            }
            viewModel?.actionSearch(searchValue, hint)
            hideSoftInput()
            return@OnEditorActionListener true
        }
        false
    }

    /**
     * Builds the whole view tree at construction, so findViewById lookups in the public methods
     * find their views. Data wiring waits for createViewModel.
     */
    init {
        initViews()
    }

    /**
     * Dispatches on the entry's type string. The "my_pos" branch checks location permission only
     * when the context is a FragmentActivity, and its return exits this whole method because run
     * is inlined, so selectMyLocation is skipped and a toast is shown. The home and company
     * branches pass true when no address is saved yet (base_info is null), and their numeric
     * arguments are passed through unchanged.
     */
    private fun quickEntranceClicked(topQueryInfo: QueryItemInfo, position: Int, isRecommend: Boolean) {
        if (PoiSelectUtils.isFastClick())
            return
        viewModel?.also {
            if (isRecommend) {
                AddressTrack.trackRecTabCK(it.addressParam, topQueryInfo.type)
            }
            when (topQueryInfo.type) {
                "poi_collect" -> {
                    hideSoftInput()
                    // Posts true to the view model's openCollectionPageEvent after hiding the
                    // keyboard, so the collection page opens while the keyboard is down.
                    viewModel?.openCollectionPageEvent?.setValue(true)
                    AddressTrack.trackSelfDrivingRecFavouriteCK(it.addressParam)
                }

                "my_pos" -> {
                    context.run {
                        if (this is FragmentActivity) {
                            if (!LocationPermissionHelper.isHasLocationPermission(this)) {
                                viewModel?.showInfoToast(R.string.address_my_location_acquisition_failed)
                                return
                            }
                        }
                    }
                    it.selectMyLocation()
                }

                "top_list" -> {
                    // The subEntry is copied onto topListInfo before jumpToPoi, because the
                    // top-list page receives that object and reads its subEntry.
                    it.subEntry = "recommend_button"
                    it.topListInfo?.subEntry = it.subEntry
                    viewModel?.apply {
                        jumpToPoi("top_list", null, true, null, null, false, topListInfo)
                    }
                }

                "home" -> it.selectHomeOrCompany(
                        context,
                        it.home.base_info == null,
                        it.home,
                        3,
                        3002
                )

                "company" -> it.selectHomeOrCompany(
                        context,
                        it.company.base_info == null,
                        it.company,
                        4,
                        3003
                )
                else -> {
                    // Any other type treats displayName as a query. On the result page it is
                    // reselected silently and the result request is reissued; otherwise setText
                    // fires textWatcher, which calls queryDelay, and selectAll lets the next
                    // keystroke replace the text.
                    if (it.isSearchResult) {
                        selectAllWithoutRequest(topQueryInfo.displayName)
                        it.requestSkipSearchResult(topQueryInfo.displayName, true)
                    } else {
                        this.findViewById<EditTextErasable>(R.id.edit_search_address).setText(topQueryInfo.displayName)
                        this.findViewById<EditTextErasable>(R.id.edit_search_address).selectAll()
                    }

                    val searchDuration = (System.currentTimeMillis() - it.startTime).toString()
                    AddressTrack.trackSelfDrivingRecTabCk(it.addressParam, position, searchDuration)
                }

            }
        }

    }


    /**
     * Inflates the container layout into this view, then adds the tips header and the footer to
     * the list before its adapter is set. It also wires the footer buttons, the erasable box and
     * the two entry rows. createViewModel later gives the list the view model's scroll listener in
     * place of the adapter.
     */
    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.address_search_list_container, this)
        val tipsView = LayoutInflater.from(context).inflate(R.layout.address_search_tips_view, this.findViewById<TouchListView>(
                R.id.list_content), false) as ViewGroup
        this.findViewById<TouchListView>(R.id.list_content).addHeaderView(tipsView)
        footerView = LayoutInflater.from(context).inflate(R.layout.address_search_footer_view, this.findViewById<TouchListView>(
                R.id.list_content), false) as ViewGroup
        this.findViewById<TouchListView>(R.id.list_content).addFooterView(footerView)
        // Asks the view model for more history. updateAddressContentView(isMoreRequest = true)
        // then adds the rows without scrolling back to the top.
        this.findViewById<TextView>(R.id.more_history).setOnClickListener {
            viewModel?.queryMoreRecData()
        }

        this.findViewById<TextView>(R.id.clear_history).setOnClickListener {
            showClearHistory(this)
        }

        //展开逻辑
        this.findViewById<TextView>(R.id.tv_unfold).setOnClickListener { showFoldList() }

        // The box's clear button only recomputes the footer and refreshes the list. The cleared
        // text still reaches queryDelay through textWatcher.
        this.findViewById<EditTextErasable>(R.id.edit_search_address).setClearListener(EditTextErasable.ClearListener {
            updateByDelete()
        })

        // hideSoftInput makes the box unfocusable, and a touch makes it focusable again. Returning
        // false lets the box still handle the touch, for example to place the cursor.
        this.findViewById<EditTextErasable>(R.id.edit_search_address).setOnTouchListener(OnTouchListener { view, event ->
            setSearchAddressFocusable(true)
            false
        })
        this.findViewById<LabelView>(R.id.quick_entrance_layout).onLabelClickListener = onLabelClickListener
        this.findViewById<QuickEntryView>(R.id.sub_quick_entrance_layout).onClickQuickEntryListener = onClickQuickEntryListener
        this.findViewById<EditTextErasable>(R.id.edit_search_address).setOnEditorActionListener(editorActionListener)
        addressListAdapter.setOnItemSelectedListener(onItemSelectedListener)
        this.findViewById<TouchListView>(R.id.list_content).adapter = addressListAdapter
        this.findViewById<TouchListView>(R.id.list_content).setOnScrollListener(addressListAdapter)
    }

    /**
     * On the result page it reselects silently and reissues the result request, passing true when
     * the current query is null or blank; there the request goes through the
     * searchAddressViewModel argument, while isSearchResult and addressParam are read from
     * viewModel. Otherwise setText fires textWatcher and the cursor is placed at the end. Nothing
     * happens while viewModel is null.
     */
    internal fun fillQueryText(searchAddressViewModel: SearchAddressViewModel, recItemTitle: String) {
        viewModel?.apply {
            if (isSearchResult) {
                selectAllWithoutRequest(recItemTitle)
                searchAddressViewModel.requestSkipSearchResult(recItemTitle, addressParam.query?.isBlank() ?: true)
            } else {
                this@SearchAddressContainer.findViewById<EditTextErasable>(R.id.edit_search_address).setText(recItemTitle)
                this@SearchAddressContainer.findViewById<EditTextErasable>(R.id.edit_search_address).setSelection(recItemTitle.length)
            }
        }
    }

    /**
     * The cast assumes the first child is a ToolBarView. setToolBarData is the only method here
     * that adds a child to this container, and that child is always a ToolBarView.
     */
    fun closeToolBarFilterView() {
        if (findViewById<FrameLayout>(R.id.ll_toolbar_container).childCount > 0) {
            (findViewById<FrameLayout>(R.id.ll_toolbar_container).getChildAt(0) as ToolBarView).closePopViews()
        }

    }

    /**
     * Gets the Fragment-scoped view model, puts any saved query back into the box, and then
     * switches between way-point mode (searchMode > 0) and single-box mode. textWatcher is
     * attached only after the query is put back, so restoring the text sends no queryDelay
     * request. A null fragment leaves everything unwired.
     */
    fun createViewModel(fragment: Fragment?) {
        if (fragment != null) {
            viewModel = ViewModelProviders.of(fragment).get(SearchAddressViewModel::class.java)
            viewModel?.also { model ->
                model.addressParam?.query?.apply {
                    if (isNotEmpty()) {
                        this@SearchAddressContainer.findViewById<EditTextErasable>(R.id.edit_search_address).setText(model.addressParam.query)
                        this@SearchAddressContainer.findViewById<EditTextErasable>(R.id.edit_search_address).setSelection(model.addressParam.query.length)
                        // When needClearQuery is set, the view model's query is cleared, but the
                        // box keeps its text fully selected, so the next keystroke replaces it.
                        if(model.addressParam.needClearQuery){
                            model.clearQuery()
                            this@SearchAddressContainer.findViewById<EditTextErasable>(R.id.edit_search_address).selectAll()
                        }
                        this@SearchAddressContainer.findViewById<EditTextErasable>(R.id.edit_search_address).setSelected(false)
                    }
                }
            }

            viewModel?.also {
                // The close, cancel and back buttons share the view model's click listener. The
                // list's scroll listener is set to the view model's own.
                this@SearchAddressContainer.findViewById<ImageView>(R.id.close_btn).setOnClickListener(it.onClickListener())
                this@SearchAddressContainer.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(it.onClickListener())
                this@SearchAddressContainer.findViewById<ImageView>(R.id.fl_search_back).setOnClickListener(it.onClickListener())
                this@SearchAddressContainer.findViewById<TouchListView>(R.id.list_content).setOnScrollListener(it.onScrollListener)
            }

            findViewById<EditTextErasable>(R.id.edit_search_address).addTextChangedListener(textWatcher)
            // Way-point mode hides the single box and the cancel button and adds a 4dp bottom
            // margin to the header. The way-point container then creates its own view model from
            // the same fragment before it loads its data.
            if (viewModel?.addressParam != null && viewModel?.addressParam?.searchMode!! > 0) {
                findViewById<EditTextErasable>(R.id.edit_search_address).visibility = View.GONE
                findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                findViewById<SearchAddressWayPointContainer>(R.id.way_point_container).apply {
                    visibility = View.VISIBLE
                    this@SearchAddressContainer.findViewById<RelativeLayout>(R.id.search_header_layout).setMarginBottom(DisplayUtils.dip2px(context, 4f))
                    createViewModel(fragment)
                    setWayPointData()
                }
                PoiBaseBamaiLog.i(
                        TAG, "initWayPointViews onShow searchMode =${viewModel?.addressParam?.searchMode}"
                )
            } else {
                // Single-box mode builds the voice assistant only when addressParam allows it. The
                // presenter is bound to its view first and then created with the attach container,
                // host callback and action executor that the view model provides.
                findViewById<EditTextErasable>(R.id.edit_search_address).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
                findViewById<SearchAddressWayPointContainer>(R.id.way_point_container).visibility = View.GONE
                viewModel?.let {
                    if (it.addressParam.isSupportVoiceAssistant) {
                        val extras = Bundle()
                        extras.putString("param_caller", it.addressParam.callerId)
                        orangePresenter = OrangePresenterFactory.makePresenter(context, "rec_page", extras)
                        PoiBaseBamaiLog.i(TAG, "voice assistant bindView, onCreate")
                        orangePresenter?.bindView(findViewById<SugOrangeView>(R.id.voice_assistant_view))
                        val initParams = IOrangeAssistantPresenter.InitParamsBuilder.create()
                                .container(findViewById<FrameLayout>(R.id.voice_assistant_attach_layout))
                                .hostCallBack(it.assistantHostCallBack())
                                .actionExecutor(it.assistantActionExecutorResult())
                                .build()
                        orangePresenter?.onCreate(initParams)
                    }
                }
                PoiBaseBamaiLog.i(
                        TAG,
                        "initWayPointViews gone"
                )
            }

            PoiBaseBamaiLog.i(
                    TAG,
                    "createViewModel by Fragment"
            )
        }
    }

    /**
     * Hides the toolbar row and drops its ToolBarView. Because of this, the next setToolBarData
     * call builds a new ToolBarView, since one is only created while the container has no
     * children.
     */
    fun clearToolBarViews() {
        if (findViewById<FrameLayout>(R.id.ll_toolbar_container).visibility == View.VISIBLE) {
            findViewById<FrameLayout>(R.id.ll_toolbar_container).visibility = View.GONE
        }
        if (findViewById<FrameLayout>(R.id.ll_toolbar_container).childCount > 0) {
            findViewById<FrameLayout>(R.id.ll_toolbar_container).removeAllViews()
        }
    }


    /**
     * The footer works in two modes. In history mode (isRec is true and showRecList is not empty),
     * "more" is shown only when cacheRecList has entries and "clear" only when deletion is
     * allowed. In suggestion mode all history controls are hidden and the footer is shown only
     * while sugFoldList has entries. For example, isRec with 3 shown items, an empty cache and no
     * delete support gives more GONE, clear GONE, clear_line VISIBLE and the footer VISIBLE.
     */
    fun updateFooterVisibility() {
        var footerVisibility = View.VISIBLE
        val recList = viewModel?.run { if (isRec && showRecList?.isEmpty() == false) true else false }
                ?: false

        val parent = findViewById<LinearLayout>(R.id.container_footer)
        if (recList) {
            findViewById<TextView>(R.id.more_history).visibility =
                    if (viewModel?.cacheRecList == null ||
                            viewModel?.cacheRecList?.isEmpty() == true) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            findViewById<View>(R.id.more_line).visibility = findViewById<TextView>(R.id.more_history).visibility
            findViewById<View>(R.id.clear_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_unfold).visibility = View.GONE
            findViewById<TextView>(R.id.clear_history).visibility =
                    if (recList && viewModel?.addressParam?.isRecSupportDelete == true) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

        } else {
            findViewById<TextView>(R.id.more_history).visibility = View.GONE
            findViewById<View>(R.id.more_line).visibility = View.GONE
            findViewById<View>(R.id.clear_line).visibility = View.GONE
            findViewById<TextView>(R.id.clear_history).visibility = View.GONE
            if (viewModel?.sugFoldList != null && !viewModel?.sugFoldList!!.isEmpty()) {
                findViewById<TextView>(R.id.tv_unfold).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.container_footer).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_unfold).visibility = View.GONE
                footerVisibility = View.GONE
            }

        }
        parent.visibility = footerVisibility

    }

    /**
     * Exposes the erasable box as a plain EditText, so text the caller sets still goes through
     * textWatcher.
     */
    fun getEditText(): EditText {
        return findViewById<EditTextErasable>(R.id.edit_search_address)
    }

    /**
     * Forwards only a non-null baseInfo to the way-point container; null is ignored.
     */
    fun handleWayPointsData(baseInfo: RpcPoiBaseInfo?) {
        baseInfo?.also {
            findViewById<SearchAddressWayPointContainer>(R.id.way_point_container).handleSelectWayPoints(baseInfo)
        }
    }

    /**
     * Focus is turned off first, so the box cannot take focus back and reopen the keyboard. The
     * input method service is used only if it really is an InputMethodManager, and hiding only
     * happens while the view is attached to a window, which is when windowToken is non-null.
     */
    fun hideSoftInput() {
        setSearchAddressFocusable(false)
        val imm = context?.let {
            val service = SystemUtils.getSystemService(it, Context.INPUT_METHOD_SERVICE)
            if (service is InputMethodManager) {
                service
            } else {
                null
            }
        }
        val windowToken = windowToken
        if (windowToken != null) {
            imm?.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    /**
     * After refreshing the adapter, decides whether the list's two top-corner views show. They
     * show when the list has rows and is the topmost block, meaning the quick entries, brand
     * labels and toolbar are all not visible. They also show when the list is empty but
     * refreshEvent holds an RpcRecSug whose queryResult has entries. isRecRsp is true when that
     * value is not an RpcRecSug or its queryResult is null or empty.
     */
    fun notifyDataSetChanged() {
        addressListAdapter.notifyDataSetChanged()
        val isEmptyContainer =
                when {
                    addressListAdapter.count > 0 &&
                            findViewById<QuickEntryView>(R.id.sub_quick_entrance_layout).visibility != View.VISIBLE &&
                            findViewById<HorizontalScrollView>(R.id.hsv_container).visibility != View.VISIBLE &&
                            findViewById<FrameLayout>(R.id.ll_toolbar_container).visibility != View.VISIBLE -> {
                        true
                    }
                    else -> {
                        val isRecRsp =
                                (viewModel?.refreshEvent?.value as? RpcRecSug)?.queryResult.isNullOrEmpty()
                        when {
                            addressListAdapter.count == 0 && !isRecRsp -> {
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    }
                }
        when (isEmptyContainer) {
            true -> {
                this@SearchAddressContainer.findViewById<View>(R.id.search_list_left_top).visibility = View.VISIBLE
                this@SearchAddressContainer.findViewById<View>(R.id.search_list_right_top).visibility = View.VISIBLE
            }
            else -> {
                this@SearchAddressContainer.findViewById<View>(R.id.search_list_left_top).visibility = View.GONE
                this@SearchAddressContainer.findViewById<View>(R.id.search_list_right_top).visibility = View.GONE
            }
        }

    }

    /**
     * Destroys the voice presenter if there is one and removes the click listener from the
     * adapter, so list rows stop calling back into this container.
     */
    fun onDestroyView() {
        PoiBaseBamaiLog.i(TAG, "voice assistant onDestroyView")
        orangePresenter?.onDestroy()
        addressListAdapter.setOnItemSelectedListener(null)
    }

    /**
     * Allows the list to scroll when the touch's y, which is relative to this view, is below
     * screenLocation[1]. Before the first list update that value is 0, so every touch with y
     * greater than 0 allows scrolling. Interception itself is left to the superclass.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            val onscreen = screenLocation[1]
            if (onscreen.toFloat() < event.y) {
                viewModel?.canScrollListView = true
            } else {
                viewModel?.canScrollListView = false
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * Only forwards the pause to the voice presenter, if one was created.
     */
    fun onPause() {
        orangePresenter?.onPause()
        PoiBaseBamaiLog.i(TAG, "voice assistant onPause")
    }

    /**
     * In single-box mode the action depends on extend_info.actionType. Type 1 puts the text in the
     * box, which fires textWatcher. Type 2 opens search, and type 3 opens a top list built from
     * actionResult, with empty fields if actionResult is null. Any other type, or a missing
     * extend_info, uses fillQueryText. Way-point mode instead passes the text to the way-point
     * container. In both modes queryAction then records a "click".
     */
    fun onQueryItemSelected(queryPoi: RpcPoi, isRec: Boolean) {
        val queryDisplayText = queryPoi.base_info.displayname
        viewModel?.apply vm@{
            if (addressParam?.searchMode == 0) {
                queryPoi.extend_info?.apply {
                    when (actionType) {
                        1 ->
                            findViewById<EditTextErasable>(R.id.edit_search_address).apply {
                                setText(queryDisplayText)
                                setSelection(queryDisplayText?.length ?: 0)
                            }
                        2 ->
                            jumpToSearch(false, addressParam)
                        3 -> {
                            val subCategoryInfo = TopListInfo()
                            actionResult?.let {
                                subCategoryInfo.cid = actionResult.cid
                                subCategoryInfo.displayName = actionResult.shortName
                                subCategoryInfo.subEntry = this@vm.subEntry
                            }
                                    ?: PoiBaseBamaiLog.i(
                                            TAG, "onQueryItemSelected rpcPoi.extend_info.actionResult is bull, isRec =${isRec}"
                                    )
                            jumpToPoi("top_list", null, isRec, null, null, true, subCategoryInfo)
                        }
                        else -> fillQueryText(this@vm, queryDisplayText)
                    }
                } ?: fillQueryText(this, queryDisplayText)
            } else {
                this@SearchAddressContainer.updateQuery(queryDisplayText)
            }
            queryAction(queryDisplayText, "click")
        }
    }

    /**
     * When the box already holds text on resume, the voice assistant stays hidden and the text is
     * selected, so typing replaces it.
     */
    fun onResume() {
        orangePresenter?.onResume()
        PoiBaseBamaiLog.i(TAG, "voice assistant onResume")

        if(!TextUtils.isEmpty(findViewById<EditTextErasable>(R.id.edit_search_address).text)){
            orangePresenter?.onHide()
            findViewById<EditTextErasable>(R.id.edit_search_address).selectAll()
            PoiBaseBamaiLog.i(
                    TAG, "sug text is not null, voice assistant onHide"
            )
        }
    }

    /**
     * The order matters: the watcher is removed before setText and added back afterwards, so the
     * text changes without a queryDelay request. The voice assistant is still updated by hand,
     * because onTextChanged did not run.
     */
    fun resetQueryWithoutRequest(text: String) {
        this@SearchAddressContainer.findViewById<EditTextErasable>(R.id.edit_search_address).removeTextChangedListener(textWatcher)
        findViewById<EditTextErasable>(R.id.edit_search_address).setText(text)
        setVoiceAssistantViewVisible(text)
        this@SearchAddressContainer.findViewById<EditTextErasable>(R.id.edit_search_address).addTextChangedListener(textWatcher)
    }

    /**
     * A blank query keeps whatever is in the box and only selects it. For example, "  " selects
     * the existing text, while "park" replaces it silently.
     */
    fun selectAllWithoutRequest(query: String) {
        if (query.isBlank()) {
            findViewById<EditTextErasable>(R.id.edit_search_address).selectAll()
        } else {
            resetQueryWithoutRequest(query)
        }
    }

    /**
     * The notice is shown whenever tipsInfo has content. If either color fails to parse, the
     * exception is swallowed and later color settings are skipped; for example, a bad
     * content_color also leaves the background unset, but the notice still appears.
     */
    fun setAddressSugTips(tipsInfo: TipsInfo?) {
        if (tipsInfo != null && !TextUtils.isEmpty(tipsInfo.content)) {
            findViewById<TextView>(R.id.notice_view).apply {
                text = tipsInfo.content
                try {
                    setTextColor(Color.parseColor(tipsInfo.content_color))
                    setBackgroundColor(Color.parseColor(tipsInfo.background_color))
                } catch (e: Exception) {

                }
                visibility = View.VISIBLE
            }

        } else {
            findViewById<TextView>(R.id.notice_view).visibility = View.GONE
        }
    }

    /**
     * A non-empty searchHint is preferred. Otherwise addressType 1 selects the start hint and
     * everything else, including a missing viewModel, selects the end hint.
     */
    fun setDefaultHint() {
        val hintText = viewModel?.run {
            if (addressParam != null) {
                addressParam?.searchHint
            } else {
                null
            }
        }
        if (hintText != null && hintText.isNotEmpty()) {
            findViewById<EditTextErasable>(R.id.edit_search_address).hint = hintText
        } else {
            if (viewModel?.addressParam != null && 1 == viewModel?.addressParam?.addressType) {
                findViewById<EditTextErasable>(R.id.edit_search_address).hint = resources.getString(R.string.address_search_start)
            } else {
                findViewById<EditTextErasable>(R.id.edit_search_address).hint = resources.getString(R.string.address_search_end)
            }
        }
    }

    /**
     * Shows ll_container and its divider only if some other child of the container is visible. For
     * example, children [divide, hsv_container GONE, ll_toolbar_container VISIBLE] give VISIBLE,
     * and a container with no children gives GONE.
     */
    fun setDivideVisibility() {
        var divideVisible = View.GONE
        if (findViewById<LinearLayout>(R.id.ll_container).childCount > 0) {
            for (i in 0 until findViewById<LinearLayout>(R.id.ll_container).childCount) {
                val view = findViewById<LinearLayout>(R.id.ll_container).getChildAt(i)
                if (view.visibility == View.VISIBLE && view.id != R.id.divide) {
                    divideVisible = View.VISIBLE
                    break
                }
            }
        }
        findViewById<TextView>(R.id.divide).visibility = divideVisible
        findViewById<LinearLayout>(R.id.ll_container).visibility = divideVisible
    }

    /**
     * Only the first ActionInfo is used. Blank text falls back to the default hint, and only
     * non-blank text is tracked. A non-blank color is applied even after the fallback, and a bad
     * color string is ignored because the exception is swallowed.
     */
    fun setHint(shadedTextList: List<ActionInfo>?) {
        if (shadedTextList != null && shadedTextList.isNotEmpty()) {
            try {
                val actionInfo = shadedTextList[0]
                if (actionInfo.text.isNullOrBlank()) {
                    setDefaultHint()
                } else {
                    setHint(actionInfo.text)
                    AddressTrack.trackShadingSW(actionInfo.text, "recommend")
                }
                if (!actionInfo.color.isNullOrBlank()) {
                    findViewById<EditTextErasable>(R.id.edit_search_address).setHintTextColor(Color.parseColor(actionInfo.color))
                }
            } catch (e: Exception) {

            }
        } else {
            setDefaultHint()
        }

    }

    /**
     * Setting a null hint clears the hint shown in the box.
     */
    fun setHint(hintText: String?) {
        findViewById<EditTextErasable>(R.id.edit_search_address).hint = hintText
    }

    /**
     * Without a view model the label row is treated as the recommendation state (isRec defaults to
     * true).
     */
    fun setLabelData(topQueryInfo: TopQueryInfo?) {
        findViewById<LabelView>(R.id.quick_entrance_layout).setLabelData(topQueryInfo, viewModel?.isRec ?: true)
    }

    /**
     * The top margin is the status bar height plus 8dp; for example, 72px plus 24px at density 3
     * gives 96. Inside run, layoutParams is the CoordinatorLayout's own, so the margin goes on
     * that parent and not on this container, and only when the parent is a CoordinatorLayout.
     */
    fun setMarginTop() {
        var top: Int = StatusBarUtils.getStatusBarHeight(context?.applicationContext) + DisplayUtils.dip2px(
                context, 8f)
        val coordinatorLayout = if (parent is CoordinatorLayout) {
            parent as CoordinatorLayout
        } else {
            null
        }
        coordinatorLayout?.run {
            val params = layoutParams
            if (params is MarginLayoutParams) {
                params.topMargin = top
                layoutParams = params
            }
        }
    }

    /**
     * Removes the header rows first so repeated calls do not pile up. A null or empty list leaves
     * header_container empty without changing its visibility.
     */
    fun setQueryRecData(queryDatas: List<RpcPoi>?) {
        this@SearchAddressContainer.findViewById<LinearLayout>(R.id.header_container).removeAllViews()
        val container = this@SearchAddressContainer.findViewById<LinearLayout>(R.id.header_container)
        if (!queryDatas.isNullOrEmpty()) {
            container.visibility = View.VISIBLE
            val recommendText = StringBuffer()
            // The joined tracking string adds "null" for any entry without a display name, because
            // StringBuffer.append writes null that way.
            queryDatas.forEachIndexed { index, rpcPoi ->
                recommendText.append(rpcPoi.base_info?.displayname)
                if (queryDatas.size - 1 != index) {
                    recommendText.append(SPLITTER)
                }
            }

            AddressTrack.trackSelfDrivingSugFillSW(viewModel?.addressParam, recommendText.toString())

            // Each row is inflated with the list as its layout parent but not attached to it, and
            // is then added to header_container. Rows with an empty name are still added, with no
            // text and no click handler.
            queryDatas.forEachIndexed { index, rpcPoi: RpcPoi ->
                val queryItem = LayoutInflater.from(context).inflate(R.layout.address_search_query_item, this@SearchAddressContainer.findViewById<TouchListView>(R.id.list_content), false) as RelativeLayout
                val queryDisplayname = rpcPoi.base_info?.displayname
                if (!queryDisplayname.isNullOrEmpty()) {
                    // Each displayname_attribute colors the characters from location up to, but
                    // not including, location + length; for example, location 2 and length 3 color
                    // characters 2 to 4. A bad color or an out-of-range span discards every span
                    // and shows the plain name.
                    val queryDisplayText: CharSequence = rpcPoi.base_info?.run {
                        val colorArray = rpcPoi.extend_info?.displayname_attribute
                        var res: CharSequence = displayname
                        if (!colorArray.isNullOrEmpty()) {
                            try {
                                val spannableStr = SpannableString(res)
                                colorArray.forEach {
                                    val colorSpan = ForegroundColorSpan(Color.parseColor(it.color))
                                    spannableStr.setSpan(colorSpan, it.location, it.location + it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                                res = spannableStr
                            } catch (e: Exception) {
                                res = displayname
                            }
                        }
                        res
                    } ?: ""
                    queryItem.findViewById<TextView>(R.id.sug_query_name).text = queryDisplayText
                    queryItem.findViewById<TextView>(R.id.sug_query_name).paint.isFakeBoldText = true
                    // Header rows report isRec = false, so the tap is tracked with subEntry
                    // "sug_query_suggestion".
                    queryItem.setOnClickListener { onItemSelectedListener.onQueryItemSelected(false, rpcPoi, index) }
                }
                // The icon is loaded only when extend_info exists, with the default POI drawable
                // shown while loading and if loading fails.
                if (rpcPoi.extend_info != null) {
                    Glide.with(context!!.applicationContext)
                            .load(rpcPoi.extend_info.pre_logo_url)
                            .placeholder(R.drawable.dgp_search_icon_poi)
                            .error(R.drawable.dgp_search_icon_poi)
                            .into(queryItem.findViewById<ImageView>(R.id.sug_query_icon))
                }
                this@SearchAddressContainer.findViewById<LinearLayout>(R.id.header_container).addView(queryItem)
            }
        }
    }

    /**
     * Both flags are needed for the box to take focus from a touch, and clearing both stops it
     * from taking focus at all.
     */
    fun setSearchAddressFocusable(isFocusable: Boolean) {
        findViewById<EditTextErasable>(R.id.edit_search_address).isFocusable = isFocusable
        findViewById<EditTextErasable>(R.id.edit_search_address).isFocusableInTouchMode = isFocusable
    }

    /**
     * When there is no view model or address parameter, location and collection entries default to
     * hidden, the uid to "", isRec to true and the editing way-point type to 0. The show is
     * tracked only if the entry row is visible after the data is applied.
     */
    fun setSubQuickEntranceData(topQueryInfo: TopQueryInfo?) {
        val isShowLocation = viewModel?.run {
            if (addressParam != null) {
                addressParam.isShowLocation
            } else {
                false
            }
        } ?: false
        val isShowCollection = viewModel?.run {
            if (addressParam != null) {
                addressParam.isShowCollection
            } else {
                false
            }
        } ?: false
        var uid: String? = null
        viewModel?.apply {
            if (addressParam != null && addressParam.getUserInfoCallback != null) {
                uid = addressParam.getUserInfoCallback.uid
            }
        }
        uid = if (uid == null) "" else uid
        findViewById<QuickEntryView>(R.id.sub_quick_entrance_layout).setQuickEntranceData(topQueryInfo, uid
                ?: "", viewModel?.isRec
                ?: true, isShowLocation, isShowCollection, viewModel?.addressParam?.is80BubblePageInto
                ?: false, viewModel?.editingWayPointType ?: 0)
        if (findViewById<QuickEntryView>(R.id.sub_quick_entrance_layout).visibility == View.VISIBLE) {
            viewModel?.trackRecTabSW(topQueryInfo)
        }
    }

    /**
     * Unlike resetQueryWithoutRequest, this fires textWatcher and so sends a queryDelay request.
     */
    internal fun setText(text: CharSequence) {
        findViewById<EditTextErasable>(R.id.edit_search_address).setText(text)
    }

    fun setTipsLayoutViewShow(isShow: Boolean) {
        findViewById<TextView>(R.id.notice_view).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * The toolbar section runs only outside the result page. A ToolBarView is created only while
     * the container is empty, so a later call with a new toolBarList keeps the old view until
     * clearToolBarViews runs. The row is 52dp tall without brands and 36dp with them, and the
     * brand labels get a rounded top only when there is no toolbar above them.
     */
    fun setToolBarData() {
        viewModel?.also {
            //搜索结果页不存在标准/特殊筛选内容
            if (!it.isSearchResult) {
                if (!it.toolBarList.isNullOrEmpty()) {
                    findViewById<FrameLayout>(R.id.ll_toolbar_container).visibility = View.VISIBLE
                    if (findViewById<FrameLayout>(R.id.ll_toolbar_container).childCount == 0) {
                        ToolBarView(context).apply {
                            @Suppress("UNCHECKED_CAST")
                            setToolBarData(viewModel!!.toolBarList as ArrayList<FilterItemInfo?>?, it.onFilterSelectedListener, object : OnFilterViewListener {
                                override fun onCloseFilterView() {
                                    // The filter's dim background follows the pop-up, and tapping
                                    // the background closes the pop-up through closePopViews.
                                    this@SearchAddressContainer.findViewById<FrameLayout>(R.id.fl_filter_bg).visibility = View.GONE
                                }

                                override fun onShowFilterView() {
                                    this@SearchAddressContainer.findViewById<FrameLayout>(R.id.fl_filter_bg).visibility = View.VISIBLE
                                }

                            }, "card")
                            this@SearchAddressContainer.findViewById<FrameLayout>(R.id.fl_filter_bg).setOnClickListener { closePopViews() }
                            this@SearchAddressContainer.findViewById<FrameLayout>(R.id.ll_toolbar_container).addView(this)
                        }
                    }
                    val viewHeight = DisplayUtils.dip2px(context, if (it.brandList == null) 52f else 36f)
                    val filterViewParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            viewHeight)
                    findViewById<FrameLayout>(R.id.ll_toolbar_container).setPadding(0, DisplayUtils.dip2px(context, 16f), 0, 0)
                    findViewById<FrameLayout>(R.id.ll_toolbar_container).layoutParams = filterViewParams
                    PoiBaseBamaiLog.i(TAG, "setToolBarData ToolBarView VISIBLE")
                } else {
                    clearToolBarViews()
                    PoiBaseBamaiLog.i(TAG, "setToolBarData ToolBarView Gone")
                }
            }
            if (!it.brandList?.valueList.isNullOrEmpty()) {
                if (filterLabelContainer == null) {
                    filterLabelContainer = FilterLabelContainer(context)
                } else {
                    filterLabelContainer?.removeAllViews()
                }
                filterLabelContainer?.setData(it.brandList, if (it.isSearchResult) {
                    it.onBrandSelectedListener
                } else {
                    it.onFilterSelectedListener
                })
                // The old child is removed first because a HorizontalScrollView holds only one
                // child. Removing it also detaches the reused filterLabelContainer, so it can be
                // added again.
                if (findViewById<HorizontalScrollView>(R.id.hsv_container).childCount > 0) {
                    findViewById<HorizontalScrollView>(R.id.hsv_container).removeAllViews()
                }
                findViewById<HorizontalScrollView>(R.id.hsv_container).addView(filterLabelContainer)
                val filterBg = if (it.toolBarList.isNullOrEmpty()) {
                    R.drawable.address_container_top_radius_bg
                } else {
                    R.drawable.address_item_normal_bg
                }
                findViewById<HorizontalScrollView>(R.id.hsv_container).background = ContextCompat.getDrawable(context, filterBg)
                findViewById<HorizontalScrollView>(R.id.hsv_container).visibility = View.VISIBLE
                PoiBaseBamaiLog.i(TAG, "setToolBarData LabelView VISIBLE")
            } else {
                findViewById<HorizontalScrollView>(R.id.hsv_container).visibility = View.GONE
                findViewById<HorizontalScrollView>(R.id.hsv_container).removeAllViews()
                PoiBaseBamaiLog.i(TAG, "setLabelViewGone LabelView GONE")
            }
            // Runs after both bars are updated, so ll_container and its divider reflect the final
            // visibility of the two bars.
            setDivideVisibility()
        }

    }

    /**
     * Clears both filter bars whatever the page state, and then recomputes the divider.
     */
    fun setViewsGone() {
        clearToolBarViews()
        //清空顶部的标准筛选栏
        findViewById<HorizontalScrollView>(R.id.hsv_container).visibility = View.GONE
        findViewById<HorizontalScrollView>(R.id.hsv_container).removeAllViews()
        setDivideVisibility()
    }

    /**
     * A null or empty string shows the voice assistant, and any text hides it. Nothing happens
     * when no presenter was created.
     */
    fun setVoiceAssistantViewVisible(s: CharSequence?) {
        if (TextUtils.isEmpty(s)) {
            orangePresenter?.onShow()
            PoiBaseBamaiLog.i(
                    TAG, "sug text is null, voice assistant onShow"
            )
        } else {
            orangePresenter?.onHide()
            PoiBaseBamaiLog.i(
                    TAG, "sug text is not null, voice assistant onHide"
            )
        }
    }

    /**
     * Hides the loading and error views so that only the list is visible.
     */
    fun showAddressContentView() {
        findViewById<LinearLayout>(R.id.progress_bar_layout).visibility = View.GONE
        this@SearchAddressContainer.findViewById<SearchAddressEmptyView>(R.id.empty_view_error).visibility = View.GONE
        this@SearchAddressContainer.findViewById<TouchListView>(R.id.list_content).visibility = View.VISIBLE
    }


    //isDisPlayIcon:图片是否显示
    fun showAddressErrorView(errorMessage: String?, isDisPlayIcon: Boolean = true) {
        this@SearchAddressContainer.findViewById<LinearLayout>(R.id.progress_bar_layout).visibility = View.GONE
        this@SearchAddressContainer.findViewById<TouchListView>(R.id.list_content).visibility = View.GONE
        //根据是否显示上方分类标签，决定错误view的圆角样式
        if (this@SearchAddressContainer.findViewById<QuickEntryView>(R.id.sub_quick_entrance_layout).visibility != View.VISIBLE) {
            findViewById<SearchAddressEmptyView>(R.id.empty_view_error).setBackgroundResource(R.drawable.address_container_top_radius_bg)
        } else {
            this@SearchAddressContainer.findViewById<View>(R.id.search_list_left_top).visibility = View.GONE
            this@SearchAddressContainer.findViewById<View>(R.id.search_list_right_top).visibility = View.GONE
            findViewById<SearchAddressEmptyView>(R.id.empty_view_error).setBackgroundResource(R.drawable.address_item_normal_bg)
        }
        findViewById<SearchAddressEmptyView>(R.id.empty_view_error).visibility = View.VISIBLE
        findViewById<SearchAddressEmptyView>(R.id.empty_view_error).showError(errorMessage)
        findViewById<ImageView>(R.id.image_error).visibility = if (isDisPlayIcon) View.VISIBLE else View.GONE
    }

    /**
     * The label rows are hidden and setDivideVisibility runs before the background is chosen,
     * because the choice reads the ll_container visibility that call has just set.
     */
    fun showAddressProgressView() {
        findViewById<SearchAddressEmptyView>(R.id.empty_view_error).visibility = View.GONE
        findViewById<TouchListView>(R.id.list_content).visibility = View.GONE
        if (findViewById<LabelView>(R.id.quick_entrance_layout).visibility == View.VISIBLE) {
            findViewById<LabelView>(R.id.quick_entrance_layout).visibility = View.GONE
        }
        if (findViewById<QuickEntryView>(R.id.sub_quick_entrance_layout).visibility == View.VISIBLE) {
            findViewById<QuickEntryView>(R.id.sub_quick_entrance_layout)?.visibility = View.GONE
        }
        setDivideVisibility()

        //根据是否显示上方分类标签，决定加载view的圆角样式
        val resId: Int =
                if (findViewById<LinearLayout>(R.id.ll_container).visibility == View.VISIBLE) {
                    R.drawable.address_item_normal_bg
                } else {
                    R.drawable.address_container_top_radius_bg
                }
        findViewById<LinearLayout>(R.id.progress_bar_layout).background = ContextCompat.getDrawable(context, resId)
        findViewById<LinearLayout>(R.id.progress_bar_layout).visibility = View.VISIBLE
    }

    /** Asks before the search history is cleared; ShowDialogBottomListener does the clearing. */
    private fun showClearHistory(container: SearchAddressContainer) {
        val dialog = SearchDialog(context)
        dialog.setMessage(resources.getString(R.string.address_search_clear_history_message))
                .setPositive(resources.getString(R.string.address_search_clear_history_positive))
                .setNegative(resources.getString(R.string.address_search_clear_history_negative))
                .setOnClickBottomListener(ShowDialogBottomListener(container, dialog))
                .show()
    }

    /**
     * Hides both the unfold button and the footer, then runs the same adapter refresh and corner
     * check as notifyDataSetChanged.
     */
    fun showFoldList() {
        findViewById<TextView>(R.id.tv_unfold).visibility = View.GONE
        footerView.visibility = View.GONE
        notifyDataSetChanged()
    }

    /**
     * Unlike showAddressErrorView, this leaves the error view's background and icon as they were
     * and shows a fixed no-result message.
     */
    fun showNoSearchAddressView() {
        findViewById<LinearLayout>(R.id.progress_bar_layout).visibility = View.GONE
        findViewById<TouchListView>(R.id.list_content).visibility = View.GONE
        findViewById<SearchAddressEmptyView>(R.id.empty_view_error).apply {
            visibility = View.VISIBLE
            showError(resources.getString(R.string.address_sug_no_result_text))
        }
    }

    /**
     * Only makes the box focusable and requests focus. It does not call the InputMethodManager
     * itself.
     */
    fun showSoftInput() {
        setSearchAddressFocusable(true)
        findViewById<EditTextErasable>(R.id.edit_search_address).requestFocus()
    }

    /**
     * The steps run in this order: the delete flag is set, the data is loaded, the footer and
     * corners are recomputed, and the list's screen position is stored for onInterceptTouchEvent.
     * The list scrolls back to the top except on a "more" request, so added rows keep the user's
     * place.
     */
    fun updateAddressContentView(
            isRec: Boolean,
            trackParameter: RpcRecSug.TrackParameterForChild?,
            addresses: ArrayList<RpcPoi>?,
            isMoreRequest: Boolean = false
    ) {
        viewModel?.addressParam?.also { addressListAdapter.setRecSupportDelete(it.isRecSupportDelete) }
        addressListAdapter.updateAddress(isRec, addresses, trackParameter)
        updateFooterVisibility()
        notifyDataSetChanged()
        findViewById<TouchListView>(R.id.list_content).getLocationOnScreen(screenLocation)
        if (!isMoreRequest) {
            findViewById<TouchListView>(R.id.list_content).smoothScrollToPosition(0)
        }
    }

    /**
     * The footer is recomputed only when the cached history is null or empty, and the list is
     * refreshed in every case.
     */
    fun updateByDelete() {
        val adapter = addressListAdapter
        if (viewModel?.cacheRecList == null || viewModel?.cacheRecList!!.isEmpty()) {
            updateFooterVisibility()
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Forwards to the way-point container, which is visible only in way-point mode.
     */
    fun updateEditingWayPoint(index: Int) {
        findViewById<SearchAddressWayPointContainer>(R.id.way_point_container).updateEditingWayPoint(index)
    }

    fun updateQuery(query: String) {
        findViewById<SearchAddressWayPointContainer>(R.id.way_point_container).updateQuery(query)
    }
}
