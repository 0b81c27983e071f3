/*
 * Shows a vertical list of categories for one tab plus an optional "view more" footer. bindData
 * swaps in a fresh adapter, sets up the footer and keeps the data, so that onVisibilityChanged can
 * send one exposure event per category whenever the element becomes visible.
 */
package com.zenvinia.onecar.lorretro.aggregation.element

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.lorretro.aggregation.element.adapter.AggregationCategoryAdapter
import com.zenvinia.onecar.lorretro.aggregation.element.base.BaseAggregationElement
import com.zenvinia.onecar.lorretro.aggregation.element.model.AggregationElementData
import com.zenvinia.onecar.lorretro.aggregation.manager.AggregationClickHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

class CategoryElement @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAggregationElement<AggregationElementData.CategoryElementData>(context, attr, defStyleAttr) {

    /**
     * Created on first access, which also installs the vertical layout manager once; later binds
     * only replace the adapter.
     */
    private val mRecyclerView: RecyclerView by lazy {
        mElementView.findViewById<RecyclerView>(R.id.life_list_recycler)
            .apply {
                layoutManager = LinearLayoutManager(context, VERTICAL, false)
            }
    }

    private val mFooterText: TextView by lazy {
        mElementView.findViewById<TextView>(R.id.life_list_footer)
    }

    /**
     * Last bound data; while it is null before the first bind, visibility changes record nothing.
     */
    private var categoryData: AggregationElementData.CategoryElementData? = null

    fun bindData(data: AggregationElementData.CategoryElementData) {
        categoryData = data
        mRecyclerView.adapter = AggregationCategoryAdapter(
            context, data.tabId, data.categories
        )
        // Hidden by default so the footer from an earlier bind disappears unless the new data
        // qualifies.
        mFooterText.visibility = View.GONE
        data.footer?.apply {
            // The footer shows only when moreText has non-blank text and moreLink is non-null; for
            // example moreText "  " keeps it hidden.
            if (moreText.isNullOrBlank().not() && moreLink != null) {
                mFooterText.visibility = View.VISIBLE
                mFooterText.text = moreText
                mFooterText.setOnClickListener {
                    val url = AggregationClickHelper.handleLinkClick(context, moreLink)
                    // Tracks the url returned by the link helper, using an empty string when the
                    // helper returns null.
                    LorreTroOmegaHelper.trackEventWithParam("kf_lifestyle_view_more_ck", "url",
                        url ?: ""
                    )
                }
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            categoryData?.run {
                // Each change to VISIBLE sends one event per category, so five categories give
                // five events every time.
                categories?.forEach {
                    LorreTroOmegaHelper.trackEventWithParams(
                        "kf_lifestyle_item_sw",
                        mapOf(
                            "type" to tabId,
                            "title" to it.name
                        )
                    )
                }
            }
        }
        LogUtil.logDebug("AggLifeElement Category onVisibilityChanged > $visibility")
    }

    override fun getLayoutId(): Int {
        return R.layout.v_life_element_list
    }
}
