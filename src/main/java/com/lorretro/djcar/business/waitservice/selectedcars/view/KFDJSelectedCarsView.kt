package com.lorretro.djcar.business.waitservice.selectedcars.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorretro.djcar.business.waitservice.selectedcars.model.KFDJSelectedCarsViewData

/**
 * Stands in for the missing selected-cars card of the wait page: title, subtitle, the partner
 * summary with its fee, and the chosen brands. A tap on the card goes to [clickListener].
 */
class KFDJSelectedCarsView(context: Context) : LinearLayout(context) {

    private val titleView = TextView(context)
    private val subTitleView = TextView(context)
    private val contentView = TextView(context)
    private val brandsView = TextView(context)

    var clickListener: View.OnClickListener? = null
        set(value) {
            field = value
            setOnClickListener(value)
        }

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(subTitleView)
        addView(contentView)
        addView(brandsView)
    }

    fun bindData(data: KFDJSelectedCarsViewData) {
        show(titleView, data.title)
        show(subTitleView, data.subTitle)
        show(contentView, listOfNotNull(data.content, data.estimateFee).filter { it.isNotEmpty() }.joinToString(" "))
        show(brandsView, data.brandNames.joinToString("、"))
    }

    private fun show(view: TextView, text: String?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
