/*
 * Inflates the bubble layout into this view and keeps its name text, its modify text and its
 * modify arrow icon. setBubbleName writes the name and shows or hides the modify text and the icon
 * together.
 */
package com.lorretro.djcar.business.common.map.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.lorretro.djcar.R

class KFDJMapBubbleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val contentView = LayoutInflater.from(context).inflate(R.layout.kf_dj_view_map_bubble, this)

    private val nameText: TextView = contentView.findViewById(R.id.bubble_address_name)

    private val modifyText: TextView = contentView.findViewById(R.id.bubble_address_modify)

    private val modifyMoreIcon: ImageView = contentView.findViewById(R.id.address_modify_more)


    fun setBubbleName(name: String?, isModify: Boolean = false) {
        nameText.text = name
        // The if block sets the icon's visibility as a side effect and also yields the same value
        // for modifyText, so the two always match. With the default isModify = false, both are
        // GONE.
        modifyText.visibility = if (isModify) {
            modifyMoreIcon.visibility = VISIBLE
            VISIBLE
        } else {
            modifyMoreIcon.visibility = GONE
            GONE
        }
    }

}
