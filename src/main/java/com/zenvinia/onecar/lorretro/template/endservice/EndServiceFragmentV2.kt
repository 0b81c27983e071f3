/*
 * Builds the trip-end page: it inflates the page layout with a draggable KFPanelLayout that holds
 * component cards, and, when the current order's status is 5, also a pay bar with a sign-guide
 * bubble, a service-confirm card and a pay-channel guide. onCreateViewImpl wires the views and
 * components, and onViewCreated then attaches panel listeners that refit the map to the visible
 * panel height and switch the status bar and title bar as the panel's background alpha changes.
 * The top presenter from onCreateTopPresenter carries events both ways: the pay button publishes
 * event_pay_btn_click, and event_end_pay_success reaches the guide manager.
 * LorreTroOmegaHelper.putGlobalEndV2 is set true in onCreateTopPresenter and false in
 * onPreDestroyViewImpl, and the confirm-state subscription and guide manager are released in
 * onDestroyViewImpl.
 */
package com.zenvinia.onecar.lorretro.template.endservice

import com.zenvinia.onecar.lorretro.component.endstatusconfirm.view.ServiceConfirmState
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelLayout
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.base.page.KFBaseComponentFragment
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.endpagecard.EndPageCardComponent
import com.zenvinia.onecar.lorretro.component.endpagecard.view.IEndPageView
import com.zenvinia.onecar.lorretro.component.endstatusconfirm.ServiceConfirmComponent
import com.zenvinia.onecar.lorretro.component.endstatusconfirm.ServiceConfirmPresenter
import com.zenvinia.onecar.lorretro.component.pay.PayComponent
import com.zenvinia.onecar.lorretro.component.pay.view.IPayViewProxy
import com.zenvinia.onecar.lorretro.mapscene.BaseMapScenePresenter
import com.zenvinia.onecar.lorretro.mapscene.MapSceneComponent
import com.zenvinia.onecar.lorretro.mapscene.presenter.EndServiceMapScenePresenter
import com.zenvinia.onecar.lorretro.template.endservice.manager.PayChannelGuideViewManager
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.sdk.util.webx.WebxScheme
import com.kf.universal.pay.onecar.view.listener.ISignBubbleGuideListener
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView
import com.kf.universal.pay.onecar.view.onecar.PayGuideSignBubbleView
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView
import com.kf.universal.pay.sdk.method.model.SignGuideModel
import io.reactivex.disposables.CompositeDisposable

@WebxScheme(scheme = "tripEnd")
class EndServiceFragmentV2 : KFBaseComponentFragment(), IEndV2View {

    private var kfPanel: KFPanelLayout? = null
    private var compContainer: LinearLayout? = null
    private var aboveXpContainer: ConstraintLayout? = null
    private var bottomView: UniversalPayOneCarBottomView? = null
    private var rootView: View? = null
    /**
     * Written only by the panel's background-alpha listener; statusBarColor reads it, so the base
     * page colour follows the last alpha seen.
     */
    private var statusBarTransparent = false
    private var titleText: TextView? = null
    private var titleBar: View? = null
    private var backIcon: ImageView? = null
    /**
     * Keyed by sign-guide channelId; a key is added when the user closes that channel's bubble,
     * and from then on, whatever the stored value, checkShowGuideBubble keeps the bubble hidden
     * for that channel while this fragment lives.
     */
    private val mBubbleClosedMap = HashMap<String, Boolean>()
    private var mapSceneComponent: MapSceneComponent? = null
    private var payChannelGuideManager: PayChannelGuideViewManager? = null
    /**
     * Starts as HALF_EXPAND and is updated on every panel state change; the guide manager gets its
     * value once at init, as an enum passed by value, so later updates do not reach it through
     * that argument.
     */
    private var panelState = IKFPanel.State.HALF_EXPAND
    /**
     * Lazy so that nothing is allocated unless the service-confirm subscription is made;
     * onDestroyViewImpl clears it, which disposes that subscription.
     */
    private val mDisposables by lazy {
        CompositeDisposable()
    }

    override fun pageId(): Int {
        return 1015
    }

    override fun statusBarColor(): Int {
        return if (statusBarTransparent) Color.TRANSPARENT else Color.parseColor("#F7F8FB")
    }

    override fun getView(): View? = rootView

    override fun onCreateTopPresenter(): PresenterGroup<out IGroupView>? {
        LorreTroOmegaHelper.putGlobalEndV2(true)
        // The putGlobalEndV2(true) above is undone in onPreDestroyViewImpl.
        return EndServicePresenter(context, arguments)
    }

    override fun updatePayBtnText(btnText: String?) {
        // bottomView is created only in the status-5 branch of onCreateViewImpl, so this relies on
        // that branch having run.
        bottomView!!.setPayBtn(btnText)
    }

    override fun updateTitle(titleText: String) {
        this.titleText?.text = titleText
    }

