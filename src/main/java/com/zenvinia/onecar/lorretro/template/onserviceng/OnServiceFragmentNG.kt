/*
 * Hosts the new in-trip page as a draggable bottom panel and hands page data, naming and lifecycle
 * to OnServicePresenterNG, the top presenter built in onCreateTopPresenter. Panel listeners turn
 * panel movement into map padding, panel-state and background-alpha calls on the presenter. The
 * presenter calls back into the fragment through setPanelState and priceVisibleChange, which are
 * registered by name in onViewCreated and removed in onDestroyView. The route-switch component's
 * best-view callback adds its offset to the last panel padding, which is kept in mapPadding.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import android.view.MotionEvent
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.IKFPanel.State
import com.didi.android.kfpanel.KFPanelLayout
import com.didi.sdk.foundation.bronzedoor.model.DataStructure
import com.didi.sdk.foundation.bronzedoor.model.LayoutStructure
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.bronzedoor.base.BaseKFBronzeDoorFragment
import com.zenvinia.onecar.lorretro.component.routeswitch.OnServiceRouteSwitchAreaComponent
import com.zenvinia.onecar.lorretro.component.routeswitch.view.OnServiceRouteSwitchAreaView
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.webx.WebxScheme

/**
 * 行程中新版本页面
 */
@WebxScheme(scheme = "tripBegin")
class OnServiceFragmentNG : BaseKFBronzeDoorFragment() {

    companion object {
        /**
         * Default peek height of 240dp in pixels, applied after the panel's first layout in
         * onViewCreated.
         */
        val ON_SERVICE_PANEL_DEF_HEIGHT = dp2px(240)
    }

    private val tag = "OnServiceFragmentNG"
    /**
     * Cast on first use, so it fails if topPresenter is not the OnServicePresenterNG supplied by
     * onCreateTopPresenter.
     */
    private val innerPresenterNG: OnServicePresenterNG by lazy {
        topPresenter as OnServicePresenterNG
    }
    private lateinit var rootView: ViewGroup
    /**
     * Last padding reported by the panel; route card updates add their offset to this value
     * without changing it.
     */
    private var mapPadding = 0

    override fun pageId(): Int = 1010

    /**
     * Re-anchors the driver container: below the order info block when the price is visible,
     * otherwise to the guideline. Setting the other constraint to -1 clears it so only one top
     * constraint applies, and assigning layoutParams back triggers relayout.
     */
    private fun priceVisibleChange(visible: Boolean) {
        val driverWrapperView =
            rootView.findViewById<ViewGroup>(R.id.kf_os_ng_driver_wrapper_container)
        val layoutParams =
            driverWrapperView.layoutParams as ConstraintLayout.LayoutParams
        if (visible) {
            layoutParams.topToBottom = R.id.kf_os_ng_order_info_container
            layoutParams.topToTop = -1
        } else {
            layoutParams.topToBottom = -1
            layoutParams.topToTop = R.id.kf_os_ng_driver_container_guide_line
        }
        driverWrapperView.layoutParams = layoutParams
    }


    /**
     * Example: a panel padding of 600 plus a route card offset of 120 sends 720 to the presenter,
     * while mapPadding stays 600.
     */
    private fun routeCardChangeToUpdate(newPadding: Int) {
        val padding = newPadding + mapPadding
        innerPresenterNG.setPadding(padding)
    }

    private fun setPanelState(state: State) {
        val panelLayout = rootView.findViewById<View>(R.id.f_on_service_ng_layout) as IKFPanel
        panelLayout.moveToState(state)
    }

    private fun updateMapPadding(newPadding: Int) {
        mapPadding = newPadding
        innerPresenterNG.setPadding(newPadding)
    }

    override fun getBDPageName(): String {
        return innerPresenterNG.getBDPageName()
    }

    override fun getBDPageOwnerContext(): Context {
        // Falls back to the host activity when the presenter returns no context.
        return innerPresenterNG.getBDPageOwnerContext() ?: requireActivity()
    }

    /**
     * 组件接口成功通知
     */

    override fun onBDComponentReqSucceed(data: DataStructure?) {
        super.onBDComponentReqSucceed(data)
        innerPresenterNG.onBDComponentReqSucceed(data)
    }

    override fun onBDPageReqSucceed(newData: LayoutStructure?) {
        super.onBDPageReqSucceed(newData)
        innerPresenterNG.onBDPageReqSucceed(newData)
    }

