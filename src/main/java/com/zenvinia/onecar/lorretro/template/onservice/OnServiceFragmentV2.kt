/*
 * Builds the in-trip and waiting-for-pickup order screen: a draggable bottom panel of cards
 * created from page and component replies, with a map above it that is recentred whenever the
 * panel's visible height changes. onViewCreated sets up the panel, registers the page with
 * BronzeDoor and binds the view models. onBDPageReqSucceed then places ordered components into the
 * order container and a few unordered ones into their own slots. onBDComponentReqSucceed sends
 * each component's data on to banners, weather, price, map resources or presenter handlers.
 * createdComponents, disorderCreatedComponents and componentLayouts track what was placed, so
 * repeated replies reuse or skip components, and the page name and scene both follow
 * isOrderInService.
 */
package com.zenvinia.onecar.lorretro.template.onservice

import android.view.MotionEvent
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelLayout
import com.didi.sdk.app.initialize.track.DimenUtils
import com.didi.sdk.foundation.bronzedoor.BronzeDoor
import com.didi.sdk.foundation.bronzedoor.component.ComponentLayout
import com.didi.sdk.foundation.bronzedoor.model.DataStructure
import com.didi.sdk.foundation.bronzedoor.model.LayoutStructure
import com.didi.sdk.util.SystemUtil
import com.didichuxing.omega.sdk.Omega
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.component.ComponentStub
import com.zenvinia.onecar.lorretro.aggregation.weather.LifeWeatherData
import com.zenvinia.onecar.lorretro.aggregation.weather.LifeWeatherHelper
import com.zenvinia.onecar.lorretro.bronzedoor.BronzeDoorHelper
import com.zenvinia.onecar.lorretro.bronzedoor.base.BaseKFBronzeDoorFragment
import com.zenvinia.onecar.lorretro.bronzedoor.view.TopMessageBarView
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.OnServiceViewModel
import com.zenvinia.onecar.lorretro.collect.permission.KFBluetoothPermissionUtils
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant
import com.zenvinia.onecar.lorretro.component.misoperation.ResourceParams
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.component.taskv3.TaskV3Presenter
import com.zenvinia.onecar.lorretro.component.taskv3.view.TaskV3View
import com.zenvinia.onecar.lorretro.hummer.manager.CasperFeedContainerHelper
import com.zenvinia.onecar.lorretro.mapscene.BaseMapScenePresenter
import com.zenvinia.onecar.lorretro.mapscene.MapSceneComponent
import com.zenvinia.onecar.lorretro.mapscene.presenter.OnServiceMapScenePresenter
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.IDialogCallBack
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.OnServiceTopBannerHelper
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.model.MapTopBannerModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroConstant
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.getDensity
import com.zenvinia.onecar.lorretro.widgets.DragResourceView
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.safeAddView
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.ActivityCompatUtils
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.webx.WebxScheme
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount
import org.json.JSONObject

/**
 * Holds the inflated containers, the panel geometry constants and the lazily resolved helpers;
 * view fields stay null until onCreateViewImpl runs, and each use goes through a safe call.
 */
@WebxScheme(scheme = "tripBegin")
class OnServiceFragmentV2 : BaseKFBronzeDoorFragment(), IOnServiceViewV2 {
    private var orderComponentContainer: LinearLayout? = null
    private var driverCardContainer: LinearLayout? = null
    private var emotionCardContainer: FrameLayout? = null
    private var rootContainer: ViewGroup? = null
    private var topMapBannerContainer: FrameLayout? = null
    private var scrollView: NestedScrollView? = null
    private var safetyView: LinearLayout? = null

    private var backIcon: ImageView? = null
    private var topMessageBar: TopMessageBarView? = null

    /**
     * Names of the ordered components placed by earlier page replies, in placement order;
     * onBDPageReqSucceed compares this list with the new reply's list to decide whether to rebuild
     * the order container.
     */
    private val createdComponents = ArrayList<String?>()
    /**
     * Unordered components already placed; a name in here is skipped on later page replies. Only
     * emotion_communicate_card is ever added to it.
     */
    private val disorderCreatedComponents = LinkedHashSet<String?>()

    /**
     * Top margin of the message bar when the panel background is fully transparent;
     * bannerMarginRange is how far the bar moves down at full opacity.
     */
    private val negativeMarginTop = -dp2px(50)
    private val bannerMarginRange = dp2px(80)
    /**
     * Peek height of the panel in pixels; npsCardHeight is added to it once the NPS card is shown.
     */
    private val panelBaseHeight = dp2px(300)
    private val npsCardHeight = KotlinUtils.getDp(75)

