/*
 * Drives a carpool card where a toggle turns carpooling on or off and a two-option radio group
 * picks the seat count. Choices go out through selectListener as (flag, seatNum), with seatNum 0
 * when carpooling is off. bind() must run with a model first, because the toggle listener shows
 * the radio group only when selectModel has at least two seats. The fields seatNum and carpoolText
 * are shared by bind, the toggle listener and the radio listener. Each toggle, bind and seat pick
 * also sends a tracking event.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.element

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextWithTransform
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.widgets.ToggleBar
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.CarpoolSelectModel

/**
 * 拼车布局
 */
open class NewEstimateCarpoolView(val context: Context, val traceId: String?) {
    /**
     * Set this before bind so that bindSeatOptions can report the default seat through it.
     */
    private var selectListener: ((Boolean, Int) -> Unit)? = null
    private var selectModel: CarpoolSelectModel? = null
    private var carpoolText: String? = null
    /**
     * A value of 0 means no seat is chosen. It is written by bind, by bindSeatOptions when the
     * card is selected, and by the radio listener, and read by resolveSeatNum.
     */
    private var seatNum: Int = 0
    /**
     * Inflated without a parent, so the XML layout params of the root only take effect once a
     * caller attaches rootView to a container.
     */
    val rootView: View = LayoutInflater.from(context).inflate(R.layout.v_new_estimate_carpool, null)

    // 座位数单选按钮ID列表
    private val radioIds = listOf(
        R.id.carpool_radio_left,
        R.id.carpool_radio_right
    )

    init {
        rootView.findViewById<ToggleBar>(R.id.carpool_toggle)
            .setOnChangedListener { _, isOn ->
                LogUtil.logDebug("estimate carpool toggle $isOn")
                // 根据开关状态控制单选按钮组的显示/隐藏
                rootView.findViewById<RadioGroup>(R.id.carpool_radio_group).visibility =
                    if (isOn && (selectModel?.select?.seatList?.size ?: 0) >= 2) View.VISIBLE else View.GONE
                rootView.findViewById<TextView>(R.id.carpool_count_text).visibility =
                    if (isOn) View.VISIBLE else View.GONE
                rootView.findViewById<ToggleBar>(R.id.carpool_toggle).setSelected(isOn)
                // A toggle change always passes true as the flag. The seat count is 0 when the
                // toggle is off, otherwise the result of resolveSeatNum; for example, a stored
                // seatNum of 2 gives 2.
                selectListener?.invoke(true, resolveSeatNum(isOn))
                updateCarpoolText(isOn)
                // carpoolText is updated on the line above, so the event carries the text for the
                // new state.
                trackBubbleEvent("kf_carpool_bubble_ck", carpoolText, if (isOn) 1 else 0)
            }
    }

    fun setSelectListener(callback: (Boolean, Int /*seatNum*/) -> Unit) {
        selectListener = callback
    }

    fun bind(isEstimating: Boolean, seatNum: Int, model: CarpoolSelectModel?) {
        // A null model hides the whole card and leaves the previous selectModel and seatNum in
        // place.
        if (model == null) {
            rootView.visibility = View.GONE
            return
        }
        selectModel = model
        rootView.visibility = View.VISIBLE

        // For example, with isEstimating true and seatNum 0, the card is unselected even if
        // model.isSelected is true.
        val selected = if (isEstimating) {
            seatNum != 0
        } else {
            model.isSelected
        }
        updateCarpoolText(selected)
        rootView.findViewById<TextView>(R.id.carpool_count_text).visibility =
            if (selected) View.VISIBLE else View.GONE
        rootView.findViewById<TextView>(R.id.carpool_count_text).text = model.select?.seatSelectTitle
        rootView.findViewById<ToggleBar>(R.id.carpool_toggle).setSelected(selected)
        trackBubbleEvent("kf_carpool_bubble_sw", carpoolText, if (selected) 1 else 0)

        val seatList = model.select?.seatList
        // The loop does not break, so the last seat marked isSelected wins: seats [1 selected, 2
        // selected] give 2. If no seat is marked, seatNum keeps its earlier value.
        if (isEstimating || !selected) {
            this.seatNum = seatNum
        } else {
            if (seatList != null) {
                for (seat in seatList) {
                    if (seat.isSelected) {
                        this.seatNum = seat.num
                    }
                }
            }
        }

        bindSeatOptions(rootView, isEstimating, selected, seatList, this.seatNum)
    }

