/*
 * Builds a tabbed dialog with up to two compensation tabs: an overtime tab listing car brands, and
 * an expensive-car tab. initView decides which fragments to create and collects them in two
 * parallel lists. A ViewPager2 shows the fragments, and TabLayoutMediator names each tab from
 * tabModels by position. Every tab fragment gets a callback that dismisses the dialog. Swiping is
 * disabled, and each tab selection is sent as a tracking event.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import android.view.View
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
import com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment.KFRefactorEstimateCompensateFragment
import com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment.KFRefactorEstimateSubsidyCarListFragment
import com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment.KFRefactorExpensiveExtraFragment
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog
import com.zenvinia.sdk.util.KotlinUtils
import java.util.LinkedList
import kotlin.jvm.JvmOverloads

/**
 * 畅乘补超时和S车补偿菜单
 * @param cpExtraInfo 补超时信息
 * @param expensiveData s车补偿详情
 * @param innerCarList 多车型列表
 */
class KFRefactorEstimateSubsidyDialog @JvmOverloads constructor(
    private val cpExtraInfo: CpExtraInfo? = null,
    private val expensiveData: KFExpensiveExtraData? = null,
    private val innerCarList: List<CarBrand>? = null,
    fragmentLifecycle: Lifecycle,
) : KFBaseLifeCycleDialog(fragmentLifecycle, true) {
    override fun getLayout(): Int {
        return R.layout.kf_refactor_dialog_subsidy_compensation
    }

    override fun initView() {
        // The !! throws at once if the layout lacks any of these views.
        val tabLayout = mRootView.findViewById<TabLayout>(R.id.refactor_subsidy_tab_layout)!!
        val viewPager = mRootView.findViewById<ViewPager2>(R.id.refactor_subsidy_view_pager)!!
        val ivClose = mRootView.findViewById<ImageView>(R.id.refactor_subsidy_iv_close)!!
        ivClose.setOnClickListener(
            View.OnClickListener { dismiss() }
        )
        // Both lists must grow together, in the same order, because the mediator reads tabModels
        // at each pager position. With an overtime tab name, two cars and an expensive tab whose
        // version is "0" and ruleUrl is set, position 0 is the car list and position 1 is the
        // compensate fragment.
        val fragments: LinkedList<Fragment> = LinkedList()
        val tabModels: LinkedList<OvertimeCompensationTabModel> = LinkedList()

        //补超时
        val tabName = cpExtraInfo?.tabName
        // The literal string "null" counts as a missing tab name, just like null or empty.
        if (!tabName.isNullOrEmpty() && tabName != "null") {
            //有多车型
            if (KotlinUtils.isNotNullOrEmpty(innerCarList)) {
                // The overtime tab also needs a non-empty innerCarList; a tab name alone adds
                // nothing.
                fragments.add(
                    KFRefactorEstimateSubsidyCarListFragment(innerCarList, cpExtraInfo) {
                        dismiss()
                    }
                )
                tabModels.add(OvertimeCompensationTabModel(cpExtraInfo?.tabName))
            }
        }

        //s车高价补贴
        expensiveData?.let { expensive ->
            val expensiveTabName = expensive.tabName
            if (!expensiveTabName.isNullOrEmpty() && expensiveTabName != "null") {
                // 1 代表新卡片样式， 0 代表旧卡片样式
                if (expensive.version == "1") {
                    // Version "1" also needs a non-empty ruleInfo, or no tab is added. Any other
                    // version, null included, uses the older compensate fragment when ruleUrl is set.
                    if (KotlinUtils.isNotNullOrEmpty(expensive.ruleInfo)) {
                        fragments.add(
                            KFRefactorExpensiveExtraFragment(
                                expensiveData
                            ) { dismiss() }
                        )
                        tabModels.add(OvertimeCompensationTabModel(expensive.tabName))
                    }
                } else if (expensive.ruleUrl != null) {
                    // The older fragment takes only the rule URL and the confirm button, not the
                    // whole expensiveData.
                    fragments.add(
                        KFRefactorEstimateCompensateFragment(
                            expensive.ruleUrl!!,
                            expensive.confirmButton,
                        ) {
                            dismiss()
                        }
                    )
                    tabModels.add(OvertimeCompensationTabModel(expensive.tabName))
                }
            }

        }
        // If neither branch added a fragment, the adapter reports zero items and the tab bar stays
        // empty.
        viewPager.adapter = EstimateSubsidyFragmentStateAdapter(fragments)
        // Pages change only through tab taps, never by swiping.
        viewPager.isUserInputEnabled = false
        // The adapter must already be set here, because attach throws when the ViewPager2 has no
        // adapter.
        TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.text = tabModels[position].tabName }.attach()
        tabLayout.addOnTabSelectedListener(object : OnTabSelectedListenerImpl() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                super.onTabSelected(tab)
                // Each later selection logs the tab's visible text.
                KotlinKit.asTrackEvent("kf_subsidy_detail_tab_ck", mapOf("tab_txt" to tab?.text))
            }
        })

        // The listener is added after attach, so the initial selection is not reported; this logs
        // one opening event with cpExtraInfo's tab name, which may be null.
        KotlinKit.asTrackEvent("kf_subsidy_detail_tab_ck", mapOf("tab_txt" to cpExtraInfo?.tabName))
    }

    /**
     * The adapter is scoped to this dialog's fragment lifecycle. createFragment returns the
     * instance already built in initView for that position, so the item count and order always
     * match tabModels.
     */
    inner class EstimateSubsidyFragmentStateAdapter(private val fragments: LinkedList<Fragment>) :
        FragmentStateAdapter(
            this@KFRefactorEstimateSubsidyDialog
        ) {
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }

    /**
     * Empty implementations of all three callbacks, so a subclass overrides only the event it
     * needs.
     */
    @Suppress("EmptyFunctionBlock")
    open class OnTabSelectedListenerImpl : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }
}
