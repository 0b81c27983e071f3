/*
 * Draws one round answer as an icon above its text inside a vertical LinearLayout, with its look
 * taken from the answer's isSelected flag. The layout is inflated into this view once in init.
 * renderView can then be called again on the same view to switch between the selected and
 * unselected states.
 */
package com.zenvinia.onecar.lorretro.component.questioninfo.view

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

    private val itemRootView: View
    private val iconView: ImageView
    private val textView: TextView

    init {
        itemRootView = LayoutInflater.from(context)
            .inflate(R.layout.on_service_ng_nps_round_answer, this)
        iconView = itemRootView.findViewById(R.id.nps_round_answer_icon)
        textView = itemRootView.findViewById(R.id.nps_round_answer_txt)
        orientation = VERTICAL
    }



    /**
     * Both branches set the same text. Only the icon source and the text color follow isSelected.
     */
    fun renderView(data: NpsModel.NpsAnswer) {
        if (data.isSelected) {
            ConstantKit.loadImage(context, data.selectIcon, iconView)
            textView.text = data.answerText
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_FF00AA))
        } else {
            ConstantKit.loadImage(context, data.noSelectIcon, iconView)
            textView.text = data.answerText
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_60636D))
        }
    }

}
