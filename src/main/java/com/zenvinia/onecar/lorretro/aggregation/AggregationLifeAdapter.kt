/*
 * Supplies ViewPager2 pages from a list of tab ids: setTabIds fills the list, getItemCount reports
 * its size, and createFragment turns the id at each position into a new fragment. Marketing ids
 * and unknown ids both get a MarketingCenterFragment holding this adapter's BusinessContext.
 */
package com.zenvinia.onecar.lorretro.aggregation

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zenvinia.onecar.lorretro.aggregation.fragment.GoHomeFragment
import com.zenvinia.onecar.lorretro.aggregation.fragment.GoPlayFragment
import com.zenvinia.onecar.lorretro.aggregation.manager.AggregationTabId
import com.zenvinia.sdk.app.BusinessContext

class AggregationLifeAdapter(fragment: Fragment, private val businessContext: BusinessContext)
    : FragmentStateAdapter(fragment) {
    
    /**
     * The order of ids here is the page order, so position 0 shows the first id.
     */
    private val tabIds = mutableListOf<Int>()
    
    override fun getItemCount(): Int = tabIds.size
    
    override fun createFragment(position: Int): Fragment {
        // Each call builds a new fragment instance.
        return when (tabIds[position]) {
            AggregationTabId.HOME.id -> GoHomeFragment()
            AggregationTabId.PLAY.id -> GoPlayFragment()
            AggregationTabId.MARKETING.id -> {
                val fragment = com.zenvinia.onecar.lorretro.aggregation.fragment.MarketingCenterFragment()
                fragment.businessContext = businessContext
                fragment
            }
            else -> {
                // 默认显示营销中心
                val fragment = com.zenvinia.onecar.lorretro.aggregation.fragment.MarketingCenterFragment()
                fragment.businessContext = businessContext
                fragment
            }
        }
    }
    
    /**
     * Replaces the whole list, so a repeated id gives a repeated page.
     */
    fun setTabIds(ids: List<Int>) {
        tabIds.clear()
        tabIds.addAll(ids)
    }
}
