/*
 * Switches one shared map between two lazily built pages, a POI detail page and a search list
 * page, and remembers which one is current. init picks the first page from the entrance string.
 * List-item taps and marker taps on the shared element manager all lead to enterSearchPoiPage,
 * which builds or reuses the POI page and then feeds it a POI or a starting location. Only the
 * current page receives resume, pause, destroy and state queries.
 */
package com.sdk.address.address.confirm.search.page

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.didi.common.map.Map
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.sdk.address.R
import com.sdk.address.address.confirm.search.ISearchView
import com.sdk.address.address.confirm.search.page.listpage.SearchConfirmHeaderView
import com.sdk.address.address.confirm.search.page.listpage.SearchTabType
import com.sdk.address.address.confirm.search.page.map.ISearchMapElementControlIer
import com.sdk.address.address.confirm.search.page.map.OnMapMarkerClickListener
import com.sdk.address.address.confirm.search.page.map.SearchMapElementManger
import com.sdk.address.address.confirm.search.page.map.SearchPoiDataPair
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack
import com.sdk.address.address.confirm.search.widget.OnItemSelectListener
import com.sdk.address.address.confirm.search.widget.SearchBottomLayout
import com.sdk.address.address.confirm.search.widget.SearchListLayout
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

/**
 * 地图页面控制器
 */
