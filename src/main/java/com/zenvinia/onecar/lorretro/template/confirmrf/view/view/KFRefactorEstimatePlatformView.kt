/*
 * Renders the estimate panel onto one inflated layout: loading, failure with an optional retry, a
 * blocking screen for unsupported stopovers, the car list, and a diversion header with an optional
 * guide card. Each render call switches on the state subclass and sets container visibility; the
 * loading, failure and stopover branches also tell the view model to hide the scroll guide. The
 * bottom padding stored by SetPaddingBottom is reused by SetDiversion when no tabs are shown.
 * Panel background alpha callbacks fade the diversion header and decide whether header tab clicks
 * are handled. The header view created in SetDiversion is later recolored by the car list's
 * background callback.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import com.zenvinia.onecar.navigation.KFDCNavigationWrapper
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorGuideScrollMoreEvent
import com.zenvinia.onecar.lorretro.template.confirmrf.component.KFRefactorEstimatePlatformIntent
import com.zenvinia.onecar.lorretro.template.confirmrf.component.KFRefactorEstimatePlatformState
import com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel.KFRefactorEstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.OmegaUtils
import com.zenvinia.onecar.lorretro.utils.notNullOrBlankToVisible
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.preload.KFImagePreloadImpl
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.business.lawpop.diversion.BizDiverSionViewFactory
import com.zenvinia.sdk.business.lawpop.diversion.RefactorShortHeaderDiversionView
import com.zenvinia.sdk.business.lawpop.diversion.model.isRenderTab
import com.zenvinia.sdk.util.KotlinUtils

class KFRefactorEstimatePlatformView(val params: ComponentParams) : StateView<KFRefactorEstimatePlatformIntent, KFRefactorEstimatePlatformState>() , IKFPanel.BackgroundAlphaChangeListener{

    /**
     * The force unwrap throws if the fragment has no context when this view is constructed.
     */
    private val context: Context = params.fragment.context!!
    /**
     * Fetched from the fragment's ViewModelProvider, so repeated lookups with the same fragment
     * get the same instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(params.fragment).get(KFRefactorEstimatePlatformViewModel::class.java)
    }
    /**
     * Stays null until a SetDiversion state has tabs to render, and is replaced by a new instance
     * on each such render.
     */
    private var shortHeaderDiversionView: RefactorShortHeaderDiversionView? = null

    @SuppressLint("InflateParams")
    val mRootView: View = LayoutInflater.from(context).inflate(R.layout.kf_refactor_estimate_platform, null)

    override fun getView(): View =
        mRootView

    /**
     * These lazy lookups go through getView, which returns mRootView, so they resolve on first
     * access.
     */
    private val loadingContainer: FrameLayout by lazy {
        view.findViewById(R.id.refactor_estimate_form_loading_container)
    }
    private val errorContainer: ConstraintLayout by lazy {
        view.findViewById(R.id.refactor_estimate_form_error_container)
    }
    private val contentContainer: LinearLayout by lazy {
        view.findViewById(R.id.refactor_estimate_container)
    }
    private val errorImg: ImageView by lazy {
        view.findViewById(R.id.refactor_estimate_form_error_img)
    }
    private val errorText: TextView by lazy {
        view.findViewById(R.id.refactor_estimate_form_error_text)
    }
    private val errorRetry: TextView by lazy {
        view.findViewById(R.id.refactor_estimate_form_error_retry)
    }

    private val stopoverNotSupportView: View by lazy {
        view.findViewById(R.id.refactor_estimate_not_support_stopover_container)
    }
    private val stopoverNotSupportImg: ImageView by lazy {
        view.findViewById(R.id.refactor_estimate_not_support_stopover_img)
    }
    private val stopoverNotSupportTv: TextView by lazy {
        view.findViewById(R.id.refactor_estimate_not_support_stopover_tv)
    }
    private val stopoverNotSupportBtn: TextView by lazy {
        view.findViewById(R.id.refactor_estimate_not_support_stopover_btn)
    }

    /**
     * Looked up eagerly, unlike the lazy fields above, so the alpha callback and every render
     * branch can use them directly.
     */
    private val diversionContainer = mRootView.findViewById<ViewGroup>(R.id.refactor_diversion_container)
    private val diversionSpace = mRootView.findViewById<Space>(R.id.refactor_diversion_container_space)
    private val mixingCarListView = (mRootView.findViewById<KFRefactorEstimateMixingCarListView>(R.id.refactor_estimate_car_list))
        .apply {
            fragment = params.fragment
            // The list reports a background resource and whether it is in diversion mode; the
            // header's selected-tab coloring is set to the opposite of that flag.
            onBackgroundChanged = { res, isInDiversion ->
                mRootView.findViewById<View>(R.id.refactor_estimate_bg).setBackgroundResource(res)
                shortHeaderDiversionView?.setColorStateForSelectedTab(!isInDiversion)
            }
        }
    /**
     * The last bottom padding received from SetPaddingBottom; it stays 0 until that state arrives.
     */
    private var paddingBottom = 0
    /**
     * Resolved by walking up from the view on first use; it may be null, so every call on it is
     * null-safe.
     */
    private val kfPanel: IKFPanel? by lazy { KFPanelHelper.findHereditaryKFPanel(view) }

    // Header tab clicks are only handled while the panel background is fully transparent
    private var isPanelExpanded = true

    /**
     * The header fades opposite to the panel background: with a panel alpha of 0.25 the header
     * gets 0.75 and clicks are ignored, and only a panel alpha of exactly 0 gives 1 and re-enables
     * them.
     */
    override fun onBackgroundAlphaChange(alpha: Float) {
        val newAlpha = 1 - alpha
        isPanelExpanded = newAlpha == 1f
        diversionContainer.alpha = newAlpha
    }

    override fun render(state: KFRefactorEstimatePlatformState?) {
        // A null state is ignored, leaving the current screen unchanged.
        if (state == null) return
        when(state) {
            is KFRefactorEstimatePlatformState.EstimateLoading -> {
                mixingCarListView.showLoadingState()
                // INVISIBLE rather than GONE keeps the list and error area in the layout, so the
                // loading container shows without the rest of the layout shifting.
                errorContainer.visibility = View.INVISIBLE
                mixingCarListView.visibility = View.INVISIBLE
                loadingContainer.visibility = View.VISIBLE
                stopoverNotSupportView.visibility = View.GONE
                viewModel.updateScrollEvent(KFRefactorGuideScrollMoreEvent.GuideViewGoneEvent)
            }
            is KFRefactorEstimatePlatformState.EstimateFail -> {
                loadingContainer.visibility = View.GONE
                mixingCarListView.visibility = View.INVISIBLE
                errorContainer.visibility = View.VISIBLE
                viewModel.updateScrollEvent(KFRefactorGuideScrollMoreEvent.GuideViewGoneEvent)
                // With a non-blank retry text, the no-network image is shown and tapping anywhere
                // on the error container emits a retry intent; otherwise the unopened image is
                // shown and the container is disabled.
                if (!state.retryText.isNullOrBlank()) {
                    ConstantKit.loadImage(context,
                        KFImagePreloadImpl.drawableUrlMap["kf_ic_default_no_network"], errorImg)
                    errorContainer.isEnabled = true
                    errorContainer.setOnClickListener { emitIntent(KFRefactorEstimatePlatformIntent.EstimateRetryIntent()) }

                } else {
                    ConstantKit.loadImage(context,
                        KFImagePreloadImpl.drawableUrlMap["kf_ic_default_unopen"], errorImg)
                    errorContainer.isEnabled = false
                }
                // Runs after the default image is chosen, so a state URL replaces it in either
                // branch.
                if (!TextUtils.isEmpty(state.url)) {
                    ConstantKit.loadImage(context, state.url, errorImg)
                }
                // Falls back to the stock load-failure string from resources when the state text
                // is missing.
                errorText.setTextOrDefault(state.text, context.resources.getString(R.string.load_fail_def_text))
                errorRetry.notNullOrBlankToVisible(state.retryText)
            }
            is KFRefactorEstimatePlatformState.SetPaddingBottom -> {
                paddingBottom = state.paddingBottom
                // The bottom padding adds the diversion spacer's top margin, for example 120 + 40
                // = 160; if the spacer has no margin layout params, only the stored padding is
                // used.
                contentContainer.setPadding(0, 0, 0, paddingBottom + ((diversionSpace.layoutParams
                        as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0))
            }
            is KFRefactorEstimatePlatformState.SetStopoverNotSupport -> {
                val interceptDialogueInfo = state.interceptDialogueInfo
                // Logs that the stopover interception screen was shown, with the estimate trace id
                // and the reason text.
                OmegaUtils.trackEvent("kf_waypoint_intercept_popup_sw", mapOf("estimate_trace_id" to
                        viewModel.estimateModel?.estimateTraceId, "reason_txt" to interceptDialogueInfo.text ))
                // Collapses the panel to its peek state with a 300dp peek height, so the
                // interception screen sits in a short panel.
                kfPanel?.moveToState(IKFPanel.State.PEEK)
                kfPanel?.setPeekHeight(KotlinUtils.getDp(300))
                stopoverNotSupportView.visibility = View.VISIBLE

                // Every other container, including the diversion header and its spacer, is hidden
                // so only the interception screen remains.
                loadingContainer.visibility = View.GONE
                mixingCarListView.visibility = View.GONE
                errorContainer.visibility = View.GONE
                diversionContainer.visibility = View.GONE
                diversionSpace.visibility = View.GONE
                viewModel.updateScrollEvent(KFRefactorGuideScrollMoreEvent.GuideViewGoneEvent)
                ConstantKit.loadImage(context, interceptDialogueInfo.bgUrl, stopoverNotSupportImg)
                stopoverNotSupportTv.setTextOrDefault(interceptDialogueInfo.text,
                    context.resources.getString(R.string.kf_confirm_stopover_error_title))
                stopoverNotSupportBtn.setTextOrDefault(interceptDialogueInfo.buttonText,
                    context.resources.getString(R.string.kf_confirm_stopover_error_btn))
                // Stopovers are not supported for this car: back to the address page to change them.
                stopoverNotSupportBtn.setOnClickListener { KFDCNavigationWrapper.navigationWrapperGoBack() }
            }
            is KFRefactorEstimatePlatformState.SetCarPartner -> {
                // The list is made visible before it receives the car data and footer text.
                loadingContainer.visibility = View.GONE
                errorContainer.visibility = View.GONE
                mixingCarListView.visibility = View.VISIBLE
                mixingCarListView.estimateSucToRendCarList(state.carPartners, state.footerText)
            }
            is KFRefactorEstimatePlatformState.SetDiversion -> {
                val tabModelList = state.tabModelList
                val guideModel = state.guideModel
                diversionContainer.visibility = View.VISIBLE
                diversionSpace.visibility = View.VISIBLE
                // Tabs are rendered only when the list exists and isRenderTab reports it
                // renderable; this flag also decides which layout branch runs below and is sent
                // with the guide-card click event.
                val isTabModelNotEmpty = tabModelList != null && tabModelList.isRenderTab()
                if (isTabModelNotEmpty) {
                    // A new header view is built on each render and stored, so the car list's
                    // background callback always recolors the current one.
                    RefactorShortHeaderDiversionView(context).also {
                        shortHeaderDiversionView = it
                        if (tabModelList != null) {
                            it.bindTabData(tabModelList)
                        }
                        val shortHeaderView =  it.getDiversionView("tab_kc")
                        // Old content is cleared first so the container never holds more than one
                        // header.
                        diversionContainer.removeAllViews()
                        diversionContainer.addView(shortHeaderView)
                        // The relayout is posted so it runs after the newly added header is
                        // attached.
                        diversionContainer.post { diversionContainer.requestLayout() }
                        val estimateModel = viewModel.estimateModel
                        KotlinKit.asTrackEvent("kf_bubble_leadtab_sw" , mapOf("bubble_id" to estimateModel?.estimateTraceId ))
                        // The header is made visible on a later frame, after the layout request
                        // above.
                        shortHeaderView.post { shortHeaderView.visibility = View.VISIBLE }

                        if (guideModel != null)
                            it.bindGuideData(guideModel)
                        // The left tab only records a click event with the first tab's title; it
                        // does not navigate.
                        it.setOnLeftClickListener {
                            if(!isPanelExpanded) {
                                return@setOnLeftClickListener
                            }
                            KotlinKit.asTrackEvent(
                                "kf_bubble_leadtab_ck",
                                mapOf("bubble_id" to viewModel.estimateModel?.estimateTraceId,
                                    "tab_name" to tabModelList?.getOrNull(0)?.title)
                            )
                        }
                        // The right tab logs the second tab's title, then navigates to the URI
                        // passed to this listener, carrying the tab list as JSON.
                        it.setOnRightClickListener {
                            if(!isPanelExpanded) {
                                return@setOnRightClickListener
                            }
                            KotlinKit.asTrackEvent(
                                "kf_bubble_leadtab_ck",
                                mapOf("bubble_id" to viewModel.estimateModel?.estimateTraceId,
                                    "tab_name" to tabModelList?.getOrNull(1)?.title)
                            )
                            val intent = Intent()
                            intent.data = Uri.parse(it)
                            intent.putExtra("TabModel", GsonUtil.toJson(tabModelList))
                            // The guide id comes from the guide model when present, otherwise from
                            // the second tab.
                            if(guideModel != null) {
                                intent.putExtra("guide", guideModel.guideId)
                            }
                            else {
                                intent.putExtra("guide", tabModelList?.getOrNull(1)?.guideId)
                            }
                            OneNavigation.navigate(intent)
                        }
                    }
                }
                else {
                    // Without tabs, the header is cleared, the spacer margin is zeroed, the
                    // panel's expanded top offset is set from the dimension resource, and the
                    // content padding drops the spacer margin.
                    diversionContainer.removeAllViews()
                    KotlinUtils.setMarginTop(diversionSpace, 0)
                    kfPanel?.setExpandedTopOffset(ConstantKit.asDimen(R.dimen.confirm_panel_top_offset_78dp))
                    contentContainer.setPadding(0, 0, 0, paddingBottom)
                }
                // The factory picks a guide view by the numeric tab type; the result is null when
                // there is no guide model or the factory returns none.
                val guideView = guideModel?.tabType?.toInt()?.run {
                    BizDiverSionViewFactory().getGuideView(this, context)?.apply {
                        bindGuideData(guideModel)
                    }?.getGuideView()
                }
                // Runs only when both the guide model and the built view exist; the card gets a
                // background, a click handler that logs and navigates to the fixed estimate URI
                // with the tabs and guide id, and is then handed to the car list.
                if (guideModel != null) guideView?.run {
                    setBackgroundResource(R.drawable.bg_guide_view)
                    KotlinUtils.click(this) {
                        KotlinKit.asTrackEvent("kf_bubble_leadsfc_module_ck",
                            mapOf("bubble_id" to viewModel.estimateModel?.estimateTraceId,
                                "position" to guideModel.position, "is_tab" to if(isTabModelNotEmpty) 1 else 0))
                        val intent = Intent()
                        intent.data = Uri.parse("kfhxztravel://sfc/estimate")
                        intent.putExtra("TabModel", GsonUtil.toJson(tabModelList))
                        intent.putExtra("guide", guideModel.guideId)
                        OneNavigation.navigate(intent)
                    }
                    // The car list places the card itself, using whether tabs were rendered and
                    // the tab list.
                    mixingCarListView.setGuideCard(this, guideModel, isTabModelNotEmpty, tabModelList)
                }
            }
            else -> {

            }
        }
    }
}
