/*
 * Shows a row of service tabs above a ViewPager2 whose pages come from AggregationLifeAdapter,
 * filled from a server tab list. onViewCreated calls requestWhenCityReady, which waits for a city
 * id and then calls requestTabs. A usable response goes to applyTabs, which builds the tab views,
 * picks a default tab, shows an optional bubble and binds the pager; any other response shows a
 * single marketing page. Login and logout callbacks run the same request chain again. Tab clicks
 * and page swipes both end in onTabSelected, which keeps currentTabIndex, the tab highlight, the
 * bubble and the saved tab id in step.
 */
package com.zenvinia.onecar.lorretro.aggregation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelHelper
import com.didi.sdk.util.SystemUtil
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.aggregation.manager.AggregationTabId
import com.zenvinia.onecar.lorretro.aggregation.model.response.AggregationTab
import com.zenvinia.onecar.lorretro.aggregation.model.response.AggregationTabResponse
import com.zenvinia.onecar.lorretro.aggregation.widget.AggregationTabView
import com.zenvinia.onecar.lorretro.net.aggregation.AggregationLifeRequest
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.CubicBezierInterpolator
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.getDensity2
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.misconfig.store.ICityChangeListener
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

/**
首页生活服务
 */
internal class AggregationLifeFragment(private val bizContext: BusinessContext) : Fragment() {

    /**
     * The flag lives in the companion, so one value is shared by every instance of this fragment
     * in the process.
     */
    companion object {
        private var dataLoaded = false

        fun isDataLoaded(): Boolean = dataLoaded

        fun setDataLoaded(loaded: Boolean) {
            dataLoaded = loaded
        }
    }

