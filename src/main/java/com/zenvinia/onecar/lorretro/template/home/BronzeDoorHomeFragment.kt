/*
 * Runs the home screen as a component page. It inflates the layout, builds the launch request
 * parameters and asks `BronzeDoor` to load the page. Two callback streams follow. Page responses
 * (`onBDPageReqSucceed`) create views for the unordered components and insert them into
 * containers. Component responses (`onBDComponentReqSucceed`) parse each component's data and pass
 * it to presenters, managers or config caches. The bottom panel's state and slide position drive
 * the map's best-view bottom. Login and logout listeners are registered in `onViewCreated`,
 * removed in `onDestroyView`, and trigger component refreshes. `addedComponentNames` keeps
 * repeated page responses from inserting the same view twice.
 */
package com.zenvinia.onecar.lorretro.template.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleOwner
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelLayout
import com.didi.casper.core.base.util.isNotNull
import com.didi.sdk.foundation.bronzedoor.BronzeDoor
import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.didi.sdk.foundation.bronzedoor.model.DataStructure
import com.didi.sdk.foundation.bronzedoor.model.LayoutStructure
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.UiThreadHandler
import com.didi.tools.performance.annotation.PageSpeedProtocol
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BusinessRegistry
import com.zenvinia.onecar.base.GlobalContext
import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.coinrain.CoinRainController
import com.zenvinia.onecar.business.coinrain.CoinRainModel
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.aggregation.fragment.MarketingCenterV2Fragment
import com.zenvinia.onecar.lorretro.aggregation.weather.LifeWeatherData
import com.zenvinia.onecar.lorretro.aggregation.weather.LifeWeatherHelper
import com.zenvinia.onecar.lorretro.bronzedoor.BronzeDoorHelper
import com.zenvinia.onecar.lorretro.bronzedoor.base.BaseKFBronzeDoorFragment
import com.zenvinia.onecar.lorretro.bronzedoor.manager.HomeTopPopManager
import com.zenvinia.onecar.lorretro.component.cashback.model.DestDiscount
import com.zenvinia.onecar.lorretro.component.formaddress.FormAddressComponent
import com.zenvinia.onecar.lorretro.component.formaddress.presenter.AbsFormAddressPresenter
import com.zenvinia.onecar.lorretro.component.formaddress.tab.model.KfHomeDiversionTabModel
import com.zenvinia.onecar.lorretro.component.formaddress.tab.store.KfHomeDiversionDataStore
import com.zenvinia.onecar.lorretro.component.homecard.ModifyPhoneNumHelper
import com.zenvinia.onecar.lorretro.component.kingkongDiversion.KingKongDiversionPresenter
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant
import com.zenvinia.onecar.lorretro.component.misoperation.ResourceParams
import com.zenvinia.onecar.lorretro.component.stopover.entry.KFHomeSelectCityEntryComponent
import com.zenvinia.onecar.lorretro.component.stopover.entry.KFHomeSelectCityEntryModel
import com.zenvinia.onecar.lorretro.mapscene.MapSceneComponent
import com.zenvinia.onecar.lorretro.mapscene.presenter.HomeMapScenePresenter
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.template.home.experiment.helper.KFAllApolloHelper
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.analytics.KFOnePerformanceAnalytics
import com.zenvinia.sdk.analytics.bean.KFAnalyticsConfig
import com.zenvinia.sdk.app.INavigationListener
import com.zenvinia.sdk.app.activitydelegate.location.LocationSystemSwitchManager
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.graystyle.strategy.normal.GreyStyleSupport
import com.zenvinia.sdk.map.KFMapApolloUtils
import com.zenvinia.sdk.misconfig.model.LorreTroConfigData
import com.zenvinia.sdk.misconfig.model.LorreTroConfigInfoManager
import com.zenvinia.sdk.misconfig.model.MisConfigConcreteInfo
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.webx.WebxScheme
import com.zenvinia.travel.psnger.common.net.base.BaseRequest

