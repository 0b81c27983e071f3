/*
 * Runs the map page where the user confirms a destination: a SearchPin on the map plus a bottom
 * card that shows the resolved address and a confirm button. initDestinationLocation and
 * setSearchPoi place the pin, and the page registers itself as the pin's listener, so the loading,
 * drag, address-changed and fetch-failed callbacks update the card, the bubble over the pin, and
 * the walk or marker line. The latest result is cached in commonAddressResult and read back when
 * guide items or the confirm button are clicked. show and hide slide the card in and out, and card
 * movement shifts the map logo and map padding.
 */
package com.sdk.address.address.confirm.search.page

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.didi.common.map.Map
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener
import com.didi.sdk.map.common.base.bubble.BaseBubble
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.didi.sdk.util.UiThreadHandler
import com.sdk.address.R
import com.sdk.address.address.confirm.search.DestinationConfirmTrack
import com.sdk.address.address.confirm.search.ISearchView
import com.sdk.address.address.confirm.search.SearchPin
import com.sdk.address.address.confirm.search.card.BottomCardType
import com.sdk.address.address.confirm.search.page.map.ISearchMapElementControlIer
import com.sdk.address.address.confirm.search.page.map.SearchPoiDataPair
import com.sdk.address.address.confirm.search.util.SearchCommonUtil
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack
import com.sdk.address.address.confirm.search.widget.SearchBottomLayout
import com.sdk.address.animation.AnimationInterPolatorManager
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.address.util.LocationUtil
import com.sdk.address.util.MapUtil
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.parseColor
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.TagContentAndColor

/**
 * Map, params, search view and element controller go to BaseMapPage; only the bottom card is kept
 * here. Implementing OnCommonAddressChangeListener lets initSearchPin2 hand the page itself to
 * each SearchPin it creates.
 */
