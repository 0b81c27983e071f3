/*
 * Implements a simple address bubble for the map that shows one address name. One of two setters
 * chooses whether the name appears plain or with the modify label and icon. Both views are shown
 * or hidden together.
 */
package com.lorretro.sfcar.common.mapbubble.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.zenvinia.sdk.util.setVisible
import com.lorretro.sfcar.R

class KFSFCMapBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * All three views are looked up once in init from the inflated layout; if an id is missing,
     * the null-safe calls below just skip that view.
     */
    private var addressNameView: TextView? = null
    private var addressModifyView: TextView? = null
    private var addressModifyIcon: ImageView? = null

    init {
        View.inflate(context, R.layout.kf_sfc_map_bubble_view, this)
        addressNameView = findViewById(R.id.address_name)
        addressModifyView = findViewById(R.id.address_modify)
        addressModifyIcon = findViewById(R.id.address_modify_icon)
    }

    /**
     * Shows the name and hides both the modify label and its icon.
     */
    fun setAddressName(name: String) {
        addressNameView?.text = name
        addressModifyView?.setVisible(false)
        addressModifyIcon?.setVisible(false)
    }

    /**
     * Shows the name and also reveals the modify label and icon.
     */
    fun setAddressNameWithIcon(name: String) {
        addressNameView?.text = name
        addressModifyView?.setVisible(true)
        addressModifyIcon?.setVisible(true)
    }
}
