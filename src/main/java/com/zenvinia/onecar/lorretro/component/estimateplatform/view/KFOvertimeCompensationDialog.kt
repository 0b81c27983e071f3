/*
 * Shows a dialog of tabbed pages over a non-swipeable ViewPager2: one compensation-rule page per
 * entry of ruleExtraList, then one car-list page when cpExtraInfo is present and the filtered car
 * brands are not empty. initView builds the page fragments and their tab labels side by side in
 * two parallel lists, hands the fragments to an inner FragmentStateAdapter, and binds the labels
 * through TabLayoutMediator by position. The button callback on each page logs the same click
 * event and dismisses the dialog, and a show event is logged once each time initView runs.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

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
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.filterCarListByHidden
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog
import com.zenvinia.travel.psnger.model.response.wait.KFCompensateRuleExtraModel
import java.util.LinkedList

class KFOvertimeCompensationDialog @JvmOverloads constructor(
    private val ruleExtraList: List<KFCompensateRuleExtraModel>? = null,
    private val cpExtraInfo: CpExtraInfo? = null,
    innerCarList: List<CarBrand>? = null,
    fragmentLifecycle: Lifecycle,
    private val omegaParams: Map<String, Any>? = null
) : KFBaseLifeCycleDialog(fragmentLifecycle, true) {
    /**
     * Filtered once at construction; if the filter leaves nothing, the car-list tab is left out
     * even when cpExtraInfo is given.
     */
    private val carBrands: List<CarBrand> = innerCarList.filterCarListByHidden()

    override fun getLayout(): Int = R.layout.dialog_overtime_compensation

    override fun initView() {
        val tabLayout = mRootView.findViewById<TabLayout>(R.id.tabLayout)
        val viewPager = mRootView.findViewById<ViewPager2>(R.id.viewPager)
        val ivClose = mRootView.findViewById<ImageView>(R.id.image_view_close)

        ivClose.setOnClickListener {
            dismiss()
        }
        // fragments and tabs are parallel lists: each page adds one entry to both in the same
        // step, so index i of tabs is the label for page i, and the tab callback below depends on
        // that.
        val fragments = LinkedList<Fragment>()
        val tabs = LinkedList<OvertimeCompensationTabModel>()
        ruleExtraList?.forEach {
            val extra = it ?: return@forEach

            fragments.add(
                OvertimeCompensationRulerFragment(extra) {
                    LorreTroOmegaHelper.trackEvent(
                        "kf_special_offer_modelpopup_bt_ck",
                        omegaParams
                    )
                    dismiss()
                }
            )
            tabs.add(OvertimeCompensationTabModel(it.tabName))
        }

        // Example: two rule entries plus cpExtraInfo with brands give three pages, where positions
        // 0 and 1 are rule pages and position 2 is the car list.
        cpExtraInfo?.let { extra ->
            if (carBrands.isNotEmpty()) {
                fragments.add(
                    EstimateOvertimeCompensationCarListFragment(carBrands.toMutableList(), extra) {
                        LorreTroOmegaHelper.trackEvent(
                            "kf_special_offer_modelpopup_bt_ck",
                            omegaParams
                        )
                        dismiss()
                    }
                )
                tabs.add(OvertimeCompensationTabModel(extra.tabName))
            }
        }
        viewPager.adapter = EstimateOvertimeCompensationFragmentStateAdapter(fragments)
        // Swiping is turned off, so the user changes pages only by tapping a tab, which the
        // mediator turns into a page change.
        viewPager.isUserInputEnabled = false

        // attach comes after the adapter is set because TabLayoutMediator needs an adapter on the
        // ViewPager2 to attach.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabs[position].tabName
        }.attach()

        LorreTroOmegaHelper.trackEvent("kf_special_offer_modelpopup_sw", omegaParams)
    }

    /**
     * Returns the fragment instances built in initView rather than creating new ones per position;
     * it is hosted by the dialog fragment, so pages live in its child fragment manager and follow
     * its lifecycle.
     */
    inner class EstimateOvertimeCompensationFragmentStateAdapter(
        val fragments: LinkedList<Fragment>
    ) : FragmentStateAdapter(this@KFOvertimeCompensationDialog) {
        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = fragments[position]
    }
}