    /**
     * Returns 0 when off, otherwise the stored seatNum if positive. Failing that it takes the
     * first flagged seat, whereas bind takes the last one. If nothing is flagged it falls back to
     * seatNum.
     */
    private fun resolveSeatNum(isSelected: Boolean): Int {
        if (!isSelected) {
            return 0
        }
        if (seatNum > 0) {
            return seatNum
        }
        val seatList = selectModel?.select?.seatList
        if (seatList != null) {
            for (seat in seatList) {
                if (seat.isSelected) {
                    return seat.num
                }
            }
        }
        return seatNum
    }

    private fun updateCarpoolText(isSelected: Boolean) {
        // carpoolText also feeds the tracking events, so it is kept even when the TextView is
        // missing.
        carpoolText = if (isSelected) {
            selectModel?.select?.text
        } else {
            selectModel?.notSelect?.text
        }
        rootView.findViewById<TextView>(R.id.carpool_text)?.let {
            it.setTextWithTransform(carpoolText) { text ->
                this.text =
                    HighlightUtil.highlightWithColor(text, ResourcesHelper.getColor(context, R.color.color_e9369f))
                // The transform shows the text highlighted in the color_e9369f color and marks the
                // TextView as selected.
                this.setSelected(true)
                true
            }
        }
    }

    private fun trackBubbleEvent(eventKey: String, txt: String?, switchStatus: Int) {
        LorreTroOmegaHelper.trackEventWithParams(
            eventKey,
            mapOf(
                "txt" to txt,
                "switch_status" to switchStatus,
                "trace_id" to traceId
            )
        )
    }

    private fun bindSeatOptions(
        view: View,
        isEstimating: Boolean,
        isSelected: Boolean,
        seats: List<CarpoolSelectModel.CarpoolSeatModel>?,
        initialSeat: Int?
    ) {
        // With fewer than two seats, or none, the group is hidden and no default seat is reported
        // through selectListener.
        if (seats.isNullOrEmpty() || seats.size < 2) {
            // 不可用：隐藏单选按钮组
            view.findViewById<RadioGroup>(R.id.carpool_radio_group).visibility = View.GONE
            return
        }

        // 显示单选按钮组
        view.findViewById<RadioGroup>(R.id.carpool_radio_group).visibility =
            if (isSelected) View.VISIBLE else View.GONE

        // 最多展示2个选项
        var displaySeats = seats
        // Only two radio buttons exist, so a seat's position in displaySeats is also its index in
        // radioIds.
        if (seats.size > 2) {
            displaySeats = seats.subList(0, 2)
        }

        // 设置默认选中项
        val targetCheckIndex = if (initialSeat != null && initialSeat != 0) {
            // For seats [1, 2] and an initialSeat of 2 the index is 1. A nonzero initialSeat that
            // is not in the list falls back to index 0, the left option.
            displaySeats.indexOfFirst { it.num == initialSeat }.takeIf { it >= 0 } ?: 0
        } else {
            // With no initial seat, the first flagged seat is used, otherwise index 1, the right
            // option.
            displaySeats.indexOfFirst { it.isSelected }.takeIf { it >= 0 } ?: 1
        }
        if (isSelected) {
            // When carpooling is off, the radio still gets its default check but seatNum keeps the
            // value from bind.
            seatNum = displaySeats[targetCheckIndex].num
        }
        // The previous listener is removed and this bind's listener is attached only afterwards.
        // The default selection is reported after the check with the stored seatNum and the
        // isEstimating flag.
        view.findViewById<RadioGroup>(R.id.carpool_radio_group).setOnCheckedChangeListener(null)
        // No listener is attached at this point, so this programmatic check sends no
        // kf_carpool_people_ck event.
        view.findViewById<RadioGroup>(R.id.carpool_radio_group).check(radioIds[targetCheckIndex])
        // This fires even when the card is unselected, passing the seatNum that bind stored.
        selectListener?.invoke(isEstimating, seatNum)

        // 设置监听器
        view.findViewById<RadioGroup>(R.id.carpool_radio_group)
            .setOnCheckedChangeListener { _, checkedId ->
                val index = radioIds.indexOfFirst { it == checkedId }.takeIf { it >= 0 } ?: 0
                // displaySeats is captured from the latest bind. An unknown checkedId maps to
                // index 0.
                val selectedSeat = displaySeats[index].num
                LogUtil.logDebug("estimate carpool seat $selectedSeat")
                seatNum = selectedSeat
                // A user's pick always passes true as the flag, unlike the default report in bind.
                selectListener?.invoke(true, selectedSeat)
                LorreTroOmegaHelper.trackEventWithParams(
                    "kf_carpool_people_ck",
                    mapOf("people_cnt" to selectedSeat, "trace_id" to traceId)
                )
            }
    }
}
