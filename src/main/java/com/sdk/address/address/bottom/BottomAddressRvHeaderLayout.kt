/*
 * Builds the header above the bottom address list: the common address row (home, company, my
 * location, map pick, favorites), an optional tip view from the injector, and a suggestion tip
 * bar. init must run before the entrance setup and click handlers can act, because they read the
 * stored select param and return early while it is null. Taps end in calls on
 * addressSelectedListener in one of three ways: directly, after a POI detail lookup through
 * addressPresenter, or through the common address and favorites fragments shown over hostActivity.
 * An unset home or company entry opens the address picker with a cloned param instead.
 */
package com.sdk.address.address.bottom

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.didi.sdk.map.language.LocaleCodeHolder
import com.didi.sdk.util.SPUtils
import com.didi.address.DidiAddressCustomInjector
import com.sdk.address.R
import com.sdk.address.address.bottom.type.PoiSelectType
import com.sdk.address.address.confirm.search.DestinationConfirmTrack
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView
import com.sdk.address.address.widget.CommonAddressViewProxy
import com.sdk.address.commmomaddress.view.CommonAddressFragment
import com.sdk.address.favorites.FavoriteManager
import com.sdk.address.address.viewstack.util.DidiAddressApi
import com.sdk.address.favorites.internal.FavoriteFragment
import com.sdk.address.favorites.internal.OnFavoritesActionListener
import com.sdk.address.util.AddressConvertUtil
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.poibase.AddressResultCallback
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.recsug.TipsInfo
import com.sdk.poibase.poidetail.PoiDetailInfo

import java.io.IOException
import java.util.ArrayList

// 地址页，展示常用地址、收藏、搜索历史拖动地图等内容的页面布局层。

class BottomAddressRvHeaderLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Receives every selected address; each onAddressSelected call in this file passes true as the
     * second argument.
     */
    var addressSelectedListener: OnAddressSelectedListener? = null

    private var favoriteFragment: FavoriteFragment? = null

    private lateinit var headerContainer: LinearLayout

    /**
     * Key passed to the injector in init to look up the tip view for this page.
     */
    private var poiHashCode: Int = 0

    private lateinit var commonAddressLayout: ViewGroup
    /**
     * Tip view from the injector; while it is non-null, setTipsLayoutViewShow keeps the suggestion
     * tip bar hidden.
     */
    private var carPoolTipView: View? = null
    var commonAddressFragment: CommonAddressFragment? = null
        private set
    var addressPresenter: IBottomAddressPresenter? = null

    /**
     * Set by init; click handlers and most setters return early while it is null.
     */
    private var selectParam: PoiSelectParam<*, *>? = null
    // 常用地址布局
    private lateinit var commonAddressView: CommonAddressViewProxy

    var hostActivity: Activity? = null

    /**
     * If true, show Search History Management RP view to user.
     */
    var isShowSearchRecord: Boolean = false


    private lateinit var tipsLayout: ViewGroup
    private lateinit var sugTipView: TextView
    private lateinit var sugTipLine: View

    var addressResultCallback: AddressResultCallback? = null
    /**
     * When set, favorites picks that need the cross-border check go here instead of to
     * addressSelectedListener.
     */
    var transnationalSwitchListener: OnTransnationalSwitchListener? = null

    /**
     * Chooses which branch initTopHeaderThirdEntrance runs; any type other than POI_SELECT and
     * WAY_POINT changes nothing.
     */
    var poiSelectType = PoiSelectType.POI_SELECT


    constructor(context: Context) : this(context, null)

    init {
        // Inflation runs during construction, so the lateinit views are ready before any public
        // method is called.
        initView()
    }

    /**
     * 选中常用地址列表中的item
     */
    fun selectCommonAddress(recSug: RpcCommonPoi) {
        // Copies the mutable property to a local so that the null check below smart-casts it.
        val selectParam = selectParam
        if (selectParam == null || addressPresenter == null) {
            return
        }
        val listener = addressSelectedListener ?: return
        // Only local entries on a page whose addressType is 2 are refreshed from POI detail first;
        // every other entry is forwarded unchanged.
        if (selectParam.addressType == 2 && recSug.isLocal) {
            val poi = RpcPoi().apply {
                base_info = RpcPoiBaseInfo().apply {
                    poi_id = recSug.poi_id
                    lat = recSug.latitude
                    lng = recSug.longitude
                }
            }
            addressPresenter!!.getPoiDetail(selectParam, poi,
                object : ResultCallback<PoiDetailInfo> {
                    // A failed lookup still selects the entry with its stored id and coordinates.
                    override fun failure(exc: IOException) {
                        // Both callbacks read addressSelectedListener again when the response
                        // arrives, so a listener cleared in the meantime gets nothing.
                        addressSelectedListener?.onAddressSelected(
                            AddressConvertUtil.toRpcPoi(
                                recSug
                            ), true
                        )
                    }

                    override fun success(info: PoiDetailInfo?) {
                        // With errno 0, the detail id and coordinates overwrite recSug in place
                        // even when the ids differ; the mismatch is only logged. Any other errno,
                        // or a null info, forwards the entry unchanged.
                        if (info?.errno == 0) {
                            if (TextUtils.isEmpty(info.poiId) || !info.poiId.equals(
                                    recSug.poi_id,
                                    ignoreCase = true
                                )
                            ) {
                                PoiBaseBamaiLog.i(
                                    "PoiSelectActivity",
                                    "doCommonGetPoiDetail poiId: " + info.poiId + " addressPoiId: " + recSug.poi_id
                                )
                            }
                            recSug.also { poi2 ->
                                poi2.poi_id = info.poiId
                                poi2.latitude = info.lat
                                poi2.longitude = info.lng
                            }
                        }
                        addressSelectedListener?.onAddressSelected(
                            AddressConvertUtil.toRpcPoi(recSug),
                            true
                        )
                    }
                })
        } else {
            listener.onAddressSelected(
                AddressConvertUtil.toRpcPoi(
                    recSug
                ), true
            )
        }
    }

    private fun initView() {
        // Inflates into this layout itself, so the header views found below become children of
        // this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_address_rv_header_view, this)
        headerContainer = findViewById(R.id.header_container_layout)
        // 常用地址布局
        commonAddressLayout = findViewById(R.id.layout_common_address_header)
        commonAddressView = findViewById(R.id.common_address_header)
        val searchView = findViewById<SearchRecordSwitchView>(R.id.search_record_view)

        tipsLayout = findViewById(R.id.layout_tips)
        sugTipView = findViewById(R.id.sug_tips)
        sugTipLine = findViewById(R.id.sug_tips_line)

        // Hidden at start; setLocationViewShow(true) makes it visible.
        commonAddressView.setMyLocationVisibility(View.GONE)
        commonAddressView.setMyLocationClickListener {
            // Passes the current address wrapped as an RpcPoi, or null when the param or its
            // current address is missing.
            addressSelectedListener?.onAddMyLocation(
                selectParam?.currentAddress?.let { RpcPoi().apply { base_info = it } }
            )
        }

        commonAddressView.setHomeClickListener {
            val home = commonAddressView.homeAddress
            // A saved home is selected; with none set, the tap opens the home editor instead.
            if (home != null) selectCommonAddress(home) else editCommonAddress(ADDRESS_TYPE_HOME)
        }
        commonAddressView.setHomeMoreClickListener { editCommonAddress(ADDRESS_TYPE_HOME) }
        commonAddressView.setCompanyClickListener {
            val company = commonAddressView.companyAddress
            if (company != null) selectCommonAddress(company) else editCommonAddress(ADDRESS_TYPE_COMPANY)
        }
        commonAddressView.setCompanyMoreClickListener { editCommonAddress(ADDRESS_TYPE_COMPANY) }
        commonAddressView.setCommonAddressClickListener { showCommonAddressFragment() }
        commonAddressView.setDragMapClickListener {
            addressSelectedListener?.onMapSelectEntranceClick("top_tab_map_choose_t")
        }
        commonAddressView.setFavoritesClickListener {
            // Favorites open with animation, and only once init has supplied a param.
            selectParam?.let { showFavoriteFragment(it, true) }
        }
    }

    /**
     * Opens the address page to set home (3) or company (4). Without a login token the user is
     * sent to login first.
     */
    private fun editCommonAddress(addressType: Int) {
        val param = selectParam ?: return
        // With no token, login is requested and no editor opens.
        if (TextUtils.isEmpty(param.getUserInfoCallback?.token)) {
            toLogin()
            return
        }
        // The clone keeps the page's own param untouched while the editor gets addressType 3 or 4
        // and the stripped search options.
        val editParam = param.clone()
        editParam.addressType = addressType
        resetSelectParam(editParam)
        // Request code 10 marks a home edit and 11 a company edit.
        DidiAddressApi.selectPoiSelect(
            hostActivity, editParam,
            if (addressType == ADDRESS_TYPE_HOME) REQUEST_CODE_HOME else REQUEST_CODE_COMPANY
        )
    }

    /**
     * Shows the common address page over the host activity; its picks go to
     * addressSelectedListener.
     */
    private fun showCommonAddressFragment() {
        // Returns without showing anything unless the host is a FragmentActivity.
        val activity = hostActivity as? FragmentActivity ?: return
        val fragment = CommonAddressFragment()
        fragment.setOnCommonAddressListener(CommonAddressListenerAdapter(this))
        // Each call makes a new fragment and replaces this reference.
        commonAddressFragment = fragment
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where commit would throw.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, "CommonAddressFragment")
            .commitAllowingStateLoss()
    }

    fun init(hashCode: Int, param: PoiSelectParam<*, *>?) {
        poiHashCode = hashCode
        selectParam = param
        val tipView = DidiAddressCustomInjector.getInstance().getTipView(poiHashCode)
        // A null result also clears any earlier tip view reference.
        carPoolTipView = tipView
        // The tip view is added at index 0 only when it has no parent, so calling init again with
        // the same view does not add it twice; it stays hidden until
        // upDateCarPoolTipsViewShow(true).
        if (carPoolTipView != null && carPoolTipView?.parent == null) {
            carPoolTipView?.visibility = GONE
            headerContainer.addView(carPoolTipView, 0)
        }
    }

    /**
     * 初始化顶部的入口
     */
    fun initTopHeaderThirdEntrance() {
        // Needs init first; with no param, both branches do nothing.
        when (poiSelectType) {
            PoiSelectType.POI_SELECT -> {
                selectParam?.let { param ->
                    commonAddressView.setCommonAddressVisibility(if (param.isShowCommonAddress) View.VISIBLE else View.GONE)
                    // Because && binds tighter than ||, the map entrance shows in two cases: when
                    // the remote switch, the V6 flag, hidden common addresses, addressType 2 and a
                    // non-en-US language all hold, or whenever isAddressTypeHomeOrCompany is true.
                    // For example, it stays visible when currentLang is "en-US" and
                    // isAddressTypeHomeOrCompany is true.
                    commonAddressView.setDragMapVisibility(
                        if (PoiSelectApollo.isDispalyDestinationMapEntrance()
                            && param.isDispalyDestinationMapEntranceV6 && !param.isShowCommonAddress && param.addressType == 2 && !"en-US".equals(LocaleCodeHolder.getInstance().currentLang)
                            || param.isAddressTypeHomeOrCompany
                        )
                            View.VISIBLE
                        else
                            View.GONE
                    )

                    // 新地址页 拖动地图埋点
                    commonAddressView.dragMapLayout?.let { view ->
                        if (view.visibility == View.VISIBLE) {
                            // Exposure is tracked only when the entrance ended up visible.
                            DestinationConfirmTrack.trackMapTabEntranceSw(param)
                        }
                    }
                }
            }

            PoiSelectType.WAY_POINT -> {
                // Only SHOW_COMMON_ADDRESS_VIEW shows the common address row; any other control
                // type hides it.
                selectParam?.let { param ->
                    if (param.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW)  {
                        setCommonAddressViewShow(true)
                    } else  {
                        setCommonAddressViewShow(false)
                    }

                    // Here the map entrance depends only on the remote switch and the V6 flag, and
                    // exposure is tracked each time it is shown.
                    if (PoiSelectApollo.isDispalyDestinationMapEntrance() && param.isDispalyDestinationMapEntranceV6) {
                        commonAddressView.setDragMapVisibility(VISIBLE)

                        WayPointTrackV6.trackMapTabEntranceSw(param)
                    } else  {
                        commonAddressView.setDragMapVisibility(GONE)
                    }
                }
            }

            else -> {}
        }
    }


    fun onlyShowMyLocationAndDragMapView(isOnly: Boolean) {
        // Passing false leaves the row as it is; it does not restore the hidden entries.
        if (isOnly)
            commonAddressView.showOnlyMyLocationAndDragMapView()
    }

    fun setAddressSugTips(tipsInfo: TipsInfo?) {
        // A null info or empty content hides both the tip text and its divider.
        if (tipsInfo == null || TextUtils.isEmpty(tipsInfo.content)) {
            sugTipLine.visibility = GONE
            sugTipView.visibility = GONE
            return
        }
        sugTipView.text = tipsInfo.content
        // A color Color.parseColor can't read, such as one not in "#RRGGBB" form, leaves the
        // colors as they were.
        try {
            // The text color is set first, so if only background_color fails to parse, the new
            // text color stays.
            sugTipView.setTextColor(Color.parseColor(tipsInfo.content_color))
            tipsLayout.setBackgroundColor(Color.parseColor(tipsInfo.background_color))
        } catch (e: Exception) {
        }
        sugTipLine.visibility = VISIBLE
        sugTipView.visibility = VISIBLE
    }

    fun setCommonAddressViewShow(isShow: Boolean) {
        commonAddressLayout.visibility = if (isShow) VISIBLE else GONE
    }

    fun setFavoritesShow(isShow: Boolean) {
        commonAddressView.setFavoritesVisibility(if (isShow) VISIBLE else GONE)
    }

    fun setHomeAndCompanyViewShow(isShow: Boolean) {
        commonAddressView.setHomeAndCompanyVisibility(if (isShow) VISIBLE else GONE)
    }

    fun setLocationViewShow(isShow: Boolean) {
        commonAddressView.setMyLocationVisibility(if (isShow) VISIBLE else GONE)
    }


    // 打开时记录开关时间戳，并标记展示搜索记录
    fun setSearchRecordView(isShow: Boolean) {
        // Needs init; without a param, the flag is not changed.
        val param = selectParam ?: return

        if (isShow) {
            // Stores the time in milliseconds under SEARCH_RECORD_SWITCH followed by the user's
            // uid, for example SEARCH_RECORD_SWITCH42 for uid 42.
            SPUtils.put(context, "SEARCH_RECORD_SWITCH" + param.getUserInfoCallback.uid, System.currentTimeMillis())
            isShowSearchRecord = true
        } else
            isShowSearchRecord = false
    }

    fun setTipsLayoutViewShow(isShow: Boolean) {
        // The bar shows only when requested and no injected tip view exists; with a tip view, it
        // stays hidden even for true.
        tipsLayout.visibility = if (isShow && carPoolTipView == null) VISIBLE else GONE
    }

    // 创建收藏夹页面、设置监听并展示
    internal fun showFavoriteFragment(param: PoiSelectParam<*, *>, aniShow: Boolean) {
        // Each call makes a new fragment from the stored selectParam, while the listener below
        // uses the param argument.
        this.favoriteFragment = FavoriteFragment.newInstance(selectParam)
        val favorListener = object : OnFavoritesActionListener {
            override fun onSelectPoi(poi: RpcPoi?) {
                // 校验目的地切换
                if (poi?.isBaseInforNotEmpty == true
                    && param.needCheckIntercept && param.is_transnational
                    && transnationalSwitchListener != null
                    && hostActivity is FragmentActivity
                ) {
                    // When the check applies, the poi goes to transnationalSwitchListener as a
                    // common POI with the page's addressType and is not selected directly.
                    val tempPoi = AddressConvertUtil.toCommonPoi(poi)
                    transnationalSwitchListener?.onTransnationalSwitch(tempPoi, param.addressType)
                    return
                }

                // Otherwise, including when poi is null, it goes straight to
                // addressSelectedListener.
                addressSelectedListener?.onAddressSelected(poi, true)
            }

            override fun reviveShow() {
                val activity = if (hostActivity is FragmentActivity) hostActivity as FragmentActivity?  else null
                val fragmentManager = activity?.supportFragmentManager
                // Re-shows only while the host is not finishing and its fragment manager is not
                // destroyed; the new fragment opens without animation.
                if (hostActivity != null && !hostActivity!!.isFinishing() && fragmentManager != null && !fragmentManager.isDestroyed) {
                    showFavoriteFragment(param, false)

                    // 向上最多查找 7 层父布局，寻找外层容器
                    fun ViewParent.findBotmRvContainer(): BottomAddressRvContainer? {
                        var v: ViewGroup? = this as? ViewGroup
                        var offset = 0
                        // Offset 0 checks this view and each later pass moves up one parent, so
                        // this view and up to 7 ancestors are checked before it returns null.
                        while (offset <= 7) {
                            if (v is BottomAddressRvContainer) return v
                            v = v?.parent as? ViewGroup
                            offset++
                        }
                        return null
                    }
                    // Favorites data reloads only for a non-blank uid and only if such a container
                    // is found; the load is posted 30 ms later on that container.
                    param.getUserInfoCallback?.uid?.let { uid ->
                        if (uid.isNotBlank()) {
                            this@BottomAddressRvHeaderLayout.findBotmRvContainer()?.run {
                                postDelayed({ FavoriteManager.init(context, uid) }, 30L)
                            }
                        }
                    }
                }
            }
        }
        // The listener is attached before show, so callbacks from the shown fragment reach it.
        this.favoriteFragment?.favoritesListener = favorListener
        favoriteFragment?.show(
            (hostActivity as FragmentActivity).supportFragmentManager,
            "FavoritesFragment", aniShow
        )
    }

    fun showHomeAndCompanyMore () {
       // Without a param, the extra home and company options stay off.
       commonAddressView.showHomeAndCompanyMore(selectParam?.showHomeAndCompanyMore ?: false)
    }

    fun toLogin() {
        // If the host, the param or its login callback is missing, nothing happens.
        val host = hostActivity ?: return
        val param = selectParam ?: return
        val callback = param.managerCallback ?: return
        with(param) {
            // Coordinates fall back to 0.0 when the current address is unknown.
            callback.toLogin(host,
                currentAddress?.lat ?: 0.0,
                currentAddress?.lng ?: 0.0,
                host.packageName)
        }
    }

    fun upDateCarPoolTipsViewShow(isShow: Boolean) {
        // Does nothing when init found no tip view.
        carPoolTipView?.visibility = if (isShow) VISIBLE else GONE
    }

    fun updateCommonAddress(commonAddressList: ArrayList<RpcPoi>) {
        commonAddressView.setCommonAddress(commonAddressList)
    }

    fun updateCompanyAddress(companyAddress: RpcCommonPoi?) {
        commonAddressView.setCompany(companyAddress)
    }

    fun updateFavoritesContent() {
        commonAddressView.updateFavoritesContent()
    }

    fun updateHomeAddress(homeAddress: RpcCommonPoi?) {
        commonAddressView.setHome(homeAddress)
    }

    companion object {
        /**
         * Address types handed to the picker when editing home and company.
         */
        private const val ADDRESS_TYPE_HOME = 3
        private const val ADDRESS_TYPE_COMPANY = 4
        private const val REQUEST_CODE_HOME = 10
        private const val REQUEST_CODE_COMPANY = 11

        /**
         * Turns location on and strips the search box settings and share callback from the cloned
         * param, so the editor page starts without them.
         */
        private fun resetSelectParam(param: PoiSelectParam<*, *>) {
            param.isShowSearchLeftMarkIcon = false
            param.isShowLocation = true
            param.sharePoiCallback = null
            param.searchHint = ""
            param.searchTextCallback = null
        }
    }
}