    /**
     * Resolved on the first access to topBannerHelper; if topPresenter is not an
     * OnServicePresenter at that moment, the lazy keeps null for the fragment's lifetime.
     */
    private val topBannerHelperLazy = lazy { (topPresenter as? OnServicePresenter)?.topBannerHelper }
    private val topBannerHelper: OnServiceTopBannerHelper? by topBannerHelperLazy

    private var mapSceneComponent: MapSceneComponent? = null

    /**
     * Vertical space kept free above the panel for the map reset button, the looper switcher and
     * the operation component with its margins; it is subtracted from the drag area's bottom in
     * onViewCreated.
     */
    private val bottomSpace =
        (ConstantKit.getDimen(R.dimen.map_reset_height)
                + ConstantKit.getDimen(R.dimen.looper_switcher_height)
                + ConstantKit.getDimen(R.dimen.operation_comp_size)
                + ConstantKit.getDimen(R.dimen.operation_comp_margin_top)
                + ConstantKit.getDimen(R.dimen.operation_comp_margin_bottom))

    /**
     * Keeps the driver card container aligned with the emotion card's measured height. Example: a
     * card 100dp tall gives the driver container a 65dp bottom margin and the emotion container
     * 100dp of bottom padding; a card of 35dp or less gives no margin.
     */
    private val layoutChangeListener: View.OnLayoutChangeListener = View.OnLayoutChangeListener { v, _, top, _, bottom, _, _, _, _ ->
        val compHeight = bottom - top
        (driverCardContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.bottomMargin = 0
            if (compHeight > KotlinUtils.getDp(35)) {
                it.bottomMargin = compHeight - KotlinUtils.getDp(35)
            }
            driverCardContainer?.layoutParams = it
        }
        emotionCardContainer?.setPadding(0, 0, 0, compHeight)

        (v as? FrameLayout)?.let {
            // Inside this lambda, this is the fragment, so the listener removes itself after its
            // first layout pass on a FrameLayout; it must be added again to run again.
            v.removeOnLayoutChangeListener(this.layoutChangeListener)
        }
    }

    /**
     * Builds the view model only while the fragment is attached; a null produced before that is
     * cached, and handleMapResourceData is then skipped for good.
     */
    private val viewModelLazy = lazy {
        if (isAdded && fragmentManager != null) {
            ViewModelProvider(this).get(OnServiceViewModel::class.java)
        } else {
            null
        }
    }
    private val viewModel: OnServiceViewModel? by viewModelLazy
    /**
     * Bounds passed to each DragResourceView and used as the slide animation's range; top and
     * bottom are overwritten in onViewCreated.
     */
    private val borderRectLazy = lazy {
        Rect().apply {
            top = DimenUtils.dpToPx(55, 0.5f).toInt()
            bottom = (getDensity() * 60 + 0.5f + SystemUtil.getScreenHeight() / 2f).toInt()
            left = DimenUtils.dpToPx(10, 0.5f).toInt()
            right = SystemUtil.getScreenWidth() - this.left
        }
    }
    private val borderRect by borderRectLazy


    private var casperHelper: CasperFeedContainerHelper? = null
    private var taskComponent: IComponent<TaskV3View, TaskV3Presenter>? = null

    companion object {
        const val defaultCode = 0

        /**
         * Reads the sub status from orderState when it is present and from the order's own
         * substatus otherwise; with no current order it falls back to 0 and returns false. Only
         * the value 4006 returns true.
         */
        @JvmStatic
        fun isOrderInService(): Boolean {
            val subStatus = CarOrderHelper.getCurrentOrder()?.let {
                val orderState = it.orderState
                return@let if (orderState != null) orderState.subStatus else it.substatus
            } ?: 0
            return subStatus == 4006
        }
    }

