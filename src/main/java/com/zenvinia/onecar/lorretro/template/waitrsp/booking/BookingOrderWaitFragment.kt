/*
 * Shows the waiting screen for a booked order: a sending layout, a waiting layout, a top
 * animation, a scrolling barrage line, and a panel of cards fed through an exhibition controller.
 * The presenter built in createPresenterGroup pushes data in through the IBookWaitView methods,
 * and each method turns that data into child components or view updates. onViewCreated caches the
 * views, wires the back and cancel buttons, fetches the controller from the panel component, and
 * only then calls pageSwitcher, whose cards need that controller. Card methods return early while
 * the controller is null, and view-based methods do nothing before the view exists.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zenvinia.onecar.base.ComponentFragment
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.lorretro.component.gonow.GoNowCardComponent
import com.zenvinia.onecar.lorretro.component.gonow.GoNowCardPresenter
import com.zenvinia.onecar.lorretro.component.safetyconvoy.SafetyConvoyComponent
import com.zenvinia.onecar.lorretro.component.shorttime.ReserveOrderInfoComponent
import com.zenvinia.onecar.lorretro.component.waitforpay.WaitForPayComponent
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.BaseExhibitionPresenter
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.ExhibitionController
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.XPanelExhibitionComponent
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.GeneralCardExhibit
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.IExhibit
import com.zenvinia.onecar.lorretro.template.waitrsp.booking.view.OrderSendingView
import com.zenvinia.onecar.lorretro.template.waitrsp.booking.view.WaitingTextCarouselView
import com.zenvinia.onecar.lorretro.template.waitrsp.booking.view.WaitingTopAnim
import com.zenvinia.rider.R
import com.zenvinia.sdk.app.IFullScreen
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.model.response.wait.Barrage
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

class BookingOrderWaitFragment : ComponentFragment(), IBookWaitView, IFullScreen {
    /**
     * Taken from the "panel_page_exhibition" component's presenter in onViewCreated. It stays null
     * when that component is missing or its presenter is not a BaseExhibitionPresenter, which
     * turns showGuides, pageSwitcher and the tag update in showTimeoutTips into no-ops.
     */
    private var exhibitionController: ExhibitionController? = null
    /**
     * These view references are assigned in onViewCreated and are null before it, so the nullable
     * calls on them do nothing when data arrives early.
     */
    private var sendingLayout: FrameLayout? = null
    private var waitingLayout: LinearLayout? = null
    private var orderSendingView: OrderSendingView? = null
    private var topAnim: WaitingTopAnim? = null
    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation, ahead of every getComponent and createComponentDefault call made
        // in this class.
        createComponents("service")
        return inflater?.inflate(R.layout.fragment_book_wait, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sendingLayout = view.findViewById(R.id.layout_sending)
        waitingLayout = view.findViewById(R.id.layout_waiting)
        orderSendingView = view.findViewById(R.id.v_sending_order)
        topAnim = view.findViewById(R.id.v_top_anim)
        readComponentTag(view)
        view.findViewById<ImageView>(R.id.iv_back)!!.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // A back tap is routed to the presenters as a top-left back press instead of being
                // handled here.
                dispatchBackPressed(IPresenter.BackType.TopLeft)
            }
        }
        view.findViewById<TextView>(R.id.tv_cancel)!!.apply {
            text = requireContext().resources.getString(R.string.cancel_order)
            // The label is read at tap time, so the presenter receives whichever text the button
            // shows at that moment.
            setOnClickListener {
                (presenterGroup as? BookingWaitPresenter)?.onCancelClick(text.toString())
            }
        }
        exhibitionController = ((getComponent("panel_page_exhibition") as? XPanelExhibitionComponent)
            ?.presenter as? BaseExhibitionPresenter)?.getController()
        // Must follow the controller lookup above, because pageSwitcher returns at once while
        // exhibitionController is null.
        pageSwitcher()
    }


    /**
     * Pushes the title bar and its title down by the status bar height so they clear a full-screen
     * status bar. For example, a top margin of 8 px with a 24 px status bar becomes 32 px. The
     * margins grow on every call, so this runs once per created view.
     */
    private fun readComponentTag(view: View) {
        val flTitle: FrameLayout = view.findViewById<FrameLayout>(R.id.fl_title)!!
        val tvTitle: TextView = view.findViewById<TextView>(R.id.tv_title)!!

        //状态栏适配
        var layoutParams1 = (flTitle.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin += AppUtils.getStatusBarHeight(context)
        }
        flTitle.setLayoutParams(layoutParams1)
        layoutParams1 = (tvTitle.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin += AppUtils.getStatusBarHeight(context)
        }
        tvTitle.layoutParams = layoutParams1
    }

    override fun createPresenterGroup() =
        BookingWaitPresenter(context, arguments)

    override fun showGuides(list: List<PredictManageInfo.GuideItem>, carOrder: CarOrder) {
        val controller = exhibitionController ?: return
        // Tags are added before any card is built, even when the list is empty and no card
        // follows.
        controller.addTags(arrayOf(
            IExhibit.Tag.GoNow,
            IExhibit.Tag.WaitForPay
        ))

        val exhibits = mutableListOf<IExhibit<*>>()
        // The GoNow and prepay checks are independent, so one item can yield two cards. For
        // example, items [GoNow, prepay] produce two cards, which are passed together to the
        // single addExhibits call at the end.
        for (item in list) {

            //引导框
            if (item.isGoNowType) {

                val bundle = Bundle().apply {
                    putSerializable("guide_info", item)
                }

                val component = createComponentDefault<GoNowCardComponent>(
                    "go_now_in_waiting",
                    extras = bundle
                )
                // A null component means creation failed, and the item is skipped without a card.
                if (component != null) {
                    (component.presenter as GoNowCardPresenter).showGuideItem(carOrder, item)
                    exhibits.add(
                        GeneralCardExhibit(
                            IExhibit.Tag.GoNow,
                            component.view.view
                        )
                    )
                }
            }

            //支付订单提示框
            if (item.isPrepayType) {

                // showPickUpSpeed looks this card up later under the same "wait_for_pay" name.
                val payC = createComponentDefault<WaitForPayComponent>(
                    "wait_for_pay",
                    extras = Bundle().apply {
                        putString("order_type", "book")
                    }
                )
                if (payC != null) {
                    payC.presenter.setGuideItem(item)
                    exhibits.add(
                        GeneralCardExhibit(
                            IExhibit.Tag.WaitForPay,
                            payC.view.view
                        )
                    )
                }
            }

        }

        controller.addExhibits(exhibits)
    }

    /**
     * The pick-up speed only reaches the pay card if showGuides created it; otherwise the ?. chain
     * skips it. The barrage is still shown or hidden either way.
     */
    override fun showPickUpSpeed(pickUpSpeed: PredictManageInfo.PickUpSpeed?, barrage: Barrage?) {
        (getComponent("wait_for_pay") as? WaitForPayComponent)
            ?.presenter?.setPickUpSpeed(pickUpSpeed)

        showBarrage(barrage)
    }

    private fun pageSwitcher() {
        val controller = exhibitionController ?: return
        // Each card is created only once; the getComponent check stops a repeat call from adding a
        // duplicate exhibit.
        if (getComponent("short_time_order_info") == null) {
            val component = createComponentDefault<ReserveOrderInfoComponent>(
                "short_time_order_info",
                extras = Bundle().apply {
                    putString(
                        "key_order_type", "book"
                    )
                }
            )
            (component?.view)?.view?.let {
                controller.addExhibits(listOf(GeneralCardExhibit(IExhibit.Tag.OrderInfo, it)))
            }
        }
        if (getComponent("safety_convoy") == null) {
            val component = createComponentDefault<SafetyConvoyComponent>(
                "safety_convoy"
            )
            (component?.view)?.view?.let {
                controller.addExhibits(listOf(GeneralCardExhibit(IExhibit.Tag.SafetyConvoy, it)))
            }
        }
    }

    override fun showAnimation(
        url: String,
        imagePlaceholder: Int,
        tips: String?,
        subTips: String?
    ) {
        // Both calls are skipped while topAnim is null, that is, before onViewCreated.
        topAnim?.loadImage(url, imagePlaceholder)
        topAnim?.showMessage(tips, subTips)
    }

    override fun renderState(state: IBookWaitView.State) {
        when (state) {
            IBookWaitView.State.SENDING -> {
                sendingLayout?.visibility = View.VISIBLE
                waitingLayout?.visibility = View.GONE
            }

            IBookWaitView.State.WAITING -> {
                sendingLayout?.visibility = View.GONE
                waitingLayout?.visibility = View.VISIBLE
            }

            // Timeout shows the same layout as waiting; the timeout content itself is set by
            // showTimeoutTips.
            IBookWaitView.State.TIMEOUT -> {
                sendingLayout?.visibility = View.GONE
                waitingLayout?.visibility = View.VISIBLE
            }

            else -> {
            }
        }
    }

    override fun showStageText(runningText: String, finishingText: String, updateInterval: Long) {
        orderSendingView?.showSending(runningText, finishingText, updateInterval)
    }

    /**
     * Switches the screen to its timeout form. The cancel button becomes a back-home button, the
     * top animation and title take the timeout values, and the barrage shows its last part.
     */
    override fun showTimeoutTips(tipsInfo: DiversionGuide.TipsInfo, carOrder: CarOrder) {
        view?.also {
            it.findViewById<TextView>(R.id.tv_cancel)?.also { tvCancel ->
                tvCancel.text = requireContext().resources.getString(R.string.wait_rsp_back_home)
                // The listener is set again so the presenter receives the back-home label as the
                // click text.
                tvCancel.setOnClickListener {
                    (presenterGroup as? BookingWaitPresenter)?.onCancelClick(tvCancel.text.toString())
                }
            }
        }
        // A null timeout image URL is passed on as an empty string.
        showAnimation(
            tipsInfo.timeoutAnimImgUrl ?: "",
            R.drawable.kf_reserve_placeholder_timeout
        )

        buildComponent(title = tipsInfo.title)

        // Uses the same tag pair as showGuides, but adds no cards here.
        exhibitionController?.addTags(arrayOf(
            IExhibit.Tag.GoNow,
            IExhibit.Tag.WaitForPay
        ))
        showBarrage(tipsInfo.barrage, isLastPart = true)
    }

    /**
     * 展示跑马灯
     * @param barrage 跑马灯内容，为空时隐藏
     * @param isLastPart 是否展示最后一段
     */
    private fun showBarrage(barrage: Barrage?, isLastPart: Boolean = false) {
        // The view is looked up on each call rather than cached. It is null before the view
        // exists, in which case nothing is shown or hidden.
        val textCarouselView = view?.findViewById<WaitingTextCarouselView>(R.id.text_carousel)

        when {
            barrage != null -> {
                textCarouselView?.visibility = View.VISIBLE
                textCarouselView?.showBarrage(barrage, isLastPart)
            }
            else -> textCarouselView?.visibility = View.GONE
        }
    }


    /**
     * 拼装“title”部分
     */
    private fun buildComponent(title: String) {
        // Before the view exists, the title is left unchanged.
        val ct: View = view ?: return
        val tvTitle: TextView = ct.findViewById(R.id.tv_title)!!
        tvTitle.text = title
    }

    override fun getLayoutId(): Int {
        // A fixed value returned to the base class; createView inflates
        // R.layout.fragment_book_wait directly rather than using it.
        return 1035
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
