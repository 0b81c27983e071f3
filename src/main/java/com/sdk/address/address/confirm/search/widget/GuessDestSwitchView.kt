/*
 * A toggle row that inflates its own layout and shows an icon and a tip text matching an on or off
 * state. Both constructors call initViews, so ivSwitch and textTips are bound before any setter
 * runs. A click on the icon only reaches the listener given to setOnSwitchListener. The view does
 * not flip its own state: the caller must call setSwitchBtn to change isOpen and the visuals.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sdk.address.R

class GuessDestSwitchView : RelativeLayout {
    var isOpen = false
    lateinit var ivSwitch: ImageView
    lateinit var textTips: TextView

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.des_rec_switch_view, this)
        ivSwitch = findViewById(R.id.iv_switch)
        textTips = findViewById(R.id.text_tips)
    }

    /**
     * The listener is attached to the icon alone, so taps on the tip text or the row background
     * are not delivered.
     */
    fun setOnSwitchListener(listener: OnClickListener) {
        ivSwitch.setOnClickListener(listener)
    }

    /**
     * Stores the state and swaps both the icon drawable and the tip string together, so isOpen
     * always matches what is shown after this call.
     */
    fun setSwitchBtn(isOpen: Boolean) {
        this.isOpen = isOpen
        if (isOpen) {
            ivSwitch.setImageResource(R.drawable.poi_one_address_backup_server_on)
            textTips.setText(R.string.des_rec_switch_tips_open)
        } else {
            ivSwitch.setImageResource(R.drawable.poi_one_address_backup_server_off)
            textTips.setText(R.string.des_rec_switch_tips_close)
        }
    }

    companion object {
        const val ON = 1
        const val OFF = 0
    }
}
