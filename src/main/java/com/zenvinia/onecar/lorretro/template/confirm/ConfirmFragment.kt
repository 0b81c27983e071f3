/*
 * Hosts the ride-confirmation screen: a map behind a draggable bottom panel whose content, bottom
 * button and peek height depend on the companion-level estimateType. onAttach reads estimateType
 * from the activity-scoped HomeCardViewModel, and it must be set before onViewCreated branches on
 * it. createView creates the service and map_flow components and fetches reset_map. onViewCreated
 * fills the panel and registers a listener that turns each panel movement into a bottom map
 * padding through updateMapPadding, so the map stays clear of the panel.
 */
package com.zenvinia.onecar.lorretro.template.confirm

import android.content.Context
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
import com.didi.common.map.model.Padding
import com.zenvinia.onecar.base.ComponentFragment
import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.estimateform.view.EstimateFormButton
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.GuideScrollMoreEvent
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.EstimatePlatformButton
import com.zenvinia.onecar.lorretro.component.homecard.model.HomeCardViewModel
import com.zenvinia.onecar.lorretro.component.mapflow.MapFlowDelegateComponent
import com.zenvinia.onecar.lorretro.component.mapflow.base.AbsAbsMapFlowDelegatePresenter
import com.zenvinia.onecar.lorretro.component.reset.ResetMapComponent
import com.zenvinia.onecar.lorretro.component.reset.model.MapOptimalStatusOptions
import com.zenvinia.onecar.lorretro.component.reset.presenter.AbsResetMapPresenter
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.getDensity2
import com.zenvinia.onecar.widgets.wave.SlideUpView
import com.zenvinia.rider.R
import com.zenvinia.sdk.app.IFullScreen
import com.zenvinia.sdk.util.AppUtils

class ConfirmFragment: ComponentFragment(), IFullScreen {
    /**
     * Scoped to this fragment and created lazily; only the estimateType 2 branch touches it,
     * through guideScrollLive.
     */
    private val mViewModel by lazy { ViewModelProvider(this).get(EstimatePlatformViewModel::class.java) }

    private var mapFlowComponent: MapFlowDelegateComponent? = null
    private var resetMapComponent: ResetMapComponent? = null

