/*
 * Inflates the entrance layout once and renders presenter states onto it. A click on the button
 * emits the singleton UncompletedIntent for the presenter. HideView collapses the root, while
 * UpdateUncompletedInfo makes it visible and fills in the title, subtitle and button text.
 */
package com.zenvinia.onecar.lorretro.component.uncompleted

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.utils.setTextWithTransform
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R

class UncompletedOrderView(context: Context) : StateView<UncompletedIntent, UncompletedState>() {

    @SuppressLint("InflateParams")
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.c_uncompleted_order_entrance, null)

    init {
        // The click handler is set once here, and later renders change only the button's text.
        rootView.findViewById<TextView>(R.id.uncompleted_btn).setOnClickListener {
            emitIntent(UncompletedIntent)
        }
    }

    override fun getView(): View = rootView

    override fun render(state: UncompletedState?) {
        // A null state, or any other subclass, leaves the view untouched.
        when (state) {
            is UncompletedState.HideView -> {
                rootView.visibility = View.GONE
            }
            is UncompletedState.UpdateUncompletedInfo -> {
                bindInfo(rootView, state)
            }
            else -> {}
        }
    }

    private fun bindInfo(view: View, state: UncompletedState.UpdateUncompletedInfo) {
        // Visibility is restored here because an earlier HideView may have set it to GONE.
        view.visibility = View.VISIBLE
        // The lambda replaces the text with HighlightUtil's highlighted version, using the
        // color_FE01A2 resource; the subtitle below gets the same treatment.
        view.findViewById<TextView>(R.id.uncompleted_title).setTextWithTransform(state.title) { str ->
            this.text = HighlightUtil.highlightWithColor(str, ResourcesHelper.getColor(view.context, R.color.color_FE01A2))
            true
        }
        view.findViewById<TextView>(R.id.uncompleted_subtitle).setTextWithTransform(state.subtitle) { str ->
            this.text = HighlightUtil.highlightWithColor(str, ResourcesHelper.getColor(view.context, R.color.color_FE01A2))
            true
        }
        // The goto_see string resource is passed as the default for the button text.
        view.findViewById<TextView>(R.id.uncompleted_btn).setTextOrDefault(state.btnText, ResourcesHelper.b(view.context, R.string.goto_see))
    }
}
