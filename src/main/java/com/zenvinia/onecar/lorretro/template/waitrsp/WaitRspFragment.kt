/*
 * Builds the wait-for-response screen. createView makes the map and service components and
 * inflates the layout; onViewCreated then wires the back icon, the sliding panel and the slide-up
 * entry. It either loads the waiting card at once or shows the order-generation view until a
 * finished event arrives. The panel listener turns panel state, slide and offset into a bottom map
 * padding for the reset-map presenter. View-model flags expand the panel and toggle the slide-up
 * entry, and both event subscriptions are dropped in onDestroyView.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelLayout
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentFragment
import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.component.ComponentStub
import com.zenvinia.onecar.lorretro.component.reset.ResetMapComponent
import com.zenvinia.onecar.lorretro.component.reset.model.MapOptimalStatusOptions
import com.zenvinia.onecar.lorretro.component.reset.presenter.AbsResetMapPresenter
import com.zenvinia.onecar.lorretro.component.waitbottombtn.WaitBottomComponent
import com.zenvinia.onecar.lorretro.component.waitbottombtn.view.IWaitBottomView
import com.zenvinia.onecar.lorretro.component.waitgeneraterorder.WaitGenerateOrderComponent
import com.zenvinia.onecar.lorretro.component.waitrspcard.model.SelectableCarViewModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.widgets.wave.SlideUpView
import com.zenvinia.sdk.app.IFullScreen
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide
import com.zenvinia.rider.R

/**
 * 等待应答页UI
 */
class WaitRspFragment : ComponentFragment(), IFullScreen {

    //上滑埋点是否尚未上报
    private var shouldShowCard = true

    override fun createPresenterGroup(): PresenterGroup<out IGroupView> {
        return WaitRspPresenter(context, arguments)
    }

    /**
     * Prefers the business info name from businessContext and falls back to the
     * "extra_base_current_sid" argument when that name is null or empty. If both are missing it
     * returns an empty string, never null.
     */
    override fun getBusinessName(): String {
        var businessName: String? = null
        businessContext?.let {
            businessName = it.businessInfo?.name
        }
        if (TextUtils.isEmpty(businessName)) {
            arguments?.let {
                businessName = it.getString("extra_base_current_sid", null)
            }
        }
        return businessName ?: ""
    }

    override fun createView(inflater: LayoutInflater?, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        //地图
        createComponents("map_line")
        //构建服务面板
        createComponents("service")
        //内容
        val view = inflater!!.inflate(R.layout.f_waitrsp_lorretro, parent, false)
        // The nullable cast lets a missing component through as null, which makes updateMapPadding
        // do nothing; a component of another type would throw ClassCastException.
        resetMapComponent = getComponent("reset_map") as ResetMapComponent?
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //切换组件操作
        mViewModel.allChecked.observe(viewLifecycleOwner, Observer<Boolean> {
            expandPanel(it)
        })
        //开关
        mViewModel.enabledFlag.observe(viewLifecycleOwner, Observer<Boolean> {
            setSlideUpVisible(it)
        })

        LorreTroOmegaHelper.trackEvent("kf_call_callingCard_sw")

        val ivBack = view.findViewById<ImageView>(R.id.icon_page_back)
        // Adds the status bar height to the back icon's top margin so it sits below the status
        // bar; the cast requires a RelativeLayout parent.
        val lp = ivBack.layoutParams as RelativeLayout.LayoutParams
        lp.topMargin = lp.topMargin + AppUtils.getStatusBarHeight(context)
        ivBack.layoutParams = lp
        ivBack.setOnClickListener {
            (presenterGroup as WaitRspPresenter).onFinish()
        }
        // Paired with the unsubscribe in onDestroyView.
        presenterGroup?.subscribeEvent("event_order_timeout_tips", timeoutTipsListener)

        //是否从确认页跳转而来
        val fromConfirmOrder = arguments?.getBoolean("param_form_confirm_order", false)
                ?: false
        // Missing arguments count as false for both flags, which leads to the branch that loads
        // the waiting card at once.
        val showSendingAnim = arguments?.getBoolean("param_show_sending_anim", false)
                ?: false

        panelLayout = view.findViewById(R.id.kf_panel)
        slideUpContainer = view.findViewById(R.id.slide_up_view)
        context?.let {
            slideUpContainer?.addView(SlideUpView(it))
        }
        stub = view.findViewById(R.id.c_wait)
        // Uses a safe cast, so a wrong type gives null here, while the bottom-component lookup
        // below throws on a wrong type.
        generateOrderComponent = getComponent("wait_generate_order") as? WaitGenerateOrderComponent
        bottomComponent = getComponent("wait_bottom_view") as WaitBottomComponent?

        if (!fromConfirmOrder && !showSendingAnim) {
            //等待卡片
            stub?.loadComponent("waitrsp_card")
            generateOrderComponent?.view?.view?.visibility = View.GONE
        } else {
            //正在发单动画
            generateOrderComponent?.view?.view?.visibility = View.VISIBLE

            // Only the animation branch subscribes. onDestroyView unsubscribes in both cases.
            presenterGroup?.subscribeEvent("event_wait_order_finished", orderFinishedListener)

            //动画播放期间隐藏
            slideUpContainer?.visibility = View.GONE
        }

        // Registered last, because the callbacks read bottomComponent and panelLayout, which are
        // assigned above.
        panelLayout?.addPanelEventListener(mPanelListener)
    }

