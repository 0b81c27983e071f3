/*
 * Shows the passenger's canceled-trip page: a scrolling panel of card components over a map scene,
 * a title picked from the current order's status, an optional recall button, an optional pay bar
 * and a banner ad slot. The presenter is built first in onCreateTopPresenter, then
 * onCreateViewImpl inflates the layout, and onViewCreated wires the panel listeners and posts a
 * request for ad data whose result goes to showBannerAD. The panel's state and background alpha
 * set the map's best-view padding, the status bar color and which of the two back controls shows.
 */
package com.zenvinia.onecar.lorretro.template.canceled

import android.content.Intent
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
import androidx.core.widget.NestedScrollView
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelLayout
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.zenvinia.sdk.util.KotlinUtils
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.base.page.KFBaseComponentFragment
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.ui.activity.CancelTripSelectReasonActivity
import com.zenvinia.onecar.lorretro.component.cancelcard.CanceledCardComponent
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.ImageCardExhibit
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.IExhibit
import com.zenvinia.onecar.lorretro.mapscene.BaseMapScenePresenter
import com.zenvinia.onecar.lorretro.mapscene.MapSceneComponent
import com.zenvinia.onecar.lorretro.mapscene.presenter.EndServiceMapScenePresenter
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.WindowUtil
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.split.WindowSplitManager
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.sdk.util.mainScope
import com.zenvinia.sdk.webview.WebViewModel
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView

/**
 * Fragment side of the canceled page; the presenter calls back through ICanceledViewView to show
 * the banner and the recall button.
 */
class CanceledFragmentV2 : KFBaseComponentFragment(), ICanceledViewView {

    companion object {
        const val INITIAL_OFFSET = 0
    }

    private var rootView: View? = null
    private var presenter: CanceledPresenter? = null
    private lateinit var kfPanel: KFPanelLayout
    /**
     * Last panel state reported by the panel's event listener; it starts as PEEK even though the
     * panel is moved to WHOLE_EXPAND when the view is created.
     */
    private var kfPanelState: IKFPanel.State = IKFPanel.State.PEEK
    private var backIcon: ImageView? = null
    /**
     * Last measured height of the pay bar, updated by its layout listener.
     */
    private var bottomOffset = INITIAL_OFFSET
    private var titleBar: View? = null
    private var compsContainer: LinearLayout? = null
    private var bannerAdContainer: ViewGroup? = null
    private var mapScene: MapSceneComponent? = null
    /**
     * Set by the background-alpha listener and read back in statusBarColor, so the page's reported
     * status bar color matches the one last applied.
     */
    private var isStatusBarTransparent: Boolean = false

