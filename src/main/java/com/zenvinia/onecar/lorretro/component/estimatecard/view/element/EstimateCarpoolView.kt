/*
 * Renders the carpool row of the estimate card: an icon, highlighted text, a toggle and, while
 * carpool is on, a two-option seat picker. Toggle changes and seat choices go out through
 * actionListener as CarpoolToggle and CarpoolSeatNum actions, and each one is also tracked as an
 * event. bindView casts the data to CarpoolElementData. bindData then fills the views, stores the
 * text for later click tracking and passes the seat options to bindSeatOptions. The toggle
 * listener is set once in init, while the seat listener is replaced on every bind.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.element

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementAction
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementData
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextWithTransform
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.widgets.ToggleBar
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.CarpoolSelectModel

class EstimateCarpoolView(context: Context) : BaseEstimateElement<IEstimateElementData>(context) {

    /**
     * Index 0 is the left radio and index 1 the right one, and these indexes line up with the
     * first two seat entries in bindSeatOptions.
     */
    private val radioIds = listOf(R.id.carpool_radio_left, R.id.carpool_radio_right)
    /**
     * Holds the last bound text so the toggle click event in init can report it; it is null until
     * the first bind.
     */
    private var carpoolText: String? = null

    init {
        mElementView.findViewById<ToggleBar>(R.id.carpool_toggle).setOnChangedListener { toggle, checked ->
            LogUtil.logDebug("estimate carpool toggle $checked")
            actionListener?.invoke(EstimateElementAction.CarpoolToggle(checked))
            // This is the click event, where switch_status is 1 when the toggle turns on and 0
            // when it turns off.
            trackEvent("kf_carpool_bubble_ck", carpoolText, if (checked) 1 else 0)
        }
    }

    override val layoutRes = R.layout.v_estimate_carpool

    override val isFullWidth = true

    override fun bindView(view: View, data: IEstimateElementData?) {
        bindData(view, data as EstimateElementData.CarpoolElementData)
    }

    private fun bindData(view: View, data: EstimateElementData.CarpoolElementData?) {
        if (data == null) {
            mElementView.visibility = View.GONE
            return
        }
        mElementView.visibility = View.VISIBLE

        // The bundled carpool icon shows while loading and when the icon fails to load.
        Glide.with(view.context).load(data.icon).placeholder(R.drawable.kf_icon_estimate_carpool)
            .error(R.drawable.kf_icon_estimate_carpool)
            .into(view.findViewById<ImageView>(R.id.carpool_icon))
        carpoolText = data.text
        view.findViewById<TextView>(R.id.carpool_text)
            .setTextWithTransform(carpoolText) { s ->
                this.text = HighlightUtil.highlightWithColor(s, ResourcesHelper.getColor(view.context, R.color.color_e9369f))
                this.isSelected = true
                true
            }

        view.findViewById<ToggleBar>(R.id.carpool_toggle).isSelected = data.isToggle
        bindSeatOptions(view, data.isToggle, data.seatList, data.seatNum)
        // This exposure event is sent on every bind with the current toggle state.
        trackEvent("kf_carpool_bubble_sw", carpoolText, if (data.isToggle) 1 else 0)
    }

    private fun trackEvent(key: String, text: String?, switchStatus: Int) {
        LorreTroOmegaHelper.trackEventWithParams(
            key, mapOf(
                "txt" to text,
                "switch_status" to switchStatus
            )
        )
    }

    private fun bindSeatOptions(
        view: View, toggled: Boolean,
        list: List<CarpoolSelectModel.CarpoolSeatModel>?, seatNum: Int?,
    ) {
        // The picker shows only while carpool is toggled on and there are at least two seat
        // entries.
        if (!toggled || list.isNullOrEmpty() || list.size < 2) {
            view.findViewById<RadioGroup>(R.id.carpool_radio_group).isVisible = false
            return
        }

        view.findViewById<RadioGroup>(R.id.carpool_radio_group).isVisible = true
        // Only the first two entries are used, one for each radio button in radioIds.
        val splitSeats = if (list.size > 2) list.subList(0, 2) else list
        var checkedIndex = 0
        // A non-zero seatNum takes priority over the entries' isSelected flags, and no match falls
        // back to index 0. With seat nums 1 and 2, seatNum 2 checks the right radio and seatNum 3
        // checks the left one.
        if (seatNum != 0 && seatNum != null) {
            checkedIndex = splitSeats.indexOfFirst { it.num == seatNum }.coerceAtLeast(0)
        } else {
            checkedIndex = splitSeats.indexOfFirst { it.isSelected }.coerceAtLeast(0)
        }
        // The listener is cleared first so the check below does not fire click tracking; instead
        // the chosen seat is reported once on the next line.
        view.findViewById<RadioGroup>(R.id.carpool_radio_group).setOnCheckedChangeListener(null)
        view.findViewById<RadioGroup>(R.id.carpool_radio_group).check(radioIds[checkedIndex])
        actionListener?.invoke(EstimateElementAction.CarpoolSeatNum(splitSeats[checkedIndex].num))

        view.findViewById<RadioGroup>(R.id.carpool_radio_group)
            .setOnCheckedChangeListener { _, checkedId ->
                val index = radioIds.indexOfFirst { it == checkedId }.coerceAtLeast(0)
                val peopleNum = splitSeats[index].num
                actionListener?.invoke(
                    EstimateElementAction.CarpoolSeatNum(peopleNum)
                )
                LogUtil.logDebug("estimate carpool seat $peopleNum")
                LorreTroOmegaHelper.trackEventWithParam("kf_carpool_people_ck", "people_cnt", peopleNum)
            }
    }
}
