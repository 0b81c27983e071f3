/*
 * Lets the user pick a time of day from two wheel pickers, hours 0 to 23 and minutes in ten-minute
 * steps, shown as a bottom sheet. Builder stores the title id, the listener and the starting time
 * on the fragment. onCreateView builds the localized labels, binds them to the pickers and selects
 * the starting positions, and onActivityCreated styles the window. Confirm turns the picker
 * positions back into an hour and a minute, reports them to the listener and dismisses; cancel
 * only dismisses.
 */
package com.sdk.address.commute.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.didi.sdk.view.picker.NumberPickerView
import com.sdk.address.R
import com.sdk.address.util.LogUtils

class TimePickerDialog private constructor() : DialogFragment(), View.OnClickListener {
    @StringRes
    private var titleResId = 0
    private var timeSelectedListener: ITimeSelectedListener? = null
    private var initHour = 0
    private var initMinute = 0
    /**
     * These pickers are assigned in onCreateView and read on confirm, where a null picker counts
     * as position 0.
     */
    private var hourPicker: NumberPickerView? = null
    private var minutePicker: NumberPickerView? = null
    /**
     * Both label arrays are indexed by picker position: hour index i stands for hour i, and minute
     * index i stands for minute i*10.
     */
    private val hourItems = Array(24){""}
    private val minuteItems = Array(6){""}


    interface ITimeSelectedListener {
        fun onTimeSelected(dialog: DialogFragment, hourOfDay: Int, minute: Int)
    }

    class Builder {
        val dialog = TimePickerDialog()

        fun setTimeSelectedListener(listener: ITimeSelectedListener): Builder {
            dialog.timeSelectedListener = listener
            return this
        }

        fun setTitle(@StringRes resId: Int): Builder {
            dialog.titleResId = resId
            return this
        }

        /**
         * The values are stored raw here; onCreateView resets an out-of-range hour, or minute
         * position, to 0.
         */
        fun setInitTime(hourOfDay: Int, minute: Int): Builder {
            dialog.initHour = hourOfDay
            dialog.initMinute = minute
            return this
        }

        fun create(): TimePickerDialog {
            return dialog
        }
    }

    override fun dismiss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.run {
            setWindowAnimations(R.style.BottomDialogWindowAnim)
            setBackgroundDrawableResource(R.drawable.poi_one_address_add_common_address_bg)

            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.dimAmount = 0.4f
            lp.gravity = Gravity.BOTTOM
            attributes = lp
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.time_picker_cancel_view -> {
                dismiss()
            }

            R.id.time_picker_confirm_view -> {
                // The hour labels are built so that position equals the hour, so the index is used
                // as is.
                val hour = hourPicker?.value ?: 0
                // the minute picker steps in units of 10 minutes
                val minute = (minutePicker?.value ?: 0) * 10
                timeSelectedListener?.onTimeSelected(this, hour, minute)
                dismiss()
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
        // One loop fills both arrays: every index gets an hour label, and only indices 0 to 5 get
        // minute labels formatted with 0, 10, …, 50.
        for (i in 0..23) {
            if (i < 6) {
                minuteItems[i] = String.format(
                    resources.getString(R.string.commute_text_time_unit_minute), i * 10)
            }
            hourItems[i] =
                i.toString() + resources.getString(R.string.commute_text_time_unit_hour)
        }

        val rootView = inflater.inflate(R.layout.dialog_simple_time_picker, container)
        rootView.findViewById<View>(R.id.time_picker_cancel_view).run {
            setOnClickListener(this@TimePickerDialog)
        }
        rootView.findViewById<View>(R.id.time_picker_confirm_view).run {
            setOnClickListener(this@TimePickerDialog)
        }
        if (titleResId != 0) {
            val tvView =
                rootView.findViewById<TextView>(R.id.time_picker_title_view)
            tvView.setText(titleResId)
        }

        hourPicker =
            rootView.findViewById(R.id.time_picker_hour_view)
        LogUtils.i(TAG, "onCreateView() mInitHour== $initHour")
        hourPicker!!.run {
            displayedValues = hourItems
            // maxValue comes from rawContentSize, read after displayedValues is assigned; an
            // initHour above it falls back to 0.
            maxValue = rawContentSize - 1
            if (initHour > maxValue) {
                initHour = 0
            }
            value = initHour
        }

        minutePicker =
                rootView.findViewById(R.id.time_picker_minute_view)
        LogUtils.i(TAG, "onCreateView() mInitMinute== $initMinute")
        minutePicker!!.run {
            displayedValues = minuteItems
            maxValue = rawContentSize - 1
            // Integer division maps the minute to a position, so 35 gives 3, which is shown with
            // the 30 label; a position above maxValue selects 0 instead.
            value = if (initMinute / 10 > maxValue) 0 else initMinute / 10
        }

        return rootView
    }

    companion object {
        private const val TAG = "TimePickerDialog"
    }
}