@PageSpeedProtocol
@GreyStyleSupport(pageTag = "homeActivity")
@WebxScheme(scheme = "home")
class BronzeDoorHomeFragment : BaseKFBronzeDoorFragment(), IBronzeDoorHomeView {
    /**
     * Looked up once, on first access. The `as MapSceneComponent?` cast lets null through but
     * throws ClassCastException for a component of another type. The stopover lookup below uses
     * `as?`, which yields null instead.
     */
    private val mapSceneComponent by lazy {
        getComponent("map_scene") as MapSceneComponent?
    }
    private val addressComponent by lazy {
        getComponent("form_address") as FormAddressComponent?
    }
    private val stopoverComponent by lazy {
        getComponent("kf_home_select_cities_entry") as? KFHomeSelectCityEntryComponent
    }

    companion object {
        /**
         * Computed once, when the class loads: 60% of the screen height, truncated. For example, a
         * 2400 px screen gives 1440.
         */
        val initBottomPadding: Int = (SystemUtil.getScreenHeight() * 0.6f).toInt()
        /**
         * Process-wide flag, so the main-card timing starts only on the first `onCreate` in the
         * process, not when the fragment is created again.
         */
        private var perfStarted = false

        /**
         *  为 true 时，下次刷新情绪卡片组件使用 launch 场景
         */
        var refreshEmotionCompForLaunch = false
    }

    /**
     * 55 dp, used in the stopover entry's top margin below the status bar.
     */
    private val bottomPadding = KotlinUtils.getDp(55)
    /**
     * Names of components whose views are already in the page, kept in insertion order.
     * `onBDPageReqSucceed` and `addEmotionCard` consult it to skip duplicates. It is cleared in
     * `onDestroyView`.
     */
    private val addedComponentNames = LinkedHashSet<String>()
    lateinit var mComponentContainer: LinearLayout
    lateinit var mHomeBg: ImageView
    private var leftDownContainer: FrameLayout? = null
    /**
     * Last state reported by the panel listener. It stays null until the first state change. Read
     * by `onBackPressed` and `onContentViewChanged`.
     */
    private var panelState: IKFPanel.State? = null
    private lateinit var kfPanel: KFPanelLayout
    private var marketingFragment: MarketingCenterV2Fragment? = null
    private lateinit var rightContainer: LinearLayout
    private lateinit var tabAddressView: View
    /**
     * True while a coin-rain effect plays. While set, the weather component's data is ignored, so
     * the weather view stays removed.
     */
    private var coinRainPlaying = false
    /**
     * Set once the component request has delivered stopover data. After that, stopover data from
     * page responses is ignored.
     */
    private var stopoverInfoShown = false
    /**
     * Pixels subtracted from the visible map bottom before best-view; set in `onViewCreated`.
     */
    private var mapBestViewOffset = 0
    private var homeTopPopManager: HomeTopPopManager? = null

    /**
     * After a login succeeds, refreshes the components that depend on the user, using non-launch
     * parameters.
     */
    private val loginListener = object : LoginListeners.LoginListener {

        override fun onCancel() {}

        override fun onSuccess(activity: Activity?, source: String?) {
            val objects = mutableMapOf<String, Any?>()
            objects["trip_cityid"] = MisConfigStore.getInstance().getCityId()
            objects["city_id"] = BaseRequest.getLocationCityId().toString()
            // 0 here, whereas the launch request in `onViewCreated` sends 1.
            objects["isFirstOpen"] = 0
            objects["kf_traffic_id"] = KfHomeDiversionDataStore.kfTrafficId
            val configParams = MisConfigStore.getInstance().getModifyPhoneParams()
            // Added after the fixed keys, so a config entry with the same key overrides them.
            if (!configParams.isNullOrEmpty()) {
                objects.putAll(configParams)
            }
            // Consumed by the next `refreshBDComponent` call that includes "emotion_card". The
            // immediate refresh below leaves it out, so the flag survives until the delayed call
            // two seconds later.
            refreshEmotionCompForLaunch = true
            refreshBDComponent(arrayOf("open_city", "sidebar_show",
                "change_phone_remind", "homepage_pop_window",
                "diversion_tab_list", "home_left_down_common",
                "home_right_top_common", "resource_position_list"
            ), objects)
            // Reuses the same `objects` map. `refreshBDComponent` copies it before adding
            // `client_scene`, so this map is not modified by that step.
            UiThreadHandler.postDelayed({ refreshBDComponent(arrayOf("emotion_card"), objects) }, 2_000L)

            /**
             *  登录后重新请求全量的映射关系
             */
            KFAllApolloHelper.requestAllApolloData()
        }
    }