    override fun onCreateViewImpl(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // map_scene is the component adjustMapBestView later fetches through getComponent.
        inflateViewlessComponents("service", "map_scene")
        rootView = inflater?.inflate(R.layout.f_endservicev2, container, false)
        // Offsets the whole page by the status bar height, so content stays below it even when the
        // status bar is painted transparent.
        rootView?.let { KotlinUtils.setMarginTop(it, AppUtils.getStatusBarHeight(context)) }
        titleBar = rootView?.findViewById(R.id.page_titlebar)
        titleBar?.visibility = View.GONE
        titleText = rootView?.findViewById(R.id.title_bar_title)
        rootView?.findViewById<ImageView>(R.id.icon_page_after_back)?.setOnClickListener {
            activity?.onBackPressed()
        }
        rootView?.findViewById<NestedScrollView>(R.id.end_scroll_container)?.setOnScrollChangeListener(
            object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {

                }

            })
        backIcon = rootView?.findViewById(R.id.icon_page_back)
        backIcon?.visibility = View.VISIBLE
        backIcon?.setOnClickListener { activity?.onBackPressed() }
        compContainer = rootView?.findViewById(R.id.end_comp_container)
        val order = CarOrderHelper.getCurrentOrder()
        // Prefers orderState.status and falls back to the order's own status only when orderState
        // is null; for example, orderState null with status 5 gives 5, and no current order gives
        // null, which skips the pay setup.
        val payStatus = order?.let {
            val orderState = it.orderState
            if (orderState == null) it.status else orderState.status
        }
        // the pay bar and pay guide are only set up for status 5
        if (payStatus == 5) {
            val bubble: PayGuideSignBubbleView? = rootView?.findViewById(R.id.guide_bubble_view)
            bottomView = UniversalPayOneCarBottomView(context).apply {
                setSignGuideBubbleListener(object : ISignBubbleGuideListener {
                    override fun checkShowGuideBubble(signGuideModel: SignGuideModel?) {
                        if (signGuideModel == null) {
                            return
                        }
                        // Hidden when the channel was closed before or the tips text is empty;
                        // otherwise the tips are shown with a close action that records the
                        // channel so it stays closed.
                        if (mBubbleClosedMap[signGuideModel.channelId] != null || TextUtils.isEmpty(
                                signGuideModel.tips
                            )
                        ) {
                            bubble?.visibility = View.GONE
                        } else {
                            bubble?.showTips(signGuideModel.tips, true) {
                                bubble?.visibility = View.GONE
                                mBubbleClosedMap[signGuideModel.channelId] = true
                                guideTrackCK(signGuideModel)
                            }
                            bubble?.visibility = View.VISIBLE
                            guideTrackSW(signGuideModel)
                        }
                    }

                    override fun hideGuideBubble() {
                        bubble?.visibility = View.GONE
                    }
                })
                // The click is only published as an event; the top presenter's subscribers handle
                // it.
                setOnPayBtnClick { topPresenter?.publishEvent("event_pay_btn_click") }
            }
            rootView?.findViewById<FrameLayout>(R.id.bottom_container)?.addView(bottomView)
            (getComponent("end_page_card") as? EndPageCardComponent)?.run {
                (view as? IEndPageView)?.setBottomContainer(bottomView)
            }
            // Fires on every layout of the bar; it does nothing until payChannelGuideManager is
            // assigned further down, and nothing at all if an early return below skips that
            // assignment.
            bottomView?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                payChannelGuideManager?.updatePayConstrain(rootView!!, bottomView!!)
            }
            aboveXpContainer = rootView?.findViewById(R.id.above_xp_container)
            (inflateComponent("service_confirm", null, null, null) as ServiceConfirmComponent?)?.run {
                mDisposables.add(
                    (presenter as ServiceConfirmPresenter).observeState()
                        .subscribe { state ->
                            // The confirm card goes above the panel while shown and is taken out
                            // when removed.
                            val confirmView = view?.getView() ?: return@subscribe
                            when (state) {
                                is ServiceConfirmState.ShowConfirmCard ->
                                    if (confirmView.parent == null) aboveXpContainer?.addView(confirmView)
                                is ServiceConfirmState.RemoveConfirmCard -> aboveXpContainer?.removeView(confirmView)
                            }
                        }
                )
            }
            // If any of these views is missing, the method returns here, so neither the guide
            // manager nor the pay-success subscription is set up.
            val panel = aboveXpContainer
                ?: rootView?.findViewById<ConstraintLayout>(R.id.above_xp_container)
                ?: return rootView
            val payContainer = rootView?.findViewById<ViewGroup>(R.id.end_comp_container)
                ?: return rootView
            // While the field is still null, as before onViewCreated has run, the panel is looked
            // up from rootView instead.
            val kfPanel = kfPanel?: rootView?.findViewById<KFPanelLayout>(R.id.kf_panel)
                ?: return rootView
            val root = rootView as? ViewGroup ?: return rootView
            payChannelGuideManager = PayChannelGuideViewManager().apply {
                // The lambda is run by the manager and resolves the third-party pay view afresh on
                // each call, giving null if the universal_pay component or any cast along the
                // chain is missing.
                init(panel, payContainer, kfPanel, panelState, {
                    (getComponent("universal_pay") as? PayComponent)?.view?.let { it as? IPayViewProxy<*, *> }?.mainView
                        ?.let { it as? IUniversalPayMainView }
                        ?.payThirdView?.view

                }, root)
            }
            //监听支付成功
            topPresenter?.subscribeEvent(
                "event_end_pay_success",
                object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
                    override fun onEvent(category: String?, event: BaseEventPublisher.NullEvent?) {
                        // Forwards pay success to the guide manager; autoRelease ties this
                        // subscription's removal to the presenter.
                        payChannelGuideManager?.onPaySuccess()
                    }

                }
            )?.autoRelease()
        }
        return rootView
    }

    override fun onDestroyViewImpl() {
        super.onDestroyViewImpl()
        mDisposables.clear()
        // Releases the guide manager created in the status-5 branch; when it was never created
        // this is a no-op.
        payChannelGuideManager?.release()
    }

    override fun onPreDestroyViewImpl() {
        super.onPreDestroyViewImpl()
        // Clears the global flag set true in onCreateTopPresenter.
        LorreTroOmegaHelper.putGlobalEndV2(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        kfPanel = view.findViewById(R.id.kf_panel)
        kfPanel?.let { panel ->
            panel.moveToState(IKFPanel.State.WHOLE_EXPAND)
            panelState = IKFPanel.State.HALF_EXPAND
            panel.addEventListener(object : IKFPanel.EventListener {

                // This stays -1 until the first onSlide; a state change before any slide uses the
                // panel's current content height.
                private var lastContentHeight = -1

                // Keeps the latest shown height so a following state change can refit the map
                // without reading the panel again.
                override fun onSlide(topOffset: Int, contentShownHeight: Int) {
                    lastContentHeight = contentShownHeight
                }

                override fun onStateChange(state: IKFPanel.State, fitContent: Boolean) {
                    panelState = state
                    // A whole-expanded panel leaves the map as it is; every other state refits the
                    // map, for example to a last slide height of 600 px.
                    if (state != IKFPanel.State.WHOLE_EXPAND) {
                        adjustMapBestView(if (lastContentHeight >= 0) lastContentHeight else panel.currentContentHeight)
                    }
                }
            })
            panel.setBackgroundAlphaChangeListener(object : IKFPanel.BackgroundAlphaChangeListener {
                private var lastAlphaFactor = 0f
                override fun onBackgroundAlphaChange(factor: Float) {
                    // lastAlphaFactor starts at 0, so an initial factor of 0 returns here and
                    // leaves the status bar as statusBarColor set it.
                    if (lastAlphaFactor == factor) {
                        return
                    }
                    lastAlphaFactor = factor
                    // Since lastAlphaFactor has just been set to factor, this picks the opaque bar
                    // for any factor whose text is not "0.0" and the transparent bar otherwise.
                    if (factor >= lastAlphaFactor && factor.toString() != "0.0") {
                        statusBarTransparent = false
                        StatusBarLightingCompat.setStatusBarBgLightning(
                            activity,
                            true,
                            Color.parseColor("#F7F8FB")
                        )
                    } else {
                        statusBarTransparent = true
                        StatusBarLightingCompat.setStatusBarBgLightning(
                            activity,
                            true,
                            Color.TRANSPARENT
                        )
                    }
                    // At factor 0 only the floating back icon shows; at any other factor the full
                    // title bar replaces it.
                    if (factor.toString() == "0.0") {
                        titleBar?.visibility = View.GONE
                        backIcon?.visibility = View.VISIBLE
                    } else {
                        titleBar?.visibility = View.VISIBLE
                        backIcon?.visibility = View.GONE
                    }
                }
            })
            // Queued on the panel's UI-thread queue so it runs after this method returns, when the
            // panel has a content height to fit the map to.
            panel.post { adjustMapBestView(panel.currentContentHeight) }
        }
    }

    override fun loadEmotionToUpdatePanelBg(renderResult: Boolean) {
        // true selects the background whose top is transparent; false selects the default panel
        // background.
        if (renderResult) {
            kfPanel?.setContentBackground(R.drawable.kf_panel_content_top_transparent_bg)
        } else {
            kfPanel?.setContentBackground(R.drawable.kf_home_panel_content_bg)
        }
    }

    /**
     * Looks up map_scene once and caches it; the map is refit only when its presenter is an
     * EndServiceMapScenePresenter, given 36 dp plus the panel height, e.g. 108 + 600 = 708 px at
     * density 3.
     */
    private fun adjustMapBestView(panelContentHeight: Int) {
        if (mapSceneComponent == null) {
            mapSceneComponent = getComponent("map_scene") as? MapSceneComponent //expand内容面板避让适配
        }
        (mapSceneComponent
            ?.presenter as? BaseMapScenePresenter)
            ?.let { it as? EndServiceMapScenePresenter }
            ?.doBestView(dp2px(36) + panelContentHeight)
    }
}