    /**
     * Holds the selected position; the click and page callbacks compare against it to ignore a
     * selection that is already current.
     */
    private var currentTabIndex = 0
    /** 正在展示气泡的 Tab 索引 */
    private var bubbleTabIndex = -1
    private lateinit var tabGroup: LinearLayout
    private lateinit var bubbleText: TextView
    /**
     * Looked up from the fragment's view on first use, then cached by lazy.
     */
    private val viewPager: ViewPager2? by lazy { view?.findViewById(R.id.life_view_pager) }
    private val pagerAdapter: AggregationLifeAdapter by lazy {
        AggregationLifeAdapter(this, bizContext)
    }
    private val bubbleWidth by lazy { ConstantKit.getDimension2(R.dimen.aggregation_life_bubble_width) }
    private val bubbleHeight by lazy { ConstantKit.getDimension2(R.dimen.aggregation_life_bubble_height) }
    /**
     * The two-argument a callback reloads the tabs; the no-argument a does nothing.
     */
    private var loginListener: LoginListeners.LoginListener = object : LoginListeners.LoginListener {
        override fun a(p0: Activity?, p1: String?) {
            requestWhenCityReady()
        }

        override fun a() {
        }

    }
    private val loginOutListener: LoginListeners.LoginOutListener = object : LoginListeners.LoginOutListener {
        override fun onSuccess() {
            requestWhenCityReady()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? { return inflater.inflate(R.layout.f_aggregation_life, container, false).apply {
        tabGroup = findViewById(R.id.life_tab_group)
        bubbleText = findViewById(R.id.life_tab_bubble)
    } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestWhenCityReady()
        // Registered once the view exists and removed again in onDestroy.
        OneLoginFacade.c().a(loginListener)
        OneLoginFacade.c().a(loginOutListener)
    }

    private fun requestWhenCityReady() {
        // A city id of zero or more counts as ready; otherwise the listener below unregisters
        // itself on its first call, so requestTabs runs only once from it.
        if (ReverseLocationStore.getsInstance().getCityId() >= 0) {
            LogUtil.logDebug("AgBaseDialogFragmentLife ReverseLocation")
            requestTabs()
        } else {
            MisConfigStore.getInstance().registerCityChangeSticky(object : ICityChangeListener {
                override fun onCityChanged(oldCityId: Int, currentCityId: Int) {
                    LogUtil.logDebug("AggLife city change")
                    MisConfigStore.getInstance().unRegisterCityChangeListener(this)
                    requestTabs()
                }
            })
        }
    }
    private fun requestTabs() {
        // Without a context nothing is requested and the current pager state stays.
        val ctx = context ?: return
        AggregationLifeRequest.getInstance(ctx).fetchAggregationTab(object : ResponseListener<AggregationTabResponse>() {
            override fun onFinish(response: AggregationTabResponse?) {
                super.onFinish(response)
                // Cleared before the isAdded check, so a response that arrives after the fragment
                // is detached leaves the flag false.
                setDataLoaded(false)
                if (!isAdded) return
                // A null response, a non-zero errno or empty data all fall through to the
                // marketing page.
                if (response != null && response.errno == 0 && !response.data.isNullOrEmpty()) {
                    setDataLoaded(true)
                    applyTabs(response)
                } else {
                    showMarketingTab()
                }
            }
        })
    }
    private fun showMarketingTab() {
        tabGroup.visibility = View.GONE
        // The pager gets exactly one page, the marketing id, and the tab row is hidden.
        pagerAdapter.setTabIds(listOf(AggregationTabId.MARKETING.id))
        viewPager?.adapter = pagerAdapter
    }
    private fun applyTabs(response: AggregationTabResponse?) {
        val tabs = response?.data ?: return
        if (tabs.isEmpty()) return
        // 通知面板组件，状态为 HALF_EXPAND
        KFPanelHelper.a(view)?.a(IKFPanel.State.HALF_EXPAND)
        tabGroup.visibility = View.VISIBLE
        tabGroup.removeAllViews()
        // The default index must be stored before updateBubble and selectTab run, because both
        // read currentTabIndex.
        currentTabIndex = addTabViews(tabs)
        // 寻找第一个带有气泡文案的 Tab
        updateBubble(tabs)
        // 选中默认 Tab
        selectTab(currentTabIndex)
        pagerAdapter.setTabIds(tabs.map { it.tabId })
        // Keeps up to three pages on each side of the current one alive.
        viewPager?.offscreenPageLimit = 3
        viewPager?.adapter = pagerAdapter
        // 直接跳转到默认 Tab
        viewPager?.currentItem = currentTabIndex
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // A tab click already set currentTabIndex before moving the pager, so the callback
                // it triggers returns here and the click is not counted twice.
                if (currentTabIndex == position) return
                // A position outside the tab list reports tabId -1.
                onTabSelected(position, tabs.getOrNull(position)?.tabId ?: -1)
            }
        })
        // Exposure event for the default tab, falling back to the HOME id when the index has no
        // tab.
        ConstantKit.onTrackEvent("kf_lifestyle_card_sw",
            mapOf("type" to (tabs.getOrNull(currentTabIndex)?.tabId ?: AggregationTabId.HOME.id)))
    }
    // 创建所有页签 View 并添加到 tabGroup 中，同时返回默认选中的位置
    private fun addTabViews(tabs: List<AggregationTab>): Int {
        // 查找上次选中的 Tab 索引
        val lastSelectedId = CarPreferences.getInstance().getLastAggLifeTabId()
        // A match with the saved tab id wins even over an earlier selected tab; otherwise the
        // first selected tab wins. Example: ids [5, 7, 9], saved id 9, tab 7 selected gives index
        // 1, then 2.
        var defaultTabIndex = -1
        tabs.forEachIndexed { index, tab ->
            if (tab.tabId == lastSelectedId) {
                defaultTabIndex = index
            }
            if (defaultTabIndex < 0 && tab.selected) {
                defaultTabIndex = index
            }
            // A null view (no context) is skipped, so child positions can stop matching tab
            // positions.
            val tabView = createTabView(index, tab, tabs.size)
            if (tabView != null) {
                // Zero width with weight 1 splits the row evenly among the tabs.
                tabGroup.addView(tabView, LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
        }
        // With no saved match and no selected tab, the first tab is used.
        return if (defaultTabIndex < 0) 0 else defaultTabIndex
    }

    // 找到第一个有 bubbleText 的页签，若不是当前选中 Tab 则展示气泡
    private fun updateBubble(tabs: List<AggregationTab>) {
        val bubbleIndex = tabs.indexOfFirst { !it.bubbleText.isNullOrBlank() }
        // No bubble when no tab has text or when that tab is already selected.
        if (bubbleIndex < 0 || bubbleIndex == currentTabIndex) return
        bubbleTabIndex = bubbleIndex
        val paddingH = ConstantKit.getDimension2(R.dimen.aggregation_life_tab_padding)
        val tabWidth = (SystemUtil.getScreenWidth() - paddingH * 2) / tabs.size.toFloat()
        // Centres the bubble over its tab. Example: screen 1080, padding 16, four tabs gives
        // tabWidth 262; for index 2 and bubble width 100 the offset is 262 × 2.5 − 50 + 16 = 621.
        val bubbleOffsetX = (tabWidth * (bubbleIndex + 0.5) - bubbleWidth / 2f + paddingH).toInt()
        // The non-null assertion holds because indexOfFirst picked a tab whose text is not blank.
        showBubble(tabs[bubbleIndex].tabId, tabs[bubbleIndex].bubbleText!!, bubbleOffsetX)
    }

    private fun showBubble(tabId: Int, text: String, offsetX: Int) {
        bubbleText.setText(text)
        ConstantKit.setMarginStart(bubbleText, offsetX)
        // The bubble becomes visible only when the grow animation starts, and the pulse begins
        // once it has fully grown.
        animateBubbleScale(0f, 1f, object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                bubbleText.visibility = View.VISIBLE
                val hashMap = mapOf("type" to tabId)
                ConstantKit.onTrackEvent("kf_lifestyle_lead_popup_sw", hashMap)
            }
            override fun onAnimationEnd(animation: Animator?) {
                startBubblePulse()
            }
        })
    }

    private fun animateBubbleScale(fromScale: Float, toScale: Float, listener: Animator.AnimatorListener) {
        // Pivot at the bottom centre, so the bubble grows out of and shrinks into its lower edge.
        bubbleText.pivotX = bubbleWidth / 2f
        bubbleText.pivotY = bubbleHeight
        ObjectAnimator.ofPropertyValuesHolder(bubbleText,
            PropertyValuesHolder.ofFloat("scaleX", fromScale, toScale),
            PropertyValuesHolder.ofFloat("scaleY", fromScale, toScale)
        ).apply {
            duration = 300
            addListener(listener)
            start()
        }
    }

    private fun startBubblePulse() {
        val density2 = getDensity2()
        // Pulse amplitude. If getDensity2 returns 3, this is 6.5, and the top margin moves through
        // 6, 0, 13 and 6 pixels after toInt.
        val pixel1_5 = 0.5f + 2 * density2
        ValueAnimator.ofFloat(pixel1_5, 0f, pixel1_5 * 2, pixel1_5).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                ConstantKit.setMargin(bubbleText, top = value.toInt())
            }
            interpolator = CubicBezierInterpolator(0.45, 0.0, 0.55, 1.0)
            duration = 500
            // Repeats with no end until it is cancelled elsewhere.
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }
    private fun hideBubble() {
        // Reset first so that selecting the same tab again does not run the hide animation a
        // second time.
        bubbleTabIndex = -1
        bubbleText.clearAnimation()
        animateBubbleScale(1f, 0f, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                bubbleText.visibility = View.GONE
            }
        })
    }

    private fun selectTab(selectedIndex: Int) {
        // Matches by child position, so each tab view is highlighted only when its position equals
        // selectedIndex.
        tabGroup.children.forEachIndexed { index, view ->
            (view as? AggregationTabView)?.setUserSelected(selectedIndex == index)
        }
    }
    private fun createTabView(index: Int, tab: AggregationTab, total: Int): AggregationTabView? {
        val ctx = context ?: return null
        return AggregationTabView(ctx).apply {
            // The second argument is false only for the last tab.
            bindTab(tab, index < total - 1)
            setOnClickListener {
                if (currentTabIndex == index) return@setOnClickListener
                onTabSelected(index, tab.tabId)
                // Jumps without smooth scrolling, after currentTabIndex has already been updated.
                viewPager?.setCurrentItem(index, false)
            }
        }
    }
    /**
     * Shared by clicks and swipes: it hides the bubble only when its own tab is opened.
     */
    private fun onTabSelected(index: Int, tabId: Int) {
        currentTabIndex = index
        if (index == bubbleTabIndex) hideBubble()
        selectTab(index)
        // 记住设备最后一次打开的tab
        CarPreferences.getInstance().setLastAggLifeTabId(tabId)
        LorreTroOmegaHelper.trackEventWithParam("kf_lifestyle_card_ck", "type", tabId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listeners added in onViewCreated.
        OneLoginFacade.c().b(loginListener)
        OneLoginFacade.c().b(loginOutListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
