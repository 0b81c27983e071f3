/*
 * Inflates the waiting bubble layout, sets its background, and lets callers replace its single
 * content text.
 */
package com.lorretro.djcar.business.common.map.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.lorretro.djcar.R

class  KFDJWaitRspMapBubbleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.kf_dj_wait_map_bubble_view, this)
        setBackgroundResource(R.drawable.kf_dj_bg_wait_map_bubble)
    }

    /**
     * Declared after init, so initializers run in order and findViewById runs after inflation. If
     * the id is missing, the nullable field makes updateBubbleContent do nothing.
     */
    private val contentText: TextView? = findViewById(R.id.tv_wait_bubble_content)

    fun updateBubbleContent(text: String) {
        contentText?.text = text
    }
}
