/*
 * Shows one answer option as an icon stacked above a label. Each renderView call repaints both the
 * icon and the label from the answer's isSelected flag.
 */
package com.zenvinia.onecar.lorretro.component.nps.view.btn

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit

class NpsRoundAnswerView(context: Context) : LinearLayout(context) {

    /**
     * Inflating with this as the root attaches the layout to this view. The lookups below then
     * search the newly added children.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.v_nps_round_answer, this)
    private val icon: ImageView = rootView.findViewById(R.id.nps_round_answer_icon)
    private val text: TextView = rootView.findViewById(R.id.nps_round_answer_txt)

    init {
        orientation = VERTICAL
    }

    /**
     * Both branches set the same label text. Only the image source and the text color depend on
     * isSelected: color_FF00AA when selected, color_60636D otherwise.
     */
    fun renderView(data: NpsModel.NpsAnswer) {
        if (data.isSelected) {
            ConstantKit.loadImage(context, data.selectIcon, icon)
            text.text = data.answerText
            text.setTextColor(ContextCompat.getColor(context, R.color.color_FF00AA))
        } else {
            ConstantKit.loadImage(context, data.noSelectIcon, icon)
            text.text = data.answerText
            text.setTextColor(ContextCompat.getColor(context, R.color.color_60636D))
        }
    }
}
