/*
 * Shows a carpool on/off switch for an estimate dialog, with a choice between two seat counts,
 * filled from a CarpoolSelectModel. bindModel sets the switch, text and radios from the model plus
 * the caller's open state and seat number, then updateSeatRadio checks a radio and reports the
 * open state and seat count through the callback. Later toggle taps and radio changes report again
 * and send tracking events. The callback must be set before bindModel, or that first report is
 * lost. The model, seatNum and carpoolText fields are shared by the toggle listener, binding and
 * tracking.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.applyText
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.widgets.ToggleBar
import com.zenvinia.travel.psnger.model.response.CarpoolSelectModel

class NewEstimateCarpoolView(
    val context: Context,
    private val traceId: String?,
) {
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.v_new_estimate_carpool, null)

    /** The carpool view to add to the dialog. */
    val view: View
        get() = rootView
    /**
     * Radio positions map to seat-list indices, so only the first two seats can ever be offered.
     */
    private val radioIds = listOf(R.id.carpool_radio_left, R.id.carpool_radio_right)
    private var callback: ((Boolean, Int) -> Unit)? = null
    private var model: CarpoolSelectModel? = null
    /**
     * Last seat count chosen or bound; 0 means none. It survives toggling off, so switching back
     * on restores it through resolveSeatNum.
     */
    private var seatNum: Int = 0
    private var carpoolText: String? = null

    init {
        rootView.findViewById<ToggleBar>(R.id.carpool_toggle)
            .setOnChangedListener { _, isOn ->
                LogUtil.log("estimate carpool toggle $isOn")
                rootView.findViewById<RadioGroup>(R.id.carpool_radio_group).visibility =
                    if (isOn) View.VISIBLE else View.GONE
                rootView.findViewById<TextView>(R.id.carpool_count_text).visibility =
                    if (isOn) View.VISIBLE else View.GONE

                rootView.findViewById<ToggleBar>(R.id.carpool_toggle).isSelected = isOn
                // The seat count reported when switching off is 0; when switching on it is the
                // remembered count or the model's first selected seat.
                callback?.invoke(true, resolveSeatNum(isOn))
                updateCarpoolText(isOn)
                // Runs after updateCarpoolText so the event carries the text for the new state.
                trackEvent("kf_carpool_bubble_ck", carpoolText, switchStatus = if (isOn) 1 else 0)
            }
    }

    fun bindModel(
        openCarpool: Boolean,
        seatNumValue: Int,
        carpool: CarpoolSelectModel?,
    ) {
        // A null model hides the whole view but keeps the previous model and seatNum.
        if (carpool == null) {
            rootView.visibility = View.GONE
            return
        }
        model = carpool
        rootView.visibility = View.VISIBLE
        val isSelected = carpool.isSelected
        // If the caller says carpool is open, radios show only when it passed a seat number; for
        // example, open with 0 seats gives a closed switch. Otherwise the model's own selection
        // decides.
        val showRadio = if (openCarpool) seatNumValue != 0 else isSelected
        updateCarpoolText(showRadio)
        rootView.findViewById<TextView>(R.id.carpool_count_text).visibility =
            if (showRadio) View.VISIBLE else View.GONE
        rootView.findViewById<TextView>(R.id.carpool_count_text).text =
            carpool.select?.seatSelectTitle
        rootView.findViewById<ToggleBar>(R.id.carpool_toggle).isSelected = showRadio
        trackEvent("kf_carpool_bubble_sw", carpoolText, switchStatus = if (showRadio) 1 else 0)

        val seatList = carpool.select?.seatList
        // When not opened by the caller but selected in the model, the last seat marked selected
        // wins, falling back to the previous seatNum; in every other case the caller's value is
        // taken, even 0.
        seatNum = if (!openCarpool && showRadio) {
            seatList?.lastOrNull { it.isSelected }?.num ?: seatNum
        } else {
            seatNumValue
        }

        updateSeatRadio(
            rootView,
            openCarpool,
            showRadio,
            seatList,
            seatNum
        )
    }

    fun setCallback(callback: (Boolean, Int) -> Unit) {
        this.callback = callback
    }

    private fun updateSeatRadio(
        view: View,
        openCarpool: Boolean,
        showRadio: Boolean,
        seatList: List<CarpoolSelectModel.CarpoolSeatModel>?,
        seatNumValue: Int?,
    ) {
        // With fewer than two seats, no radio is checked, no callback fires and no listener is
        // attached.
        if (seatList == null || seatList.count() < 2) {
            view.findViewById<RadioGroup>(R.id.carpool_radio_group).visibility = View.GONE
            return
        } else {
            view.findViewById<RadioGroup>(R.id.carpool_radio_group).visibility =
                if (showRadio) View.VISIBLE else View.GONE
        }

        val actualList =
            if (seatList.size > 2) seatList.subList(0, 2) else seatList
        // An unmatched seat number falls back to the first radio, an unmatched selection to the second
        val checkedIndex = if (seatNumValue != null && seatNumValue != 0) {
            // Example: seat nums [1, 2] with seatNum 2 checks index 1; seatNum 3 finds -1 and
            // checks index 0.
            actualList.indexOfFirst { seatItem -> seatItem.num == seatNumValue }.coerceAtLeast(0)
        } else {
            actualList.indexOfFirst { seatItem -> seatItem.isSelected }.let { if (it == -1) 1 else it }
        }
        // Detaching first keeps the programmatic check below from firing the user listener's
        // callback and tracking event.
        view.findViewById<RadioGroup>(R.id.carpool_radio_group).setOnCheckedChangeListener(null)
        view.findViewById<RadioGroup>(R.id.carpool_radio_group)
            .check(radioIds[checkedIndex])

        // Reports the seatNum field, not the checked radio's seat, so an unmatched number is
        // reported as is.
        callback?.invoke(openCarpool, seatNum)
        view.findViewById<RadioGroup>(R.id.carpool_radio_group).setOnCheckedChangeListener { _, checkedId ->
            val index = radioIds.indexOf(checkedId).coerceAtLeast(0)
            val selectNum = actualList[index].num
            LogUtil.log("estimate carpool seat ${selectNum}")
            seatNum = selectNum
            callback?.invoke(true, selectNum)
            LorreTroOmegaHelper.trackEvent(
                "kf_carpool_people_ck", mapOf(
                    "people_cnt" to selectNum,
                    "trace_id" to traceId,
                )
            )
        }
    }

    private fun trackEvent(
        eventName: String,
        txt: String?,
        switchStatus: Int,
    ) {
        LorreTroOmegaHelper.trackEvent(
            eventName, mapOf(
                "txt" to txt,
                "switch_status" to switchStatus,
                "trace_id" to traceId,
            )
        )
    }

    private fun updateCarpoolText(opened: Boolean) {
        // Chosen text is stored in carpoolText so tracking events send the same text that is
        // shown.
        val text = if (opened) {
            model?.select?.text
        } else {
            model?.notSelect?.text
        }
        carpoolText = text
        val carpoolTextTv: TextView? = rootView.findViewById<TextView>(R.id.carpool_text)
        carpoolTextTv?.applyText(carpoolText) { textView, carStr ->
            textView.text = HighlightUtil.highlightWithColor(
                carStr,
                ResourcesHelper.getColor(context, R.color.color_e9369f),
            )
            textView.isSelected = true
            true
        }
    }

    /**
     * Returns the same inflated root as the view property.
     */
    fun getViewGetter(): View {
        return rootView
    }

    private fun resolveSeatNum(openCarpool: Boolean): Int {
        if (!openCarpool) return 0
        if (seatNum > 0) return seatNum
        // Falls back to the model's first selected seat, whereas bindModel takes the last one; if
        // none is selected, seatNum is returned unchanged.
        return model?.select?.seatList?.firstOrNull { it.isSelected }?.num ?: seatNum
    }
}
