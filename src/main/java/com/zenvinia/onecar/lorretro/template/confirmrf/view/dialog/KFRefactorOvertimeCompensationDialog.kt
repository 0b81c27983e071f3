/*
 * Shows a dialog with one tab for each non-null rule entry. It adds one more car-list tab only
 * when extra info is present and the filtered car list is not empty. Pages sit in a ViewPager2
 * with swiping turned off, so only tab taps change the page. initView fills two lists in the same
 * order, page fragments and tab titles. It gives the fragments to the inner FragmentStateAdapter
 * and the titles to a TabLayoutMediator, which reads each title by page position. The close icon
 * and the callback handed to each page both dismiss the dialog, and the page callbacks also log a
 * click event first.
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
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CpExtraInfo
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.OvertimeCompensationTabModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.filterCarListByHidden
import com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment.KFRefactorEstimateOvertimeCompensationCarListFragment
import com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment.KFRefactorOvertimeCompensationRulerFragment
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog
import com.zenvinia.travel.psnger.model.response.wait.KFCompensateRuleExtraModel
import java.util.LinkedList

class KFRefactorOvertimeCompensationDialog @JvmOverloads constructor(
    private val ruleExtraList: MutableList<KFCompensateRuleExtraModel?>? = null,
    private val cpExtraInfo: CpExtraInfo? = null,
    innerCarList: List<CarBrand>? = null,
    fragmentLifecycle: Lifecycle,
    private val omegaParams: Map<String, Any>? = null,
) : KFBaseLifeCycleDialog(fragmentLifecycle, true) {

    /**
     * Filtered once, when the dialog is built. An empty result means no car-list tab is added
     * later, even when cpExtraInfo is set.
     */
    private val carBrands = filterCarListByHidden(innerCarList)

    override fun getLayout(): Int {
        return R.layout.kf_refactor_dialog_overtime_compensation
    }

    override fun initView() {
        val tabLayout = mRootView.findViewById<TabLayout>(R.id.refactor_tabLayout)
        val viewPager = mRootView.findViewById<ViewPager2>(R.id.refactor_viewPager)
        mRootView.findViewById<ImageView>(R.id.refactor_image_view_close).setOnClickListener {
            dismiss()
        }
        // These two lists must stay aligned by index. The mediator reads tabModels[position] for
        // each adapter position, so adding to one list without the other gives wrong titles or an
        // out-of-bounds error.
        val itemFragments: LinkedList<Fragment> = LinkedList()
        val tabModels = LinkedList<OvertimeCompensationTabModel>()
        ruleExtraList?.forEach {
            // Null rules are skipped before either list grows, so both lists keep the same length.
            if (null == it) return@forEach
            itemFragments.add(KFRefactorOvertimeCompensationRulerFragment(it) {
                LorreTroOmegaHelper.trackEvent("kf_special_offer_modelpopup_bt_ck", omegaParams)
                dismiss()
            })
            tabModels.add(OvertimeCompensationTabModel(it.tabName))
        }
        // The car tab always comes after all rule tabs. It needs both cpExtraInfo and at least one
        // remaining car.
        if (null != cpExtraInfo) {
            carBrands.takeIf { it.isNotEmpty() }?.let {
                itemFragments.add(
                    KFRefactorEstimateOvertimeCompensationCarListFragment(
                        it, cpExtraInfo
                    ) {
                        LorreTroOmegaHelper.trackEvent("kf_special_offer_modelpopup_bt_ck", omegaParams)
                        dismiss()
                    }
                )
                tabModels.add(OvertimeCompensationTabModel(cpExtraInfo.tabName))
            }
        }

        // If every rule is null and no car tab applies, the adapter has zero pages and the
        // mediator creates no tabs.
        viewPager.adapter = EstimateOvertimeCompensationFragmentStateAdapter(itemFragments)
        // 禁止滑动
        viewPager.isUserInputEnabled = false
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabModels[position].tabName
        }.apply {
            // attach() creates one tab for each adapter page and keeps the tabs in step with the
            // pager. Titles come from the lambda above.
            attach()
        }
        // The show event is logged once for each initView, after the tabs are wired.
        LorreTroOmegaHelper.trackEvent("kf_special_offer_modelpopup_sw", omegaParams)
    }

    /**
     * Returns the prebuilt fragment instances by index instead of creating new ones. The dialog
     * itself is the host fragment.
     */
    inner class EstimateOvertimeCompensationFragmentStateAdapter(
        private val fragments: LinkedList<Fragment>
    ) : FragmentStateAdapter(this@KFRefactorOvertimeCompensationDialog) {
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }
}
