/*
 * Shows highway fee rules as a dialog with one tab per entry in detailsPopupMode.tabs. Each tab
 * gets a ruler fragment that receives maxHighwayFee and a callback that closes the dialog. A
 * TabLayoutMediator links the TabLayout to a ViewPager2, and tab titles are looked up by the same
 * index as the fragments.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.PackageData
import com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment.KFRefactorHighwayFeeRulerFragment
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog

import java.util.LinkedList

class KFRefactorHighwayFeeDialog @JvmOverloads constructor(
    private val detailsPopupMode: PackageData.KFRefactorHighwayFeeDetailsPopupMode? = null,
    private val maxHighwayFee: String? = null,
    fragmentLifecycle: Lifecycle
) : KFBaseLifeCycleDialog(fragmentLifecycle, true) {

    override fun getLayout(): Int {
        return R.layout.kf_refactor_dialog_highway_fee
    }

    override fun initView() {
        val tabLayout: TabLayout = mRootView.findViewById(R.id.refactor_dialog_highway_fee_tabLayout)
        val viewPager: ViewPager2 = mRootView.findViewById(R.id.refactor_dialog_highway_fee_viewPager)
        val imageViewClose: ImageView =
            mRootView.findViewById(R.id.refactor_dialog_highway_fee_image_view_close)
        imageViewClose.setOnClickListener { dismiss() }
        // 标题名称
        val titles = LinkedList<String>()
        // tab内容
        val fragments = LinkedList<Fragment>()
        // titles and fragments are filled in the same loop, so index i in one always matches index
        // i in the other. A null mode or null tabs leaves both empty and the pager shows nothing.
        detailsPopupMode?.let {
            it.tabs?.forEach { tab ->
                val fragment = KFRefactorHighwayFeeRulerFragment(tab, maxHighwayFee) {
                    dismiss()
                }
                fragments.add(fragment)
                // Tabs without a tabName fall back to a fixed default label.
                titles.add(tab.tabName ?: "高速费")
            }
        }
        val adapter = KFRefactorHighwayFeeFragmentStateAdapter(fragments)
        viewPager.adapter = adapter
        // Swiping is turned off, so pages change only by tapping a tab.
        viewPager.isUserInputEnabled = false
        // Reads titles by pager position, which is correct only because the titles were added in
        // fragment order.
        val strategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.text = titles[position]
        }
        val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager, strategy)
        //绑定TabLayout和ViewPager2
        tabLayoutMediator.attach()
    }

    inner class KFRefactorHighwayFeeFragmentStateAdapter(
        val fragments: LinkedList<Fragment>
    ) : FragmentStateAdapter(this@KFRefactorHighwayFeeDialog) {

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }

    }
}
