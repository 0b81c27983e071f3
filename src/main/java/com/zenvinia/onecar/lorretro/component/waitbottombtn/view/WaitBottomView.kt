/*
 * Inflates the wait bottom button layout once and keeps its text views. setCarCount and
 * setTotalSubsidy both read the shared carCount and totalSubsidy fields to set the bubble and the
 * main text, so either can be called first and the later call settles the result. Taps anywhere on
 * the root view go to whichever listener is set at that moment. setPrice only fills the content
 * text, and setCarCount hides that text when no car is available.
 */
package com.zenvinia.onecar.lorretro.component.waitbottombtn.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zenvinia.rider.R

class WaitBottomView(private val context: Context) : IWaitBottomView {

    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.wait_bottom_button, null)
    private val bottomView: View = rootView.findViewById(R.id.wait_bottom_view)
    private val bottomText: TextView = rootView.findViewById(R.id.wait_bottom_text)
    private val contentText: TextView = rootView.findViewById(R.id.wait_bottom_content)
    private val bubbleText: TextView = rootView.findViewById(R.id.tv_bubble_content)

    // 车辆数量
    private var carCount = 0
    // 营销补贴价格
    private var totalSubsidy: String = ""

    private var updateOrderInfoListener: IWaitBottomView.UpdateOrderInfoListener? = null

    init {
        // The listener is read at tap time, so it can be set or replaced after construction; with
        // none set, a tap does nothing.
        rootView.setOnClickListener {
            updateOrderInfoListener?.onButtonClick()
        }
    }

    override fun setUpdateOrderInfoListener(listener: IWaitBottomView.UpdateOrderInfoListener?) {
        updateOrderInfoListener = listener
    }

    override fun setCarCount(count: Int) {
        val bottomText: String
        if (count > 0) {
            this.carCount = count
            bottomView.setBackgroundResource(R.drawable.bg_plat_button_selector)
            contentText.visibility = View.VISIBLE
            bottomText = context.getString(R.string.selectable_car_count, count)
        } else {
            this.carCount = 0
            bottomView.setBackgroundResource(R.drawable.bg_plat_button_default)
            contentText.visibility = View.GONE
            bottomText = getNoCarHint()
        }

        // The bubble shows only when the stored subsidy parses to a value above zero and cars
        // exist. For example, "3.5" with count 2 shows it, while "0" or count 0 hides it.
        if (this.totalSubsidy.toDoubleOrNull()?.compareTo(0.0) == 1 && count > 0) {
            bubbleText.visibility = View.VISIBLE
        } else {
            bubbleText.visibility = View.GONE
        }

        this.bottomText.text = bottomText
    }

    private fun getNoCarHint(): String {
        return if (this.totalSubsidy.toDoubleOrNull()?.compareTo(0.0) == 1) {
            context.getString(R.string.selectable_no_car_with_price, this.totalSubsidy)
        } else {
            context.getString(R.string.selectable_no_car)
        }
    }

    override fun setPrice(price: String) {
        contentText.text = price
    }

    override fun setVisible(visible: Boolean) {
        rootView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setTotalSubsidy(totalSubsidy: String?) {
        // Null or non-numeric input such as "abc" is ignored entirely, so the previous subsidy and
        // views stay as they were; "0" is stored and hides the bubble.
        if (totalSubsidy == null || totalSubsidy.toDoubleOrNull() == null) return

        this.totalSubsidy = totalSubsidy
        if (this.carCount != 0) {
            if (this.totalSubsidy.toDoubleOrNull()?.compareTo(0.0) == 1) {
                bubbleText.visibility = View.VISIBLE
            } else {
                bubbleText.visibility = View.GONE
            }
        } else {
            bubbleText.visibility = View.GONE
        }

        // 无车补贴刷新
        if (this.carCount <= 0) {
            // Only the no-car text includes the subsidy, so it is rebuilt here; the car-count text
            // is left as it is.
            bottomText.text = getNoCarHint()
        }

        val waitingTotalSubsidy = context.getString(R.string.waiting_total_subsidy, totalSubsidy)
        bubbleText.text = waitingTotalSubsidy
    }

    override fun getView(): View? {
        return rootView
    }
}