    private val logoutListener = LoginListeners.LoginOutListener { // 退登监听
        // Logged out: the home components are loaded again for the logged-out state.
        refreshBDComponent(arrayOf("open_city", "sidebar_show", "homepage_pop_window", "diversion_tab_list",
            "home_left_down_common", "home_right_top_common", "resource_position_list", "emotion_card"), null)
    }

    private val pushSwitchKey = "push_switch"

    /**
     * Also used in `onCreate` to look up the alias and id for `FormStore`.
     */
    override fun sid(): String {
        return "king_flower"
    }

    override fun pageId(): Int {
        return 1001
    }

    override fun onCreateTopPresenter(): PresenterGroup<out IGroupView> {
        return HomePresenter(context, arguments, this)
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreateViewImpl(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // These components are created before inflation and get no view in the layout.
        createViewlessComponents("service", "map_scene")
        // Assigns the lateinit view fields, so any method that touches them must run after this.
        // `attachToRoot` is false; the framework attaches the returned view.
        return inflater!!.inflate(R.layout.f_home_bronzedoor, container, false).apply {
            mHomeBg = findViewById(R.id.home_bg_img)
            rightContainer = findViewById(R.id.page_right_container)
            mComponentContainer = findViewById(R.id.home_component_container)
            tabAddressView = findViewById(R.id.home_tab_address_layout)
            // 左下角通用组件容器
            leftDownContainer = findViewById(R.id.kf_home_left_common_layout)
        }
    }

    override fun getBDPageName(): String = "home_page_na"

    /**
     * Throws if the fragment is not attached to an activity.
     */
    override fun getBDPageOwnerContext(): Context = activity!!

    override fun getBDPageLifecycleOwner(): LifecycleOwner = viewLifecycleOwner

    /**
     * The whole response is dropped if the fragment is detached. Otherwise each component is
     * handled on its own: an exception is logged and the remaining components are still processed.
     */
    override fun onBDComponentReqSucceed(data: DataStructure?) {
        if ((context == null) || !isAdded || (activity == null)) {
            LogUtil.logDebugRemote("onBDComponentReqSucceed() > context null")
            return
        }
        // One map per response. It gathers the resource-position entries from this response only.
        val compNames = LinkedHashMap<String, Any>()
        data?.components?.forEach { compData ->
            val compName = compData.name
            LogUtil.logDebugRemote("BDTemplate compReqSuccess $compName")
            try {
                handleComponentData(compData, compNames)
            } catch (e: Exception) {
                LogUtil.logErrorRemote("BDComponentReqSucceed() ex " + (e.message ?: ""))
            }
        }
    }

    /*
     * 处理非乱序组件
     */
    private fun handleComponentData(compData: ComponentData, compNames: LinkedHashMap<String, Any>) {
        val compName = compData.name
        // Dispatches on the component name; names not listed fall through to the empty branch and
        // are ignored.
        when (compName) {
            "open_city" -> {
                GsonUtil.fromJson(compData.data, MisConfigConcreteInfo::class.java)?.run {
                    // 缓存开城接口返回的信息
                    LorreTroConfigInfoManager.setOneConfInfo(this)
                }
            }
            "weather" -> {
                context?.run {
                    // Skipped during coin rain, because playing coin rain removes the weather
                    // view.
                    if (!coinRainPlaying) {
                        val weatherData = GsonUtil.fromJson(compData.data, LifeWeatherData::class.java)
                        LifeWeatherHelper.showOrRemoveWeather(this, weatherData)
                    }
                }
            }
            "change_phone_remind" -> {
                val hookInfo = GsonUtil.fromJson(compData.data, LorreTroConfigData.HookInfo::class.java)
                ModifyPhoneNumHelper.showModifyPhoneNumDialog(activity, businessContext, hookInfo)
            }
            "diversion_tab_list" -> {
                // Tab data is replaced only on errno 0 with non-null data; otherwise the presenter
                // keeps what it had.
                if (compData.errno == 0 && compData.data.isNotNull()) {
                    val tabModel = GsonUtil.fromJson(compData.data, KfHomeDiversionTabModel::class.java)
                    addressComponent?.presenter?.let {
                        (it as AbsFormAddressPresenter).setDiversionTabData(tabModel?.tabList)
                    }
                }
            }
            "resource_position_list" -> {
                val data = compData.data
                // Parses the data into a raw map and merges it into `compNames`; a later entry
                // with the same key overwrites. The whole accumulated map then goes to the
                // marketing fragment.
                val map = GsonUtil.fromJson(data, Map::class.java)
                compNames.putAll(map as Map<out String, Any>)
                marketingFragment?.addDiversionContainer(compNames)
            }
            "destination_promotion" -> {
                addressComponent?.presenter?.let {
                    (it as AbsFormAddressPresenter).setDestDiscountData(GsonUtil.fromJson(compData.data, DestDiscount::class.java))
                }
            }
            "destination_recommend_dest" -> {
                addressComponent?.presenter?.let {
                    (it as AbsFormAddressPresenter).setDestinationRecommendDesData(compData)
                }
            }
            "homepage_pop_window" -> {
                if (compData.errno == 0 && compData.data.isNotNull()) {
                    // The whole `ComponentData` is serialized and parsed back, so the manager
                    // receives the component's other fields as well as `data`. A null or non-map
                    // result is skipped.
                    val popData = GsonUtil.fromJson(GsonUtil.toJson(compData), Map::class.java) as? Map<String, Any>
                    popData?.also {
                        // Created lazily and reused across responses; released in `onDestroyView`.
                        if (homeTopPopManager == null) {
                            homeTopPopManager = HomeTopPopManager()
                        }
                        homeTopPopManager?.setData(getContext(), it, getView() as? ViewGroup?)
                    }
                }
            }
            "home_page_stopover_info" -> {
                // True marks this as component data. That locks out later stopover data from page
                // responses.
                bindStopoverInfo(compData, true)
            }
            "sidebar_show" -> {
                handleSidebarGuide(compData)
            }
            "activity_cover_layer" -> { // 活动类蒙层动效组件数据
                val coinRainModel = GsonUtil.fromJson(compData.data, CoinRainModel::class.java)
                // Plays only when the model parses, is open and has an effect list. Any other case
                // clears the effect and lets weather show again.
                if (coinRainModel != null && coinRainModel.isOpenStatus() && coinRainModel.effectList != null) {
                    coinRainPlaying = true
                    // 播放金币雨前移除天气视图
                    LifeWeatherHelper.removeWeatherView2()
                    CoinRainController.play(coinRainModel)
                } else {
                    coinRainPlaying = false
                    CoinRainController.clear()
                }
            }
            else -> {
            }
        }
    }

    override fun onBDComponentReqHttpError(exception: Exception) {
        super.onBDComponentReqHttpError(exception)
        // Component-level failures report codes 3 (HTTP) and 4 (business); page-level failures use
        // 1 and 2.
        KingKongDiversionPresenter.handleHomePerformanceExceptionCase("onBDComponentReqHttpError", 3)
    }

    override fun onBDComponentReqBizError(errno: Int, errmsg: String?) {
        super.onBDComponentReqBizError(errno, errmsg)
        KingKongDiversionPresenter.handleHomePerformanceExceptionCase("onBDComponentReqBizError", 4)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 插入营销氛围占位
        val marketingFragment =
            MarketingCenterV2Fragment().apply { setBusinessContext(this@BronzeDoorHomeFragment.businessContext) }
        // Added through `fragmentManager` into the layout's marketing container.
        // `commitAllowingStateLoss` does not throw if state was already saved; the transaction
        // runs asynchronously.
        fragmentManager?.beginTransaction()?.add(
            R.id.marketing_fragment_container, marketingFragment
        )?.commitAllowingStateLoss()
        this.marketingFragment = marketingFragment

        // 组装首页请求参数
        val requestParams = HashMap<String, Any?>()
        requestParams.putAll(ActivityInfoViewModel.getActivityInfoParams(1))
        requestParams.putAll(ResourceParams.buildParams(null))
        context?.let {
            requestParams.putAll(HomeParamUtil.getHomeAddressRightCommonParams(it))
        }
        val modifyPhoneParams = MisConfigStore.getInstance().getModifyPhoneParams()
        if (!modifyPhoneParams.isNullOrEmpty()) {
            requestParams.putAll(modifyPhoneParams)
        }
        // Set after the merges, so it overrides any `trip_cityid` that those maps supplied.
        requestParams["trip_cityid"] = MisConfigStore.getInstance().getCityId()
        val notificationsEnabled = context?.let { NotificationManagerCompat.from(it).areNotificationsEnabled() }
        // 1 only when notifications are enabled; a null context counts as disabled and sends 0.
        requestParams[pushSwitchKey] = if (notificationsEnabled == true) 1 else 0
        requestParams["isFirstOpen"] = 1
        // Without location permission, any `city_id` supplied by the merged maps is removed rather
        // than sent.
        if (LocationSystemSwitchManager.hasLocationPermission(context)) {
            requestParams["city_id"] = BaseRequest.getLocationCityId().toString()
        } else if (requestParams.containsKey("city_id")) {
            requestParams.remove("city_id")
        }
        // "launch" marks the initial page load; later emotion-card refreshes choose their scene in
        // `refreshBDComponent`.
        requestParams["client_scene"] = "launch"
        BronzeDoor.getInstance().refreshPage(this, requestParams as Map<String, Any>)
        // The best-view offset is 95 dp when the map experiment is on, otherwise 100 dp.
        mapBestViewOffset = if (KFMapApolloUtils.triggerMapHomeExperiment()) 95.dp2px() else 100.dp2px()
        kfPanel = view.findViewById(R.id.kf_panel)
        LogUtil.logDebugRemote("BronzeDoorHomeFragment onViewCreated")
        kfPanel.moveToState(IKFPanel.State.HALF_EXPAND)
        // Posted so it runs after layout, when `currentContentHeight` reflects the half-expanded
        // state.
        kfPanel.post { doMapBestView(kfPanel.currentContentHeight) }
        kfPanel.addEventListener(object : IKFPanel.EventListener {
            // Stays -1 until the first `onSlide`; a state change before any slide computes best
            // view from -1.
            private var contentShownHeight = -1

            override fun onSlide(topOffset: Int, shownHeight: Int) {
                contentShownHeight = shownHeight
            }

            override fun onStateChange(state: IKFPanel.State, fitContent: Boolean) {
                panelState = state
                // A fully expanded panel covers the map, so best view is skipped unless the panel
                // fits its content.
                if (fitContent || state != IKFPanel.State.WHOLE_EXPAND) {
                    doMapBestView(contentShownHeight)
                }
                // 滚动变换流程
                this@BronzeDoorHomeFragment.marketingFragment?.startScrollChange()
            }

            override fun onContentViewChanged(
                bottomSheet: View,
                topOffset: Int,
                contentViewHeight: Int
            ) {
                // Case: State为Whole时，滑动的情况下，不处理地图变化
                if (panelState != IKFPanel.State.WHOLE_EXPAND) {
                    // The visible map bottom is the panel height minus the sheet's top offset. For
                    // example, height 2000 and offset 1200 give 800, minus `mapBestViewOffset`.
                    doMapBestView(kfPanel.height - topOffset)
                }
            }
        })

        // 导航栏下方的选城入口组件
        val stopoverComponent = createComponentLayout(
            "home_page_stopover_info", "home_page_stopover_info-normal_template"
        )
        // This local shadows the lazy `stopoverComponent` property. The entry is inserted only
        // when the root view is a FrameLayout, at index 0, so later siblings draw above it.
        stopoverComponent?.also { component ->
            val parentView = this.view
            val parentLayout = if (parentView is FrameLayout) parentView else null
            parentLayout?.apply {
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.START
                )
                // Status bar + 55 dp + 2 dp. For example, at density 3 with a 72 px status bar: 72
                // + 165 + 6 = 243 px.
                val topMargin = AppUtils.getStatusBarHeight(context) + bottomPadding + KotlinUtils.getDp(2)
                layoutParams.topMargin = topMargin
                layoutParams.marginStart = KotlinUtils.getDp(17)
                addView(component, 0, layoutParams)
            }
        }

        // 注册登录相关的监听
        OneLoginFacade.getFunction().addLoginListener(loginListener)
        OneLoginFacade.getFunction().addLoginOutListener(logoutListener)
    }

