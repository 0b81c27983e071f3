/*
 * A bottom sheet over the map lists search results in two tabs: a standard search and an AI search
 * agent. reFreshContent copies the request into tryParam, clears both tabs' cached SearchListData
 * and sends a request for the active tab only. The lazily created presenter answers through the
 * ISimpleAddressView callbacks, which store the result per tab and draw it only when that tab is
 * showing. tabChangeListener either replays a tab's cached result or sends that tab's first
 * request. showPoiListWithCityTags groups POIs by city, builds city tags when there is more than
 * one city, and then passes padding and markers to the map controller.
 */
package com.sdk.address.address.confirm.search.page

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.didi.common.map.Map
import com.didi.sdk.util.SystemUtil
import com.sdk.address.address.AiSearchTrackUtil
import com.sdk.address.address.confirm.search.DestinationConfirmTrack
import com.sdk.address.address.confirm.search.ISearchView
import com.sdk.address.address.confirm.search.page.listpage.SearchConfirmHeaderView
import com.sdk.address.address.confirm.search.page.listpage.SearchListStatus
import com.sdk.address.address.confirm.search.page.listpage.SearchTabType
import com.sdk.address.address.confirm.search.page.map.ISearchMapElementControlIer
import com.sdk.address.address.confirm.search.page.map.SearchPoiDataPair
import com.sdk.address.address.confirm.search.widget.ICityCheckedListener
import com.sdk.address.address.confirm.search.widget.ISearchTabChangeListener
import com.sdk.address.address.confirm.search.widget.OnItemSelectListener
import com.sdk.address.address.confirm.search.widget.SearchListLayout
import com.sdk.address.address.presenter.DestinationAddressPresenter
import com.sdk.address.address.widget.PoiSelectScenePromptView
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.city.RpcCity
import com.sdk.poibase.model.recsug.RpcRecSug

/**
 * 地图选点列表页
 */