    /**
     * When the arguments carry a non-empty reason_url, opens CancelTripSelectReasonActivity with
     * that url wrapped in a WebViewModel. It does nothing if the fragment has no activity yet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments: Bundle? = arguments
        val reasonUrl = arguments?.getString("reason_url")
        if (!reasonUrl.isNullOrEmpty()) {
            val url = WebViewModel()
            url.url = reasonUrl
            if (getActivity() != null) {
                val intent = Intent(getActivity(), CancelTripSelectReasonActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("web_view_model", url)
                SystemUtils.startActivity(this, intent)
            }
        }
    }

    override fun onCreateTopPresenter(): PresenterGroup<out IGroupView>? {
        // Turns on the global end flag for logging; onPreDestroyViewImpl turns it off again, so
        // the two calls bracket the page's life.
        LorreTroOmegaHelper.putGlobalEndV2(true)
        val arguments = arguments
        // The presenter keeps the fragment's arguments and this view, and is also returned as the
        // top presenter group.
        presenter = CanceledPresenter(context, this, arguments)
        arguments?.getBoolean("param_from_history", false)
        return presenter
    }

    override fun onCreateViewImpl(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 无界面交易型组件启动onCreate
        inflateViewlessComponents("map_scene")
        rootView = inflater?.inflate(R.layout.f_canceled_v2, container, false)
        rootView?.let {
            // Pushes the whole page below the status bar by its height.
            KotlinUtils.setMarginTop(it, AppUtils.getStatusBarHeight(context))
        }
        rootView?.findViewById<ImageView>(R.id.icon_page_after_back)?.setOnClickListener {
            terminatePage(true)
        }

        titleBar = rootView?.findViewById(R.id.page_titlebar)
        // The title bar starts visible and the floating back icon hidden; the background-alpha
        // listener swaps them when the panel background becomes fully transparent.
        titleBar?.visibility = View.VISIBLE

        backIcon = rootView?.findViewById(R.id.icon_page_back)
        backIcon?.visibility = View.GONE

        backIcon?.setOnClickListener {
            terminatePage(true)
        }

        val title: TextView? = rootView?.findViewById(R.id.title_bar_title)
        rootView?.findViewById<NestedScrollView>(R.id.cancel_scroll_container)?.let {
            // The title bar text shows once the page has scrolled.
            it.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                title?.visibility = if (scrollY > 0) View.VISIBLE else View.INVISIBLE
            })
        }
        compsContainer = rootView?.findViewById(R.id.cancel_comps_container)
        // The pay bar is added only when CarOrderHelper reports sub-status 5002, the same value
        // that selects the canceled-by-user title below and hides the recall button.
        if (CarOrderHelper.isCurrentSubStatus(null, 5002)) {
            val payContainer = UniversalPayOneCarBottomView(context)
            rootView?.findViewById<FrameLayout>(R.id.bottom_container)?.addView(payContainer)
            // 找到取消卡片组件，传递支付底部容器进去
            val cardComponent = getComponent("canceled_card") as? CanceledCardComponent
            cardComponent?.presenter?.setPayBottomContainer(payContainer)
            // Each relayout of the pay bar redoes the map's best view with the bar's height, so
            // the route stays clear of it.
            payContainer.addOnLayoutChangeListener { view, i, i2, i3, i4, i5, i6, i7, i8 ->
                bottomOffset = view.height
                adjustMapBestView(view.height)
            }
        }

        bannerAdContainer = rootView?.findViewById(R.id.cancel_banner_ad_container)

        // 按订单状态设置标题
        val order = CarOrderHelper.getCurrentOrder()
        title?.let {
            if (order == null) {
                it.text = ConstantKit.asString(R.string.cancel_card_title_default)
            } else {
                // An orderState, when present, overrides the order's top-level status and
                // sub-status.
                var serviceStatus = order.status
                var serviceSubStatus = order.substatus
                val state = order.orderState
                if (state != null) {
                    serviceStatus = state.status
                    serviceSubStatus = state.subStatus
                }
                // Sub-status is tested first, so an order with status 2 and sub-status 5002 gets
                // the by-user title; status 2 with any other sub-status gets the by-close title.
                it.text = when {
                    serviceSubStatus == 5002 -> ConstantKit.asString(R.string.cancel_card_title_by_user)
                    serviceStatus == 2 -> ConstantKit.asString(R.string.cancel_card_title_by_close)
                    else -> ConstantKit.asString(R.string.cancel_card_title_default)
                }
            }
        }

        initRecallBtn(order)
        return rootView
    }

    /**
     * Looks up the map component once and caches it, then asks it for a best view with 36dp plus
     * offset as padding; this only happens when its presenter is an EndServiceMapScenePresenter.
     * For example, with a 300px offset at density 3, the padding is 108 + 300 = 408px.
     */
    private fun adjustMapBestView(offset: Int) {
        if (mapScene == null) {
            mapScene = getComponent("map_scene") as? MapSceneComponent
        }
        (mapScene?.presenter as? BaseMapScenePresenter)?.let {
            (it as? EndServiceMapScenePresenter)?.doBestView(dp2px(36) + offset)
        }
    }