    override fun getBDPageLifecycleOwner(): LifecycleOwner {
        return innerPresenterNG.getBDPageLifecycleOwner()
    }

    /**
     * Sets the global trip flags before the presenter exists; onPreDestroyViewImpl clears them
     * again.
     */
    override fun onCreateTopPresenter(): PresenterGroup<out IOnServiceViewNG> {
        LorreTroOmegaHelper.putGlobalTripV2(true, true)
        return OnServicePresenterNG(
            requireContext(),
            arguments,
            componentCreator,
            this
        )
    }

    override fun onCreateViewImpl(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater?.inflate(R.layout.f_onservice_ng, container, false) as ViewGroup
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters both named callbacks so the presenter stops calling into a view that no
        // longer exists.
        innerPresenterNG.removeMethod("setPanelState")
        innerPresenterNG.removeMethod("priceVisibleChange")

    }

    override fun onPreDestroyViewImpl() {
        super.onPreDestroyViewImpl()
        LorreTroOmegaHelper.putGlobalTripV2(false, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView.findViewById<ImageView>(R.id.kf_os_ng_top_fragment_back).setOnClickListener {
            requireActivity().onBackPressed()
        }
        rootView.findViewById<NestedScrollView>(R.id.kf_os_ng_bottom_scroller)
            .setOnTouchListener { v, event ->
                // While the list is scrolled down, the panel leaves this touch to the list.
                if (event.action == MotionEvent.ACTION_DOWN) v.parent?.requestDisallowInterceptTouchEvent(v.canScrollVertically(-1))
                // Returning false leaves the NestedScrollView's own scroll handling in place.
                false
            }

        //准备BottomSheet
        val panelLayout : KFPanelLayout =  rootView.findViewById(R.id.f_on_service_ng_layout)
        // Starts in PEEK; the peek height is posted so that it takes effect after the panel has
        // been laid out.
        panelLayout.moveToState(State.PEEK)
        panelLayout.post { panelLayout.setPeekHeight(ON_SERVICE_PANEL_DEF_HEIGHT) }
        panelLayout.addEventListener(object : IKFPanel.EventListener {
            // Listener-local state: the last reported state, and the last shown content height,
            // which is -1 until the first slide.
            private var currentState: State? = null
            private var slideHeight = -1
            override fun onContentViewChanged(
                bottomSheet: View,
                topOffset: Int,
                contentViewHeight: Int
            ) {
                // Padding is left unchanged while fully expanded; otherwise it is the panel height
                // minus the top offset, for example 1800 - 1200 = 600.
                if (currentState != State.WHOLE_EXPAND) {
                    updateMapPadding(panelLayout.height - topOffset)
                }
            }

            override fun onSlide(topOffset: Int, contentShownHeight: Int) {
                slideHeight = contentShownHeight
            }

            override fun onStateChange(state: State, fitContent: Boolean) {
                currentState = state
                // 非全展开或贴合内容时，按最近一次滑动高度更新地图边距
                if (fitContent || state != State.WHOLE_EXPAND) {
                    // Skipped until onSlide has reported a positive height, so a state change
                    // before any slide keeps the current padding.
                    if (slideHeight > 0) {
                        updateMapPadding(slideHeight)
                    }
                }
                innerPresenterNG.fFPanelStateListener(state)
            }
        })

        panelLayout.setBackgroundAlphaChangeListener(object :
            IKFPanel.BackgroundAlphaChangeListener {
            private var lastAlpha = 0f

            override fun onBackgroundAlphaChange(alpha: Float) {
                // Repeated values are dropped, and because lastAlpha starts at 0f, an initial
                // alpha of 0 is never forwarded.
                if (lastAlpha == alpha) {
                    return
                }
                lastAlpha = alpha
                innerPresenterNG.setBackgroundAlphaChangeListener(alpha)
            }
        })
        // Registered under the fragment tag; these names must match the ones removed in
        // onDestroyView.
        innerPresenterNG.registerMethod("setPanelState", { state: State -> setPanelState(state) }, tag)
        innerPresenterNG.registerMethod("priceVisibleChange", ::priceVisibleChange, tag)
        // If the component is missing or has another type, the safe casts yield null and no
        // callback is set.
        val areaComponent = (getComponent(
            "on_service_route_switch"
        ) as? OnServiceRouteSwitchAreaComponent)?.view as? OnServiceRouteSwitchAreaView
        areaComponent?.setDoBestViewCallback(::routeCardChangeToUpdate)
    }


}
