/*
 * Renders one square answer or reason as a single-line, centered text view whose background and
 * text color show whether it is selected. init sets the shared look: 10sp text, 10dp side padding,
 * end ellipsis for long labels and the unselected text color. renderRadioView styles an NpsAnswer
 * and renderCheckBoxView styles an NpsReason. Each replaces the background, text and color on
 * every call, so the same view can be restyled after its flag changes.
 */
package com.zenvinia.onecar.lorretro.component.questioninfo.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.dp2px

class NpsSquareAnswerView(context: Context) : AppCompatTextView(context) {

    init {
        gravity = Gravity.CENTER
        textSize = 10f
        setPadding(10.dp2px(), 0, 10.dp2px(), 0)
        setTextColor(ConstantKit.asColor(R.color.color_60636D))
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * A selected reason gets the checkbox background and the highlight color. Otherwise it gets
     * the unselected background and the same color init set. The typeface is not touched here.
     */
    fun renderCheckBoxView(data: NpsModel.NpsReason) {
        if (data.isSelected) {
            background = ContextCompat.getDrawable(
                context,
                R.drawable.bg_nps_square_answer_checkbox_selected
            )
            text = data.reasonTxt
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_FF00AA
                )
            )
        } else {
            background = ContextCompat.getDrawable(
                context,
                R.drawable.bg_nps_square_answer_unselected
            )
            text = data.reasonTxt
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_60636D
                )
            )
        }
    }

    /**
     * A selected answer is drawn bold in white on the radio background. The unselected branch sets
     * the typeface back to normal, so a view shown again after deselection loses the bold.
     */
    fun renderRadioView(data: NpsModel.NpsAnswer) {
        if (data.isSelected) {
            background = ContextCompat.getDrawable(
                context,
                R.drawable.bg_nps_square_answer_radio_selected
            )
            text = data.answerText
            setTypeface(null, Typeface.BOLD)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_white
                )
            )
        } else {
            background = ContextCompat.getDrawable(
                context,
                R.drawable.on_service_ng_nps_square_answer_unselected
            )
            text = data.answerText
            setTypeface(null, Typeface.NORMAL)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_60636D
                )
            )
        }
    }
}
