/*
 * Inflates the retry layout that is shown when the departure card fails to load. It exposes the
 * retry button so that callers can attach a click handler to it.
 */
package com.didi.map.synctrip.departure.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.map.synctrip.sdk.R

class SyncDepartureBottomCardFailLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    //重新尝试按钮
    val failBtn: TextView

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.sync_departure_modify_bottom_card_fail_layout, this)
        failBtn = findViewById(R.id.loading_fail_btn)
    }

    /**
     * Passing null clears any click handler set earlier on the retry button.
     */
    fun setFailBtnListener(listener: View.OnClickListener?) {
        failBtn.setOnClickListener(listener)
    }

}
