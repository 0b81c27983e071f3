/*
 * Runs the reserve-order waiting screen. It builds its components, finds the exhibition panel's
 * controller, and passes the safety convoy, team rush and guide card views to it. An argument
 * picks whether it opens in a creating-order layout or a waiting layout, and the isCreatingOrder
 * flag set there later decides which animation prediction updates load. Prediction updates refresh
 * the title, the animation and the guide cards, and the cards are redrawn only when the guide list
 * changes. A timeout update swaps the cancel action for back-home and clears the stored list, and
 * onComponentsDestroy disposes the team rush subscription.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.reserve

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenvinia.onecar.base.ComponentFragment
import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.gonow.GoNowCardComponent
import com.zenvinia.onecar.lorretro.component.gonow.GoNowCardPresenter
import com.zenvinia.onecar.lorretro.component.safetyconvoy.SafetyConvoyComponent
import com.zenvinia.onecar.lorretro.component.teamrush.TeamRushComponent
import com.zenvinia.onecar.lorretro.component.teamrush.view.TeamRushState
import com.zenvinia.onecar.lorretro.component.waitforpay.WaitForPayComponent
import com.zenvinia.onecar.lorretro.component.waitgeneraterorder.WaitGenerateOrderComponent
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.BaseExhibitionPresenter
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.ExhibitionController
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.XPanelExhibitionComponent
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.GeneralCardExhibit
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.IExhibit
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.TeamRushExhibit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.listsEqual
import com.zenvinia.rider.R
import com.zenvinia.sdk.app.IFullScreen
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ReserveAndWaitFragment : ComponentFragment(), IReserveAndWaitView, IFullScreen {

    /**
     * This stays null until setOnEventListener is called, so any button tap before then is
     * dropped.
     */
    private var onEventListener: IReserveAndWaitView.OnEventListener? = null
    private var exhibitionController: ExhibitionController? = null
    /**
     * Holds the last guide list turned into cards, which is compared with each new prediction to
     * skip needless refreshes.
     */
    private var guideList: List<PredictManageInfo.GuideItem>? = null

    private var teamRushDisposable: Disposable? = null
    /**
     * This is true while the creating-order layout is shown, and it picks which animation URL
     * updatePredictInfo loads.
     */
    private var isCreatingOrder = false

    override fun createPresenterGroup(): PresenterGroup<out IGroupView> {
        return ReserveAndWaitPresenter(context, arguments)
    }

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Builds this page's components under the "service" key before the layout is inflated.
        createComponents("service")
        return inflater?.inflate(R.layout.f_short_time_wait_for_response, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val exhibitionComponent = getComponent("panel_page_exhibition") as? XPanelExhibitionComponent
        // The controller must be found before setupSafetyConvoy and setupTeamRush run, because
        // both pass their views to it. It stays null when the exhibition component is absent.
        exhibitionController = (exhibitionComponent?.presenter as BaseExhibitionPresenter?)?.getController()
        setupSafetyConvoy()
        setupTeamRush()

        // Push the title bar below the status bar
        val fl = view.findViewById<FrameLayout>(R.id.fl_title)!!
        val lp = fl.layoutParams as FrameLayout.LayoutParams
        // This adds to the existing margin rather than replacing it, so the layout's own top
        // margin is kept.
        lp.topMargin += AppUtils.getStatusBarHeight(context)
        fl.layoutParams = lp

        view.apply {
            val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)!!
            tvCancel.text = requireContext().resources.getString(R.string.cancel_order)
            // The first action is cancel. onOrderTimeOutTipsUpdate later replaces both the text
            // and this listener with back-home.
            tvCancel.setOnClickListener {
                onEventListener?.onCancel(tvCancel.text.toString())
            }
        }
        // A missing argument bundle or a missing flag falls through to the waiting layout.
        if (arguments?.getBoolean("param_form_confirm_order", false) == true) {
            showConfirmOrder()
        } else {
            showWaitingView()
        }
        LorreTroOmegaHelper.trackOrderEvent("kf_reserve_callingcard_sw")
    }


    private fun showCreatingOrder() {
        view?.apply {
            isCreatingOrder = true
            loadTopAnim("", R.drawable.kf_reserve_placeholder_create)
            val layoutWaiting = findViewById<LinearLayout>(R.id.layout_waiting)!!
            layoutWaiting.visibility = View.GONE
            val layoutConfirmOrder = findViewById<FrameLayout>(R.id.layout_releasing)!!
            layoutConfirmOrder.visibility = View.VISIBLE
            // Clearing the container first keeps repeated calls from stacking several
            // wait-generate-order views in it.
            layoutConfirmOrder.removeAllViews()
            val component = createComponent("wait_generate_order") as WaitGenerateOrderComponent?
            if (component != null) {
                val view = component.view
                layoutConfirmOrder.addView(view.view)
                component.presenter.resetProgress(false)
                component.presenter.hideProgress(false)
            }
        }

    }

    private fun showWaitingLayout() {
        view?.apply {
            isCreatingOrder = false
            loadTopAnim("", R.drawable.kf_reserve_placeholder_wait)
            val layoutReleasing = findViewById<FrameLayout>(R.id.layout_releasing)!!
            layoutReleasing.visibility = View.GONE
            val layoutWaiting = findViewById<LinearLayout>(R.id.layout_waiting)!!
            layoutWaiting.visibility = View.VISIBLE
        }
    }

    private fun showConfirmOrder() {
        showCreatingOrder()
    }

    override fun showWaitingView() {
        showWaitingLayout()
    }

    private fun loadTopAnim(imgUrl: String, defaultImg: Int) {
        view?.apply {
            val topIv = findViewById<ImageView>(R.id.iv_top_anim)
            topIv?.let {
                // The default drawable is both the placeholder and the error image, so a failed
                // load still shows the artwork for the current state.
                Glide.with(context).load(imgUrl).error(defaultImg).placeholder(defaultImg).into(it)
            }
        }
    }

    override fun onOrderTimeOutTipsUpdate(tipsInfo: DiversionGuide.TipsInfo, carOrder: CarOrder) {
        view?.apply {
            val tvCancel = findViewById<TextView>(R.id.tv_cancel)
            tvCancel?.let {
                it.text = requireContext().resources.getString(R.string.wait_rsp_back_home)
                it.setOnClickListener {
                    onEventListener?.onBackHome(tvCancel.text.toString())
                }
            }
        }
        // A null timeout URL leaves the current animation in place.
        tipsInfo.timeoutAnimImgUrl?.let {
            loadTopAnim(it, R.drawable.kf_reserve_placeholder_timeout)
        }
        setTitle(tipsInfo.title, tipsInfo.subTitle)
        exhibitionController?.addTags(mExhibitTags)
        // Forgets the rendered list, so the next updatePredictInfo compares against null instead
        // of the cards from before the timeout.
        guideList = null
    }

    override fun updatePredictInfo(info: PredictManageInfo, carOrder: CarOrder) {
        // For example, after showConfirmOrder this uses createOrderAnimImgUrl with the create
        // placeholder, and after showWaitingView it uses waitRspAnimImgUrl with the wait
        // placeholder. A null URL keeps the current image.
        if (isCreatingOrder) {
            info.createOrderAnimImgUrl?.let {
                loadTopAnim(it, R.drawable.kf_reserve_placeholder_create)
            }
        } else {
            info.waitRspAnimImgUrl?.let {
                loadTopAnim(it, R.drawable.kf_reserve_placeholder_wait)
            }
        }
        setTitle(info.title, info.subTitle)

        // A null guide list is treated as an empty list.
        val newGuideList = info.guideList ?: emptyList()
        // With no controller the method returns before storing the list, so guideList keeps its
        // old value.
        val controller = exhibitionController ?: return
        // For example, if [A, B] is stored and [A, B] arrives, the refresh is skipped. If [A]
        // arrives instead, it is refreshed and becomes the stored list.
        if (!listsEqual(guideList, newGuideList)) {
            refreshGuideCards(controller, carOrder, newGuideList)
            guideList = newGuideList
        }
    }

    private fun setTitle(title: String, subTitle: String) {
        view?.apply {
            findViewById<TextView>(R.id.tv_title)!!.text = title
            findViewById<TextView>(R.id.tv_sub_title)!!.text = subTitle
        }
    }


    private fun refreshGuideCards(
        controller: ExhibitionController,
        order: CarOrder,
        newGuideList: List<PredictManageInfo.GuideItem>
    ) {
        // Adds the WaitForPay and GoNow tags again before passing over the new card views.
        controller.addTags(mExhibitTags)
        for (guideItem in newGuideList) {
            // Type 2 gets a wait-for-pay card and types 1 and 3 get a go-now card, while any other
            // type is skipped. Each item creates a new component.
            when (guideItem.type) {
                2 -> {
                    val component = createComponent("wait_for_pay") as WaitForPayComponent?
                    if (component != null) {
                        component.presenter.setGuideItem(guideItem)
                        controller.removeExhibit(
                            GeneralCardExhibit(
                                IExhibit.Tag.WaitForPay,
                                component.view.view
                            )
                        )
                    }
                }
                1, 3 -> {
                    val component = createComponent("go_now_in_waiting") as GoNowCardComponent?
                    if (component != null) {
                        (component.presenter as GoNowCardPresenter).showGuideItem(order, guideItem)
                        controller.removeExhibit(
                            GeneralCardExhibit(
                                IExhibit.Tag.GoNow,
                                component.view.view
                            )
                        )
                    }
                }
            }
        }
    }

    override fun setOnEventListener(onEventListener: IReserveAndWaitView.OnEventListener) {
        this.onEventListener = onEventListener
    }

    override fun getBusinessName(): String {
        // Prefers the business info name, then the "extra_base_current_sid" argument, then an
        // empty string.
        if (businessContext?.businessInfo != null) {
            return businessContext.businessInfo.name
        }
        return arguments?.getString("extra_base_current_sid", null) ?: ""
    }


    private fun setupTeamRush() {
        val component = createComponent("team_rush", null, null, null) as TeamRushComponent?
        if (component == null || component.view == null) return
        // One exhibit instance is built here and reused for every state the subscription emits.
        val exhibit = TeamRushExhibit(component.view.view)
        teamRushDisposable = component.statePresenter.observeState().subscribe(Consumer {
            // NullDataState adds the TeamRush tag. Any other state calls removeExhibit only when
            // hasExhibit is not true, and with no controller both calls are skipped by the
            // safe-call.
            when (it) {
                is TeamRushState.NullDataState -> exhibitionController?.addTag(IExhibit.Tag.TeamRush)
                else -> {
                    if (exhibitionController?.hasExhibit(exhibit) != true) {
                        exhibitionController?.removeExhibit(exhibit)
                    }
                }
            }
        })
    }

    private fun setupSafetyConvoy() {
        val component = createComponent("safety_convoy") as SafetyConvoyComponent?
        if (component != null) {
            // Nothing is passed on when the component or its view is missing.
            component.view?.view?.let {
                exhibitionController?.removeExhibit(
                    GeneralCardExhibit(
                        IExhibit.Tag.SafetyConvoy,
                        it
                    )
                )
            }
        }
    }

    override fun onComponentsDestroy() {
        super.onComponentsDestroy()
        // Ends the team rush state subscription that setupTeamRush started.
        teamRushDisposable?.dispose()
    }

    override fun getLayoutId(): Int {
        return 1035
    }

    /**
     * Shared by the timeout path and the guide-card path. Because it is lazy, the array is built
     * on first use even though it is declared last.
     */
    private val mExhibitTags by lazy {
        arrayOf(
            IExhibit.Tag.WaitForPay,
            IExhibit.Tag.GoNow
        )
    }

}
