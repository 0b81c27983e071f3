/*
 * Builds a dialog that shows up to two tab pages in a ViewPager2: a rule page built from
 * OvertimeCompensationExtraInfo and a car-list page built from CpExtraInfo plus the non-hidden car
 * brands. initView fills parallel lists of fragments and tab labels, gives the fragments to the
 * inner FragmentStateAdapter, and a TabLayoutMediator labels each tab from the same index. Both
 * pages' button callbacks log the same click event and dismiss, and opening the view logs an
 * exposure event.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import com.zenvinia.travel.psnger.model.response.wait.KFCompensateRuleExtraModel
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CpExtraInfo
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.OvertimeCompensationTabModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog
import com.zenvinia.travel.psnger.model.response.wait.OvertimeCompensationExtraInfo

import java.util.LinkedList

class EstimateOvertimeCompensationDialog(
    private val extraInfo: OvertimeCompensationExtraInfo?,
    private val cpExtraInfo: CpExtraInfo?,
    carBrands: List<CarBrand>?,
    lifecycle: Lifecycle,
    private val omegaParams: Map<String, Any>?
) : KFBaseLifeCycleDialog(lifecycle, true) {

    /**
     * A null brand list becomes empty, which makes initView skip the car-list page.
     */
    private val visibleCarBrands = carBrands?.filter { !it.hidden } ?: emptyList()

    override fun getLayoutId(): Int {
        return R.layout.dialog_overtime_compensation
    }

    override fun initView() {
        val tabLayout = rootView.findViewById<TabLayout>(R.id.tabLayout)
        val viewPager = rootView.findViewById<ViewPager2>(R.id.viewPager)
        rootView.findViewById<ImageView>(R.id.image_view_close).setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Each branch below adds exactly one fragment and one tab label, so a position indexes
        // both lists. For example, with extraInfo null and cpExtraInfo present with two visible
        // brands, position 0 is the car list labelled cpExtraInfo.tabName.
        val fragments = LinkedList<Fragment>()
        val tabNames = LinkedList<OvertimeCompensationTabModel>()

        if (extraInfo != null) {
            // The rule page reads the same fields from its own model type.
            val ruleModel = KFCompensateRuleExtraModel().apply {
                tabName = extraInfo.tabName
                title = extraInfo.title
                subTitle = extraInfo.subTitle
                backgroundUrl = extraInfo.backgroundUrl
                confirmButton = extraInfo.confirmButton
                contents = extraInfo.contents
            }
            // The callback runs when the page's button is used: it logs the click and closes the
            // dialog without checking state loss.
            fragments += OvertimeCompensationRulerFragment(ruleModel) {
                LorreTroOmegaHelper.trackEvent("kf_special_offer_modelpopup_bt_ck", omegaParams)
                dismissAllowingStateLoss()
            }
            tabNames += OvertimeCompensationTabModel(extraInfo.tabName)
        }
        if (cpExtraInfo != null
            && visibleCarBrands.isNotEmpty()
        ) {
            // toMutableList hands the fragment a new list rather than the dialog's filtered one.
            fragments += EstimateOvertimeCompensationCarListFragment(visibleCarBrands.toMutableList(), cpExtraInfo) {
                LorreTroOmegaHelper.trackEvent("kf_special_offer_modelpopup_bt_ck", omegaParams)
                dismissAllowingStateLoss()
            }
            tabNames += OvertimeCompensationTabModel(cpExtraInfo.tabName)
        }

        // If both inputs are absent, the adapter reports zero items and no tabs appear.
        viewPager.adapter = EstimateOvertimeCompensationFragmentStateAdapter(fragments)
        // Swiping is off, so pages change only through the tabs.
        viewPager.isUserInputEnabled = false
        // The mediator must be attached after the adapter is set, because attaching to a
        // ViewPager2 with no adapter throws.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabNames[position].tabName
        }.attach()

        LorreTroOmegaHelper.trackEvent("kf_special_offer_modelpopup_sw", omegaParams)
    }

    /**
     * Returns the prebuilt fragment instances by position instead of creating new ones.
     */
    inner class EstimateOvertimeCompensationFragmentStateAdapter(val fragments: LinkedList<Fragment>) :
        FragmentStateAdapter(this@EstimateOvertimeCompensationDialog) {

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }
}
