/*
 * Builds a card of ride guide items and reports which one the rider chose to send. A single item
 * gets its own inline button that calls sendOrderListener at once. Several items get checkboxes
 * that act as a single-select group feeding one shared bottom button. The current choice lives in
 * a local variable captured by every listener set up in that call. Analytics events are recorded
 * through LorreTroOmegaHelper on display, selection, confirm and price-rule taps.
 */
package com.zenvinia.onecar.lorretro.component.gonow.v2

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.onecar.lorretro.component.estimatecard.openPriceRuleH5
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.wait.GuidePackage
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

class GoNowV2View(private val context: Context) : IGoNowV2 {
    /**
     * Inflated with a null parent, so the caller must attach getView() to a container.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.c_go_now_v2_card, null)
    private val containerLayout: LinearLayout = rootView.findViewById(R.id.layout_container)
    private val titleLayout: ViewGroup = rootView.findViewById(R.id.layout_title)
    private val buttonView: TextView = rootView.findViewById(R.id.tv_button)
    private val cardTitleView: TextView = rootView.findViewById(R.id.tv_card_title)

    init {
        // Nothing in this class makes the root visible, so the caller has to show it.
        rootView.visibility = View.GONE
    }

    override fun getView(): View {
        return rootView
    }

    override fun showGuideItems(
        guideList: List<PredictManageInfo.GuideItem>,
        gp: GuidePackage?,
        sendOrderListener: (PredictManageInfo.GuideItem) -> Unit
    ) {
        // Clearing first lets repeated calls replace the previous rows instead of adding to them.
        containerLayout.removeAllViews()
        // An empty list takes the else branch, which shows the title and a disabled button with no
        // rows.
        if (guideList.size == 1) {
            titleLayout.visibility = View.GONE
            buttonView.visibility = View.GONE
            val guideItem = guideList[0]
            val itemView = buildCommonItemView(guideItem)
            // 只有一个guide，显示右侧间接按钮
            val button = itemView.findViewById<TextView>(R.id.tv_confirm)
            val cb = itemView.findViewById<CheckBox>(R.id.cb)
            cb.visibility = View.GONE
            button.visibility = View.VISIBLE
            button.text = guideItem.buttonText
            button.setOnClickListener {
                sendOrderListener(guideItem)
            }
            containerLayout.addView(itemView)
        } else {
            // 多个guide，显示底部大按钮
            titleLayout.visibility = View.VISIBLE
            cardTitleView.text = gp?.title ?: "更多选择，加速应答"
            buttonView.visibility = View.VISIBLE
            // Each call creates a fresh selection shared by that call's checkbox listeners and
            // button listener.
            var selectedGuideItem: PredictManageInfo.GuideItem? = null
            buttonView.isEnabled = false
            buttonView.text = "确认呼叫"
            for (guideItem in guideList) {
                val itemView = buildCommonItemView(guideItem)
                val tvButton = itemView.findViewById<TextView>(R.id.tv_confirm)
                val cb = itemView.findViewById<CheckBox>(R.id.cb)
                tvButton.visibility = View.GONE
                cb.visibility = View.VISIBLE
                cb.setOnCheckedChangeListener { _, isChecked ->


                    val iv = itemView.findViewById<ImageView>(R.id.iv_bg)
                    if (isChecked) {

                        selectedGuideItem = guideItem
                        animateTranslationX(iv, rootView.measuredWidth.toFloat(), 0f)
                        // Unchecking the others fires their listeners. These clear the selection
                        // only when it equals their own item, so the new choice survives. For
                        // example, with A checked, checking B sets the selection to B, then A's
                        // uncheck sees A != B and leaves it.
                        uncheckOthers(containerLayout.indexOfChild(itemView))
                        LorreTroOmegaHelper.trackOrderEvent("kf_reserve_callingcard_leavenow_ck")
                    } else {
                        if (selectedGuideItem == guideItem) {
                            selectedGuideItem = null
                        }
                        // Slides the background back out to the right by the card's measured
                        // width.
                        animateTranslationX(iv, 0f, rootView.measuredWidth.toFloat())
                    }
                    // Posting delays the button update until the listener and any nested uncheck
                    // listeners have finished, so the final selection is read.
                    iv.post {
                        val curSelected = selectedGuideItem
                        if (curSelected == null) {
                            buttonView.isEnabled = false
                            buttonView.text = "确认呼叫"
                        } else {
                            buttonView.text = "确认呼叫 ${curSelected.packageButtonText}"
                            buttonView.isEnabled = true
                        }
                    }
                }
                // Set again on every pass, but each closure reads the same shared selection, so
                // the last one behaves like the others.
                buttonView.setOnClickListener {
                    selectedGuideItem?.let {
                        sendOrderListener(it)
                        LorreTroOmegaHelper.trackOrderEvent("kf_call_confirm_bt_ck")
                    }
                }
                containerLayout.addView(itemView)
            }
        }
        // Logs one display event per call if any item has isToTc true; a null value does not
        // count.
        val toTc = guideList.firstOrNull { it.isToTc == true }
        if (toTc!=null){
            LorreTroOmegaHelper.trackOrderEvent("kf_reserve_callingcard_leavenowcard_sw")
        }
    }

    private fun buildCommonItemView(guideItem: PredictManageInfo.GuideItem): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_go_now_v2, null)

        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val tvSubtitle = itemView.findViewById<TextView>(R.id.tv_desc)
        val btnTip = itemView.findViewById<ImageView>(R.id.iv_tip)
        val labelView = itemView.findViewById<GoNowLabelView>(R.id.label_view)

        labelView.setBubbleData(guideItem.bubbleData)
        tvTitle.text = guideItem.title
        tvSubtitle.text = HighlightUtil.highlightWithDefaultColor(context, guideItem.priceDesc)

        // The icon and the subtitle share one action that opens the price rule page and logs the
        // tap.
        val showPriceRuleListener = {
            context.openPriceRuleH5(guideItem.estimateId, guideItem.estimateIdList)
            LorreTroOmegaHelper.trackOrderEvent("kf_call_changeproduct_price_detail_ck")
        }
        btnTip.setOnClickListener {
            showPriceRuleListener.invoke()
        }
        tvSubtitle.setOnClickListener {
            showPriceRuleListener.invoke()
        }
        return itemView
    }

    private fun uncheckOthers(index: Int) {
        val count = containerLayout.childCount
        for (i in 0 until count) {
            // Every child is assumed to come from item_go_now_v2 and to contain a cb checkbox.
            val cb = containerLayout.getChildAt(i).findViewById<CheckBox>(R.id.cb)
            if (i != index) {
                // Only checked boxes are changed, so already unchecked rows fire no listener.
                if (cb.isChecked) {
                    cb.isChecked = false
                }
            }
        }
    }

    private fun animateTranslationX(view: View, fromX: Float, toX: Float) {
        // Animating from an explicit start value jumps the view to fromX first, whatever its
        // current offset is.
        val animator = ObjectAnimator.ofFloat(view, "translationX", fromX, toX).apply {
            duration = 200
        }
        animator.start()
    }
}