    // 是否已上报过滑动查看更多的埋点
    private var guideShown = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            // Writes the shared static field, which every instance sees. When activity is null the
            // previous value stays, starting at 1.
            estimateType = ViewModelProvider(it).get(HomeCardViewModel::class.java).useForm
            ConfirmEstimateType.value = estimateType
        }

    }

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Fills mapFlowComponent, which updateMapPadding needs; without it the map-flow padding
        // step is skipped.
        getComponentCreator()
        val view = inflater!!.inflate(R.layout.f_confirm_lorretro, container, false)
        // Fetched rather than created here. The safe cast leaves null if the component is missing
        // or of another type, and the reset-map padding steps then do nothing.
        resetMapComponent = getComponent(
            "reset_map"
        ) as? ResetMapComponent
        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val ivBack = view.findViewById<ImageView>(R.id.icon_page_back)!!
        val layoutParams = ivBack
            .layoutParams as RelativeLayout.LayoutParams
        // The layout is freshly inflated each time, so the status-bar height is added to the XML
        // margin once, not accumulated.
        layoutParams.topMargin += AppUtils.getStatusBarHeight(context)
        ivBack.layoutParams = layoutParams
        ivBack.setOnClickListener {
            dispatchBackPressed(IPresenter.BackType.TopLeft)
        }

        // Sets the panel content before the listener and the peek-height post refer to the panel.
        val kfPanel = updatePanelType(view)
        kfPanel?.addEventListener(object : IKFPanel.EventListener {

            // -1 until the first onPositionChanged, so a state change before any position report
            // passes -1 as the padding.
            private var bottomSpace = -1
            private var panelState: IKFPanel.State? = null

            override fun onStateChanged(state: IKFPanel.State, isDragging: Boolean) {
                panelState = state
                // While fully expanded and not being dragged, the padding is left as it was; every
                // other state pushes the last known bottom space.
                if (isDragging || state != IKFPanel.State.WHOLE_EXPAND) {
                    updateMapPadding(bottomSpace)
                }
            }

            // Only caches the value; padding is applied from onStateChanged or onSlide.
            override fun onPositionChanged(top: Int, bottomSpace: Int) {
                this.bottomSpace = bottomSpace
                if (!guideShown && estimateType == 2) {
                    LorreTroOmegaHelper.trackEvent("kf_view_more_model_sd")
                    guideShown = true
                }

            }

            override fun onSlide(bottomSheet: View, top: Int, dy: Int) {
                // 拖动中更新
                if (this.panelState != IKFPanel.State.WHOLE_EXPAND) {
                    // Visible panel height, for example height 2000 and top 1400 give 600 px of
                    // bottom padding.
                    updateMapPadding(kfPanel.height - top)
                }
            }

        })

        val flBottom = view.findViewById<FrameLayout>(R.id.fl_bottom)!!
        if (estimateType == 2) {
            flBottom.addView(EstimatePlatformButton(this))
            val slideUpView = view.findViewById<SlideUpView>(R.id.slide_up_view)!!
            mViewModel.guideScrollLive.observe(
                viewLifecycleOwner,
                object : Observer<GuideScrollMoreEvent?> {
                    override fun onChanged(t: GuideScrollMoreEvent?) {
                        when (t) {
                            GuideScrollMoreEvent.GuideViewVisibleEvent -> {
                                slideUpView.visibility = View.VISIBLE
                            }

                            GuideScrollMoreEvent.GuideViewGoneEvent -> {
                                slideUpView.visibility = View.GONE
                            }

                            else -> {}
                        }
                    }

                })
            slideUpView.setOnClickListener {
                // Expands the panel with animation, then 800 ms later posts OnGuideViewClick into
                // the same LiveData. This fragment's observer drops it in its else branch, so only
                // other observers react.
                kfPanel?.setState(IKFPanel.State.WHOLE_EXPAND, true)
                slideUpView.postDelayed({
                    mViewModel.guideScrollLive.value = GuideScrollMoreEvent.OnGuideViewClick
                }, 800L)
                LorreTroOmegaHelper.trackEvent("kf_view_more_model_ck")
            }
        } else if (estimateType == 1) {
            flBottom.addView(EstimateFormButton(this))
        }

        kfPanel?.post {
            // Peek height is 280 dp for type 2 and 300 dp otherwise; +0.5 rounds, so density 3.0
            // gives 840. It is posted so it runs after the panel is attached and laid out.
            val panelHeight =
                if (estimateType == 2) (getDensity2() * 280f + 0.5f).toInt() else (getDensity2() * 300f + 0.5f).toInt()
            (kfPanel as? IKFPanel)?.setPeekHeight(panelHeight)
        }
    }

    private fun updatePanelType(parentView: View) : KFPanelLayout? {
        val kfPanel: KFPanelLayout? = parentView.findViewById(R.id.kf_panel)
        // A null or non-IKFPanel view is returned unchanged, with no content or background set.
        val panelView = kfPanel as? IKFPanel ?: return kfPanel

        // 1 uses the form component, 2 the platform component, and any other value the card
        // component. Content is set only when the component exposes a view.
        when (estimateType) {
            1 -> {
                panelView.setContentBackground(R.drawable.kf_confirm_fragment_panel_content_bg)
                val component = createComponent("estimate_form")
                component?.view?.view?.let {
                    panelView.setContentView(it)
                }
            }

            2 -> {
                panelView.setContentBackground(R.drawable.kf_bg_estimate_platform)
                val component = createComponent("estimate_platform")
                component?.view?.view?.let {
                    panelView.setContentView(it)
                }
            }

            else -> {
                panelView.setContentBackground(R.drawable.kf_bg_estimate_platform)
                val component = createComponent("estimate_card")
                component?.view?.view?.let {
                    panelView.setContentView(it)
                }
            }
        }


        return kfPanel

    }

    /**
    功能描述：重置地图边距
     */
    private fun updateMapPadding(bottomSpace:Int) {
        // Runs in order: mark the map as not optimal, set the reset-map bottom padding, set the
        // map-flow padding with the same bottom, and then call resetPadding after both are in
        // place.
        resetMapComponent?.presenter.let {
            (it as AbsResetMapPresenter?)?.updateOptimalStatus(false)
        }

        resetMapComponent?.presenter.let {
            (it as AbsResetMapPresenter?)?.let { presenter ->
                val padding = MapOptimalStatusOptions.Padding()
                padding.bottom = bottomSpace
                presenter.setPadding(padding)
            }
        }

        mapFlowComponent?.presenter.let {
            (it as AbsAbsMapFlowDelegatePresenter?)?.setPadding(Padding(0, 0, 0, bottomSpace))
        }

        resetMapComponent?.presenter.let {
            (it as AbsResetMapPresenter?)?.resetPadding()
        }
    }

    /**
     * Arguments are passed through so the presenters see the same extras as the fragment.
     */
    override fun createPresenterGroup(): PresenterGroup<out IGroupView> =
        ConfirmPresenter(context, arguments)

    private fun getComponentCreator() {
        createComponents("service")
        createComponents("map_flow")
        mapFlowComponent =  getComponent(
            "map_flow"
        ) as? MapFlowDelegateComponent
    }

    /**
     * Uses the business context's name first, falls back to the "extra_base_current_sid" argument
     * when that is null or empty, and returns "" if neither is present.
     */
    override fun getBusinessName(): String {
        var business: String? = null
        businessContext?.let {
            if (it.businessInfo != null) {
                business = it.businessInfo.name
            }
        }
        if (TextUtils.isEmpty(business)) {
            arguments?.let {
                business = it.getString("extra_base_current_sid", null)
            }
        }
        return business ?: ""
    }

    override fun getLayoutId() = 1030

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * Static and shared across instances. It is written in onAttach and exposed to Java as a
         * plain field.
         */
        @JvmField
        var estimateType: Int = 1
    }
}