    override fun onBDPageReqSucceed(data: LayoutStructure?) {
        // Also returns when the unordered list is present but empty. Null data passes the check,
        // but the loop below then does nothing.
        if (context == null || !isAdded || (activity == null) || (data?.disorderComponents?.isEmpty() == true)) {
            LogUtil.logDebugRemote("onBDPageReqSucceed() > context null")
            return
        }
        val compNames = LinkedHashMap<String, Any>()
        data?.disorderComponents?.forEach { compData ->
            if (addedComponentNames.contains(compData.name)) {
                LogUtil.logDebugRemote("BDTemplate disorderComp created ${compData.name}")
            } else {
                LogUtil.logDebugRemote("BDTemplate disorderComp ${compData.name}")
                try {
                    handleDisorderComponent(compData, compNames)
                } catch (e: Exception) {
                    LogUtil.logErrorRemote("BDPageReqSucceed() ex " + (e.message ?: ""))
                }
            }
        }
    }

    override fun onBDPageReqHttpError(exception: Exception) {
        LogUtil.logDebugRemote("BDTemplate onBDPageReqHttpError")
        // On page failure, the default emotion card is still inserted so the page shows it;
        // `addEmotionCard` prevents a duplicate.
        addEmotionCard()
        KingKongDiversionPresenter.handleHomePerformanceExceptionCase("onBDPageReqHttpError", 1)
    }

