/*
 * Inflates one of two card layouts, fills the title, subtitle and button text from the model, and
 * forwards button and close clicks to the callback set through setActionListener. Clicks that come
 * before a callback is set are dropped, because the calls are null-safe.
 */
package com.zenvinia.onecar.lorretro.component.betterdeparturecard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.map.model.BetterDepartureCardModel
import com.zenvinia.onecar.utils.getMultiPropertySpan

class BetterDepartureCardView(context: Context, isOldVersion: Boolean) :
    IBetterDepartureCardView {

    /**
     * The layout is inflated without a parent and is not attached here; getView hands out this
     * root.
     */
    private val rootView: View = if (isOldVersion) {
        LayoutInflater.from(context).inflate(R.layout.c_better_departure_card_view, null, false)
    } else {
        LayoutInflater.from(context).inflate(R.layout.c_better_departure_card_view_ng, null, false)
    }
    private val titleView: TextView = rootView.findViewById(R.id.better_card_title)
    private val subtitleView: TextView = rootView.findViewById(R.id.better_card_subtitle)
    private val buttonView: TextView = rootView.findViewById(R.id.better_card_button)
    private val closeView: ImageView = rootView.findViewById(R.id.better_card_close)

    private var callback: IBetterDepartureCardView.IBetterDepartureCardCallback? = null

    override fun bindViewData(model: BetterDepartureCardModel?) {
        // A null model leaves the view untouched, including its visibility.
        model ?: return
        rootView.visibility = View.VISIBLE
        val titleSpannable = model.title.getMultiPropertySpan()
        titleView.text = titleSpannable
        val subtitleSpannable = model.subtitle.getMultiPropertySpan()
        subtitleView.text = subtitleSpannable
        // The fixed label is used when the content is null, empty or the literal "null".
        buttonView.text = model.buttonInfo?.content?.let { content ->
                if(content.isEmpty() || content == "null") null else content
            } ?: "确认修改"

        // The listeners are replaced on each bind and capture that model, so a click sends the
        // most recently bound model.
        buttonView.setOnClickListener {
            callback?.onModifyButtonClick(model)
        }
        closeView.setOnClickListener {
            callback?.onCardClose()
        }
    }
    override fun getView(): View? {
        return rootView
    }

    /**
     * BetterDepartureCardComponent.bind passes the presenter in here.
     */
    fun setActionListener(callback: IBetterDepartureCardView.IBetterDepartureCardCallback?) {
        this.callback = callback
    }
}
