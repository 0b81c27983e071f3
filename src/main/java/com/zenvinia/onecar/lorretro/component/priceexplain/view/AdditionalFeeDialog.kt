/*
 * Shows the additional-fee tabs in a dialog. Each AdditionalFeeTab becomes one
 * AdditionalFeeTabFragment in a ViewPager2, and TabLayoutMediator labels the tabs from the same
 * list, so page and label positions match. The close icon and every fragment's confirm button call
 * dismiss.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.view

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.priceexplain.model.AdditionalFeeTab
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog

/**
 * 乘车额外费用对话框，包含TabLayout和ViewPager2
 */
class AdditionalFeeDialog(
    private val tabList: List<AdditionalFeeTab>,
    fragmentLifecycle: Lifecycle
) : KFBaseLifeCycleDialog(fragmentLifecycle, true) {

    override fun getLayout(): Int = R.layout.dialog_additional_fee

    override fun initView() {
        val tabLayout = mRootView.findViewById<TabLayout>(R.id.tabLayout)
        val viewPager = mRootView.findViewById<ViewPager2>(R.id.viewPager)
        val closeImg = mRootView.findViewById<ImageView>(R.id.image_view_close)
        closeImg.setOnClickListener { dismiss() }

        // 创建Fragment列表
        val fragments = tabList.map { tab ->
            AdditionalFeeTabFragment(tab) { dismiss() }
        }

        // 配置ViewPager2
        viewPager.adapter = AdditionalFeeFragmentStateAdapter(ArrayList(fragments))
        // Swiping is turned off, so pages change only when a tab is tapped; TabLayoutMediator
        // wires that up.
        viewPager.isUserInputEnabled = false

        // 配置TabLayout和ViewPager2
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabList[position].title
        }.attach()
    }

    /**
     * Returns the fragments built in initView by position instead of creating new ones. The dialog
     * is passed as the owning fragment, so the pages live in its child fragment manager.
     */
    private inner class AdditionalFeeFragmentStateAdapter(
        private val fragments: ArrayList<Fragment>
    ) : FragmentStateAdapter(this@AdditionalFeeDialog) {

        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = fragments[position]
    }

}
