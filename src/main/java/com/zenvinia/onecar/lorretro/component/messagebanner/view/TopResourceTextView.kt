/*
 * Shows one line of top-resource content, made of an optional icon loaded with Glide and a
 * highlighted text, both filled by bindData.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.messagebanner.model.TopResourceModel
import com.zenvinia.onecar.lorretro.utils.highLight

class TopResourceTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot set to true, so inflate returns this FrameLayout and the layout's
     * children are added to it.
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.c_banner_top_resource_text, this, true)

    private val icon = rootView.findViewById<ImageView>(R.id.top_resource_text_icon)
    private val content = rootView.findViewById<TextView>(R.id.top_resource_text_content)

    fun bindData(data: TopResourceModel?) {
        // A null model or a blank icon URL hides the icon.
        if (data?.icon.isNullOrBlank()) {
            icon.visibility = View.GONE
        } else {
            Glide.with(context).load(data?.icon).into(icon)
            icon.visibility = View.VISIBLE
        }
        // A blank text returns without touching content, so text from an earlier bindData call
        // stays shown.
        if (data?.text.isNullOrBlank()) return

        content.highLight(data?.text, Color.parseColor("#FFFFFF"), 20)
    }
}
