/*
 * Shows a dialog with up to two tabbed pages built from optional subsidy data: a car-list page and
 * an extra-expense page, which is a rule-info page or a URL page depending on version. initView
 * fills matching lists of fragments and titles, gives the fragments to a ViewPager2 adapter, and
 * labels the tabs from the titles by position. The close icon and each page's callback dismiss the
 * dialog. Tab selections and the opening of the dialog send tracking events.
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
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFExpensiveExtraData
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.OvertimeCompensationTabModel
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog
import com.zenvinia.sdk.util.KotlinUtils
import java.util.LinkedList

class EstimateSubsidyDialog @JvmOverloads constructor(
    @JvmField val cpExtraInfo: CpExtraInfo? = null,
    @JvmField val expensiveData: KFExpensiveExtraData? = null,
    @JvmField val innerCarList: MutableList<CarBrand?>? = null,
    fragmentLifecycle: Lifecycle
) : KFBaseLifeCycleDialog(fragmentLifecycle, true) {

    override fun getLayout(): Int {
        return R.layout.dialog_subsidy_compensation
    }

    override fun initView() {
        val tabLayout: TabLayout = mRootView.findViewById(R.id.tabLayout)
        val viewPager: ViewPager2 = mRootView.findViewById(R.id.viewPager) as ViewPager2

        mRootView.findViewById<ImageView>(R.id.image_view_close)
            .setOnClickListener { dismiss() }

        // fragments and titles must stay index-aligned: every fragment added is paired with its
        // title, because the tab strategy reads titles[position] for each page.
        val fragments = LinkedList<Fragment>()
        val titles = LinkedList<OvertimeCompensationTabModel>()
        // The car tab needs a non-empty tabName that is not the literal text "null", plus an inner
        // car list that passes KotlinUtils.isNotNullOrEmpty.
        if (cpExtraInfo != null && cpExtraInfo.tabName?.isNotEmpty() == true && cpExtraInfo.tabName != "null"
            && KotlinUtils.isNotNullOrEmpty(innerCarList)
        ) {
            // Null entries are dropped before the list reaches the fragment.
            val cb = innerCarList?.filterNotNull()
            fragments.add(EstimateSubsidyCarListFragment(cb, cpExtraInfo) { dismiss() })
            titles.add(OvertimeCompensationTabModel(cpExtraInfo.tabName))
        }
        // The expense tab uses the same tabName check as the car tab.
        if (expensiveData != null && expensiveData.tabName?.isNotEmpty() == true && expensiveData.tabName != "null") {
            // Version "1" shows rule info and is skipped when ruleInfo is empty. Any other version
            // opens ruleUrl and is skipped when ruleUrl is null.
            if (expensiveData.version.equals("1")) {
                if (KotlinUtils.isNotNullOrEmpty(expensiveData.ruleInfo)) {
                    fragments.add(ExpensiveExtraFragment(expensiveData) { dismiss() })
                    titles.add(OvertimeCompensationTabModel(expensiveData.tabName))
                }
            } else if (expensiveData.ruleUrl != null) {
                fragments.add(
                    KFEstimateCompensateFragment(
                        expensiveData.ruleUrl!!,
                        expensiveData.confirmButton, confirmClickCallback = {
                            dismiss()
                        }
                    )
                )
                titles.add(OvertimeCompensationTabModel(expensiveData.tabName))
            }
        }
        viewPager.adapter = EstimateSubsidyFragmentStateAdapter(fragments)
        // Swiping is off, so pages change only through the tabs.
        viewPager.isUserInputEnabled = false
        // Each tab shows the title collected for its page
        val tabConfigStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.text = titles[position].tabName
        }
        // attach() runs after the adapter is set, since TabLayoutMediator needs an adapter at
        // attach time to create one tab per page.
        TabLayoutMediator(tabLayout, viewPager, tabConfigStrategy).attach()

        tabLayout.addOnTabSelectedListener(object : OnTabSelectedListenerImpl() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                super.onTabSelected(tab)
                // Each selection is tracked with the selected tab's text.
                KotlinKit.asTrackEvent(
                    "kf_subsidy_detail_tab_ck",
                    mapOf("tab_txt" to tab?.text)
                )
            }
        })
        // Sent once when the view is built, with the car-list tab name. That name is null when
        // cpExtraInfo is absent.
        KotlinKit.asTrackEvent(
            "kf_subsidy_detail_tab_ck",
            mapOf("tab_txt" to cpExtraInfo?.tabName)
        )
    }

    /**
     * Returns the prebuilt fragment instances by position, with this dialog as the hosting
     * fragment. With neither tab added the count is zero and the pager stays empty.
     */
    inner class EstimateSubsidyFragmentStateAdapter(@JvmField val fragments: LinkedList<Fragment>) :
        FragmentStateAdapter(this@EstimateSubsidyDialog) {

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }

    /**
     * Empty implementations of all three callbacks, so a subclass overrides only the ones it
     * needs.
     */
    open class OnTabSelectedListenerImpl : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
        }
    }
}
