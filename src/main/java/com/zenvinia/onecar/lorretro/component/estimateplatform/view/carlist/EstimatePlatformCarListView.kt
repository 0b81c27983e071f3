/*
 * Shows a vertical list of car partners under a floating title card that follows the first visible
 * item, with a price slide bar and an optional guide footer. setFragment must run first, since it
 * supplies the fragment and view model that renderCarList needs. renderCarList builds the price
 * bar and wraps a new adapter in a HeaderAndFooterWrapper. It also installs a scroll listener that
 * rebinds the title card and moves its y to push it up or let it back down. mCurrentPosition and
 * headerCount together give localPosition, the index into carPartners shared by the listener and
 * scheduleRefresh.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view.carlist

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zenvinia.onecar.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelHelper
import com.zenvinia.onecar.lorretro.aggregation.element.adapter.HeaderAndFooterWrapper
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.GuideScrollMoreEvent
import com.zenvinia.onecar.lorretro.component.estimateplatform.adapter.EstimatePlatformAdapter
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.PriceSlideData
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.EstimateCardTitleView
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.EstimatePriceSlideBar
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.EstimatePriceSlideBarV1
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.dpToPx
import com.zenvinia.sdk.business.lawpop.diversion.model.GuideModel
import com.zenvinia.sdk.business.lawpop.diversion.model.TabModel
import com.zenvinia.sdk.util.KotlinUtils

/**
 * 估价平台 车型列表
 */
class EstimatePlatformCarListView @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet? = null) : RelativeLayout(context, attrs), IEstimateCarListView {

    /**
     * Last bar built by setPriceSlideBar; showGuideView puts it back into the container when no
     * guide footer takes its place.
     */
    private var priceSlideBar: EstimatePriceSlideBar? = null
    /**
     * Height of the floating title, read only when the scroll state changes, so it stays 0 until
     * the first drag or fling.
     */
    private var recycleTopHeight = 0
    private var adapter: EstimatePlatformAdapter? = null
    private var fragment: Fragment? = null
    private var viewModel: EstimatePlatformViewModel? = null
    private var carPartners: List<CarPartner>? = null

    /**
     * 是否展示过"更快响应"动效
     * 以及更快响应动效展示次数
     */
    private var fasterResponseShown = false
    /**
     * Counts how many times the animation has started; showFasterResponse stops at 2 for the life
     * of this view.
     */
    private var fasterResponseCount = 0

