/*
 * Shows a recommend list element: bindData keeps the element data, gives its recommend items and
 * tab id to an AggregationRecommendAdapter on a vertical RecyclerView, and shows or hides a "more"
 * footer. The RecyclerView and footer TextView are looked up in mElementView lazily, on first use.
 * Each time the element becomes visible after bindData has run, one exposure event is tracked per
 * recommend item, so nothing is tracked before data is bound.
 */
package com.zenvinia.onecar.lorretro.aggregation.element

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.lorretro.aggregation.element.adapter.AggregationRecommendAdapter
import com.zenvinia.onecar.lorretro.aggregation.element.base.BaseAggregationElement
import com.zenvinia.onecar.lorretro.aggregation.element.model.AggregationElementData
import com.zenvinia.onecar.lorretro.aggregation.manager.AggregationClickHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

/**
 * recommend list element view
 */
class RecommendElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : BaseAggregationElement<AggregationElementData.RecommendElementData>(context, attrs, defStyle) {

    override fun getLayoutId(): Int {
        return R.layout.v_life_element_list
    }

    /**
     * Kept so onVisibilityChanged can report exposures for the last bound data; it stays null
     * until bindData runs.
     */
    private var data: AggregationElementData.RecommendElementData? = null
    /**
     * Runs once, on the first access of mRecyclerView, so the layout manager is attached only once
     * however often bindData is called.
     */
    private val recyclerViewLazy = lazy {
        val view : RecyclerView = mElementView.findViewById(R.id.life_list_recycler)
        view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view
    }
    private val mRecyclerView : RecyclerView by recyclerViewLazy

    private val footerTextLazy = lazy {
        mElementView.findViewById<TextView>(R.id.life_list_footer)
    }
    private val mFooterText: TextView by footerTextLazy

    fun bindData(data: AggregationElementData.RecommendElementData) {
        this.data = data
        // A new adapter is built on each bind; tabId becomes the adapter's viewType, which its
        // click events report as "type".
        val adapter = AggregationRecommendAdapter(context, data.tabId, data.recommends)
        mRecyclerView.adapter = adapter

        val footer = data.footer
        // Both branches set visibility, so rebinding with a footer that lost its text hides a
        // footer shown earlier.
        if (footer == null || footer.moreText.isNullOrBlank()) {
            mFooterText.visibility = View.GONE
        } else {
            mFooterText.visibility = View.VISIBLE
            mFooterText.text = footer.moreText
            mFooterText.setOnClickListener {
                // click-link
                val link = AggregationClickHelper.handleLinkClick(context, footer.moreLink) ?: ""
                // The link falls back to an empty string, so the click is tracked even when
                // handleLinkClick returns null.
                LorreTroOmegaHelper.trackEventWithParam("kf_lifestyle_view_more_ck", "url", link)
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            this.data?.let { data ->
                data.recommends?.let { recommends ->
                    recommends.forEach {
                        // With three recommends, each change to VISIBLE sends three events, all
                        // tagged with the same tabId and each with its own item name.
                        val params = mapOf("type" to data.tabId, "title" to it.name)
                        LorreTroOmegaHelper.trackEventWithParams("kf_lifestyle_item_sw", params)
                    }
                }
            }
        }
        LogUtil.logDebug("AggLifeElement Recommend onVisibilityChanged > $visibility")
    }
}
