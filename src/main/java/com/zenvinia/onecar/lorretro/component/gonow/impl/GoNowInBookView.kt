/*
 * Provides a go-now card for the booking wait screen. It inflates one layout once, when
 * constructed. The caller fills it through showPriceCard and setButton and then attaches the view
 * returned by getView. Both setters work on that same root view and replace the click listeners,
 * so calling them again overwrites the text and handlers instead of adding more.
 */
package com.zenvinia.onecar.lorretro.component.gonow.impl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.lorretro.component.gonow.IGoNow
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R

class GoNowInBookView(private val context: Context) :IGoNow {
    /**
     * Inflated with no parent, so the layout's root layout params are set only when the caller
     * adds this view to a container.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.c_book_waiting_go_now,null,false)

    override fun showPriceCard(title: String?, subtitle: String?, priceClick: () -> Unit) {
        rootView.findViewById<TextView>(R.id.tv_go_now_title).text = title
        val rgb = ResourcesHelper.getColor(context, R.color.color_FE01A2)
        // A null subtitle leaves the earlier subtitle text in place instead of clearing it; a
        // non-null one is run through HighlightUtil using the pink color read above.
        subtitle?.let {
            rootView.findViewById<TextView>(R.id.tv_subtitle).text =HighlightUtil.highlightWithColor(subtitle,rgb)
        }
        rootView.findViewById<ImageView>(R.id.iv_rule).setOnClickListener {
            priceClick.invoke()
        }
    }

    override fun setButton(btnText: String, oid: String, code: Int, onclick: () -> Unit) {
        rootView.findViewById<TextView>(R.id.tv_btn).run {
            this.text = btnText
            this.setOnClickListener {
                onclick.invoke()
            }
        }
    }

    override fun getView(): View {
        return rootView
    }
}