class MapSearchPoiPage(
    mMap: Map,
    mPoiSelectParam: PoiSelectParam<*, *>,
    searchView: ISearchView,
    mBottomConfirmCard: SearchBottomLayout,
    searchMapElementControlIer: ISearchMapElementControlIer?
) : BaseMapPage(mMap, mPoiSelectParam, searchView, searchMapElementControlIer),
    OnCommonAddressChangeListener {


    /**
     * Poi搜索页
     */
    // 底卡
    private val bottomLayout: SearchBottomLayout?

    private var mapLogoBaseOffset = MAP_LOGO_DEFAULT_LOCATION

    // 针
    private var searchPin: SearchPin? = null


    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this must stay
     * above poiBaseApi and the init block, which both read it.
     */
    private var appContext: Context =
        mBottomConfirmCard.context.applicationContext

    /**
     * Nullable; the confirm handler records a drag-map click only when this API exists.
     */
    private val poiBaseApi: IPoiBaseApi? = PoiBaseApiFactory.createDidiApi(appContext)

    // 接口返回的数据
    private var commonAddressResult: CommonAddressResult? = null

    init {
        // Writes the shared companion value: 400 dp converted to pixels replaces the default 700
        // for every instance, and show uses it as the off-screen start of the slide-in.
        sheetOffsetPx = PoiSelectUtils.dip2px(mBottomConfirmCard.context, 400f)
        bottomLayout = mBottomConfirmCard
        mBottomConfirmCard.setOnDestinationBottomLayoutListener(object :
            SearchBottomLayout.OnDestinationBottomLayoutListener {
            override fun onScrollOffset(offset: Float) {
                // The logo follows the card: the base offset minus the scrolled distance truncated
                // to whole pixels, then 6 dp higher. For an offset of 120.7, the first argument is
                // the base minus 120 minus 6 dp in pixels, and the second stays at 8 dp.
                val mapLogoOffset: Int = mapLogoBaseOffset - offset.toInt()
                setMapLogo(
                    mapLogoOffset - CommonPoiSelectUtil.dip2px(mBottomConfirmCard.context, 6f),
                    CommonPoiSelectUtil.dip2px(mBottomConfirmCard.context, 8f)
                )
            }

            override fun onStateChanged(oldState: Int, newState: Int, cardHeight: Int) {
                // Any card state change re-pads the map and moves the pin to fit the card's new
                // height.
                adjustDestinationMarkerLocation()
            }

            override fun onGuideItemClick(poi: RpcPoi?) {
                val commonAddressResult = commonAddressResult
                // A click on the guide item that already matches the cached result's address is
                // ignored, so the pin is not asked to absorb to the point it already shows.
                if (LatLngUtil.isCompletedSameRpcpoi(poi, commonAddressResult?.address)) {
                    PoiSelectUtils.log("MapSearchPoiPage", "onGuideItemClick 点击相同的item，不再处理，直接拦截")
                    return
                }
                PoiSelectUtils.log("MapSearchPoiPage", "onGuideItemClick poi=" + poi?.base_info)
                // 接受回调
                if (searchPin != null) {
                    val extra = "click_card_list_poi"
                    // Hands the clicked poi to the pin to absorb to, tagged as a card-list click.
                    searchPin?.setGuideAbsorbAddress(poi, extra)
                }
            }

            // Builds the final choice from the cached result and selectedPoi, passes it to the
            // search view, then sends tracking and, after a drag, records the click.
            override fun onGuideConfirmClick(poi: RpcPoi?) {

                // 获取吸附点
                var currentSearchPoi: RpcPoi? = null
                // 搜索poi
                val curCommonAddressResult = commonAddressResult
                var limitAddress: RpcPoi? = null
                if (curCommonAddressResult != null) {
                    // The last result's reGoResult becomes the limit address; it stays null if no
                    // result has arrived yet.
                    limitAddress = curCommonAddressResult.reGoResult
                }
                currentSearchPoi = selectedPoi

                // The style is "rec_poi" only while a pin exists and is not dragging. A missing
                // pin gives "drag_map", yet dropOffType below treats a missing pin as the point
                // type.
                var curStyle = if (searchPin != null
                    && !searchPin!!.isDragState
                ) "rec_poi" else "drag_map"

                // 回传选址结果
                searchView.setAddress(limitAddress, currentSearchPoi, curStyle, poi)
                // omega
                val dropOffType =
                    if (searchPin != null && searchPin!!.isDragState) SearchConfirmTrack.DROPOFF_MAP_PAGE_TYPE_DRAG else SearchConfirmTrack.DROPOFF_MAP_PAGE_TYPE_POINT
                var endPointLonDefault: RpcPoi? = null
                // The tracked target prefers searchTargetAddress and falls back to the end address
                // pair. When neither exists, every target field is sent as an empty string.
                if (mPoiSelectParam.searchTargetAddress != null) {
                    endPointLonDefault = RpcPoi(mPoiSelectParam.searchTargetAddress)
                } else if (mPoiSelectParam.isEndPoiAddressPairNotEmpty) {
                    endPointLonDefault = mPoiSelectParam.endPoiAddressPair.rpcPoi
                }
                val targetPoiId = endPointLonDefault?.base_info?.poi_id ?: ""
                val targetDisplayName = endPointLonDefault?.base_info?.displayname ?: ""
                val selectPoiId = poi?.base_info?.poi_id ?: ""
                val selectDisplayName = poi?.base_info?.displayname ?: ""
                val selectSearchId = poi?.searchId ?: ""
                // Unlike the fields above, the tag class has no empty-string fallback and may be
                // sent as null.
                val selectPoiTagClass = poi?.extend_info?.recTag?.name

                SearchConfirmTrack.track_map_wyc_select_dropoff_map_page_dropoff_confirm_ck(
                    mPoiSelectParam, dropOffType, targetPoiId, targetDisplayName, selectPoiId, selectDisplayName, selectSearchId,
                    selectPoiTagClass, poi?.base_info?.srctag
                )
                // 埋点：特殊场景-违停接驳
                if (commonAddressResult != null) {
                    val walkLineType = commonAddressResult!!.parkInfo
                    // Extra tracking fires only when the cached result has park info whose line
                    // type is exactly "park".
                    if (walkLineType != null && "park" == walkLineType.lineType
                    ) {
                        DestinationConfirmTrack.trackDestinationConfirmClickAsParkingViolationTransfer(
                            mPoiSelectParam
                        )
                    }
                }

                // 当时拖动地图时,透传给后台recordType=drag_map,供后台记录
                if (isDragging) {
                    // Reached only while isDragging is still true: after onStartDragging, and
                    // before an absorb of "backend" or "none", setSearchPoi or destroy clears it.
                    poi?.base_info?.recordType = "drag_map"

                    if (poiBaseApi != null) {
                        poiBaseApi.recordClickPoi(mPoiSelectParam, poi, null)
                    }
                }
            }
        })

        // The card receives the result of clone(), not the page's own param object.
        mBottomConfirmCard.setPoiSelectParam(mPoiSelectParam.clone())

        // The pin is created last, after the card listener is in place.
        initSearchPin2()
    }

    fun computeMapPadding(): Padding {
        // Left and right are 20 px, and top is 64 dp plus 20. Bottom is the guide card's best-view
        // height plus 95 dp: with a 600 px card and 3 px per dp, that is 600 + 285 = 885.
        val mapPadding = Padding(
            20,
            PoiSelectUtils.dip2px(appContext, 64f) + 20,
            20,
            bottomLayout?.getGuideBestViewCardHeight()?.plus(PoiSelectUtils.dip2px(appContext, 95f))!!
        )
        return mapPadding
    }

    override fun onCityChanged(address: CommonAddressResult) {}


    override fun beforeDrawMapElements(rpcPoi: RpcPoi?) {
        // Only forwards to the external listener; nothing is drawn here.
        addressResultListener?.beforeDrawMapElements(rpcPoi)
    }

    private fun initSearchPin2() {
        // Each call builds a fresh SearchPin; initDestinationLocation destroys the previous one
        // before calling this.
        searchPin = SearchPin(appContext, mMap)
        PoiSelectUtils.log(
            "MapSearchPoiPage",
            "initSearchPin()--(mSearchPin != null)" + (searchPin != null)
        )
        // The pin mode depends only on whether the search view is in home-and-company confirm
        // mode.
        val pinMode = if (searchView.isHomeAndCompanyConfirmMode)
            "common_address_confirm_mode" else "destination_confirm_mode"
        searchPin?.init(mPoiSelectParam, pinMode)
        // Makes this page the pin's listener.
        searchPin?.setPinListener(this)
    }


    override fun destroy() {
        // Destroys the pin and clears the drag flag.
        searchPin?.destroy()
        isDragging = false
    }




    override fun show(isAnimDelay: Boolean) {
        // 关闭缩放时以点击位置为中心
        mMap?.setZoomInTapCenterSwitch(false)
        mMap?.setZoomOutTapCenterSwitch(false)
        super.show(isAnimDelay)

        // Puts the logo back at its default position, undoing any offset from card scrolling.
        setMapLogo(MAP_LOGO_DEFAULT_LOCATION, 0)

        bottomLayout?.visibility = View.VISIBLE
        if (isAnimDelay) {
            // With animation, the card is visible but pushed down by sheetOffsetPx. It slides to 0
            // after a 360 ms delay over 360 ms, so it reaches its place about 720 ms after the
            // call.
            bottomLayout?.translationY = sheetOffsetPx.toFloat()
            val slideIn = ObjectAnimator.ofFloat(
                bottomLayout,
                "translationY",
                sheetOffsetPx.toFloat(),
                0f
            )
            slideIn.startDelay = 360
            slideIn.setDuration(360)
            slideIn.interpolator =
                AnimationInterPolatorManager.getInstance().decelerateBezierInterpolator
            slideIn.start()
        } else {
            // Without animation, any leftover translation is cleared and a layout pass is
            // requested.
            bottomLayout?.translationY = 0f
            bottomLayout?.requestLayout()
        }
    }

    override fun hide() {
        super.hide()
        if (null != searchPin) {
            // Stops the pin rather than destroying it.
            searchPin?.stop()
        }
        // Walk and marker lines are removed at once, before the card animation starts.
        mapElementControlIer?.removeMarkerLine()
        mapElementControlIer?.removeWalkLine()
        bottomLayout?.let {
            // Only a visible card animates out, so a repeated hide on an already hidden card
            // starts no new slide.
            if (bottomLayout.visibility == View.VISIBLE) {

                // Slides the card down by its confirm card height over 360 ms. At the end,
                // translation is reset to 0 and the card is cleared and set GONE, so the next show
                // starts from an untranslated view.
                val slideOut = ObjectAnimator.ofFloat(
                    bottomLayout,
                    "translationY",
                    0f,
                    bottomLayout.getConfirmCardHeight().toFloat()
                )
                slideOut.setDuration(360)
                slideOut.interpolator =
                    AnimationInterPolatorManager.getInstance().decelerateBezierInterpolator

                slideOut.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                        bottomLayout.translationY = 0f
                        bottomLayout.clearCardView()
                        bottomLayout.visibility = View.GONE
                    }

                    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                    }
                })

                slideOut.start()
            }
        }


    }

    override fun getCurrentState(): Int {
        // 3 while the pin is in drag state; 2 otherwise, including when no pin exists.
        return if (searchPin != null && searchPin!!.isDragState) 3 else 2
    }

    override fun getID(): String {
        return "SEARCH_POI_PAGE_ID"
    }


    /**
     * Declared after the init block, so its initializer runs after init; the same holds for
     * markerLatLng, addressResultListener and selectedPoi. Set true by onStartDragging and read by
     * confirm to tag the poi as drag_map.
     */
    private var isDragging: Boolean = false


    /**
     * The other end of the marker line, set from outside via setMarkerPosition. While it is null,
     * checkAddMarkerLine draws nothing.
     */
    private var markerLatLng: LatLng? = null

    fun setMarkerPosition(position: LatLng) {
        markerLatLng = position
    }

    interface OnAddressResultListener {
        /**
         * 服务端获取地址返回
         */
        fun onAddressResult(result: CommonAddressResult, entranceType: String)

        /**
         * 在添加自定义marker之前调用
         * @param poi 回传给二级页marker的poi
         */
        fun beforeDrawMapElements(poi: RpcPoi?)
    }

    /**
     * Optional receiver of successful results and of the pre-draw hook; each call is skipped while
     * it is null. Failed fetches are not reported to it.
     */
    private var addressResultListener: com.sdk.address.address.confirm.search.page.OnAddressResultListener? = null

    fun setOnAddressResultListener(listener: com.sdk.address.address.confirm.search.page.OnAddressResultListener?) {
        addressResultListener = listener
    }

    /**
     * Poi last chosen from a list or a recommendation entrance. Confirm, the failure fallback
     * result and initDestinationLocation all read it.
     */
    private var selectedPoi: RpcPoi? = null


    override fun pause() {

    }

    override fun resume() {

    }

    /**
     * Disables confirm, drops the bubble and shows loading; onCommonAddressChanged or
     * onFetchAddressFailed hides loading again.
     */
    override fun onLoading(pinLocation: LatLng, coType: String) {
        bottomLayout?.setConfirmButtonClickableAndEnable(false)
        if (searchPin != null) {
            searchPin!!.removeDestinationBubble(true)
        }
        bottomLayout?.setFailShow(false)
        bottomLayout?.setLoadingShow(true)
    }

    override fun onStartDragging() {
        // 手指拖动地图
        isDragging = true
        // Same card reset as onLoading, plus the drag flag that confirm and
        // handleCommonAddressResult read.
        bottomLayout?.setConfirmButtonClickableAndEnable(false)
        if (searchPin != null) {
            searchPin!!.removeDestinationBubble(true)
        }
        bottomLayout?.setFailShow(false)
        bottomLayout?.setLoadingShow(true)
    }

    private fun handleCommonAddressResult(result: CommonAddressResult?, entranceType: String) {
        PoiBaseLog.i(
            "MapSearchPoiPage", entranceType + ":onCommonAddressChanged--isDrag =" + searchPin!!.isDragState + "--result="
                    + result
        )
        // A null result stops after the log line, and the cache keeps its previous value.
        if (null == result) {
            return
        }
        //埋点
        SearchConfirmTrack.track_map_wyc_select_dropoff_map_page_dropoff_move_ck(
            mPoiSelectParam, result.address.base_info.poi_id,
            result.address.base_info.displayname, getCurrentCardIndexInCard(result).toString(),
            result.operation, result.absorb, result.address.searchId
        )

        // When the search view shows the logo, the pin's bottom padding is recomputed 100 ms later
        // on the UI thread, not immediately.
        if (searchView.isDisplayLogo) {
            UiThreadHandler.postDelayed({
                if (searchPin != null) {
                    val mapPadding = computeMapPadding()
                    searchPin?.updatePinBottomPadding(mapPadding.bottom)
                }
            }, 100L)
        }

        //缓存数据
        commonAddressResult = result

        // A non-empty end bottom card image switches the card to the SPECIAL layout; null or empty
        // gives NORMAL.
        if (TextUtils.isEmpty(result.getEndBottomCardImage())) {
            bottomLayout?.setBottomCardType(BottomCardType.NORMAL)
        } else {
            bottomLayout?.setBottomCardType(BottomCardType.SPECIAL)
        }

        //更新底部文案
        if(bottomLayout!=null) {
            bottomLayout.setBottomCardAddress(searchPin!!.isDragState, result)
        }
        //创建气泡
        createDestinationBubble(result)

        // A result that arrives while the pin is dragging clears the element controller's selected
        // flag.
        if (searchPin!!.isDragState) {
            mapElementControlIer.setCurrentIsSelected(false)

        }

        // 自动吸附或无吸附时重置拖动标记
        if ("backend" == result.absorb || "none" == result.absorb) {
            // Other absorb values leave isDragging true, so a later confirm still records the poi
            // as drag_map. The reset is posted, so it takes effect after the current UI-thread
            // task.
            UiThreadHandler.post {
                // 拖动结束，将isDragging设置为false
                isDragging = false
            }
        }
    }

    /**
     * Success path: clears the loading and failure states, notifies the external listener before
     * the shared handling, then redraws map elements.
     */
    override fun onCommonAddressChanged(commonAddressResult: CommonAddressResult) {
        bottomLayout?.setFailShow(false)
        bottomLayout?.setLoadingShow(false)

        addressResultListener?.onAddressResult(commonAddressResult, "success")

        handleCommonAddressResult(commonAddressResult, "success")
        //处理地图元素
        mapElementControlIer.removeWalkLine()
        mapElementControlIer?.removeMarkerLine()
        var limitPoi: RpcPoi? = commonAddressResult.address
        // A walk line from the address's extend info takes priority; a marker line is tried only
        // when addWalkLine returns false.
        if (!mapElementControlIer.addWalkLine(limitPoi?.extend_info?.walkLine)) {
            limitPoi = commonAddressResult.address
            checkAddMarkerLine(limitPoi?.base_info)
        }
    }

    private fun checkAddMarkerLine(resultAddress: RpcPoiBaseInfo?) {
        // A marker line needs a pin that is not dragging, an address and a marker position; a
        // missing pin counts as not dragging.
        val isDrag = searchPin != null && searchPin!!.isDragState
        if (!isDrag && resultAddress != null && markerLatLng != null) {
            val limitDestinationPoint = LatLng(resultAddress.lat, resultAddress.lng)
            val distance: Double = MapUtil.getLocDistance(limitDestinationPoint, markerLatLng)
            // Lines are drawn only for distances from 30 to 1000 inclusive, in the units
            // MapUtil.getLocDistance returns. Distances of 25 or 1200 return early; 30 and 1000
            // draw.
            if (distance < MIN_DISTANCE_MARKER_LINE || distance > MAX_DISTANCE_MARKER_LINE) {
                PoiBaseLog.i("MapSearchPoiPage", "MapSearchPoiPage checkAddMarkerLine distance enable, distance: $distance bigMarker with recommend marker: ${resultAddress.displayname} distance enable");
                return;
            }
            mapElementControlIer?.addMarkerLine(
                limitDestinationPoint,
                markerLatLng!!
            )
        }
    }

    /**
     * 获取地址失败回调
     */
    override fun onFetchAddressFailed(latLng: LatLng, op: String) {
        bottomLayout?.setLoadingShow(false)

        // The prefix for the generated fallback name depends on home-and-company confirm mode.
        val curNamePrefix: String = if (searchView.isHomeAndCompanyConfirmMode) {
            appContext.resources.getString(R.string.poi_one_address_confirm_destination_bubble_end_text)
        } else {
            appContext.resources.getString(R.string.poi_one_address_select_destination_end_text)
        }
        val isInChina =
            if (mPoiSelectParam != null && mPoiSelectParam.is_transnational) false else true
        val isInDragMode = searchPin!!.isDragState
        // Builds a default result from the tapped location, drag state, the 1 or 0 flag derived
        // from is_transnational, the operation and selectedPoi, so the card and confirm still have
        // data.
        commonAddressResult = SearchCommonUtil.generateDefaultCommonAddress(
            appContext,
            isInDragMode,
            latLng,
            if (isInChina) 1 else 0,
            op,
            selectedPoi,
            curNamePrefix
        )

        // Runs the same card and bubble handling as a success, but without calling the external
        // listener.
        handleCommonAddressResult(commonAddressResult, "onFetchAddressFailed")

        //删除动画元素，清空界面元素
        mapElementControlIer.removeWalkLine()
        mapElementControlIer?.removeMarkerLine()
        // The failure state is shown last, after the shared handling has filled the card.
        bottomLayout?.setFailShow(true)

    }

    /**
     * Index of the current address in recommendDestinations, matched by poi_id. With [A, B, C] and
     * an address whose poi_id equals B's, the result is 1. It is -1 when the list is empty, the
     * address or its base_info is missing, or nothing matches; entries without base_info are
     * skipped.
     */
    fun getCurrentCardIndexInCard(commonAddressResult: CommonAddressResult): Int {
        if (CollectionUtil.isEmpty(commonAddressResult.recommendDestinations)) {
            return -1
        }
        if (null == commonAddressResult.address || null == commonAddressResult.address.base_info) {
            return -1
        }
        for (poi in commonAddressResult.recommendDestinations) {
            if (null == poi.base_info) {
                continue
            }
            if (poi.base_info.poi_id == commonAddressResult.address.base_info.poi_id) {
                return commonAddressResult.recommendDestinations.indexOf(poi)
            }
        }
        return -1
    }

    fun adjustDestinationMarkerLocation() {
        // Runs as a posted UI-thread task and exits quietly when no pin exists.
        UiThreadHandler.post {
            if (searchPin == null) {
                return@post
            }
            val mapPadding = computeMapPadding()
            // One padding value goes to the map, the element controller and the pin, so all three
            // agree on how much of the bottom the card covers.
            mMap?.setPadding(mapPadding.left, mapPadding.top, mapPadding.right, mapPadding.bottom)
            // 更新 sug 推荐的 point 点位置的底部偏移
            if (null != mapElementControlIer) {
                mapElementControlIer?.setCurrentBottomPadding(mapPadding.bottom)
            }

            searchPin?.updatePinBottomPadding(mapPadding.bottom)
            // 底卡滑动中，marker偏移
            searchPin?.onBottomCardMove(bottomLayout?.getConfirmCardTop()!!)
        }
    }

    /**
     * 显示marker气泡
     */
    private fun createDestinationBubble(result: CommonAddressResult?) {
        val poi: RpcPoi? = result?.address
        // Any old bubble is removed first, so a result without a poi or without dropOffBubbleInfo
        // leaves no bubble on screen.
        searchPin?.removeDestinationBubble(true)
        if (poi == null || null == searchPin) {
            return
        }
        if (null == poi.extend_info || null == poi.extend_info.dropOffBubbleInfo) {
            return
        }
        val bubbleColor: TagContentAndColor? = poi.extend_info.bubbleTopLabel
        val bubble = searchPin!!.createDestinationBubble<NewCommonBubble>(
            NewCommonBubble::class.java
        )
        if (null != bubble) {
            bubble.setExtOmegaParam(BaseBubble.BubbleExtOmegaParam().apply {
                this.pageId = "dropoff_confirm"
            })
            bubble.setEnableFontScale(true)
            if (poi.base_info != null) {
                bubble.setText(poi.base_info.displayname)
            }
            if (null != bubbleColor) {
                bubble.setTopTagText(bubbleColor.content)
                // Color.WHITE is passed to parseColor as the default for the tag text color.
                bubble.setTopTagTextColor(parseColor(bubbleColor.contentColor, Color.WHITE))
                // One background color gives a single-color tag, and two or more use only the
                // first two. An empty list sets no tag color.
                if (!CollectionUtil.isEmpty(bubbleColor.backgroundColor) && bubbleColor.backgroundColor.size == 1) {
                    bubble.setTopTagColor(
                        intArrayOf(
                            parseColor(bubbleColor.backgroundColor[0])
                        )
                    )
                }
                if (!CollectionUtil.isEmpty(bubbleColor.backgroundColor) && bubbleColor.backgroundColor.size >= 2) {
                    bubble.setTopTagColor(
                        intArrayOf(
                            parseColor(bubbleColor.backgroundColor[0]),
                            parseColor(bubbleColor.backgroundColor[1])
                        )
                    )
                }
                bubble.setTopTagIconUrl(bubbleColor.icon)
            }
            bubble.setShowRightArrow(false)
            bubble.show()
        }
    }


    /**
     * 根据入口类型初始化终点位置
     */
    fun initDestinationLocation(
        poiSelectParam: PoiSelectParam<*, *>?,
        entranceType: String
    ) {

        // The pin is rebuilt on every entry, so no state from the previous pin carries over.
        if (searchPin != null) {
            searchPin!!.destroy()
        }
        initSearchPin2()

        // pinOperationType is the candidate operation. recType starts as "rec_tab_head" and takes
        // the candidate only if a location is found below.
        var pinOperationType = "default"

        var recType = "rec_tab_head"
        var initLatLng: LatLng? = null

        // Each entrance chooses a start location and operation. For example,
        // "top_tab_map_choose_t" with only a start poi uses its coordinates and "rec_tab_head";
        // with an end poi it uses the end and keeps "default".
        when (entranceType) {
            "home_company_map_choose_t" -> {
                // 操作type默认为rec_tab_head
                pinOperationType = recType
                val b = !mPoiSelectParam.is_transnational
                initLatLng = LocationUtil.getLocationLatLng(b, appContext)

            }

            "specify_coordinate_map_choose_t" -> {
                pinOperationType = "specify_coordinate"
                initLatLng = if (null != poiSelectParam
                    && null != poiSelectParam.endPoiAddressPair
                    && null != poiSelectParam.endPoiAddressPair.rpcPoi
                ) {
                    LatLng(
                        poiSelectParam.endPoiAddressPair.rpcPoi.base_info.lat,
                        poiSelectParam.endPoiAddressPair.rpcPoi.base_info.lng
                    )
                } else {
                    null
                }

            }

            "top_tab_map_choose_t", "no_sug_map_choose_t" -> {
                if (null != poiSelectParam && null != poiSelectParam.endPoiAddressPair && poiSelectParam.endPoiAddressPair.isRpcPoiNotempty) {
                    val poi = poiSelectParam.endPoiAddressPair.rpcPoi
                    initLatLng = LatLng(poi.base_info.lat, poi.base_info.lng)
                } else if (null != poiSelectParam && null != poiSelectParam.startPoiAddressPair && poiSelectParam.startPoiAddressPair.isRpcPoiNotempty) {
                    pinOperationType = recType
                    val startPoi = poiSelectParam.startPoiAddressPair.rpcPoi
                    initLatLng = LatLng(startPoi.base_info.lat, startPoi.base_info.lng)
                }
            }

            "rec_map_choose_t", "search_confirm_from_guess", "sug_map_choose_t" -> {
                pinOperationType =
                    if ("sug_map_choose_t" == entranceType) "sug_poi" else "rec_poi"
                // 直接将定位点以及选点Marker传过去
                if (null != poiSelectParam && null != poiSelectParam.endPoiAddressPair && null != poiSelectParam.endPoiAddressPair.rpcPoi) {
                    val poi = poiSelectParam.endPoiAddressPair.rpcPoi

                    // Only these entrances set selectedPoi and show the select marker; the others
                    // pass its earlier value to setSugRecPoi below.
                    selectedPoi = poi

                    val poiDataPair = SearchPoiDataPair.createSearchPoiDataPair(poi, "second_page_poi_type")
                    mapElementControlIer.showSelectMarker(true, poiDataPair)

                    initLatLng = LatLng(poi.base_info.lat, poi.base_info.lng)
                }
            }

            else -> {}
        }

        // Without a location, the default position is used and recType stays "rec_tab_head". This
        // happens for an unknown entrance or for a specify-coordinate entrance without an end poi.
        if (initLatLng == null) {
            initLatLng = LocationUtil.getBeijingDefaultPosition()
        } else {
            recType = pinOperationType
        }
        // When is80BubblePageInto is set, the operation becomes "tab_poi" for every entrance
        // except home-company and specify-coordinate.
        if (mPoiSelectParam.is80BubblePageInto
            && "home_company_map_choose_t" != entranceType
            && "specify_coordinate_map_choose_t" != entranceType
        ) {
            recType = "tab_poi"
        }

        PoiBaseLog.i("MapSearchPoiPage", "entranceType =$entranceType--initLatLng =$initLatLng")
        if (initLatLng != null) {
            searchPin?.setSugRecPoi(selectedPoi)
            searchPin?.setPinOperation(recType)
            // Moves the pin at the configured best zoom level, with "wgs84" for transnational
            // params and "gcj02" otherwise.
            searchPin?.setDestinationLocation(
                initLatLng,
                true,
                CommonPoiSelectApollo.getDestinationBestLevelVal("normal_maplevel"),
                true,
                if (mPoiSelectParam.is_transnational) "wgs84" else "gcj02"
            )
        }

    }


    /**
     * 点击列表，选中poi
     */
    fun setSearchPoi(rpcPoi: RpcPoi, operation: String?) {
        // A list selection stores the poi and clears the drag flag before moving the pin, so a
        // confirm after it is not recorded as drag_map.
        selectedPoi = rpcPoi
        isDragging = false

        //刷新界面
        searchPin?.setPinOperation(operation)
        searchPin?.setSugRecPoi(rpcPoi)
        searchPin?.setDestinationLocation(
            LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng),
            true,
            CommonPoiSelectApollo.getDestinationBestLevelVal("normal_maplevel"),
            true,
            if (mPoiSelectParam.is_transnational) "wgs84" else "gcj02"
        )

    }


    companion object {

        /**
         * A companion field, so one value is shared by all instances and each constructor
         * overwrites it; 700 holds only until the first instance exists.
         */
        var sheetOffsetPx: Int = 700

        /**
         * Inclusive distance bounds used by checkAddMarkerLine.
         */
        const val MIN_DISTANCE_MARKER_LINE = 30
        const val MAX_DISTANCE_MARKER_LINE = 1000
    }

}
