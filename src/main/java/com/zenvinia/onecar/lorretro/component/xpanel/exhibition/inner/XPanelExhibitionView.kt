/*
 * Inflates a layout holding a scroll view and a card container, then renders exhibits into that
 * container in the order given. It serves as the panel's exhibition view and exposes itself and
 * the scroll view to callers. Each call to showExhibits rebuilds the container from scratch.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.inner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.IPanelExhibition
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.IExhibit
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

class XPanelExhibitionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IPanelExhibition {

    private val scrollView: ScrollView
    private val cardContainer: LinearLayout


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_xpanel_exhibition, this, true)
        scrollView = findViewById(R.id.scroll_view)
        cardContainer = findViewById(R.id.card_container)
    }

    override fun showExhibits(data: List<IExhibit<*>>) {
        try {
            // Clearing first makes each call a full replacement, not an append.
            cardContainer.removeAllViews()
            data.forEach {
                val v: View = it.getView()
                // A view can have only one parent, so any view still attached elsewhere is
                // detached first; otherwise addView throws IllegalStateException.
                if (v.parent != null) {
                    (v.parent as? ViewGroup)?.removeView(v)
                }
                cardContainer.addView(v)
            }
        } catch (e: Exception) {
            // A failure is logged and the remaining exhibits are skipped, which can leave the
            // container partly filled.
            LogUtil.logError("error: ${e.message}")
        }
    }

    override fun getView(): View {
        return this
    }

    override fun getScrollView(): ScrollView {
        return scrollView
    }
}