    /**
     * Must be called before renderCarList, which otherwise logs and returns without rendering; the
     * view model is scoped to this fragment.
     */
    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
        viewModel = ViewModelProvider(fragment).get(EstimatePlatformViewModel::class.java)
    }

    /**
     * With a non-null root, inflate attaches the layout to this view and returns that root, so
     * rootView is this layout itself.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.v_estimate_platform_cars, this)
    private val fasterResponseImg: ImageView by lazy { rootView.findViewById(R.id.iv_response_faster) }
    private val priceSlideBarContainer: FrameLayout = rootView.findViewById(R.id.estimate_price_slidebar_container)
    private val recyclerTopView: EstimateCardTitleView = rootView.findViewById(R.id.recycler_top_view)
    private var headerFooterWrapper: HeaderAndFooterWrapper<*, *>? = null


    private var headerCount = 0
    private var carListScrollListener: RecyclerView.OnScrollListener? = null
    var mCurrentPosition = 0
    /**
     * Turns an adapter position into an index into carPartners; with one header, adapter position
     * 0 gives -1, getOrNull yields null and the title is hidden.
     */
    private val localPosition get() = mCurrentPosition - headerCount
    /**
     * Lazy so the layout manager declared below is already initialised when the list is first
     * touched.
     */
    private val recyclerView: RecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.estimate_recycleview).also {
            it.layoutManager = layoutManager
        }
    }
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    override fun hideCarList() {
        recyclerView.visibility = View.INVISIBLE
        priceSlideBar?.hide()
    }

    private val kfPanel: IKFPanel by lazy { KFPanelHelper.getPanel(rootView) }

    /**
     * 第一个item的时候top为0
     * 要往上顶的时候top是负数
     */
    private val cardTopMargin = KotlinUtils.dp2px(4)

    /**
     * Keeps the partner list, sets up the price bar, builds a fresh adapter and header, then
     * installs the scroll listener and the guide observer, in that order.
     */
    override fun renderCarList(carPartners: List<CarPartner>, header: String?) {

        this.carPartners = carPartners

        // On an early return the new carPartners is kept but nothing is redrawn.
        val frag = fragment ?: run {
            LogUtil.logDebug("EstimatePlatformCarView estimateSucRendCarList null ex")
            return
        }
        val vm = viewModel ?: run {
            LogUtil.logDebug("EstimatePlatformCarView estimateSucRendCarList null ex")
            return
        }

        // 1.设置底部价格条
        val partnerData = vm.estimateModel()?.priceSlideData
        setPriceSlideBar(partnerData)

        // 2.设置车型列表
        recyclerView.visibility = View.VISIBLE
        // 禁用掉item的change动画
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)

        // A new adapter is built on every call; clicking an item only schedules a refresh of the
        // title and the whole list.
        val adapter = EstimatePlatformAdapter(fragment = frag, itemClick = {
            scheduleRefresh()
        })
        this.adapter = adapter
        adapter.setData(carPartners)
        // 处理header
        headerFooterWrapper = HeaderAndFooterWrapper(adapter).also {
            // The literal text "null" is treated like a missing header.
            if (!header.isNullOrEmpty() && header != "null") {
                val title = TextView(context).apply {
                    text = header
                    textSize = 12f
                    setTextColor(ConstantKit.getColor(R.color.color_999999))
                    setPadding(0, dpToPx(6), 0, dpToPx(16))
                    gravity = Gravity.CENTER
                    layoutParams = ViewGroup.LayoutParams(-1, -2)
                }
                it.addHeaderView(title)
            }
        }
        recyclerView.adapter = headerFooterWrapper
        // Deferred until after layout so the first visible position is real; headerCount is only
        // updated here, so the setHeadData call below still uses the previous header count.
        rootView.post {
            headerCount = headerFooterWrapper?.getHeadersCount() ?: 0
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val firstView = layoutManager.findViewByPosition(firstVisibleItem)
            updateTitleVisibilityOf(carPartners.getOrNull(localPosition), firstView)
        }
        recyclerTopView.setFragment(frag)
        recyclerTopView.setNotifyChangedCallback { scheduleRefresh() }
        carPartners.getOrNull(localPosition)?.let {
            recyclerTopView.setHeadData(it, localPosition)
        }
        recyclerTopView.y = cardTopMargin.toFloat()
        // Drops the listener from an earlier render so repeated calls do not stack listeners.
        carListScrollListener?.let { recyclerView.removeOnScrollListener(it) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                recycleTopHeight = recyclerTopView.height
                LogUtil.info("mRecycleTopHeight = $recycleTopHeight")
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                LogUtil.info("Platform RecyclerView onScrolled() $dx, $dy")
                // 处理引导气泡展示隐藏
                val event = if (recyclerView.canScrollVertically(1)) {
                    GuideScrollMoreEvent.GuideViewVisibleEvent
                } else {
                    GuideScrollMoreEvent.GuideViewGoneEvent
                }
                viewModel?.postGuideEvent(event)
                // 处理title 相关内容
                val first = layoutManager.findFirstVisibleItemPosition()
                val firstView = layoutManager.findViewByPosition(first)
                LogUtil.info("firstVisibleView = $firstView , top = ${firstView?.top}, position = $first")
                // When a new item becomes first, the title is rebound to it and moved back to the
                // card margin.
                if (mCurrentPosition != first) {
                    mCurrentPosition = first
                    val localPartner = carPartners.getOrNull(localPosition)
                    if (localPartner != null) {
                        recyclerTopView.setHeadData(localPartner, localPosition)
                    }
                    updateTitleVisibilityOf(localPartner, firstView)
                    recyclerTopView.y = cardTopMargin.toFloat()
                }
                // Pushes the title up by how far the next item overlaps it; height 60 and next top
                // 45 give y = -15.
                val nextView = layoutManager.findViewByPosition(mCurrentPosition + 1)
                if (nextView != null && nextView.top <= recycleTopHeight) {
                    recyclerTopView.y = -(recycleTopHeight - nextView.top).toFloat()
                }
                //RecyclerView向上滑动,往上挤标题
                if (dy > 0 && recyclerTopView.y <= cardTopMargin && recyclerTopView.y > 0) {
                    val destY = recyclerTopView.y - dy
                    recyclerTopView.y = if (destY > 0) destY else 0f
                }
                //RecyclerView向下滑动,从上面往下挤标题
                if (dy < 0 && (firstView?.top ?: 0) >= 0 && recyclerTopView.y >= 0 && recyclerTopView.y < cardTopMargin) {
                    val destY = firstView?.top?.toFloat() ?: 0f
                    recyclerTopView.y = if (destY > 0) destY else 0f
                }

            }
        }.also { carListScrollListener = it })
        // 3.注册监听
        vm.guideScrollEvent()?.observe(frag, observer)
    }

    /**
     * The title shows only when the first visible view is a partner card and a partner exists at
     * localPosition, so headers and footers hide it.
     */
    private fun updateTitleVisibilityOf(localPartner: CarPartner?, firstView: View?) {

        if (firstView != null && firstView.id == R.id.partner_card_view && localPartner != null) {
            recyclerTopView.visibility = View.VISIBLE
        } else {
            recyclerTopView.visibility = View.GONE
        }
    }

    private val observer by lazy {
        Observer<GuideScrollMoreEvent> { t ->
            if (t is GuideScrollMoreEvent.OnGuideViewClick) {
                // Scrolls to the last adapter position, which includes any footer added by
                // showGuideView.
                recyclerView.smoothScrollToPosition(recyclerView.adapter!!.itemCount - 1)
            }
        }
    }

    /**
     * Picks one of four layouts: guide replaces the price bar as a footer, guide below the price
     * bar as a footer, the saved price bar alone, or an empty container.
     */
    override fun showGuideView(view: View?, guides: GuideModel?, fromTab: Boolean, tabs: ArrayList<TabModel>?) {
        // 处理tab
        adapter?.setTabs(tabs)

        if (guides?.isPriceBar == true && view != null) {

            // 设置引导气泡为priceBar，先隐藏掉当前的PriceSlidebar
            priceSlideBarContainer.removeAllViews()
            reportLeadsfcModule(guides.position, fromTab)
            // The guide view becomes a full-width footer with 6dp margins on the left, right and
            // bottom.
            headerFooterWrapper?.addFootView(view.also {
                it.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also { lp ->
                    lp.setMargins(KotlinUtils.dp2px(6), 0, KotlinUtils.dp2px(6), KotlinUtils.dp2px(6))
                }
            })

        } else if (guides?.isBelowPriceBar == true && view != null) {

            reportLeadsfcModule(guides.position, fromTab)
            headerFooterWrapper?.addFootView(view.also {
                it.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also { lp ->
                    lp.setMargins(KotlinUtils.dp2px(6), 0, KotlinUtils.dp2px(6), KotlinUtils.dp2px(6))
                }
            })

        } else if (priceSlideBar != null) {

            // Puts back the bar saved by setPriceSlideBar.
            priceSlideBarContainer.removeAllViews()
            priceSlideBarContainer.addView(priceSlideBar)

        } else {

            priceSlideBarContainer.removeAllViews()

        }
    }

    override fun getCarListView(): View {
        return this
    }

    /**
     * 设置底部滑动价格条、位置用于埋点记录
     */
    private fun setPriceSlideBar(partnerData: PriceSlideData?) {
        // The view model is hidden only when the enabled flag is exactly false; a null value or no
        // view model lets the bar be built.
        val viewModel = this@EstimatePlatformCarListView.viewModel
        val isHidden = viewModel?.priceSlideBarEnabled()?.value == false
        if (isHidden) {
            priceSlideBarContainer.visibility = View.GONE
            return
        }

        val frag = fragment
        val vm = viewModel
        if (partnerData == null || frag == null || vm == null) {
            LogUtil.logDebug("EstimatePlatformCarView setPriceSlideBar null ex")
            return
        }

        val priceAxisTag = partnerData.priceAxisTag
        // A tag of 1 selects the V1 bar; any other value, including 0, uses the default bar.
        val slideBar: EstimatePriceSlideBar = if (priceAxisTag == 1) {
            EstimatePriceSlideBarV1(context)
        } else {
            EstimatePriceSlideBar(context)
        }
        // Whenever the bar reports a show state, the list refreshes and the faster-response
        // animation is toggled.
        slideBar.bind(frag, vm, partnerData) { isShowing ->
            scheduleRefresh()
            showFasterResponse(isShowing)
        }
        // The container is cleared and the new bar added only if it is not already a child.
        if (priceSlideBarContainer.indexOfChild(slideBar) < 0) {
            priceSlideBarContainer.removeAllViews()
            priceSlideBarContainer.addView(slideBar)
        }
        priceSlideBarContainer.visibility = View.VISIBLE
        priceSlideBar = slideBar

        // Records that the price bar was shown, tagged with the estimate trace id and the bar
        // version.
        val bubbleId = vm.estimateModel()?.estimateTraceId
        LorreTroOmegaHelper.trackEvent("kf_bubble_price_axis_sw", mapOf("trace_id" to bubbleId,
            "version_type" to priceAxisTag))
    }

    /**
     * Acts only on changes of state; hiding does not hide the image, and the sequence true, false,
     * true, false, true starts the animation twice and is blocked the third time.
     */
    private fun showFasterResponse(isShowing: Boolean) {
        if (fasterResponseShown == isShowing) return
        fasterResponseShown = isShowing
        if (!isShowing) return
        // 更快响应动效仅展示2次
        if (fasterResponseCount >= 2) return
        fasterResponseShown = true
        // Loads the animated drawable into the image view.
        context?.let { KotlinUtils.glideWith(it) }?.load(R.drawable.kf_anim_response_faster)?.b(true)
            ?.diskCacheStrategy(DiskCacheStrategy.b)?.into(fasterResponseImg)
        fasterResponseImg.visibility = View.VISIBLE
        fasterResponseCount++
    }

    /**
     * Posted to the list so it runs after the current click or layout pass, then rebinds the title
     * and redraws every item.
     */
    private fun scheduleRefresh() {
        recyclerView.post {
            val localPartner = carPartners?.getOrNull(localPosition)
            if (localPartner != null) {
                recyclerTopView.setHeadData(localPartner, localPosition)
            }
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Sends the estimate trace id, the guide position and whether a tab was used, as 1 or 0.
     */
    private fun reportLeadsfcModule(position: String?, fromTab: Boolean) {
        val estimateId = viewModel?.estimateModel()?.estimateTraceId
        // 气泡Id、使用tab：1，未使用：0
        KotlinKit.trackEvent("kf_bubble_leadsfc_module_sw",
            mapOf("bubble_id" to estimateId, "position" to position, "is_tab" to if (fromTab) 1 else 0))
    }

}
