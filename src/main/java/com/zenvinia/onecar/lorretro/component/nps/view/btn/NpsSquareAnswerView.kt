/*
 * A single-line text chip that renders either a multi-select reason (renderCheckBoxView) or a
 * single-choice answer (renderRadioView). The init block sets the shared defaults, and each render
 * call swaps the background, text and colour based on the item's isSelected flag.
 */
package com.zenvinia.onecar.lorretro.component.nps.view.btn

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

    /**
     * Long labels are cut to one line with a trailing ellipsis. Padding is 10dp on each side
     * horizontally and zero vertically.
     */
    init {
        gravity = Gravity.CENTER
        textSize = 10f
        setPadding(10.dp2px(), 0, 10.dp2px(), 0)
        setTextColor(ConstantKit.asColor(R.color.color_60636D))
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    fun renderCheckBoxView(data: NpsModel.NpsReason) {
        if (data.isSelected) {
            background = ContextCompat.getDrawable(context, R.drawable.bg_nps_square_answer_checkbox_selected)
            text = data.reasonTxt
            setTextColor(ContextCompat.getColor(context, R.color.color_FF00AA))
        } else {
            background = ContextCompat.getDrawable(context, R.drawable.bg_nps_square_answer_unselected)
            text = data.reasonTxt
            setTextColor(ContextCompat.getColor(context, R.color.color_60636D))
        }
    }

    /**
     * Unlike the checkbox form, the radio form shows white text on the selected background and
     * toggles bold weight. It sets the typeface back to normal when unselected because the same
     * view can be rendered again after being selected.
     */
    fun renderRadioView(data: NpsModel.NpsAnswer) {
        if (data.isSelected) {
            background = ContextCompat.getDrawable(context, R.drawable.bg_nps_square_answer_radio_selected)
            text = data.answerText
            setTypeface(null, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.color_white))
        } else {
            background = ContextCompat.getDrawable(context, R.drawable.bg_nps_square_answer_unselected)
            text = data.answerText
            setTypeface(null, Typeface.NORMAL)
            setTextColor(ContextCompat.getColor(context, R.color.color_60636D))
        }
    }
}
