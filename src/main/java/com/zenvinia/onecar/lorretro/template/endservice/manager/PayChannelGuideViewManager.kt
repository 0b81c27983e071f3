/*
 * Shows a slide-up hint above the bottom bar when the bar's top overlaps the bottom edge of the
 * pay-channel view, and hides it otherwise. After init, layout listeners on the two containers and
 * a panel state listener keep two screen positions, panelTop and contentHeight, up to date, and
 * each update ends in updatePayChannelGuideView, which compares them. The whole-expanded panel
 * state always hides the hint. The hint is created on first show; release detaches the listeners
 * but leaves the hint view in place.
 */
package com.zenvinia.onecar.lorretro.template.endservice.manager

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.IKFPanel.State
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.widgets.wave.SlideUpView
import com.zenvinia.sdk.util.KotlinUtils

/**
 * 多种支付方式面板的指引view管理类
 *
 * step1:初始化{[init]}
 * step2:支付成功（取消）之后，调用{[onPaySuccess]}
 * step3:销毁，调用{[release]}
 */
class PayChannelGuideViewManager {
    private var kfPanel: IKFPanel? = null
    private var bottomContainer: ViewGroup? = null
    private var contentContainer: ViewGroup? = null
    private var state: State = State.HALF_EXPAND
    private var bottomView: View? = null
    private var payThirdViewCallback: (() -> View?)? = null
    private var rootView: ViewGroup? = null //主要用来作为guideView提供的信息支持源
    private var guideView: SlideUpView? = null //指引说明view
    /**
     * Screen y of the bottom container's top; it stays 0 until a positive position is read.
     */
    private var panelTop: Int = 0
    /**
     * Screen y of the pay view's bottom edge (top plus height), set in updatePayChannelBottom.
     */
    private var contentHeight = 0

    /**
     * 初始化
     */
    fun init(
        bottomContainer: ViewGroup,
        contentContainer: ViewGroup,
        kfPanel: IKFPanel,
        kfPanelState:State,
        payThirdViewCallback: (() -> View?),
        rootView: ViewGroup
    ) {
        this.state = kfPanelState
        // Detaches the listener from any previously bound panel, so calling init again does not
        // leave the old panel notifying this manager.
        this.kfPanel?.removeEventListener(mKfPanelEventListener)
        this.kfPanel = kfPanel
        this.payThirdViewCallback = payThirdViewCallback
        this.rootView = rootView
        this.bottomContainer = bottomContainer
        this.contentContainer = contentContainer

        bottomContainer.addOnLayoutChangeListener(mBottomContainerLayoutChangeListener)
        contentContainer.addOnLayoutChangeListener(mContentContainerLayoutChangeListener)

        kfPanel.addEventListener(mKfPanelEventListener)
    }

    private val mKfPanelEventListener: IKFPanel.EventListener = object : IKFPanel.EventListener {
        override fun onStateChange(state: State, fitContent: Boolean) {
            this@PayChannelGuideViewManager.state = state
            // A fully expanded panel hides the hint; every other state measures the pay view again
            // before the overlap is checked.
            if (state == State.WHOLE_EXPAND) {
                showGuideView(false)
            } else {
                updatePayChannelBottom { updatePayChannelGuideView() }
            }
        }
    }

    /**
     * 提供给外部的一个管理的view销毁函数
     */
    fun release() {
        bottomContainer?.removeOnLayoutChangeListener(mBottomContainerLayoutChangeListener)
        contentContainer?.removeOnLayoutChangeListener(mContentContainerLayoutChangeListener)
        kfPanel?.removeEventListener(mKfPanelEventListener)
    }

    /**
     * The pay bar at the page bottom was laid out again (its size or place changed): the pay
     * view's bottom is measured again and the guide shown or hidden from the fresh values.
     */
    fun updatePayConstrain(rootView: View, payBottomView: View) {
        // A rootView given to init takes precedence; this only fills it in when none was set.
        if (this.rootView == null) {
            this.rootView = rootView as? ViewGroup
        }
        if (payBottomView.visibility != View.VISIBLE) {
            showGuideView(false)
            return
        }
        updatePayChannelBottom { updatePayChannelGuideView() }
    }

    /**
     * 支付成功后调用，隐藏指引view
     */
    fun onPaySuccess() {
        //隐藏支付渠道指引
        showGuideView(false)
    }

    private val mBottomContainerLayoutChangeListener by lazy {
        View.OnLayoutChangeListener { _, _, newTop, _, _, _, oldTop, _, _ ->
            if (newTop != oldTop) {
                bottomContainer?.post {
                    val out = IntArray(2)
                    bottomContainer?.getLocationOnScreen(out)
                    //位置无效（<=0）时不处理
                    if (out[1] > 0) {
                        panelTop = out[1]
                        updatePayChannelGuideView()
                    }
                }
            }
        }
    }

    private val mContentContainerLayoutChangeListener by lazy {
        View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updatePayChannelBottom { updatePayChannelGuideView() } }
    }

    /**
     * 更新支付方式面板父容器的位置、获取相应view
     */
    private fun updatePayChannelBottom(callback: () -> Unit) {
        // The pay view is fetched from the callback once and then cached. If the callback returns
        // null, neither the measurement nor the callback runs. Example: a view at screen y 1500
        // with height 200 gives contentHeight 1700.
        val outView = bottomView ?: payThirdViewCallback?.invoke()
        outView?.run {
            bottomView = outView
            post {
                val out = IntArray(2)
                getLocationOnScreen(out)
                contentHeight = out[1] + height
                callback()
            }
        }
    }

    /**
     * 控制显示指引
     */
    private fun updatePayChannelGuideView() {
        // Example: with contentHeight 1700 and panelTop 1600 the bar covers the pay view's lowest
        // 100 px, so the hint shows; with panelTop 1800 it hides. Either value still at 0 hides
        // it.
        if (contentHeight > 0 && panelTop > 0 &&
            panelTop < contentHeight
        ) {
            showGuideView(true)
        } else {
            showGuideView(false)
        }
    }

    /**
     * 显示指引
     */
    fun showGuideView(isShow: Boolean) {
        if (!isShow || state == State.WHOLE_EXPAND) {
            guideView?.visibility = View.GONE
            return
        }
        // Before init supplies a container and a root context, nothing is shown.
        val cb = bottomContainer ?: return
        val context = rootView?.context ?: return
        val existView = guideView
        if (existView == null) {
            val view = SlideUpView(context)
            view.setContent(
                ResourcesHelper.getString(
                    view.context, R.string.not_pay_pay_channel_guide_cotent
                )
            )
            guideView = view
            view.setOnClickListener { showGuideView(false) }
            val rl = rootView as? ConstraintLayout
            // The hint is added last so it draws on top, anchored above the bottom container,
            // which must be a sibling with an id. With any other root type, the hint is created
            // but not added to the hierarchy.
            if (rl != null) {
                val childCount = rl.childCount
                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.bottomToTop = cb.id
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomMargin = KotlinUtils.getDp(5)
                rl.addView(view, childCount, layoutParams)
            }
        } else {
            existView.visibility = View.VISIBLE
        }
    }
}