class MapSearchListPage(
    map: Map, poiSelectParam: PoiSelectParam<*, *>, searchView: ISearchView,
    searchMapElementControlIer: ISearchMapElementControlIer,
    mSearchConfirmHeaderView: SearchConfirmHeaderView, mSearchListLayout: SearchListLayout,
    itemSelectListener: OnItemSelectListener?
) : BaseMapPage(map, poiSelectParam, searchView, searchMapElementControlIer), ISimpleAddressView {
    /**
     * Stored again under the same name, so setupTab reads this copy, while show and getListHeight
     * read mPoiSelectParam from the base page.
     */
    private val poiSelectParam: PoiSelectParam<*, *> = poiSelectParam
    /**
     * Copy of the last refreshed request, with isSearch forced true and isShowAi forced false.
     * Retry and first-time tab requests reuse it. It is null until reFreshContent runs, so retry
     * does nothing before that.
     */
    var tryParam: PoiSelectParam<*, *>? = null
    private val headerView: SearchConfirmHeaderView = mSearchConfirmHeaderView
    var presenter: DestinationAddressPresenter? = null
    private val listLayout: SearchListLayout = mSearchListLayout
    /**
     * Active tab. The two SearchListData fields below cache status, response, language and checked
     * city per tab, so switching tabs can redraw without a new request.
     */
    private var tabType = SearchTabType.STANDARD
    private var standardData = SearchListData()
    private var aiData = SearchListData()
    /**
     * One-based position of the last checked city tag; stays 0 until a tag is checked.
     */
    var cityPos = 0

    val currentTabType: SearchTabType
        get() = tabType

    override fun getID(): String {
        return "SEARCH_LIST_PAGE_ID"
    }

    init {
        // Retry clears the presenter's last key and then runs the full refresh again, which
        // re-clones tryParam and resets both tabs' caches.
        this.listLayout.setOnItemSelectListener(itemSelectListener)
        this.listLayout.setScenePromptClickCallback(object : PoiSelectScenePromptView.IScenePromptClickCallback {
            override fun onClickRetry() {
                if (tryParam != null) {
                    presenter?.clearLastKey()
                    reFreshContent(tryParam!!)
                }
            }

            override fun onClickSelectFromMap() {
                // In the AI tab the bottom map entrance click is tracked before the listener is
                // notified.
                if (tabType == SearchTabType.AI) {
                    DestinationConfirmTrack.trackSugBottomEntranceCk(
                        poiSelectParam, poiSelectParam.query
                    )
                }
                itemSelectListener?.onMapChooseClicked()
            }
        })
        // The gradient runs from #00E7EAF0, whose 00 alpha makes it fully transparent, to -0x1,
        // which as ARGB is opaque white. GradientDrawable's default top-to-bottom orientation puts
        // the transparent end at the top.
        val shape = GradientDrawable()
        shape.setShape(GradientDrawable.RECTANGLE)
        shape.setColors(intArrayOf(Color.parseColor("#00E7EAF0"), -0x1))
        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT)
        this.listLayout.background = shape
    }

    fun reFreshContent(poiSelectParam: PoiSelectParam<*, *>) {
        // The presenter is built once, from the first request's isGlobalRequest; later refreshes
        // keep it.
        if (presenter == null) {
            presenter = DestinationAddressPresenter(
                poiSelectParam.isGlobalRequest,
                mMap.context, this, this
            )
        }
        tryParam = poiSelectParam.clone()
        tryParam?.isSearch = true
        tryParam?.isShowAi = false
        // Both caches are replaced, so the inactive tab's hasRequest is false and switching to it
        // sends a fresh request instead of replaying stale data.
        standardData = SearchListData()
        aiData = SearchListData()
        when (tabType) {
            SearchTabType.STANDARD -> {
                standardData.hasRequest = true
                // An empty query asks for recommendations; otherwise suggestions are fetched after
                // clearing the last key.
                if (TextUtils.isEmpty(tryParam?.query)) {
                    presenter?.getRecommendPoiList(tryParam)
                } else {
                    presenter?.clearLastKey()
                    presenter?.getSuggestPoiList(tryParam, tryParam?.query, false)
                }
            }
            SearchTabType.AI -> {
                aiData.hasRequest = true
                presenter?.getSearchAgent(tryParam)
            }
            else -> {}
        }
    }

    fun resetPage() {
        // Posted through the view's queue, so the list is hidden after work already queued on it.
        listLayout.post { listLayout.visibility = View.GONE }
    }

    override fun show(isAnimDelay: Boolean) {

        if (mMap != null) {
            mMap.setZoomInTapCenterSwitch(true)
        }
        if (mMap != null) {
            mMap.setZoomOutTapCenterSwitch(true)
        }
        super.show(isAnimDelay)

        // The list height is a percentage of its constraint parent: 0.55 with AI, 0.5855 without.
        // Nothing changes if the params are not ConstraintLayout.LayoutParams.
        if (mPoiSelectParam.isShowAi){
            listLayout.layoutParams?.also {
                (it as? ConstraintLayout.LayoutParams).apply {
                    this?.matchConstraintPercentHeight = AI_SEARCH_LIST_CARD_HEIGHT
                }
            }
        }else{
            listLayout.layoutParams?.also {
                (it as? ConstraintLayout.LayoutParams).apply {
                    this?.matchConstraintPercentHeight = ORIGIN_LIST_CARD_HEIGHT
                }
            }
        }

        listLayout.visibility = View.VISIBLE
        if (isAnimDelay) {
            // The animated value goes from 0 to -1 and is multiplied by the measured height. The
            // list therefore slides up by its own height over 360 ms, after a 360 ms delay.
            val animator = ValueAnimator.ofFloat(0F, -1F)
            animator.addUpdateListener { p0 ->
                val value = p0.animatedValue as Float
                listLayout.translationY = listLayout.height * value
            }
            animator.duration = 360L
            animator.startDelay = 360L
            animator.start()
        } else {
            // Without animation the offset comes from screen height, not measured height. For
            // example, a 2000 px screen without AI gives -1111.
            listLayout.setTranslationY(-getListHeight().toFloat())
        }

        // The logo move is delayed 100 ms and raised by getListHeight.
        if (searchView.isDisplayLogo()){
            //根据多语言情况设置底图logo
            listLayout.postDelayed({
                setInternationalLogoPosition()
            }, 100)
        }
        headerView.onMapSearchListPageVisibilityChanged(true)
    }

    override fun hide() {
        super.hide()
        // The reverse slide runs only when the list is visible. The header is told it is hidden
        // either way.
        if (listLayout.getVisibility() == View.VISIBLE) {
            val animator = ValueAnimator.ofFloat(-1F, 0F)
            val listener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    listLayout.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    // GONE is also set on cancel, so an interrupted slide never leaves a
                    // half-offset list visible.
                    listLayout.visibility = View.GONE
                }
            }
            animator.addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                listLayout.translationY = listLayout.height * value
            }
            animator.duration = 360L
            animator.addListener(listener)
            animator.start()
        }
        headerView.onMapSearchListPageVisibilityChanged(false)
    }

    fun setupTab(type: SearchTabType) {
        // Without AI support the tab is forced to STANDARD. The tracking call below still uses the
        // requested type, and each call replaces trackSwitchValue with the value it returns.
        tabType = type
        if (!poiSelectParam.isShowAi) {
            tabType = SearchTabType.STANDARD
        }
        if (type == SearchTabType.STANDARD) {
            trackSwitchValue = AiSearchTrackUtil.trackMapWycSelectDropoffMapPageAiSearchSw(
                "composite", trackSwitchValue
            )
        } else if (type == SearchTabType.AI) {
            trackSwitchValue = AiSearchTrackUtil.trackMapWycSelectDropoffMapPageAiSearchSw(
                "ai", trackSwitchValue
            )
        }
        headerView.setupTab(poiSelectParam.isShowAi, tabType, tabChangeListener)
        updateTabViews(tabType)
    }

    /**
     * AI loading state. Unlike the error and no-result callbacks, it does not update
     * AiSearchTrackUtil.aiResultStatus.
     */
    override fun showAiProgressView() {
        aiData.status = SearchListStatus.LOADING
        headerView.setImageView(aiData.status)
        listLayout.showProgressView(SearchTabType.AI)
    }

    /**
     * Each AI callback records its status and draws into the AI slot of the list, whichever tab is
     * active.
     */
    override fun showAiErrorView(visable: Boolean, errorMessage: String?) {
        aiData.status = SearchListStatus.ERROR
        AiSearchTrackUtil.aiResultStatus = aiData.status
        headerView.setImageView(aiData.status)
        listLayout.showErrorView(SearchTabType.AI, errorMessage)
    }

    override fun showAiNoSearchView(searchId: String?) {
        aiData.status = SearchListStatus.NO_RESULT
        AiSearchTrackUtil.aiResultStatus = aiData.status
        headerView.setImageView(aiData.status)
        listLayout.showNoSearchView(SearchTabType.AI)
    }

    override fun updateAiContentView(rpcRecSug: RpcRecSug, lang: String?) {
        // isAgentFinished == 1 marks the agent's final answer and updates the header image. Any
        // other value means a partial result, stored as THINKING, and the header image is left as
        // it is.
        if (rpcRecSug.isAgentFinished == 1) {
            aiData.status = SearchListStatus.RESULT
            headerView.setImageView(aiData.status)
        } else {
            aiData.status = SearchListStatus.THINKING
        }
        AiSearchTrackUtil.aiResultStatus = aiData.status
        // AI responses always use resultList, never rec_poi_list.
        aiData.isRec = false
        aiData.rpcRecSug = rpcRecSug
        aiData.lang = lang
        // Partial and final AI results are drawn only while the AI tab is active; otherwise they
        // wait in aiData.
        if (tabType == SearchTabType.AI) {
            showPoiListWithCityTags(tabType, false, rpcRecSug, lang, null)
        }
    }

    /**
     * This overload is deliberately empty; the RpcRecSug overload below handles standard results.
     */
    override fun updateContentView(
        isRec: Boolean,
        trackParameterForChild: RpcRecSug.TrackParameterForChild,
        addresses: ArrayList<RpcPoi>,
        lang: String?
    ) {

    }

    override fun updateContentView(isRec: Boolean, rpcRecSug: RpcRecSug, lang: String?) {
        // A standard result is always cached as RESULT even while the AI tab is showing, and is
        // drawn on the next switch.
        standardData.status = SearchListStatus.RESULT
        standardData.isRec = isRec
        standardData.rpcRecSug = rpcRecSug
        standardData.lang = lang
        if (tabType == SearchTabType.STANDARD) {
            showPoiListWithCityTags(tabType, isRec, rpcRecSug, lang, null)
        }
    }

    /**
     * Standard loading, empty and error states update only standardData and the STANDARD slot; the
     * header image is not touched.
     */
    override fun showProgressView() {
        standardData.status = SearchListStatus.LOADING
        listLayout.showProgressView(SearchTabType.STANDARD)
    }

    override fun showNoSearchView(searchId: String?) {
        standardData.status = SearchListStatus.NO_RESULT
        listLayout.showNoSearchView(SearchTabType.STANDARD)
    }

    override fun showErrorView(visable: Boolean, errorMessage: String?) {
        standardData.status = SearchListStatus.ERROR
        listLayout.showErrorView(SearchTabType.STANDARD, errorMessage)
    }

    /**
     * The page always reports state 1 to the presenter.
     */
    override fun getCurrentState(): Int {
        return 1
    }

    override fun showBackupServerLayout(showLayout: Boolean, switchOn: Boolean) {
    }

    fun updateTabViews(newTabType: SearchTabType) {
        // Clears the city tags, map markers and top margin before a tab's data is drawn again, so
        // nothing from the other tab remains.
        headerView.setImageContainer(newTabType)
        headerView.setupCityTags(arrayListOf(),null,null)
        mapElementControlIer.addSearchListMarkers(ArrayList<SearchPoiDataPair>(), false)
        listLayout.setListType(newTabType)
        listLayout.setTopMargin(0)
    }

    /**
     * 根据多语言情况设置底图logo: the list covers the bottom of the map, so the logo is raised above
     * it by the list height.
     */
    private fun setInternationalLogoPosition() {
        setMapLogo(MAP_LOGO_DEFAULT_LOCATION, getListHeight())
    }

    /**
     * Fraction of screen height used for the logo offset, the map bottom padding and the
     * non-animated show. For example, a 2400 px screen gives 1248 with AI and 1333 without.
     */
    fun getListHeight():Int{
        return if (null != mPoiSelectParam && mPoiSelectParam.isShowAi){
            (SystemUtil.getScreenHeight() * AI_SEARCH_LIST_CARD_HEIGHT_TRANSLATION).toInt()
        }else{
            (SystemUtil.getScreenHeight() * ORIGIN_LIST_CARD_HEIGHT_TRANSLATION).toInt()
        }
    }
    private fun showPoiListWithCityTags(
        targetTabType: SearchTabType,
        isRec: Boolean,
        rpcRecSug: RpcRecSug,
        lang: String?,
        lastCity: RpcCity?
    ) {
        listLayout.updateProcessView(targetTabType,rpcRecSug)
        // isRec selects rec_poi_list over resultList; a null list becomes empty.
        val poiList: ArrayList<RpcPoi> =
            (if (isRec) rpcRecSug.rec_poi_list else rpcRecSug.resultList) ?: ArrayList()
        // The response-level display type is copied onto each POI that has base_info.
        poiList.filter { poi -> poi.base_info != null }.forEach { poi ->
            poi.base_info.displayname_cn_show_type = rpcRecSug.displayname_cn_show_type
        }
        // Keyed by city id, in first-seen order. For example, blocks (10,"A",[p1]), (10,"A",[p2])
        // and (20,"B",[p3]) become {10:("A",[p1,p2]), 20:("B",[p3])}. Merged entries keep the
        // first name.
        val cityMapIndexList = LinkedHashMap<Int, Pair<String, MutableList<String>>>()
        rpcRecSug.splitBlockInfos?.filter { block -> !CollectionUtil.isEmpty(block?.cityBlockInfos) }
            ?.flatMap { it.cityBlockInfos }
            ?.filterNotNull()
            ?.map { Triple(it.cityId, it.cityName, it.poiIndexList) }
            ?.forEach {
                val infoPair = cityMapIndexList[it.first]
                    ?: Pair(it.second, mutableListOf<String>())
                infoPair.second.addAll(it.third)
                cityMapIndexList[it.first] = infoPair
            }
        // Draws the given subset, then waits about 34 ms on the animation timer. After that the
        // header sizes are measured and the map gets the top and bottom padding and the margin.
        val listCallback = { tmpList: ArrayList<RpcPoi> ->
            val trackParameter = rpcRecSug.trackParameter
            val isFromAbroad = mPoiSelectParam?.is_transnational ?: false
            listLayout.updateContentView(targetTabType,isRec, trackParameter, tmpList, isFromAbroad, lang)
            mapElementControlIer.setLang(lang)
            ViewCompat.postOnAnimationDelayed(listLayout, {
                val topMargin = headerView.getCityTagsHeight()
                listLayout.setTopMargin(topMargin)
                mapElementControlIer.setCurrentTopPadding(headerView.height - headerView.imageHeight)
                mapElementControlIer.setCurrentBottomPadding(getListHeight())
                mapElementControlIer.setCurrentBottomTopMargin(topMargin)
                // Markers are added only while the list is visible and the fragment is attached.
                // The flag tells the controller whether there are several cities.
                if (listLayout.visibility == View.VISIBLE && !isFragmentDetached()) {
                    mapElementControlIer.addSearchListMarkers(
                        SearchPoiDataPair.createSearchPoiDataPairList(tmpList, "search_page_main_poi_type"),
                        cityMapIndexList.size > 1
                    )
                }
            }, 34)
        }
        // City tags appear only for two or more cities. The default tag is the city last checked
        // in this tab, or else the first city.
        if (cityMapIndexList.size > 1) {
            val cityList = arrayListOf<RpcCity>()
            cityMapIndexList.entries.forEach {
                cityList.add(RpcCity().also { it1 ->
                    it1.cityId = it.key
                    it1.name = it.value.first
                })
            }
            headerView.setupCityTags(
                cityList,
                lastCity ?: cityList[0],
                object : ICityCheckedListener {
                    override fun onCityCheck(target: RpcCity, pos: Int) {
                        when (tabType) {
                            SearchTabType.STANDARD -> {
                                standardData.lastCity = target
                            }

                            SearchTabType.AI -> {
                                aiData.lastCity = target
                            }

                            else -> {}
                        }
                        // Stores the tag position plus one and remembers the city per active tab,
                        // so a later tab switch restores it.
                        cityPos = pos + 1
                        // Shows only the POIs whose poi_id is in that city's index list. A POI
                        // without base_info is compared as an empty id.
                        listCallback.invoke(
                            poiList.filter {
                                val infoIndexList = cityMapIndexList[target.cityId]?.second
                                    ?: emptyList()
                                infoIndexList.contains(it.base_info?.poi_id ?: "")
                            }.toCollection(arrayListOf())
                        )
                    }
                }
            )
        } else {
            // With zero or one city the remembered city is cleared, the tags are removed and the
            // whole list is drawn.
            when (tabType) {
                SearchTabType.STANDARD -> {
                    standardData.lastCity = null
                }

                SearchTabType.AI -> {
                    aiData.lastCity = null
                }

                else -> {}
            }
            headerView.setupCityTags(arrayListOf(), null, null)
            listCallback.invoke(poiList)
        }
    }
    /**
     * Switch-tracking value; every tracking call receives it and returns its replacement.
     */
    private var trackSwitchValue = 0
    private val tabChangeListener = object : ISearchTabChangeListener {
        override fun onChange(target: SearchTabType) {
            when (target) {
                SearchTabType.STANDARD -> {
                    tabType = target
                    trackSwitchValue =
                        AiSearchTrackUtil.trackMapWycSelectDropoffMapPageAiSearchSw(
                            "composite",
                            trackSwitchValue
                        )
                    updateTabViews(tabType)
                    // If a request has already been made, only cached data is redrawn: RESULT for
                    // the standard tab. In any other state the list stays cleared by
                    // updateTabViews and no new request is sent.
                    if (standardData.hasRequest) {
                        if (standardData.status == SearchListStatus.RESULT) {
                            showPoiListWithCityTags(
                                tabType,
                                standardData.isRec,
                                standardData.rpcRecSug,
                                standardData.lang,
                                standardData.lastCity
                            )
                        }
                    } else {
                        // First visit since the last refresh sends the same recommend-or-suggest
                        // request as reFreshContent, using tryParam.
                        standardData.hasRequest = true
                        if (TextUtils.isEmpty(tryParam?.query)) {
                            presenter?.getRecommendPoiList(tryParam)
                        } else {
                            presenter?.clearLastKey()
                            presenter?.getSuggestPoiList(tryParam, tryParam?.query, false)
                        }
                    }
                }

                SearchTabType.AI -> {
                    tabType = target
                    trackSwitchValue =
                        AiSearchTrackUtil.trackMapWycSelectDropoffMapPageAiSearchSw(
                            "ai",
                            trackSwitchValue
                        )
                    updateTabViews(tabType)
                    if (aiData.hasRequest) {
                        // The AI tab also replays THINKING, so a partial agent answer comes back
                        // on return to the tab.
                        if (aiData.status == SearchListStatus.RESULT
                            || aiData.status == SearchListStatus.THINKING
                        ) {
                            showPoiListWithCityTags(
                                tabType,
                                aiData.isRec,
                                aiData.rpcRecSug,
                                aiData.lang,
                                aiData.lastCity
                            )
                        }
                    } else {
                        aiData.hasRequest = true
                        presenter?.getSearchAgent(tryParam)
                    }
                }

                else -> {}
            }
        }
    }


    /**
     * The first two values are percent heights for ConstraintLayout. The TRANSLATION values are
     * screen-height fractions used by getListHeight.
     */
    companion object {
        const val ORIGIN_LIST_CARD_HEIGHT = 0.5855F
        const val AI_SEARCH_LIST_CARD_HEIGHT = 0.55F
        const val ORIGIN_LIST_CARD_HEIGHT_TRANSLATION = 0.5555F
        const val AI_SEARCH_LIST_CARD_HEIGHT_TRANSLATION = 0.52F
    }
}