    /**
     * 更新地图padding
     */
    private fun updateMapPadding(bottomPadding: Int){
        resetMapComponent?.let{
            (it.presenter as AbsResetMapPresenter?)?.let {
                // Only the bottom value is set; the other padding fields keep their defaults.
                var padding = MapOptimalStatusOptions.Padding()
                padding.bottom = bottomPadding
                it.setPadding(padding)
            }
        }
    }

    private val mPanelListener = object : IKFPanel.EventListener{
        private var lastState: IKFPanel.State? = null
        // A value of -1 means no position has been reported yet, and only positive offsets are
        // ever applied.
        private var pendingOffset = -1

        override fun onPanelStateChanged(state: IKFPanel.State, fromPanelDrag: Boolean) {
            lastState = state
            // Applies the stored offset on drag-driven changes or when the state is not fully
            // expanded. For example, an offset of 300 with a 120-high bottom view gives a padding
            // of 420. A missing bottom view counts as 0.
            if (pendingOffset > 0 && (fromPanelDrag || state != IKFPanel.State.WHOLE_EXPAND)) {
                var _height = bottomComponent?.view?.let {
                    (it as IWaitBottomView).view?.height
                } ?: 0
                updateMapPadding(_height + pendingOffset)
            }
        }

        override fun onSlide(panel: View, mapHeight: Int, panleHeight: Int) {
            panelLayout?: return
            if (lastState != IKFPanel.State.WHOLE_EXPAND) {
                var _height = bottomComponent?.view?.let {
                    (it as IWaitBottomView).view?.height
                } ?: 0
                // Padding is the bottom view height plus the panel area not taken by the map. For
                // example, a panel 1800 high, a mapHeight of 1200 and a bottom view 120 high give
                // 720.
                updateMapPadding(_height + (panelLayout!!.height - mapHeight))
            }
        }

        override fun onPositionChanged(panelLocationX: Int, panelOffsetY: Int) {
            // Only records the offset; it reaches the map padding on the next state change.
            pendingOffset = panelOffsetY

            // Tracked once per fragment instance, because the flag is not reset when the view is
            // destroyed.
            if (shouldShowCard) {
                //上滑卡片
                LorreTroOmegaHelper.trackEvent("kf_view_more_model_sd")
                shouldShowCard = false
            }
        }
    }

    /**
     * 发单动画结束后，展示等待卡片并隐藏发单视图
     */
    private val orderFinishedListener = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(event: String?, nullEvent: BaseEventPublisher.NullEvent?) {
            // Mirrors the immediate branch of onViewCreated. The slide-up entry hidden during the
            // animation is not shown again here; only the enabledFlag observer changes its
            // visibility.
            stub?.loadComponent("waitrsp_card")
            generateOrderComponent?.view?.view?.visibility = View.GONE
        }
    }

    /**
     * 收到超时提示时，隐藏上滑入口
     */
    private val timeoutTipsListener = object : BaseEventPublisher.OnEventListener<DiversionGuide.TipsInfo> {
        override fun onEvent(event: String?, tipsInfo: DiversionGuide.TipsInfo?) {
            slideUpContainer?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenterGroup?.unsubscribeEvent("event_wait_order_finished", orderFinishedListener)
        presenterGroup?.unsubscribeEvent("event_order_timeout_tips", timeoutTipsListener)
    }

    /**
     * 展开面板
     *
     * @param hasCondition 是否展开
     */
    private fun expandPanel(hasCondition: Boolean) {
        // Runs after a 200 ms delay. When hasCondition is false nothing happens: the panel is not
        // collapsed and any earlier click listener stays.
        panelLayout?.postDelayed({
            if (hasCondition) {
                panelLayout?.setPanelState(IKFPanel.State.WHOLE_EXPAND, true)

                // The click listener is installed, or replaced, each time a true value is
                // observed; it expands the panel, tracks the click and publishes an event.
                slideUpContainer?.setOnClickListener {
                    panelLayout?.setPanelState(IKFPanel.State.WHOLE_EXPAND, true)
                    LorreTroOmegaHelper.trackEvent("kf_view_more_model_ck")
                    BaseEventPublisher.getPublisher().publish("event_selectable_to_bottom")
                }
            }
        }, 200)
    }

    /**
     * 显示/隐藏上滑入口
     */
    private fun setSlideUpVisible(show: Boolean) {
        slideUpContainer?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int {
        return 1005
    }

    /**
     * Resolved on first access in onViewCreated and scoped to this fragment.
     */
    private val mViewModel: SelectableCarViewModel by lazy {
        ViewModelProvider(this).get(SelectableCarViewModel::class.java)
    }

    /**
     * These views and components stay null until onViewCreated assigns them, so every use goes
     * through a null check.
     */
    private var panelLayout: KFPanelLayout? = null
    private var slideUpContainer: FrameLayout? = null
    private var stub: ComponentStub? = null
    private var generateOrderComponent: WaitGenerateOrderComponent? = null
    private var resetMapComponent: ResetMapComponent? = null
    private var bottomComponent: WaitBottomComponent? = null

    companion object
}