    /**
     * Places one ordered component into orderComponentContainer. Names already in
     * createdComponents and blank names are ignored. trip_market_resource gets a feed container, a
     * name without a cached layout is created and cached, and a cached layout is added again as it
     * is.
     */
    private fun addOrderComponent(compName: String?) {
        if (createdComponents.contains(compName)) {
            LogUtil.logDebugRemote("BDTemplate orderComp created $compName")
            return
        }
        LogUtil.logDebugRemote("BDTemplate orderComp $compName")

        if (compName.isNullOrBlank()) {
            return
        }

        val compLayout = componentLayouts[compName]
        // The market resource is not stored in componentLayouts; its feed view is built by
        // CasperFeedContainerHelper, which calls the lambda below for feed items that need a
        // native view.
        if ("trip_market_resource" == compName) {
            casperHelper = context?.let {
                CasperFeedContainerHelper(it, lifecycle, { info ->
                    var taskView: View? = null
                    // Only the item whose id is runningNaTaskId gets a view; for any other id the
                    // lambda returns null.
                    when (info.id) {
                        runningNaTaskId -> {
                            val component = taskComponent
                            if (component != null) {
                                taskView = component.view?.view
                            } else {
                                // 为空时通过p_onservice_task字段渲染组件；不为空直接使用
                                try {
                                    // Reads data.p_onservice_task[0] from the item's raw JSON. A
                                    // missing rawData, a missing key or an empty array throws and
                                    // lands in the catch, leaving taskComponent null so no view is
                                    // returned.
                                    val jsonObject =
                                        JSONObject(info.rawData!!).getJSONObject("data")
                                    val taskObject = jsonObject?.getJSONArray(
                                        "p_onservice_task"
                                    )?.get(0)
                                    val taskPunish = Gson().fromJson(
                                        taskObject.toString(),
                                        LorreTroResExtendModel::class.java
                                    )
                                    // The parsed model reaches the task_v3 component through its
                                    // bundle; the created component is kept, so later calls reuse
                                    // the same view.
                                    taskComponent = inflateComponent("task_v3", null, null,
                                        Bundle().apply {
                                            putSerializable("key_bundle_res_task_data", taskPunish)
                                        }
                                    ) as IComponent<TaskV3View, TaskV3Presenter>?
                                } catch (e: Exception) {
                                    LogUtil.logDebugRemote("BDTemplate task_v3 render failed ${e.message}")
                                }
                                // Match-parent width makes the task card span the feed; this stays
                                // null when inflation failed.
                                taskView = taskComponent?.view?.view?.apply {
                                    this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                }
                            }
                        }
                        else -> {}
                    }
                    taskView
                })
            }
            // The feed's content view is attached before requestFeeds, so the cards returned by
            // the request have a place to render.
            casperHelper?.mFeedContainer?.feedsContentView()?.let {
                orderComponentContainer?.addView(it, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            //   请求卡片接口
            casperHelper?.requestFeeds(CasperFeedContainerHelper.Scene.TRIP)
            scrollView?.setOnTouchListener { v, event ->
                // While the list is scrolled down, the panel leaves this touch to the list.
                if (event.action == MotionEvent.ACTION_DOWN) v.parent?.requestDisallowInterceptTouchEvent(v.canScrollVertically(-1))
                false
            }
            // Recorded under this fixed name, so a repeated page reply with the same order skips a
            // second feed container.
            createdComponents.add("trip_market_resource")
        }
        else if (compLayout == null) {
            val orderComponent: ComponentLayout? = createComponentLayout(compName)
            if (orderComponent != null) {
                // An index of -1 appends at the end; the layout params are MATCH_PARENT width and
                // WRAP_CONTENT height.
                orderComponentContainer?.addView(orderComponent, -1, ViewGroup.LayoutParams(-1, -2))
            }
            // The result is cached even when it is null, so a failed name keeps a null entry and
            // goes through creation again on the next reply; only a created layout is recorded in
            // createdComponents.
            componentLayouts[compName] = orderComponent
            if (orderComponent != null) {
                createdComponents.add(compName)
            }
        }
        else {
            // A cached layout reaches here after onBDPageReqSucceed cleared the container, which
            // detached it, so adding it again does not run into an existing parent. This branch
            // does not add the name to createdComponents.
            LogUtil.logDebugRemote("BDTemplate hintCache $compName")
            orderComponentContainer?.addView(compLayout, ViewGroup.LayoutParams(-1, -2))
        }
    }

    override fun onDestroyViewImpl() {
        // The listener and the animator reference views of this page, so they are released before
        // the base class tears the view down.
        emotionCardContainer?.removeOnLayoutChangeListener(layoutChangeListener)
        slideAnimator?.cancel()
        topBannerHelper?.release()
        super.onDestroyViewImpl()
    }


    override fun onCreateTopPresenter(): PresenterGroup<out IGroupView> {
        // Paired with putGlobalTripV2(false) in onPreDestroyViewImpl.
        LorreTroOmegaHelper.putGlobalTripV2(true)
        return OnServicePresenter(context, arguments)
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreateViewImpl(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Components without views are created before the layout is inflated; adjustMapBestView
        // later looks up map_scene among them.
        createViewlessComponents(
            "service",
            "map_scene",
            "modify_dest"
        )
        val view = inflater?.inflate(R.layout.f_onservice_v2, container, false)
        orderComponentContainer =
                view?.findViewById(R.id.order_component_container)
        driverCardContainer = view?.findViewById(R.id.driver_card_container)
        emotionCardContainer = view?.findViewById(R.id.emotion_card_container)

        view?.findViewById<LinearLayout>(R.id.page_right_container)
        scrollView = view?.findViewById(R.id.scroll_container)
        safetyView = view?.findViewById(R.id.on_service_c_safety_view)
        topMapBannerContainer = view?.findViewById(R.id.top_map_banner_container)
        rootContainer = view as? ViewGroup
        // The back icon finishes the host activity; its bottom edge also sets the drag area's top
        // in onViewCreated.
        backIcon = view?.findViewById<ImageView>(R.id.icon_page_back)?.also {
            it.setOnClickListener {
                activity?.finish()
            }
        }
        topMessageBar = view?.findViewById(R.id.top_msg_bar)


        // The helper gets the context, the banner container and the presenter scope here, so
        // loadTopBanner in onResumeImpl has what it needs once the view exists.
        topBannerHelper?.context = context
        topBannerHelper?.mapBannerContainer = topMapBannerContainer
        topBannerHelper?.scope = (topPresenter as? OnServicePresenter)?.uiScope
        return view
    }


    override fun onPreDestroyViewImpl() {
        super.onPreDestroyViewImpl()
        // Undoes the global trip flag set when the presenter was created and removes the weather
        // view shown by the weather component.
        LorreTroOmegaHelper.putGlobalTripV2(false)
        LifeWeatherHelper.removeWeatherView2()
    }

    override fun pageId(): Int {
        return 1010
    }


    override fun onPauseImpl() {
        super.onPauseImpl()
    }

    override fun onResumeImpl() {
        super.onResumeImpl()
        // Scene 5 when isOrderInService is true, else 4; refreshMysteryBoxComp and
        // refreshOnServiceEmotionComp make the same choice.
        val scene = if (isOrderInService()) 5 else 4
        BronzeDoorHelper.refreshComponent(this, arrayOf("emotion_communicate_card"), ActivityInfoViewModel.getActivityInfoParams(scene))
        // The question card refresh checks the order's status field, not the sub status read by
        // isOrderInService.
        CarOrderHelper.getCurrentOrder()?.let {
            if (it.status == 4006) {
                BronzeDoorHelper.refreshComponent(this, arrayOf("feedback_question_intrip"), ActivityInfoViewModel.getActivityInfoParams(scene))
            }
        }
        // Banners reload on every resume.
        topBannerHelper?.loadTopBanner()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val kfPanelLayout = view.findViewById<KFPanelLayout>(R.id.kf_panel_service)
        // The panel starts at PEEK; the listeners below turn each change of its visible height
        // into a map best view.
        kfPanelLayout?.moveToState(IKFPanel.State.PEEK)
        kfPanelLayout.addEventListener(object : IKFPanel.EventListener {
            // Starts at -1; a state change before any slide uses the panel's current content
            // height.
            private var lastShownHeight = -1
            private var currentState: IKFPanel.State? = null
            override fun onSlide(topOffset: Int, contentShownHeight: Int) {
                lastShownHeight = contentShownHeight
            }

            override fun onStateChange(state: IKFPanel.State, fitContent: Boolean) {
                state.toString()
                currentState = state
                // A WHOLE_EXPAND that does not fit the content covers the map, so the best view is
                // left as it was.
                if (fitContent || state != IKFPanel.State.WHOLE_EXPAND) {
                    adjustMapBestView(if (lastShownHeight >= 0) lastShownHeight else kfPanelLayout.currentContentHeight)
                }
            }

            override fun onContentViewChanged(
                bottomSheet: View,
                bottomSheetTopOffset: Int,
                newContentViewHeight: Int
            ) {
                // Visible height of the sheet, found as panel height minus the sheet's top offset.
                // Example: a 2000px panel with a 1400px offset gives 600px.
                val peekSlideHeight = kfPanelLayout.height - bottomSheetTopOffset
                if (currentState != IKFPanel.State.WHOLE_EXPAND) {
                    adjustMapBestView(peekSlideHeight)
                }
            }

        })
        kfPanelLayout.setBackgroundAlphaChangeListener(object :
            IKFPanel.BackgroundAlphaChangeListener {
            private var lastFactor = 0f
            override fun onBackgroundAlphaChange(factor: Float) {
                // Repeated factors are skipped, so the margin is only set again when the opacity
                // changes.
                if (lastFactor == factor) {
                    return
                }

                lastFactor = factor
                // Moves the message bar from -50dp at factor 0 to +30dp at factor 1; a factor of
                // 0.5 gives -10dp.
                val margin = negativeMarginTop + bannerMarginRange * factor.toFloat()
                topMessageBar?.let {
                    ConstantKit.setMargin(it, dp2px(12), margin.toInt(), dp2px(12), 0)
                }
            }

        })

        // Posted so the peek height is set once the panel has been through layout; the map is
        // centred for that same 300dp height.
        kfPanelLayout?.post {
            kfPanelLayout.setPeekHeight(panelBaseHeight)
            adjustMapBestView(panelBaseHeight)
        }

        // After a successful car change the panel opens to HALF_EXPAND.
        topPresenter?.subscribeEvent("event_change_car_success",
            BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> { _, _ ->
                kfPanelLayout.moveToState(IKFPanel.State.HALF_EXPAND)
            })?.autoRelease()

        // When the NPS card shows, the peek grows by npsCardHeight and the map is centred for the
        // new height; borderRect.bottom already reserves that space.
        topPresenter?.subscribeEvent(
            "event_nps_card_show",
            BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> { _, _ ->
                kfPanelLayout?.setPeekHeight(panelBaseHeight + npsCardHeight)
                adjustMapBestView(panelBaseHeight + npsCardHeight)
            }
        )?.autoRelease()

        // The page is set up first: a slot that attaches before it has no page to register with,
        // and would never get the reply's data.
        BronzeDoor.getInstance().refreshPage(this, buildPageParams() as Map<String, Any>)
        // The message card goes first in the driver card container; addBetterDepartureCard inserts
        // at index 1, right after it.
        createComponentLayout("trip_message_card", "trip_message_card-normal_template")?.let {
            driverCardContainer?.addView(it, 0, LinearLayout.LayoutParams(-1, -2))
        }
        // Observers are bound to viewLifecycleOwner, so they stop with the view; pushed price
        // counts take the same path through showPriceInfo as the trip_price_info component.
        val model =
            ViewModelProvider(this).get(MapAndPriceViewModel::class.java).also { model ->
                model.mMsgBarMapData.observe(viewLifecycleOwner) { topMessageBarData ->
                    topMessageBar?.setMapData(topMessageBarData)
                }
                model.mPushPriceModel
                    .observe(viewLifecycleOwner) { priceCount ->
                        priceCount?.let { showPriceInfo(it) }
                    }
            }
        // Stored for showPriceInfo; until this line runs, bubble prices are dropped.
        mapPriceViewModel = model

        // A missing back icon gives null and one not yet laid out reports 0, so the top is clamped
        // to at least 66dp.
        borderRect.top = backIcon?.bottom.let {
            val y = it ?: 0
            if (y <= dp2px(66))
                dp2px(66)
            else
                y
        }
        // Bottom of the drag area: screen height minus the peek height including the NPS card,
        // minus bottomSpace, plus the status bar height.
        borderRect.bottom =
            SystemUtil.getScreenHeight() - panelBaseHeight - npsCardHeight - bottomSpace + AppUtils.getStatusBarHeight(
                context
            )

        // Called here so that the retain passenger stub can be found in the inflated view.
        addRetainPassenger()
    }

    override fun refreshBronzeDoorPage() {
        BronzeDoor.getInstance().refreshPage(this, buildPageParams() as Map<String, Any>)
    }

    override fun refreshMysteryBoxComp() {
        // Skipped while the fragment is being removed or has no view, since the refresh would
        // target a page that is going away.
        if (isRemoving || view == null) {
            return
        }
        BronzeDoorHelper.refreshComponent(
            this,
            arrayOf("mystery_box"),
            ActivityInfoViewModel.getActivityInfoParams(
                if (isOrderInService()) 5 else 4
            )
        )
    }

    override fun refreshOnServiceEmotionComp() {
        if (isRemoving || view == null) {
            return
        }
        BronzeDoorHelper.refreshComponent(
            this,
            arrayOf("emotion_communicate_card"),
            ActivityInfoViewModel.getActivityInfoParams(
                if (isOrderInService()) 5 else 4
            )
        )
    }

    override fun removeBetterDepartureCard(betterDepartureView: View?) {
        betterDepartureView?.let {
            driverCardContainer?.removeView(it)
        }
    }

    /**
     * Index 1 places the card after the trip message card added in onViewCreated, with a 10dp gap
     * below it.
     */
    override fun addBetterDepartureCard(betterDepartureView: View?) {
        betterDepartureView?.let {
            driverCardContainer?.let { container ->
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.bottomMargin = KotlinUtils.getDp(10)
                container.safeAddView(it, params, 1)
            }
        }
    }

    override fun addMapResource(
        resModel: LorreTroResExtendModel,
        left: Int,
        top: Int,
        width: Int,
        height: Int
    ) {
        val ctx = context
        // No view is added when the fragment has no context or its activity is already destroyed.
        if (ctx == null || ActivityCompatUtils.isDestroyed(ctx as? Activity)) return
        val bottom = borderRect.bottom
        // Each call adds a new DragResourceView bounded by borderRect.
        DragResourceView(requireContext())
            .also {
                it.bindResource(resModel, borderRect, width, height)
                // Index 0 puts the resource behind the root container's other children, which draw
                // after it.
                rootContainer?.addView(
                    it,
                    0,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
                it.translationX = left.toFloat()
                // The first trip_assist_slide resource slides from the drag area's top to its
                // bottom minus its own height over one second; later ones, and all other types,
                // sit at the given top. Example: top 198px, bottom 1500px and height 150px animate
                // from 198 to 1350.
                if (resModel.type == "trip_assist_slide" && !slideShown) {
                    slideShown = true
                    slideAnimator = ObjectAnimator.ofFloat(
                        it,
                        "translationY",
                        borderRect.top * 1.0f,
                        borderRect.bottom * 1.0f - height
                    ).also { animation ->
                        animation.duration = 1000
                    }
                    slideAnimator?.run {
                        interpolator = android.view.animation.PathInterpolator(.33f,0f,.29f,1.0f)
                        start()
                    }
                }
                else {
                    it.translationY = top.toFloat()
                }
            }
    }

    override fun addRetainPassenger() {
        // Runs only when the current order carries callDriverData; the stub is inflated, and the
        // safety view is hidden when that data's type is 4.
        if (CarOrderHelper.getCurrentOrder()?.callDriverData != null) {
            rootContainer?.findViewById<ComponentStub>(R.id.retain_passenger)?.inflate(
                "retain_passenger"
            )
            var showRealTimePrice =
                CarOrderHelper.getCurrentOrder()?.callDriverData?.type == 4
            safetyView?.visibility = if (showRealTimePrice) View.GONE else View.VISIBLE
        }
    }

    /**
     * Every component gets the same flag, whatever its name.
     */
    override fun prepareExtraForComponent(componentName: String): Bundle? {
        return Bundle().also {
            it.putBoolean("key_onservice_fragment_v2", true)
        }
    }

    /**
     * Errors leave the current components in place; nothing is retried here.
     */
    override fun onBDPageReqBizError(errno: Int, errmsg: String?) {
    }

    override fun onBDPageReqHttpError(exception: Exception) {
    }

    override fun onBDPageReqSucceed(arr: LayoutStructure?) {
        // A reply that arrives after the fragment has detached is dropped.
        if (context == null || !isAdded) {
            LogUtil.logDebugRemote("onBDPageReqSucceed() > context null")
            return
        }

        var orderCompNames: ArrayList<String?>? = null
        if (arr != null) {
            orderCompNames = arr.orderComponents?.map { it.name }?.let { ArrayList(it) }
        }
        // The order container is rebuilt only when something was placed and the new order list
        // differs from it. Example: placed [a, b] with reply [a, b] keeps all views and each add
        // is skipped; reply [b, a] clears both, removes their views and adds b, then a.
        if (createdComponents.isNotEmpty() && createdComponents != orderCompNames) {
            createdComponents.clear()
            orderComponentContainer?.removeAllViews()
        }
        arr?.orderComponents?.forEach {
            addOrderComponent(it.name)
        }

        // Unordered components: the emotion card goes to its own container once, mystery_box goes
        // to the presenter every time, and other names are placed only when componentLayouts
        // already has them as keys.
        arr?.disorderComponents?.forEach {
            if (disorderCreatedComponents.contains(it.name)) {
                LogUtil.logDebugRemote("BDTemplate disorderComp created ${it.name}")
                return@forEach
            } else {
                LogUtil.logDebugRemote("BDTemplate disorderComp ${it.name}")
            }

            when (it.name) {
                "emotion_communicate_card" -> {
                    val emotionLayout = createComponentLayout("emotion_communicate_card")
                    if (emotionLayout != null) {
                        emotionCardContainer?.addView(emotionLayout, 0, FrameLayout.LayoutParams(-1, -2))
                        disorderCreatedComponents.add("emotion_communicate_card")
                    }
                }

                "mystery_box" -> {
                    (topPresenter as? OnServicePresenter)?.handleMysteryBox(it)
                }

                else -> {
                    // Such a name joins the order container at its end, after the ordered
                    // components.
                    if (componentLayouts.containsKey(it.name)) {
                        addOrderComponent(it.name)
                    }
                }
            }
        }
    }

    override fun onBDComponentReqSucceed(arr: DataStructure?) {
        // The base class handles the reply first; the check below then skips a reply that arrives
        // after detachment.
        super.onBDComponentReqSucceed(arr)
        if (context == null || !isAdded) {
            LogUtil.logDebugRemote("onBDComponentReqSucceed() > context null")
            return
        }

        arr?.components?.forEach {
            LogUtil.logDebugRemote("BDTemplate compReqSuccess ${it.name}")
            when (it.name) {
                "emotion_communicate_card" -> {
                    // A template named after the card itself means no overlap: the margin is
                    // reset, the height listener is removed and no data check follows.
                    val f = it.template?.name?.contains("emotion_communicate_card") == true
                    if (f) {
                        driverCardContainer?.let {
                            ConstantKit.setMargin(it, top = 0)
                        }
                        emotionCardContainer?.removeOnLayoutChangeListener(layoutChangeListener)
                        return@forEach
                    }
                    // With data, the driver container overlaps the card by 16dp and the layout
                    // listener aligns it to the card's height.
                    if (it.data != null) {
                        driverCardContainer?.let {
                            ConstantKit.setMargin(it, top = -dp2px(16))
                        }
                        emotionCardContainer?.addOnLayoutChangeListener(layoutChangeListener)
                    } else {
                        driverCardContainer?.let {
                            ConstantKit.setMargin(it, top = 0)
                        }
                        emotionCardContainer?.removeOnLayoutChangeListener(layoutChangeListener)
                    }

                }

                "trip_map_resource" -> {
                    // Skipped when viewModel resolved to null.
                    viewModel?.handleMapResourceData(it.data)
                }

                "trip_float_resource" -> {
                    (topPresenter as? OnServicePresenter)?.handleBargainResource(it.data)
                }

                "map_banner" -> {
                    // Replaces the banner list; a missing data leaves the previous list.
                    it.data?.let { data ->
                        topBannerHelper?.mapBannerList = GsonUtil.fromJsonArray(data.toString(), MapTopBannerModel::class.java).toMutableList()
                    }
                }

                "mystery_box" -> {
                    (topPresenter as? OnServicePresenter)?.handleMysteryBox(it)
                }

                "weather" -> {
                    context?.let { ctx ->
                        val weatherData =
                            GsonUtil.fromJson(it.data?.toString(), LifeWeatherData::class.java)
                        // The weather data or its code may be null; the helper decides whether to
                        // show or remove the view.
                        LifeWeatherHelper.showOrRemoveWeather(ctx, weatherData?.code)
                    }
                }

                "wait_pick_up_dialogue" -> {
                    // Banners stay hidden while the dialogue is handled.
                    topMapBannerContainer?.visibility = View.GONE
                    // If map_banner comes later in this same reply, its list is not yet set, so
                    // the reply is scanned for any component whose name starts with map_banner.
                    if (topBannerHelper?.mapBannerList == null) {
                        arr?.components?.forEach {next ->
                            if (next.name?.startsWith("map_banner") == true) {
                                next.data?.let { data ->
                                    topBannerHelper?.mapBannerList =
                                        GsonUtil.fromJsonArray(data.toString(), MapTopBannerModel::class.java).toMutableList()
                                }
                            }
                        }
                    }

                    // An empty object or JSON null means there is no dialogue, and the banner is
                    // shown and reloaded right away; otherwise that happens when the dialogue
                    // closes.
                    if (isNotNullOrEmpty(it.data)) {
                        (topPresenter as? OnServicePresenter)?.handleWaitPickUp(it, object : IDialogCallBack {
                            override fun onClose() {
                                topMapBannerContainer?.visibility = View.VISIBLE
                                topBannerHelper?.loadTopBanner()
                            }

                        })
                    } else {
                        topMapBannerContainer?.visibility = View.VISIBLE
                        topBannerHelper?.loadTopBanner()
                    }
                }

                "trip_price_info" -> {
                    // A missing or unparsable price skips to the next component.
                    val count = GsonUtil.fromJson(
                        it.data?.toString(),
                        OrderRealtimePriceCount::class.java
                    ) ?: return@forEach
                    showPriceInfo(count)
                }
            }
        }
    }

    /**
     * Set by the first trip_assist_slide resource and cancelled in onDestroyViewImpl.
     */
    private var slideAnimator: ObjectAnimator? = null
    private var slideShown = false

    private var mapPriceViewModel: MapAndPriceViewModel? = null

    /**
     * Cache of ordered component layouts by name. The four names start with null entries, so the
     * unordered branch of onBDPageReqSucceed accepts them before they are created.
     */
    private val componentLayouts: MutableMap<String, ComponentLayout?> = mutableMapOf(
        "back_seat_remind" to null,
        "passenger_task_v2" to null,
        "running_xp_resource" to null,
        "pickup_xp_resource" to null
    )

    /**
     * Objects count only when they have members; any other non-null element counts unless it is
     * JSON null. Example: {} is false, while [] and "" are true.
     */
    private fun isNotNullOrEmpty(jsonElement: JsonElement?): Boolean {
        return jsonElement != null && if (jsonElement.isJsonObject) jsonElement.asJsonObject.size() > 0 else !jsonElement.isJsonNull
    }

    /**
     * Feed item id that the market feed renders with the native task view.
     */
    private val runningNaTaskId = "kf_running_na_task_v3"

    /**
     * The same price description feeds both the top message bar and the map bubble; the bubble is
     * dropped while mapPriceViewModel is null.
     */
    private fun showPriceInfo(count: OrderRealtimePriceCount) {
        val priceDesc = MapAndPriceViewModel.getPriceDesc(
            count.mapFee?.feeDescV1,
            count.mapFee?.feeValue
        )
        topMessageBar?.setPriceData(
            MapAndPriceViewModel.getMsgBarPriceData(priceDesc, count.topMsgBar)
        )
        val bubbleData = MapAndPriceViewModel.getPriceBubbleData(priceDesc, count)
        mapPriceViewModel?.setBubblePriceData(bubbleData)
    }

    override fun getBDPageName(): String {
        // The page name follows isOrderInService, so a refresh after the sub status changes asks
        // for the other page.
        return if (isOrderInService()) {
            "in_trip_page"
        } else {
            "wait_pick_up_page"
        }
    }

    override fun getBDPageLifecycleOwner(): LifecycleOwner {
        return viewLifecycleOwner
    }

    override fun getBDPageOwnerContext(): Context {
        // Throws if the fragment is not attached to an activity.
        return requireActivity()
    }

    /**
     * Looks up map_scene once and caches it; only an OnServiceMapScenePresenter gets the call,
     * with 36dp added to the visible panel height. Example: the 300dp peek asks for a best view of
     * 336dp.
     */
    private fun adjustMapBestView(peekSlideHeight: Int) {
        if (mapSceneComponent == null) {
            mapSceneComponent = getComponent("map_scene") as? MapSceneComponent
        }
        val presenter = mapSceneComponent?.presenter as? BaseMapScenePresenter
        if (presenter is OnServiceMapScenePresenter) {
            presenter.doBestView(dp2px(36) + peekSlideHeight)
        }
    }

    private fun buildPageParams(): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        val driverStatusParams =
            ActivityInfoViewModel.getActivityInfoParams(LorreTroConstant.getSceneTypeFromPageId(pageId()))
        params.putAll(driverStatusParams)
        val resParams = ResourceParams.buildParams(null)
        params.putAll(resParams)
        // Requires a current order id; a null id throws here.
        val orderId = CarOrderHelper.getOrderId()!!
        params["oid"] = orderId
        params["order_id"] = orderId
        params["networkType"] = SystemUtil.getNetworkType()
        // A missing OAID is sent as an empty string.
        params["oaid"] = Omega.getOAID() ?: ""
        params["omega_id"] = Omega.getOmegaId()

        // The bluetooth dialogue type is sent only when permissions are still missing after the
        // system prompt has already been requested.
        if (!KFBluetoothPermissionUtils.hasBluetoothPermissions(context)
            && CarPreferences.getInstance().hasSystemBluetoothRequested) {
            params["dialogue_type"] = "bluetooth_auth"
        }
        return params
    }

}
