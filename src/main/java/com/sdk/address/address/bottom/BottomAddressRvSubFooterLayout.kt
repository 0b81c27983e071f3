/*
 * Inflates a footer row into this FrameLayout and toggles a "show more" entry below a list block.
 * Both constructors call initView, which binds the divider, the clickable container and its label.
 * setShowMore then sets the text, visibility and click handling, and a click is passed to
 * actionListener.onShowMoreClicked() when a listener is set.
 */
package com.sdk.address.address.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.sdk.address.R
import com.sdk.address.address.bottom.listener.OnBlockFooterActionListener

class BottomAddressRvSubFooterLayout : FrameLayout {

    companion object {
    }

    lateinit var showMoreDivider: View
    lateinit var showMoreView: ViewGroup
    lateinit var showMoreContent: TextView
    var actionListener: OnBlockFooterActionListener? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    fun initView() {
        val layout =
            LayoutInflater.from(context).inflate(
                R.layout.poi_one_address_address_rv_sub_footer_view,
                this
            )
        showMoreDivider = layout.findViewById(R.id.poi_one_address_rv_sub_footer_show_more_divider)
        showMoreView = layout.findViewById(R.id.poi_one_address_rv_sub_footer_show_more)
        showMoreContent = layout.findViewById(R.id.poi_one_address_rv_sub_footer_show_more_tv)
    }

    /**
     * The entry shows only when isExpand is true and validNum is above zero, so setShowMore(true)
     * with the default count of 0 hides it. With isRec true the label is the fixed recommendation
     * string and validNum does not appear; with isRec false, validNum (for example 3) is formatted
     * into the other string.
     */
    fun setShowMore(isExpand: Boolean, validNum: Int = 0, isRec: Boolean = true) {
        if (isExpand && validNum > 0) {
            showMoreContent.text =
                if (isRec) context.getString(R.string.poi_one_address_block_show_more_text_rec) else context.getString(
                    R.string.poi_one_address_block_show_more_text,
                    validNum
                )
            showMoreView.visibility = View.VISIBLE
            showMoreView.setOnClickListener {
                actionListener?.onShowMoreClicked()
            }
        } else {
            showMoreView.visibility = View.GONE
            showMoreView.setOnClickListener(null)
        }
        // The divider always takes the container's final visibility, so the two appear and
        // disappear together.
        showMoreDivider.visibility = showMoreView.visibility
    }

}
