/*
 * Shows a switch icon and a tip text for the search record setting. Which layout variant is
 * inflated is decided by an experiment flag at construction. setSwitchBtn updates isOpen, the icon
 * and the text together. Clicks only reach the caller's listener, which must call setSwitchBtn
 * itself to change the shown state.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sdk.address.R
import com.sdk.address.util.PoiSelectApollo

class SearchRecordSwitchView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    private lateinit var ivSwitch: ImageView
    private lateinit var textTips: TextView

    /**
     * Changed only by setSwitchBtn. It starts false, while the icon and text show whatever the
     * inflated layout sets until the first setSwitchBtn call.
     */
    var isOpen = false

    init {
        initView()
    }

    /**
     * Both layout variants must contain iv_switch and text_tips, because the lateinit fields are
     * filled from whichever one is inflated. The flag is read here once, so an existing view keeps
     * its layout.
     */
    fun initView() {
        val layoutRes = if (PoiSelectApollo.getRecSugPageOptimizeExp()) {
            R.layout.search_record_switch_view_v7
        } else {
            R.layout.search_record_switch_view
        }
        LayoutInflater.from(context).inflate(layoutRes, this)
        ivSwitch = findViewById<ImageView>(R.id.iv_switch)
        textTips = findViewById<TextView>(R.id.text_tips)
    }

    /**
     * Only the icon is clickable through this listener, and clicking does not flip isOpen.
     */
    fun setOnSwitchListener(listener: OnClickListener) {
        ivSwitch.setOnClickListener(listener)
    }

    fun setSwitchBtn(isOpen: Boolean) {
        this.isOpen = isOpen;
        if (isOpen) {
            ivSwitch.setImageResource(R.drawable.poi_one_address_backup_server_on)
            textTips.setText(R.string.search_record_switch_tips_open)
        } else {
            ivSwitch.setImageResource(R.drawable.poi_one_address_backup_server_off)
            textTips.setText(R.string.search_record_switch_tips_close)
        }

    }
}