    override fun onBDPageReqBizError(errno: Int, errmsg: String?) {
        LogUtil.logDebugRemote("BDTemplate onBDPageReqBizError $errno")
        addEmotionCard()
        KingKongDiversionPresenter.handleHomePerformanceExceptionCase("onBDPageReqBizError", 2)
    }

    /**
     * 处理乱序组件
     */
    private fun handleDisorderComponent(
        compData: ComponentData,
        compNames: LinkedHashMap<String, Any>
    ) {
        val compName = compData.name

        when (compName) {
            "emotion_card" -> {
                addEmotionCard()
            }
            "resource_position_list" -> {
                val data = compData.data
                val map = GsonUtil.fromJson(data, Map::class.java)
                compNames.putAll(map as Map<out String, Any>)
                marketingFragment?.addDiversionContainer(compNames)
            }
            "running_order" -> {
                // Inserts directly after the tab address view. If that view is not a child, it
                // goes at the top (index 0).
                val index = mComponentContainer.indexOfChild(tabAddressView)
                addComponent("running_order",
                    if (index >= 0) index + 1 else 0,
                    setLayoutParam = {
                        it.marginStart = 12.dp2px()
                        it.marginEnd = 12.dp2px()
                        it.topMargin = 12.dp2px()
                    })
            }
            "new_marketing_bubble" -> {
                val marketingBubbleLayout = createComponentLayout("new_marketing_bubble")
                marketingBubbleLayout?.also { layout ->
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.bottomMargin = 5.dp2px()
                    // Index 0 puts the bubble first in the right container.
                    rightContainer.addView(layout, 0, layoutParams)
                    addedComponentNames.add("new_marketing_bubble")
                }
            }
            "home_left_down_common" -> {
                val leftCommonLayout = createComponentLayout("home_left_down_common")
                leftCommonLayout?.also { layout ->
                    // 先移除容器中已有的View
                    leftDownContainer?.removeAllViews()
                    leftDownContainer?.addView(layout)
                    addedComponentNames.add("home_left_down_common")
                }
            }
            "home_right_top_common" -> {
                val rightTopView = createComponentLayout("home_right_top_common")
                rightTopView?.also { rightTopLayout ->
                    val parentView = (view as? FrameLayout) ?: return@also

                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.END
                    ).apply {
                        val marginTop =
                            context?.resources?.getDimension(R.dimen.kf_home_right_top_padding_top)?.toInt()
                        // The dimension resource plus the status bar height; a missing context
                        // contributes 0 for the dimension.
                        topMargin = (marginTop ?: 0) + AppUtils.getStatusBarHeight(context)
                        val marginEnd =
                            context?.resources?.getDimension(R.dimen.kf_home_right_top_padding_end)?.toInt()
                        setMarginEnd(marginEnd ?: 0)
                    }

                    parentView.addView(rightTopLayout, 0, layoutParams)
                    addedComponentNames.add("home_right_top_common")
                }
            }
            "home_page_stopover_info" -> {
                bindStopoverInfo(compData, false)
            }
            "sidebar_show" -> {
                handleSidebarGuide(compData)
            }
            "open_city" -> {
                // 缓存开城接口返回的信息
                GsonUtil.fromJson(compData.data, MisConfigConcreteInfo::class.java)?.run {
                    LorreTroConfigInfoManager.setOneConfInfo(this)
                }
            }
        }
    }

    /**
     * 绑定选城入口数据，组件接口返回过数据后不再使用页面接口的数据
     */
    private fun bindStopoverInfo(compData: ComponentData, fromComponentReq: Boolean) {
        // Page data binds only while no component data has arrived. Component data always binds
        // and sets the lock.
        if (!fromComponentReq && stopoverInfoShown) {
            return
        }
        if (fromComponentReq) {
            stopoverInfoShown = true
        }
        val stopoverInfo = GsonUtil.fromJson(compData.data, KFHomeSelectCityEntryModel::class.java)
        stopoverComponent?.presenter?.bindData(stopoverInfo)
    }

    private fun handleSidebarGuide(compData: ComponentData) {
        // A non-zero errno clears the cached guide info instead of leaving stale data.
        if (compData.errno == 0) {
            val guideInfo = GsonUtil.fromJson(
                compData.data,
                LorreTroConfigData.SidebarGuideInfo::class.java
            )
            LorreTroConfigInfoManager.setSidebarGuideInfo(guideInfo)
        } else {
            LorreTroConfigInfoManager.setSidebarGuideInfo(null)
        }
    }

    private fun addEmotionCard() {
        // Inserted at the top of the component container with the "default" type, once per view
        // lifetime.
        if (!addedComponentNames.contains("emotion_card")) {
            addComponent("emotion_card", 0, "default")
        }
    }

    /**
     * Inserts a component's view into `mComponentContainer` at `index`, full width and wrap
     * height. The optional callback can adjust the params first. If no layout is created, nothing
     * is added and the name stays unrecorded, so a later response can retry.
     */
    fun addComponent(componentName: String, index: Int, type: String = "",
                     setLayoutParam: ((params: LinearLayout.LayoutParams) -> Unit)? = null) {
        val layout = createComponentLayout(componentName, type)
        layout?.also {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setLayoutParam?.invoke(params)
            mComponentContainer.addView(it, index, params)
            addedComponentNames.add(componentName)
        }
    }

    private fun doMapBestView(mapVisibleBottom: Int) {
        // The offset keeps the best-view area above the panel edge by the configured dp.
        val bestViewBottom = mapVisibleBottom - mapBestViewOffset
        (mapSceneComponent?.presenter as? HomeMapScenePresenter)?.doBestView(bestViewBottom)
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed only when the panel is fully expanded: it collapses to half. In any
        // other state it returns false and the caller handles back.
        if (panelState == IKFPanel.State.WHOLE_EXPAND) {
            kfPanel.moveToState(IKFPanel.State.HALF_EXPAND, true)
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before `super.onCreate`, so timing starts at most once per process.
        if (!perfStarted) {
            perfStarted = true
            KFOnePerformanceAnalytics.timeStart("kf_home_main_card", KFAnalyticsConfig())
        }
        super.onCreate(savedInstanceState)
        GlobalContext.setBusinessContext(businessContext)
        val sid = sid()
        val parentSid = BusinessRegistry.getAlias(sid)
        // Uses the registered alias when it is non-empty, otherwise the fragment's own sid.
        val updateSid = if (TextUtils.isEmpty(parentSid)) sid else parentSid
        FormStore.getInstance().setProduct(sid, updateSid, BusinessRegistry.getId(sid))
        LorreTroOmegaHelper.putGlobalBronzeDoorHome(true)
        LorreTroOmegaHelper.trackEvent("kf_main_container_success_sw")
    }

    override fun onBackToHome() {
        // The global home flag is set before the base class and the marketing fragment are
        // notified; `onLeaveHome` clears it in the same order.
        LorreTroOmegaHelper.putGlobalBronzeDoorHome(true)
        super.onBackToHome()
        (marketingFragment as? INavigationListener)?.onBackToHome()
    }

    override fun onLeaveHome() {
        LorreTroOmegaHelper.putGlobalBronzeDoorHome(false)
        super.onLeaveHome()
        (marketingFragment as? INavigationListener)?.onLeaveHome()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the pop manager, removes the marketing fragment and clears the added-names set,
        // so a recreated view inserts its components again.
        homeTopPopManager?.let {
            it.release()
        }
        marketingFragment?.let {
            fragmentManager?.beginTransaction()?.remove(it)?.commitAllowingStateLoss()
        }
        marketingFragment = null
        addedComponentNames.clear()
        // Paired with the registrations in `onViewCreated`.
        OneLoginFacade.getFunction().removeLoginListener(loginListener)
        OneLoginFacade.getFunction().removeLoginOutListener(logoutListener)
    }

    override fun prepareExtraForComponent(componentName: String): Bundle {
        return Bundle().apply {
            // Every component created by this page receives this flag.
            putBoolean("bundle_key_use_bronzedoor", true)
        }
    }

    override fun refreshBDComponent(componentNames: Array<String>, reqBizParams: Map<String, Any?>?) {
        // When "emotion_card" is among the names, the params are copied and `client_scene` is
        // added. "launch" is used once, if the flag is set, and the flag is reset; otherwise it is
        // "default". The scene applies to every component in the same call.
        if (componentNames.contains("emotion_card")) {
            val objects = HashMap<String, Any?>()
            if (!reqBizParams.isNullOrEmpty()) {
                objects.putAll(reqBizParams)
            }
            if (refreshEmotionCompForLaunch) {
                objects["client_scene"] = "launch"
                refreshEmotionCompForLaunch = false
            } else {
                objects["client_scene"] = "default"
            }
            BronzeDoorHelper.refreshComponent(this, componentNames, objects as Map<String, Any>)
        } else {
            // Without the emotion card, the params pass through unchanged and may be null.
            BronzeDoorHelper.refreshComponent(this, componentNames, reqBizParams as Map<String, Any>?)
        }
    }

    override fun setKfPanelOffsetBackground(b: Boolean?) {
        // Unwraps with `!!` and forwards to the Boolean overload below.
        setKfPanelOffsetBackground(b!!)
    }

    fun setKfPanelOffsetBackground(isOffsetBackground: Boolean) {
        LogUtil.logDebugRemote("BronzeDoorHomeFragment setKfPanelOffsetBackground：$isOffsetBackground")
        if (isOffsetBackground) {
            // true selects the transparent-top background; false restores the default panel
            // background.
            kfPanel.setContentBackground(R.drawable.kf_panel_content_top_transparent_bg)
        } else {
            kfPanel.setContentBackground(R.drawable.kf_home_panel_content_bg)
        }
    }

    override fun buildComponent(bgUrl: String?) {
        setEmotionBackground(bgUrl)
    }

    override fun setEmotionBackground(bgUrl: String?) {
        // A null or empty URL, or a detached fragment, clears the background image instead of
        // loading one.
        if (TextUtils.isEmpty(bgUrl) || context == null) {
            mHomeBg.setImageDrawable(null)
        } else {
            ConstantKit.loadImage(context, bgUrl, mHomeBg)
        }
    }

}