class MapPageController(
    context: Context?,
    /**
     * 基础参数
     */
    private val mPoiSelectParam: PoiSelectParam<*, *>,
    /**
     * 地图实例
     */
    private val map: Map,
    mContentLayout: ViewGroup,
    /**
     * searchView
     */
    ISearchView: ISearchView
) : IPageController {

    /**
     * Root view that the pages' layouts are looked up from with findViewById. It must be non-null
     * when a page is first built.
     */
    var mContentLayout: View? = mContentLayout

    var mISearchView: ISearchView? = ISearchView

    private var addressResultListener: OnAddressResultListener? = null

    /**
     * Page that gets lifecycle calls and state queries. It is null until init shows a page.
     */
    var currentPage: BaseMapPage? = null

    /**
     * Each page is built at most once and then reused. Switching pages hides one and shows the
     * other.
     */
    var mapSearchPoiPage: MapSearchPoiPage? = null
    var mapSearchListPage: MapSearchListPage? = null
    /**
     * Assigned in the init block during construction, so it is already set before any page is
     * built. Both pages get this same instance.
     */
    var searchMapElementManger: ISearchMapElementControlIer? = null
    fun init(entranceType: String, listener: OnAddressResultListener) {
        addressResultListener = listener
        // "sug_list_button_ai_t" opens the list on the AI tab. The two entrances below open it on
        // the standard tab. Any other string, including an unknown one, opens the POI page and
        // lets it place the destination from the entrance.
        when (entranceType) {
            "sug_list_button_ai_t" -> {
                PoiBaseLog.i("MapPageController", "init enterSearchListPage  entranceType=$entranceType")
                enterSearchListPage(mPoiSelectParam, SearchTabType.AI)
            }

            "top_tip_content_search_entrance", "sug_bottom_map_choose_t" -> {
                PoiBaseLog.i("MapPageController", "init enterSearchListPage  entranceType=$entranceType")
                enterSearchListPage(mPoiSelectParam)
            }

            else -> {
                PoiBaseLog.i("MapPageController", "init initSearchPoiPage  entranceType=$entranceType")
                showSearchPoiPage(mPoiSelectParam)
                mapSearchPoiPage?.initDestinationLocation(mPoiSelectParam, entranceType)
            }
        }
    }

    /**
     * 展示当前对应的poi点的信息
     */
    fun showSearchPoiPage(searchParams: PoiSelectParam<*, *>) {
        // Hide the list first so that only one page is visible.
        mapSearchListPage?.hide()
        // Built only on the first call. Later calls reuse the page, so searchParams only affects
        // that first construction.
        if (mapSearchPoiPage == null) {
            mapSearchPoiPage = MapSearchPoiPage(
                map,
                searchParams,
                mISearchView!!,
                mContentLayout!!.findViewById<SearchBottomLayout>(R.id.search_bottom_confirm_layout),
                searchMapElementManger
            )
        }
        mapSearchPoiPage?.show(false)
        // The listener is applied again on every show, so the page holds whatever listener is
        // current; after destroy that is null.
        mapSearchPoiPage?.setOnAddressResultListener(addressResultListener)
        currentPage = mapSearchPoiPage
    }

    /**
     * 返回本来对应的列表页
     */
    fun backSearchList(): Boolean {
        // Goes back only when a list page exists and the POI page is current. Otherwise it returns
        // false and the caller handles back itself. Example: a default entrance never builds the
        // list page, so this returns false.
        if (mapSearchListPage != null && currentPage?.getID() == "SEARCH_POI_PAGE_ID") {
            mapSearchPoiPage?.hide()
            mapSearchListPage?.show(true);
            // The list is reset after showing it, on every return from the POI page.
            mapSearchListPage?.resetPage()
            currentPage = mapSearchListPage
            return true
        }
        return false
    }

    override fun destroy() {
        // Only the current page is destroyed; the other page receives no destroy call here.
        PoiBaseLog.i("MapPageController", "destroy pageId=${currentPage?.getID()}")
        currentPage?.destroy()
        addressResultListener = null
    }

    fun enterSearchListPage(
        param: PoiSelectParam<*, *>,
        tabType: SearchTabType = SearchTabType.STANDARD
    ) {
        // The camera moves to the target at zoom 17 only when the list page is first built and a
        // target exists. Later entries leave the camera where it is.
        if (mapSearchListPage == null) {
            val target = param.searchTargetAddress
            target?.let {
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    LatLng(target.lat, target.lng), 17f
                )
                map.animateCamera(cameraUpdate)
            }
            // The !! calls throw if the search view, element manager or content layout is null.
            mapSearchListPage = MapSearchListPage(
                map,
                param, mISearchView!!, searchMapElementManger!!,
                mContentLayout!!.findViewById<SearchConfirmHeaderView>(R.id.search_confirm_header_view),
                mContentLayout!!.findViewById<SearchListLayout>(R.id.search_bottom_List_layout),
                object : OnItemSelectListener {
                    override fun onItemSelected(
                        isRec: Boolean,
                        address: RpcPoi,
                        trackParameterForChild: RpcRecSug.TrackParameterForChild?,
                        position: Int,
                        subIndex: Int
                    ) {
                        SearchConfirmTrack.track_map_wyc_select_dropoff_map_page_poi_ck(
                            mPoiSelectParam,
                            1,
                            1,
                            address.base_info.poi_id,
                            address.base_info.displayname,
                            mPoiSelectParam.query,
                            address.searchId,
                            mapSearchListPage?.currentTabType,
                            position,
                            mapSearchListPage?.cityPos
                        )
                        // When the flag is 1, the item's marker is highlighted, the POI page
                        // opens, and its marker moves to the item's coordinates. Any other value
                        // sets the address straight on the search view and the list stays open.
                        if (address.extend_info.enableEnterConfirmDropOffPage == 1) {
                            searchMapElementManger?.showSelectMarker(
                                false, SearchPoiDataPair.createSearchPoiDataPair(
                                    address,
                                    if (subIndex >= 0) "search_page_child_poi_type" else "search_page_main_poi_type",
                                    position,
                                    subIndex >= 0
                                )
                            )
                            enterSearchPoiPage(
                                param, address,
                                "search_poi", "search_list_item_click_entrance"
                            )
                            // This runs after enterSearchPoiPage, so mapSearchPoiPage already
                            // exists here.
                            val location: LatLng?
                            if (address.base_info != null) {
                                location = LatLng(address.base_info.lat, address.base_info.lng)
                                mapSearchPoiPage?.setMarkerPosition(location)
                            }
                        } else {
                            mISearchView?.setAddress(address, address, "sug_poi", address)
                        }
                    }

                    override fun onMapChooseClicked() {
                        // No POI is chosen here, so the POI page starts from
                        // initDestinationLocation with this entrance.
                        enterSearchPoiPage(
                            param, null,
                            "", "no_sug_map_choose_t"
                        )
                    }
                })
        }
        // These steps run on every call, whether the page was just built or reused. The tab is set
        // up before the content is refreshed.
        mapSearchPoiPage?.hide()
        mapSearchListPage?.show(false)
        mapSearchListPage?.setupTab(tabType)
        currentPage = mapSearchListPage
        mapSearchListPage?.reFreshContent(param)
    }

    /**
     * 点击搜索内容
     */
    fun enterSearchPoiPage(
        param: PoiSelectParam<*, *>,
        rpcPoi: RpcPoi?,
        operation: String,
        entrance: String
    ) {
        PoiBaseLog.i("MapPageController", "enterSearchPoiPage setSearchPoi:entrance=$entrance  operation=$operation  rpcPoi=${rpcPoi}")
        // The page is shown first so that mapSearchPoiPage is non-null for the calls below.
        showSearchPoiPage(param)
        // With no POI, the page positions itself from the params and the entrance. Otherwise it
        // shows the POI and the header is refreshed to match.
        if (rpcPoi == null) {
            mapSearchPoiPage?.initDestinationLocation(param, entrance)
        } else {
            mapSearchPoiPage?.setSearchPoi(rpcPoi, operation)
            mISearchView?.refreshHeader(rpcPoi)
        }
    }

    /**
     * 获取当前页面的状态，没有页面时为 -1
     */
    fun getCurrentState(): Int {
        // Example: before init shows any page, this returns -1.
        return currentPage?.getCurrentState() ?: -1
    }

    /**
     * 重置当前页面的ui内容
     */
    fun resetCurrentPage() {
        currentPage?.show(false)
    }

    override fun onResume() {
        PoiBaseLog.i("MapPageController", "onResume pageId=${currentPage?.getID()}")
        currentPage?.resume()
    }

    override fun onPause() {
        PoiBaseLog.i("MapPageController", "onPause pageId=${currentPage?.getID()}")
        currentPage?.pause()
    }

    init {
        // The listener reads the page fields only when an event arrives, so events that come
        // before a page exists do nothing for that page.
        searchMapElementManger = SearchMapElementManger(
            context, map, object : OnMapMarkerClickListener {

                override fun onMapMarkerUpdate(position: LatLng) {
                    // Marker moves on the map are forwarded to the POI page. Before that page
                    // exists this does nothing.
                    mapSearchPoiPage?.setMarkerPosition(position)
                }

                override fun onMapMarkerIconClick(tag: String?, searchPoiDataPair: SearchPoiDataPair) {
                    // Tracked with the current page state and position 0, since a marker has no
                    // list position.
                    SearchConfirmTrack.track_map_wyc_select_dropoff_map_page_poi_ck(
                        mPoiSelectParam,
                        getCurrentState(),
                        0,
                        searchPoiDataPair.rpcPoi.base_info.poi_id,
                        searchPoiDataPair.rpcPoi.base_info.displayname,
                        mPoiSelectParam.query,
                        searchPoiDataPair.rpcPoi.searchId,
                        mapSearchListPage?.currentTabType,
                        0,
                        mapSearchListPage?.cityPos
                    )
                    val itemPoi = searchPoiDataPair.rpcPoi
                    // This uses the same flag rule as a list tap, but the marker position is not
                    // set again afterwards.
                    if (itemPoi.extend_info.enableEnterConfirmDropOffPage == 1) {
                        searchMapElementManger?.showSelectMarker(false, searchPoiDataPair)
                        enterSearchPoiPage(
                            mPoiSelectParam,
                            searchPoiDataPair.rpcPoi,
                            "search_poi",
                            "search_marker_click_entrance"
                        )
                    } else {
                        mISearchView?.setAddress(itemPoi, itemPoi, "sug_poi", itemPoi)
                    }

                }

                override fun onMapMarkerBubbleClick(tag: String?, searchPoiDataPair: SearchPoiDataPair) {
                    SearchConfirmTrack.track_map_wyc_select_dropoff_map_page_poi_ck(
                        mPoiSelectParam,
                        getCurrentState(),
                        0,
                        searchPoiDataPair.rpcPoi.base_info.poi_id,
                        searchPoiDataPair.rpcPoi.base_info.displayname,
                        mPoiSelectParam.query,
                        searchPoiDataPair.rpcPoi.searchId,
                        mapSearchListPage?.currentTabType,
                        0,
                        mapSearchListPage?.cityPos
                    )
                    // Unlike an icon click, a bubble click always opens the POI page without
                    // checking the flag.
                    searchMapElementManger?.showSelectMarker(false, searchPoiDataPair)
                    enterSearchPoiPage(
                        mPoiSelectParam,
                        searchPoiDataPair.rpcPoi,
                        "search_poi",
                        "search_marker_click_entrance"
                    )
                }
            })
    }

    companion object
}