    override fun onPreDestroyViewImpl() {
        super.onPreDestroyViewImpl()
        LorreTroOmegaHelper.putGlobalEndV2(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        kfPanel = view.findViewById(R.id.kf_panel)
        kfPanel.moveToState(IKFPanel.State.WHOLE_EXPAND)
        kfPanelState = IKFPanel.State.PEEK
        kfPanel.addEventListener(object : IKFPanel.EventListener {
            // Stays -1 until the first onSlide, so a state change before any slide passes 36dp
            // minus one pixel as the padding.
            private var contentShownHeight: Int = -1
            override fun onSlide(topOffset: Int, contentShownHeight: Int) {
                this.contentShownHeight = contentShownHeight
            }

            override fun onStateChange(state: IKFPanel.State, fitContent: Boolean) {
                kfPanelState = state
                // When the panel is fully expanded the map is covered, so only the other states
                // redo the best view with the visible content height.
                if (state != IKFPanel.State.WHOLE_EXPAND) {
                    adjustMapBestView(contentShownHeight)
                }
            }
        })

        kfPanel.setBackgroundAlphaChangeListener(object : IKFPanel.BackgroundAlphaChangeListener {
            private var lastFactor: Float = 0f
            override fun onBackgroundAlphaChange(factor: Float) {
                // Repeated factors are skipped, so the status bar and title bar are updated only
                // when the alpha actually changes.
                if (lastFactor == factor) return
                lastFactor = factor
                if (!(factor >= factor) || factor.toString() == "0.0") {
                    isStatusBarTransparent = true
                    StatusBarLightingCompat.setStatusBarBgLightning(getActivity(), true, Color.TRANSPARENT)
                } else {
                    isStatusBarTransparent = false
                    StatusBarLightingCompat.setStatusBarBgLightning(getActivity(), true, Color.parseColor("#F7F8FB"))
                }
                // At exactly zero alpha the title bar is hidden and the floating back icon is
                // shown in its place; any other factor restores the title bar.
                if (factor.toString() == "0.0") {
                    titleBar?.visibility = View.GONE
                    backIcon?.visibility = View.VISIBLE
                } else {
                    titleBar?.visibility = View.VISIBLE
                    backIcon?.visibility = View.GONE
                }
            }
        })

        // Posting to the panel waits until it has been attached and laid out; no banner is shown
        // when the presenter returns no ad info.
        kfPanel.post(Runnable {
            presenter?.getCancelAdInfo()?.let { showBannerAD(it) }
        })
    }

    override fun statusBarColor(): Int {
        return if (isStatusBarTransparent) {
            Color.TRANSPARENT
        } else {
            Color.parseColor("#F7F8FB")
        }
    }

    override fun pageId(): Int {
        return 1020
    }


    /**
     * Chooses one of three banner paths: an external commercial ad is loaded by AdManager into the
     * container, an in-house commercial ad is drawn as an image card, and anything else hides the
     * container. With no activity, a destroyed activity or no container, the container is hidden
     * and nothing loads.
     */
    override fun showBannerAD(resource: LorreTroResExtendModel) {
        val activity = getActivity()
        if (activity == null || bannerAdContainer == null || activity.isDestroyed) {
            bannerAdContainer?.visibility = View.GONE
            return
        }
        if (resource.is_external_commercial_ad) {
            var widthInSplitMode = 0
            if (WindowSplitManager.isSplit) {
                // 分屏模式下按窗口宽度设置广告宽度
                val winW = WindowUtil.getWindowWidth(activity)
                // Window width minus 20dp, floored at 0; for example, a 1080px window at density 3
                // gives 1080 - 60 = 1020. Outside split mode 0 is passed.
                widthInSplitMode = (winW - dp2px(20)).coerceAtLeast(0)
            }
            AdManager.getInstance().loadBannerAndShowBanner(mainScope, bannerAdContainer!!, activity,
                    resource, widthInSplitMode)
        } else {
            if (resource.is_commercial_ad) {
                bannerAdContainer?.visibility = View.VISIBLE
                // The close callback hides the card and reports the close tracking urls and the
                // close event.
                val exhibit = ImageCardExhibit(activity, resource, 0) { exhibit: IExhibit<*> ->
                    exhibit.getView().visibility = View.GONE
                    TrackEventHelper.trackURL(resource.close_tracks)
                    LorreTroOmegaHelper.trackEventClose(resource.log_data)
                }
                // 资源位宽度设为窗口宽度
                val view = exhibit.getView()
                view.layoutParams = ViewGroup.LayoutParams(WindowUtil.getWindowWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT)
                bannerAdContainer?.addView(view)
                // The impression is reported as soon as the card is added, not when it scrolls
                // into view.
                TrackEventHelper.trackURL(resource.imp_tracks) // 上报曝光
                LorreTroOmegaHelper.trackEventSW(resource.log_data)
            } else {
                bannerAdContainer?.visibility = View.GONE // 不显示宣传条
            }
        }
    }

    /**
     * Does nothing without an order or its recall button. The button shows only when the order
     * says to display it and the sub-status is not 5002. An empty title keeps the layout's text.
     */
    override fun initRecallBtn(order: CarOrder?) {
        if (order?.recallButton == null) {
            return
        }
        val recallView = rootView?.findViewById<TextView>(R.id.btn_recall)
        if (order.recallButton.display && !CarOrderHelper.isCurrentSubStatus(order, 5002)) {
            if (!TextUtils.isEmpty(order.recallButton.title) && recallView != null) {
                recallView.text = order.recallButton.title
            }
            recallView?.let {
                try {
                    // A color the parser rejects is ignored, and the button keeps the layout's
                    // text color.
                    it.setTextColor(Color.parseColor(order.recallButton.color))
                } catch (e: Exception) {
                }
            }
            // The exposure event is logged each time the button is made visible here.
            LorreTroOmegaHelper.trackOrderEvent("kf_cancel_recall_bt_sw")
            recallView?.visibility = View.VISIBLE
            recallView?.setOnClickListener {
                this.recallV2(order.oid, isFlowCard = false)
            }
        }
    }

    /**
     * The recall button's click, as in CanceledFragment: logs it, then the presenter goes back and
     * refills the form from the current order (oid and isFlowCard are not used there).
     */
    private fun recallV2(oid: String?, isFlowCard: Boolean) {
        LorreTroOmegaHelper.trackOrderEvent("kf_cancel_recall_bt_ck")
        presenter?.prefillFormFromOrder()
    }


}
