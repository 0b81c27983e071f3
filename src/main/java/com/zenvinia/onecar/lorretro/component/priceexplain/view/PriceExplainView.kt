/*
 * Shows price explanation items one at a time in a ViewAnimator, with one inflated view for each
 * model item whose name has a strategy in processMap. setData rebuilds those views and schedules
 * the first flip. flipRunnable then advances the animator and reschedules itself after the display
 * time stored in the tag of the newly shown view. addExtraView and removeExtraView swap the origin
 * group for an extra view, pausing and then resuming rotation. Taps on an item or its button go to
 * the callback with the item's name and extra info.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.priceexplain.model.PriceExplainModel
import com.zenvinia.onecar.lorretro.component.priceexplain.presenter.ExplainItemStrategyInterface
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.onecar.utils.safeAddView
import com.zenvinia.sdk.util.setVisible

class PriceExplainView(val context: Context, val container: ViewGroup?) : IPriceExplainView {

    private val rootView =
        LayoutInflater.from(context).inflate(R.layout.on_service_ng_price_explain_layout, null) as ViewGroup

    private val flipper: ViewAnimator = rootView.findViewById(R.id.on_service_ng_price_explain_view_flipper)

    private val originGroup: Group = rootView.findViewById(R.id.on_service_ng_price_explain_view_origin)

    /**
     * Makes only the first kept item in setData schedule the initial flip; setData resets it on
     * each call.
     */
    private var flipScheduled = false

    private val flipRunnable = object : Runnable {

        override fun run() {
            flipper.showNext()
            // Clearing pending copies before reposting leaves only one flip queued; a view tagged
            // 3000 stays 3 s, an untagged one 10 s.
            flipper.removeCallbacks(this)
            // each item view carries its own display duration in its tag
            flipper.postDelayed(this, (flipper.currentView?.tag as? Int)?.toLong() ?: 10 * 1000L)
        }

    }

    override fun getView(): View {
        return rootView
    }

    override fun stopFlipping() {
        flipper.removeCallbacks(flipRunnable)
    }

    override fun addExtraView(extraView: View, params: ConstraintLayout.LayoutParams?) {
        stopFlipping()
        originGroup.visibility = View.GONE
        if (params != null) {
            rootView.safeAddView(extraView, params)
        } else {
            rootView.safeAddView(extraView, null)
        }
    }

    /**
     * Posting flipRunnable without delay calls showNext at once, so rotation resumes by advancing
     * one item.
     */
    override fun removeExtraView(extraView: View) {
        stopFlipping()
        originGroup.visibility = View.VISIBLE
        rootView.removeView(extraView)
        flipper.post(flipRunnable)
    }

    override fun show() {
        container?.setVisible(true)
    }

    override fun hide() {
        container?.setVisible(false)
    }

    override fun setData(
        dataModel: PriceExplainModel,
        processMap: Map<String, ExplainItemStrategyInterface>,
        clickCallBack: (name: String, content: String, titleType: String) -> Unit
    ) {
        // Dropping old views and pending flips first keeps a previous rotation from running
        // against the new list.
        flipper.removeAllViews()
        flipper.removeCallbacks(flipRunnable)
        flipScheduled = false
        dataModel.explainList.forEach { item ->
            if (!processMap.keys.contains(item.name)) return@forEach
            val contentView =
                LayoutInflater.from(context).inflate(R.layout.on_service_ng_price_explain_view_switcher_item, null)
            contentView.setOnClickListener { clickCallBack(item.name ?: "", item.extraInfo ?: "", "") }
            LorreTroOmegaHelper.trackOrderEventWithParams("kf_price_change_inform_sw", mapOf("scene" to item.name))

            val title: TextView = contentView.findViewById(R.id.on_service_ng_price_explain_view_title)
            title.text = getMultiPropertySpan(item.title)

            val subTitleGroup: Group = contentView.findViewById(R.id.on_service_ng_price_explain_view_sub_group)
            // A literal "null" string is treated like a missing subtitle and hides the group.
            if (item.subTitle.isNullOrEmpty() || item.subTitle == "null") {
                subTitleGroup.visibility = View.GONE
            } else {
                subTitleGroup.visibility = View.VISIBLE
                val subTitle: TextView = contentView.findViewById(R.id.on_service_ng_price_explain_view_sub_title)
                subTitle.text = getMultiPropertySpan(item.subTitle)
            }

            // Non-positive times fall back to 10 s, e.g. showTime 0 gives tag 10000 and showTime
            // 4000 gives 4000.
            contentView.tag = if (item.showTime <= 0) 10 * 1000 else item.showTime

            val button: TextView = contentView.findViewById(R.id.on_service_ng_price_explain_view_button)
            // Unlike the whole-item tap, which passes an empty title type, the button passes its
            // current text.
            button.setOnClickListener { clickCallBack(item.name ?: "", item.extraInfo ?: "", button.text?.toString() ?: "") }

            // The strategy runs after the default title, subtitle and listeners are set, so it can
            // override them.
            processMap[item.name]?.configView(contentView, item.extraInfo ?: "")

            flipper.addView(contentView)
            // The first item's own delay sets when the first flip happens; flipRunnable uses tags
            // from then on.
            if (!flipScheduled) {
                flipScheduled = true
                flipper.postDelayed(flipRunnable, (if (item.showTime > 0) item.showTime else 10 * 1000).toLong())
            }
        }
    }
}
