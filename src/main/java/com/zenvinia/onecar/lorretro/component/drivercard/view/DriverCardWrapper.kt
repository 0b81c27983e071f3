/*
 * Shows one driver card inside a single FrameLayout, picking the card layout and behaviour from
 * the trip stage passed to setCardStyle. The wrapper keeps one delegate card; setCardStyle either
 * keeps it or replaces it with a newly inflated card, and every other IDriverCard call is
 * forwarded to that delegate. Calls made before the first setCardStyle reach no card and do
 * nothing. After a style change the new card starts empty, so car, brand, button and pay data must
 * be sent again. The private card classes share BaseDriverCard, which lazily inflates the subclass
 * layout and fills the views common to all layouts.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.bumptech.glide.Glide
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.lorretro.component.drivercard.model.CarResourceModel
import com.zenvinia.onecar.lorretro.component.drivercard.panel.DriverCardPanelView
import com.zenvinia.onecar.lorretro.component.drivercard.panel.OperationPopupDialog
import com.zenvinia.onecar.lorretro.component.drivercard.panel.PanelButton
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.rider.R
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.travel.psnger.model.response.TripCloudModel
import com.kf.universal.pay.sdk.method.model.PayBillDetail

internal class DriverCardWrapper(params: ComponentParams) : IDriverCard {

    /**
     * Context passed to every card this wrapper creates, so each card inflates its layout against
     * the activity from the component params.
     */
    private val mContext = params.activity
    /**
     * The host always gets this same container from getView, while the card inside it is swapped
     * by the show methods below.
     */
    private var container = FrameLayout(params.activity)
    /**
     * Null until the first setCardStyle call; while it is null every forwarded method returns
     * without effect.
     */
    private var delegate: IDriverCard? = null

    /**
     * Picks the show method for the style; any style not listed keeps the current card. Example:
     * WAIT_CAR sent twice keeps the first FoldedDriverCard and its bound data, but WAIT_CAR then
     * ON_SERVICE throws the folded view away and builds a blank ExpandedDriverCard.
     */
    override fun setCardStyle(cardStyle: IDriverCard.CardStyle) {
        when (cardStyle) {
            IDriverCard.CardStyle.WAIT_CAR -> showFoldedCard()
            IDriverCard.CardStyle.ON_SERVICE -> showExpandedCard()
            IDriverCard.CardStyle.TRIP_END_NOT_PAY -> showTripEndNotPayCard()
            IDriverCard.CardStyle.TRIP_END_PAY -> showTripEndPayCard()
            IDriverCard.CardStyle.TRIP_CANCELED -> showTripCancelCard()
            else -> { }
        }
    }

    /**
     * On every card class here this goes to BaseDriverCard.setLoading, which updates the carpool
     * status badge if the layout has one.
     */
    override fun setLoading(loading: Boolean) {
        delegate?.setLoading(loading)
    }

    private fun showFoldedCard() {
        val child = container.getChildAt(0)
        // The card is rebuilt when the container is empty, even if the delegate is already of this
        // type, or when the delegate is a different card class; otherwise the current card and its
        // state are kept.
        if (child == null || delegate !is FoldedDriverCard) {
            // Clearing first keeps at most one card view in the container.
            container.removeAllViews()
            val card = FoldedDriverCard(mContext)
            // Reading card.view inflates the card's layout at this point, because root is lazy.
            container.addView(card.view)
            // The delegate is set only after its view is attached, so forwarded calls always act
            // on the view being shown.
            delegate = card
        }
    }

    private fun showExpandedCard() {
        val child = container.getChildAt(0)
        // Same keep-or-replace rule as showFoldedCard, keyed on ExpandedDriverCard.
        if (child == null || delegate !is ExpandedDriverCard) {
            container.removeAllViews()
            val card = ExpandedDriverCard(mContext)
            container.addView(card.view)
            delegate = card
        }
    }

    private fun showTripCancelCard() {
        val child = container.getChildAt(0)
        // Same keep-or-replace rule, keyed on TripCancelDriverCard.
        if (child == null || delegate !is TripCancelDriverCard) {
            container.removeAllViews()
            val card = TripCancelDriverCard(mContext)
            container.addView(card.view)
            delegate = card
        }
    }

    private fun showTripEndNotPayCard() {
        val child = container.getChildAt(0)
        // Same keep-or-replace rule, keyed on TripEndNotPayDriverCard.
        if (child == null || delegate !is TripEndNotPayDriverCard) {
            container.removeAllViews()
            val card = TripEndNotPayDriverCard(mContext)
            container.addView(card.view)
            delegate = card
        }
    }

    private fun showTripEndPayCard() {
        val child = container.getChildAt(0)
        // Same keep-or-replace rule, keyed on TripEndDriverCardPay.
        if (child == null || delegate !is TripEndDriverCardPay) {
            container.removeAllViews()
            val card = TripEndDriverCardPay(mContext)
            container.addView(card.view)
            delegate = card
        }
    }

    override fun showCarInfo(carNumberText: String, carDesc: String, tagType: Int) {
        delegate?.showCarInfo(carNumberText, carDesc, tagType)
    }

    override fun setBrandInfo(carIcon: String, carBrandIcon: String, carBrandName: String) {
        delegate?.setBrandInfo(carIcon, carBrandIcon, carBrandName)
    }

    override fun showTripInfo(model: TripCloudModel) {
        delegate?.showTripInfo(model)
    }

    /**
     * Only FoldedDriverCard binds this three-button form; every other card class ignores it.
     */
    override fun setButtons(msgBtn: PanelButton, callBtn: PanelButton, moreBtn: PanelButton?) {
        delegate?.setButtons(msgBtn, callBtn, moreBtn)
    }

    /**
     * Only FoldedDriverCard uses the title, as the message button's bubble text.
     */
    override fun setTitle(title: String?) {
        delegate?.setTitle(title)
    }

    /**
     * FoldedDriverCard wires the list to its more button popup; the other cards bind it to their
     * panel view or views.
     */
    override fun setButtons(panelButtons: List<PanelButton>, bizCtx: BusinessContext) {
        delegate?.setButtons(panelButtons, bizCtx)
    }

    /**
     * Only TripEndDriverCardPay fills in pay details; the base version does nothing.
     */
    override fun showPayDetail(detail: PayBillDetail?) {
        delegate?.showPayDetail(detail)
    }

    override fun resetCard() {
        delegate?.resetCard()
    }

    /**
     * Only the folded and expanded cards show resources; the others keep the base no-op.
     */
    override fun showCarResources(info: ArrayList<CarResourceModel>) {
        delegate?.showCarResources(info)
    }

    /**
     * On the folded and expanded cards this stops the resource view's rotation; it does not remove
     * or hide the container.
     */
    override fun hideCard() {
        delegate?.hideCard()
    }

    /**
     * Returns the container, not the card root, so the host's reference stays valid across card
     * swaps.
     */
    override fun getView(): View = container

    /**
     * Shared base for the cards: each subclass gives its layout id and its button and title
     * handling, and this class fills the car info, brand and carpool badge. Its lookups use
     * nullable findViewById, so a layout without one of these ids skips that step.
     */
    private abstract class BaseDriverCard(protected val context: Context) : IDriverCard {

        override fun getView(): View = root

        /**
         * Inflated with no parent on first access, from getView or any findViewById below, so the
         * layout root's layout attributes are not applied against a parent at inflation time.
         */
        protected val root by lazy {
            LayoutInflater.from(context).inflate(getLayoutId(), null)
        }

        @LayoutRes
        abstract fun getLayoutId(): Int

        /**
         * Final, so every card handles car info the same way. TextUtils.isEmpty only treats an
         * empty string as empty: carNumberText "" hides the code view after setCode, while " "
         * leaves it visible.
         */
        final override fun showCarInfo(carNumberText: String, carDesc: String, tagType: Int) {
            root.findViewById<CarCodeView>(R.id.tv_car_code)?.run {
                setCode(carNumberText, tagType)
                visibility = if (TextUtils.isEmpty(carNumberText)) View.GONE else View.VISIBLE
            }
            root.findViewById<TextView>(R.id.tv_car_desc)?.run {
                text = carDesc
                visibility = if (TextUtils.isEmpty(carDesc)) View.GONE else View.VISIBLE
            }
        }

        /**
         * Passes all three values to the brand view if the layout has one; the trip end and cancel
         * cards extend this with their own icon and name views.
         */
        override fun setBrandInfo(carIcon: String, carBrandIcon: String, carBrandName: String) {
            root.findViewById<DriverBrandView>(R.id.driver_brand_view)?.setCarInfo(carIcon, carBrandIcon, carBrandName)
        }

        /**
         * Style changes are handled by the wrapper swapping cards, so a card never changes its own
         * style.
         */
        final override fun setCardStyle(cardStyle: IDriverCard.CardStyle) { }

        /**
         * Trip info is ignored by every card class here, since this override is final and empty.
         */
        final override fun showTripInfo(model: TripCloudModel) { }

        override fun showPayDetail(detail: PayBillDetail?) { }

        override fun resetCard() { }

        override fun showCarResources(info: ArrayList<CarResourceModel>) { }

        override fun hideCard() { }

        /**
         * The badge becomes visible whatever the flag is. true sets the success string, colour,
         * icon and background, and false sets the fail set, so each call fully overwrites the
         * previous state.
         */
        final override fun setLoading(loading: Boolean) {
            root.findViewById<TextView>(R.id.tv_car_carpool_status)?.run {
                visibility = View.VISIBLE
                if (loading) {
                    setText(R.string.carpool_status_success)
                    setTextColor(Color.parseColor("#FE01A2"))
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.kf_icon_carpool_success, 0, 0, 0)
                    setBackgroundResource(R.drawable.kf_bg_carpool_success)
                } else {
                    setText(R.string.carpool_status_fail)
                    setTextColor(Color.parseColor("#000535"))
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.kf_icon_carpool_fail, 0, 0, 0)
                    setBackgroundResource(R.drawable.kf_bg_carpool_fail)
                }
            }
        }
    }

    /*
    折叠态，等待上车
     */
    private class FoldedDriverCard(context: Context) : BaseDriverCard(context) {
        override fun getLayoutId(): Int = R.layout.c_driver_card_folded

        /**
         * Does not draw the list. It only sets the more button to open an OperationPopupDialog
         * holding the list captured at this call, shown through bizCtx navigation, and records a
         * click event. A later call replaces the listener and the list.
         */
        override fun setButtons(panelButtons: List<PanelButton>, bizCtx: BusinessContext) {
            val btnMore = root.findViewById<DriverCardButton>(R.id.btn_more)
            btnMore.setOnClickListener {
                val dialog = OperationPopupDialog()
                dialog.setButtons(panelButtons)
                bizCtx.navigation.showDialog(dialog)
                LorreTroOmegaHelper.trackOrderEvent("kf_moreop_ck")
            }
        }

        /**
         * Enabled state comes from each PanelButton.enable, and a click runs its onClick only if
         * it is non-null. A null moreBtn hides the share button, and a non-null one makes it
         * visible again.
         */
        override fun setButtons(msgBtn: PanelButton, callBtn: PanelButton, moreBtn: PanelButton?) {
            val btnCall = root.findViewById<DriverCardButton>(R.id.btn_call)
            val btnMessage = root.findViewById<DriverCardButton>(R.id.btn_message)
            btnCall.isEnabled = callBtn.enable
            btnCall.setOnClickListener { callBtn.onClick?.invoke() }
            btnMessage.isEnabled = msgBtn.enable
            btnMessage.setOnClickListener { msgBtn.onClick?.invoke() }
            val btnShare = root.findViewById<DriverCardButton>(R.id.btn_share)
            if (moreBtn != null) {
                btnShare.isEnabled = moreBtn.enable
                btnShare.setOnClickListener { moreBtn.onClick?.invoke() }
                btnShare.visibility = View.VISIBLE
            } else {
                btnShare.visibility = View.GONE
            }
        }

        override fun setTitle(title: String?) {
            root.findViewById<DriverCardButton>(R.id.btn_message).setBubbleText(title)
        }

        /**
         * An empty list leaves the resource view as it was; it is not hidden. A non-empty list
         * shows the view and hands it the list.
         */
        override fun showCarResources(info: ArrayList<CarResourceModel>) {
            root.findViewById<VerticalScrollingResource>(R.id.resource_card_view)?.run {
                if (info.isNotEmpty()) {
                    visibility = View.VISIBLE
                    setResourceList(info)
                }
            }
        }

        /**
         * Stops the resource view's rotation when the card is hidden; the base hideCard does
         * nothing.
         */
        override fun hideCard() {
            super.hideCard()
            root.findViewById<VerticalScrollingResource>(R.id.resource_card_view)?.stopRotation()
        }
    }

    /*
    展开态，开始计费
     */
    private class ExpandedDriverCard(context: Context) : BaseDriverCard(context) {
        override fun getLayoutId(): Int = R.layout.c_driver_card_expanded

        /**
         * Both button lists and the business context go to the panel view; the three-button form
         * and the title are ignored on this card.
         */
        override fun setButtons(panelButtons: List<PanelButton>, bizCtx: BusinessContext) {
            val panel = root.findViewById<DriverCardPanelView>(R.id.panel_view)
            panel.setPanelData(panelButtons, bizCtx)
        }

        override fun setButtons(msgBtn: PanelButton, callBtn: PanelButton, moreBtn: PanelButton?) { }

        override fun setTitle(title: String?) { }

        /**
         * Same resource handling as the folded card: an empty list changes nothing.
         */
        override fun showCarResources(info: ArrayList<CarResourceModel>) {
            root.findViewById<VerticalScrollingResource>(R.id.resource_card_view)?.run {
                if (info.isNotEmpty()) {
                    visibility = View.VISIBLE
                    setResourceList(info)
                }
            }
        }

        override fun hideCard() {
            super.hideCard()
            root.findViewById<VerticalScrollingResource>(R.id.resource_card_view)?.stopRotation()
        }
    }

    /*
    行程取消
     */
    private class TripCancelDriverCard(context: Context) : BaseDriverCard(context) {
        override fun getLayoutId(): Int = R.layout.c_driver_card_trip_cancel

        /**
         * Both panels get the same buttons; setBrandInfo decides which panel is visible.
         */
        override fun setButtons(panelButtons: List<PanelButton>, bizCtx: BusinessContext) {
            root.findViewById<DriverCardPanelView>(R.id.panel_view_normal).setPanelData(panelButtons, bizCtx)
            root.findViewById<DriverCardPanelView>(R.id.panel_view_prepay).setPanelData(panelButtons, bizCtx)
        }

        /**
         * The icon URL goes to the brand ImageView through Glide, and a blank name hides the name
         * view. The panel choice uses isBlank, so whitespace counts as missing. Example: icon ""
         * and name "  " show the prepay panel, while either one non-blank shows the normal panel.
         * Until this runs, panel visibility is whatever the layout sets.
         */
        override fun setBrandInfo(carIcon: String, carBrandIcon: String, carBrandName: String) {
            super.setBrandInfo(carIcon, carBrandIcon, carBrandName)
            root.findViewById<ImageView>(R.id.iv_car_brand_icon)?.run {
                Glide.with(context).load(carBrandIcon).into(this)
            }
            root.findViewById<TextView>(R.id.tv_car_brand_name)?.run {
                if (carBrandName.isBlank()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = carBrandName
                }
            }
            if (carBrandIcon.isBlank() && carBrandName.isBlank()) {
                root.findViewById<DriverCardPanelView>(R.id.panel_view_normal).visibility = View.GONE
                root.findViewById<DriverCardPanelView>(R.id.panel_view_prepay).visibility = View.VISIBLE
            } else {
                root.findViewById<DriverCardPanelView>(R.id.panel_view_normal).visibility = View.VISIBLE
                root.findViewById<DriverCardPanelView>(R.id.panel_view_prepay).visibility = View.GONE
            }
        }

        override fun setButtons(msgBtn: PanelButton, callBtn: PanelButton, moreBtn: PanelButton?) { }

        override fun setTitle(title: String?) { }
    }

    /*
    行程结束，有未支付的情况
     */
    private class TripEndNotPayDriverCard(context: Context) : BaseDriverCard(context) {
        override fun getLayoutId(): Int = R.layout.c_driver_card_trip_end_not_pay

        override fun setButtons(panelButtons: List<PanelButton>, bizCtx: BusinessContext) {
            root.findViewById<DriverCardPanelView>(R.id.panel_view).setPanelData(panelButtons, bizCtx)
        }

        override fun setButtons(msgBtn: PanelButton, callBtn: PanelButton, moreBtn: PanelButton?) { }

        /**
         * Same icon and name handling as the cancel card, but there is no panel switch because
         * this layout has a single panel.
         */
        override fun setBrandInfo(carIcon: String, carBrandIcon: String, carBrandName: String) {
            super.setBrandInfo(carIcon, carBrandIcon, carBrandName)
            root.findViewById<ImageView>(R.id.iv_car_brand_icon)?.run {
                Glide.with(context).load(carBrandIcon).into(this)
            }
            root.findViewById<TextView>(R.id.tv_car_brand_name)?.run {
                if (carBrandName.isBlank()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = carBrandName
                }
            }
        }

        override fun setTitle(title: String?) { }
    }

    /*
    行程结束，没有未支付的
     */
    private class TripEndDriverCardPay(context: Context) : BaseDriverCard(context) {
        override fun getLayoutId(): Int = R.layout.c_driver_card_trip_end_pay

        override fun setButtons(msgBtn: PanelButton, callBtn: PanelButton, moreBtn: PanelButton?) { }
        /**
         * The pay card binds the list to its panel; the three-button form and the title are
         * ignored.
         */
        override fun setButtons(panelButtons: List<PanelButton>, bizCtx: BusinessContext) {
            root.findViewById<DriverCardPanelView>(R.id.panel_view).setPanelData(panelButtons, bizCtx)
        }

        @SuppressLint("SetTextI18n")
        override fun showPayDetail(detail: PayBillDetail?) {
            super.showPayDetail(detail)
            val errorView = (root.findViewById<View>((R.id.universal_pay_bill_load_fail)) as TextView)
            errorView.visibility = View.GONE
            root.findViewById<TextView>(R.id.universal_pay_bill_desc_left).setTextOrDefault(detail?.totalFeeDescLeft)
            root.findViewById<TextView>(R.id.universal_pay_bill_desc_fee).setTextOrDefault(detail?.totalFee)
            root.findViewById<TextView>(R.id.universal_pay_bill_desc_right).setTextOrDefault(detail?.totalFeeDescRight)
            (root.findViewById<View>((R.id.universal_pay_bill_desc_deduction)) as TextView).text =
                (detail?.deductionTotalLeft ?: "") + (detail?.deductionTotal ?: "") + (detail?.deductionTotalRight?: "")
        }

        /**
         * Puts the bill_load_fail string into the load-fail view through setTextOrDefault;
         * showPayDetail hides that view again.
         */
        override fun resetCard() {
            super.resetCard()
            root.findViewById<TextView>(R.id.universal_pay_bill_load_fail).setTextOrDefault(context.getText(R.string.bill_load_fail))
        }

        /**
         * Same icon and name handling as the not-pay card.
         */
        override fun setBrandInfo(carIcon: String, carBrandIcon: String, carBrandName: String) {
            super.setBrandInfo(carIcon, carBrandIcon, carBrandName)
            root.findViewById<ImageView>(R.id.iv_car_brand_icon)?.run {
                Glide.with(context).load(carBrandIcon).into(this)
            }
            root.findViewById<TextView>(R.id.tv_car_brand_name)?.run {
                if (carBrandName.isBlank()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = carBrandName
                }
            }
        }

        override fun setTitle(title: String?) { }
    }
}
