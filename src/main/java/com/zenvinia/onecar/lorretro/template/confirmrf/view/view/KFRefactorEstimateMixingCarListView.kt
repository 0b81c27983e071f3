/*
 * Shows one car partner's estimated cars in a RecyclerView, with a title area, an optional
 * compensation banner, guide-card headers and a fold footer. Setting fragment resolves both view
 * models and adds a lifecycle observer, which hooks the scroll listener and LiveData observers on
 * ON_CREATE and unhooks them on ON_DESTROY. estimateSucToRendCarList then builds the brand adapter
 * inside a HeaderAndFooterWrapper. Its callbacks push selections into the view model and post
 * refreshes through the companion helpers. Scrolling, panel changes and the first render all end
 * in updateVisibleCarPos, which counts the fully visible rows, stores the count in the view model
 * and emits a GuideViewVisibleEvent when it changes. fragment must be set before rendering, and
 * setGuideCard must come after rendering, because the wrapper only exists from then on.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorFoldCarDialog
import androidx.fragment.app.FragmentActivity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.didi.android.kfpanel.IKFPanel
import com.didi.sdk.tools.utils.ScreenUtil
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.aggregation.element.adapter.HeaderAndFooterWrapper
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmEstimateSharedViewModel
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorGuideScrollMoreEvent
import com.zenvinia.onecar.lorretro.template.confirmrf.adapter.KFRefactorEstimateMixingBrandAdapter
import com.zenvinia.onecar.lorretro.template.confirmrf.adapter.KFRefactorGroupBrandViewHolder
import com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel.KFRefactorEstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.OmegaUtils
import com.zenvinia.onecar.lorretro.utils.parseAsColor
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.KFDrawableGetUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.safeAddView
import com.zenvinia.sdk.analytics.KFOnePerformanceAnalytics
import com.zenvinia.sdk.analytics.bean.KFAnalyticsConfig
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.business.lawpop.diversion.model.GuideModel
import com.zenvinia.sdk.business.lawpop.diversion.model.TabModel
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.sdk.util.KotlinUtils


class KFRefactorEstimateMixingCarListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), IKFRefactorEstimateCarListView {

    /**
     * Inflating with this as root attaches the layout to this view. Every findViewById below
     * depends on this initializer running first, so the declaration order must stay.
     */
    private var rootView: View =
        LayoutInflater.from(context).inflate(R.layout.kf_refactor_estimate_mixing_cars, this)
    private var containerView: ViewGroup =
        rootView.findViewById(R.id.refactor_estimate_mixing_cars_container)

    /**
     * Runs after containerView is assigned because init blocks and property initializers run in
     * declaration order; clipping to the background outline keeps children inside the container's
     * rounded background.
     */
    init {
        containerView.outlineProvider = ViewOutlineProvider.BACKGROUND
        containerView.clipToOutline = true
    }

    private var topContainer: LinearLayout =
        rootView.findViewById(R.id.refactor_estimate_mixing_cars_top_container)

    /**
     * Receives head data in setTopView and is re-filled by refreshCarsAndTitle and
     * refreshItemAndTitle whenever a selection changes.
     */
    val titleView: KFRefactorEstimateMixingCardTitleView =
        KFRefactorEstimateMixingCardTitleView(context, this)

    /**
     * Created only on first use, which happens only when the current partner carries
     * compensateInfoModel.
     */
    private val cardCompensateView: KFRefactorEstimateMixingCardCompensateView by lazy {
        KFRefactorEstimateMixingCardCompensateView(
            context
        )
    }
    /**
     * Stays null until a non-null fragment is assigned; estimateSucToRendCarList returns early
     * while it is null.
     */
    var platformViewModel: KFRefactorEstimatePlatformViewModel? = null
    var sharedViewModel: ConfirmEstimateSharedViewModel? = null
    /**
     * First partner of the last render, or null for an empty list; read by the refresh helpers and
     * by the fold button.
     */
    var carPartner: CarPartner? = null

    /**
     * True from the first drag or settle until the next idle state; the end-detection runnable
     * only works while it is set.
     */
    var isScrolling = false

    /**
     * Updated by onScrolled on every scroll frame. The end-detection runnable treats a gap of more
     * than 50 ms as the scroll having ended.
     */
    private var lastScrollTime: Long = 0 // 最近一次滚动事件的时间戳
    /**
     * Lazy, so the layout manager and recycle hook are set on first access; recycled group-brand
     * holders get onRecycled.
     */
    internal val mRecyclerView: RecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.refactor_estimate_mixing_recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            setRecyclerListener {
                if (it is KFRefactorGroupBrandViewHolder) {
                    it.onRecycled()
                }
            }
        }
    }
    /**
     * Created by estimateSucToRendCarList; its headersCount converts data positions to adapter
     * positions throughout this class.
     */
    var headerFooterWrapper: HeaderAndFooterWrapper<*, *>? = null

    /**
     * On a guide click, smooth-scrolls to the last adapter row, which is the fold footer; it
     * relies on an adapter already being set.
     */
    private val mKFRefactorGuideScrollMoreEventObserver: Observer<KFRefactorGuideScrollMoreEvent> by lazy {
        Observer<KFRefactorGuideScrollMoreEvent> {
            if (it is KFRefactorGuideScrollMoreEvent.OnGuideViewClick) {
                mRecyclerView.smoothScrollToPosition(mRecyclerView.adapter!!.itemCount - 1)
            }
        }
    }

    /**
     * Ignores the emitted state and recomputes visible rows 100 ms later, after the panel has had
     * time to move.
     */
    private val mPanelStateObserver: Observer<Pair<IKFPanel.State, Boolean>> by lazy {
        Observer<Pair<IKFPanel.State, Boolean>> {
            postDelayed({ updateVisibleCarPos(this@KFRefactorEstimateMixingCarListView) }, 100)
        }
    }

    /**
     * Stored by setGuideCard and attached as JSON to the intent opened by a guide button.
     */
    private var tabModelList: ArrayList<TabModel>? = null

    /**
     * Polls every 50 ms while scrolling. For example, with the last onScrolled at t=1000 and a
     * check at t=1060, the 60 ms gap exceeds 50, so an update is posted for about t=1160 and
     * polling stops. Polling also stops once isScrolling is false.
     */
    private val mDetectScrollEndRunnable: Runnable by lazy {
        Runnable {
            if (isScrolling) {
                if (System.currentTimeMillis() - lastScrollTime > 50) {
                    postDelayed({ updateVisibleCarPos(this@KFRefactorEstimateMixingCarListView) }, 100)
                } else {
                    postDelayed(mDetectScrollEndRunnable, 50)
                }
            }
        }
    }

    /**
     * Assigning null changes nothing: the field, the view models and the observer are only touched
     * for a non-null fragment.
     */
    var fragment: Fragment? = null
        set(value) {
            value?.let {
                field = value
                platformViewModel = ViewModelProvider(value).get(
                    KFRefactorEstimatePlatformViewModel::class.java
                )
                sharedViewModel = ViewModelProvider(value).get(ConfirmEstimateSharedViewModel::class.java)
            }
            // A LifecycleRegistry replays the events an observer missed up to the current state,
            // so ON_CREATE still arrives when the fragment is already created. Each non-null
            // assignment adds another observer.
            value?.lifecycle?.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_CREATE -> {
                            // Scroll and LiveData hooks are tied to the fragment's lifecycle, and
                            // the LiveData observers use the fragment as owner.
                            mRecyclerView.addOnScrollListener(scrollListener)
                            platformViewModel?.guideScrollEvent?.observe(
                                value, mKFRefactorGuideScrollMoreEventObserver
                            )
                            sharedViewModel?.panelState?.observe(
                                value, mPanelStateObserver
                            )
                        }

                        Lifecycle.Event.ON_DESTROY -> {
                            mRecyclerView.removeOnScrollListener(scrollListener)
                            platformViewModel?.guideScrollEvent?.removeObserver(
                                mKFRefactorGuideScrollMoreEventObserver
                            )
                            sharedViewModel?.panelState?.removeObserver(
                                mPanelStateObserver
                            )
                            // Drops a pending end-detection check, so it cannot run after the view
                            // is torn down.
                            removeCallbacks(
                                mDetectScrollEndRunnable
                            )
                            // Unregisters itself, so each observer handles a single create/destroy
                            // cycle.
                            value.lifecycle.removeObserver(this)
                        }

                        else -> {}
                    }
                }
            })
        }

    /**
     * Initialized during construction, before any fragment can be set, so it exists by the time
     * ON_CREATE attaches it.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // Only the first idle state after a scroll triggers an update, delayed 300 ms;
                    // repeated idle states are ignored.
                    if (isScrolling) {
                        isScrolling = false
                        postDelayed({ updateVisibleCarPos(this@KFRefactorEstimateMixingCarListView) }, 300)
                    }
                }

                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                    // A drag that turns into a settle does not restart detection, because
                    // isScrolling is already true.
                    if (!isScrolling) {
                        isScrolling = true
                        if (isScrolling) {
                            // Removing before posting keeps at most one pending copy of the
                            // runnable.
                            removeCallbacks(mDetectScrollEndRunnable)
                            postDelayed(mDetectScrollEndRunnable, 50)
                        }
                    }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            lastScrollTime = System.currentTimeMillis()
        }
    }

    /**
     * Renders only the first partner. The carPartner field is assigned before the view-model
     * check, so the refresh helpers see it even when rendering stops early. Needs a non-null
     * fragment.
     */
    override fun estimateSucToRendCarList(carPartners: List<CarPartner>, footerText: String?) {
        setBackgroundResource(R.drawable.kf_bg_white_top_corner_16dp)
        carPartner = carPartners.getOrNull(0)
        if (platformViewModel == null) {
            LogUtil.logDebugRemote("KFRefactorEstimateMixingCarListView estimateSucRendCarList null ex")
            return
        }
        mRecyclerView.visibility = View.VISIBLE

        // 禁用局部刷新改变效果
        (mRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        val carPartner = carPartners[0]
        // setTopView checks the carPartner field for compensation but uses the parameter for
        // tracking and head data; both hold the same partner here.
        setTopView(carPartner)

        // Callback order: brand check, a fixed 0, inner-dialog confirm, guide button, background
        // change.
        val adapter = KFRefactorEstimateMixingBrandAdapter(context,
            fragment!!,
            carPartner.carBrands,
            { isChecked, position, data ->
                platformViewModel?.setBrandChecked(data, isChecked)
                if (carPartner.isShowTitle == 1) {
                    titleView.updateCpTitle(carPartner)
                }
                // Group and group-list cars get no row refresh from this callback; other cars get
                // their single row refreshed.
                if (data.groupCar || data.isGroupListCar) {

                } else {
                    // Converts the data position to an adapter position; for example, position 2
                    // with one guide header refreshes row 3.
                    val headViewCount = headerFooterWrapper?.headersCount ?: 0
                    val realPosition = if (headViewCount > 0) {
                        position + headViewCount
                    } else {
                        position
                    }
                    // Posted so the refresh runs after the current click handling instead of
                    // rebinding the row from inside its own callback.
                    mRecyclerView.post { refreshItemAndTitle(this@KFRefactorEstimateMixingCarListView, realPosition) }
                }
            },
            0,
            { carBrand, position ->
                platformViewModel?.carBrandInnerDialogConfirmChecked(carBrand)
                if (carPartner.isShowTitle == 1) {
                    titleView.updateCpTitle(carPartner)
                }
                // Same offset rule as the check callback, but only groupCar skips the row refresh;
                // a null brand is refreshed by position.
                if (carBrand?.groupCar == true) {
                } else {
                    val headViewCount = headerFooterWrapper?.headersCount ?: 0
                    val realPosition = if (headViewCount > 0) {
                        position + headViewCount
                    } else {
                        position
                    }
                    mRecyclerView.post { refreshItemAndTitle(this@KFRefactorEstimateMixingCarListView, realPosition) }
                }
            },
            { data, _ ->
                val url = data?.guideBtn?.linkUrl
                // Navigates only when a link exists; the intent carries the tab list as JSON when
                // one was set, plus the guide id.
                if (!TextUtils.isEmpty(url)) {
                    val intent = Intent()
                    intent.setData(Uri.parse(url))
                    tabModelList?.let {
                        intent.putExtra(
                            "TabModel", GsonUtil.toJson(it)
                        )
                    }
                    intent.putExtra("guide", data?.guideBtn?.guideId)
                    OneNavigation.navigate(intent)
                }
            },
            { isGrey, isInRecommend ->
                val resId = if (isGrey) {
                    R.drawable.kf_bg_gray_top_corner_16dp
                } else {
                    R.drawable.kf_bg_white_top_corner_16dp
                }
                // Grey switches this view to the grey top-corner background. Being in a
                // recommendation also gives the container a rounded white background. The owner is
                // told through onBackgroundChanged.
                setBackgroundResource(resId)
                if (isInRecommend) {
                    containerView.setBackgroundResource(R.drawable.kf_bg_white_corner_12dp)
                } else {
                    containerView.setBackground(null)
                }
                onBackgroundChanged?.invoke(resId, isGrey)
            }
        )
        // Wrapping lets setGuideCard insert headers and the fold view sit as a footer. The stored
        // wrapper supplies headersCount for the position offsets.
        val wrapperAdapter = HeaderAndFooterWrapper(adapter)
        headerFooterWrapper = wrapperAdapter

        // 底部折叠view
        val foldingView = KFRefactorEstimateMixingFolderView(context).apply {
            tag = "normal"
            setBottom(carPartner)
            setFooterText(footerText)
            setOpenFoldCarListener(
                OnClickListener {
                    // "More cars" opens the fold dialog; confirming updates this list.
                    val partner = this@KFRefactorEstimateMixingCarListView.carPartner ?: return@OnClickListener
                    // The dialog needs a FragmentActivity for its fragment manager; with any other
                    // context, or no partner, the click is ignored.
                    val activity = context as? FragmentActivity ?: return@OnClickListener
                    // Confirming runs CarPartnerFoldConfirmCallback, which updates the view model
                    // and title and refreshes the whole list.
                    KFRefactorFoldCarDialog(partner, CarPartnerFoldConfirmCallback(this@KFRefactorEstimateMixingCarListView), {}, null, activity.lifecycle)
                        .show(activity.supportFragmentManager, "KFRefactorFoldCarDialog")
                }
            )
        }
        wrapperAdapter.addFooter(foldingView)
        // Setting the adapter last means the footer is already part of the wrapper on the first
        // layout.
        mRecyclerView.adapter = wrapperAdapter

        // Tracks one entry per brand: its estimate id and its first discount tag, or discountDesc
        // when there are no tags.
        KotlinKit.asTrackEvent("kf_bubble_discount_tips_sw", mapOf(
            "estimate_trace_id" to platformViewModel?.estimateModel?.estimateTraceId,
            "data" to GsonUtil.toJson(
                carPartner.carBrands?.map { mapOf(
                    "estimate_id" to it.estimateId,
                    "text" to if (it.discountTags != null && !it.discountTags.isNullOrEmpty()) it.discountTags?.get(
                        0
                    ) else it.discountDesc
                ) }
            )
        ))
        // Posted so visibility is measured after the new adapter has been laid out.
        mRecyclerView.post { updateVisibleCarPos(this@KFRefactorEstimateMixingCarListView) }
        KFOnePerformanceAnalytics.timeEnd("kf_estimate_ready", KFAnalyticsConfig())
        // Cancels end-detection left over from scrolling before this render.
        removeCallbacks(mDetectScrollEndRunnable)
    }

    /**
     * The compensation banner depends on the carPartner field, not the parameter. When shown, it
     * is added at index 0 of topContainer, 35dp high with 8dp margins on the top and sides. The
     * container also gets a rounded white background.
     */
    private fun setTopView(carPartner: CarPartner) {
        titleView.setFragment(fragment!!)
        if (this.carPartner?.compensateInfoModel != null) {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, KotlinUtils.getDp(35)
            )
            params.setMargins(
                KotlinUtils.getDp(8),
                KotlinUtils.getDp(8),
                KotlinUtils.getDp(8),
                0
            )
            titleView.setCardCompensationView(cardCompensateView)
            topContainer.safeAddView(cardCompensateView, params, 0)
            cardCompensateView.setPadding(
                KotlinUtils.getDp(6),
                KotlinUtils.getDp(2),
                KotlinUtils.getDp(12),
                KotlinUtils.getDp(2)
            )
            topContainer.visibility = View.VISIBLE
            containerView.setBackgroundResource(R.drawable.kf_bg_white_corner_12dp)

            OmegaUtils.trackEvent("kf_bubble_carpromise_module_sw", mapOf(
                "bubble_id" to platformViewModel?.estimateModel?.estimateTraceId,
                "scene" to (carPartner.compensateInfoModel?.compensationType)
            ))
        } else {
            // Without compensation info, the top area collapses and the container loses its
            // background.
            topContainer.visibility = View.GONE
            containerView.background = null
        }
        titleView.setHeadData(
            carPartner, 0
        )
        // Any change the title reports triggers a posted full refresh of rows and title.
        titleView.setNotifyChangedCallback {
            mRecyclerView.post { refreshCarsAndTitle(this@KFRefactorEstimateMixingCarListView) }
        }
    }

    // 判断某一位置的 item 是否出现在屏幕（Parent）之内
    fun isItemVisibleOnScreen(position: Int, recyclerView: RecyclerView?): Boolean {
        // 获取 LayoutManager
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return false

        // 获取 item 的 View
        val viewHolder: View? = layoutManager.findViewByPosition(position)

        // A row that is not laid out has no view and counts as not visible. A row counts as
        // visible only if its bottom plus the bottom-button height fits within screen height plus
        // status bar. For example, top 1500, height 200 and buttons 300 give 2000; with screen
        // 1920 and status bar 80 the limit is 2000, which is not exceeded, so the row is visible.
        if (viewHolder != null) {
            // 获取 item 的位置和尺寸
            val location = IntArray(2)

            // 这里获取的是 item 的位置
            viewHolder.getLocationOnScreen(location)

            // 获取 item 的尺寸
            val itemHeight = viewHolder.height

            // item 顶部在屏幕上的纵坐标
            val itemTop = location[1]

            val bottomHeight = (platformViewModel?.mBottomBtnContainerHeight ?: 0)

            return if (itemTop + itemHeight + bottomHeight > ScreenUtil.getScreenHeight() + AppUtils.getStatusBarHeight(
                    context
                )
            ) {
                // item 的底部位置已经超出 parent 的高度
                false
            } else {
                true
            }
        }
        return false
    }

    /**
     * Scans from the last adapter row up to the first non-header row. The lowest fully visible row
     * i yields the count i - headers + 1, which includes the footer when it is visible. For
     * example, one header, five cars and a footer give 7 rows; if row 4 is the lowest fully
     * visible, the count is 4. With no visible row the count is 0, and with no rows past the
     * headers the previous stored value shifted by headers is kept.
     */
    private fun updateVisibleCarPos() {
        try {
            val layoutManager = mRecyclerView.layoutManager as? LinearLayoutManager ?: return
            val headerNum = headerFooterWrapper?.headersCount ?: 0
            val firstIndex = platformViewModel?.mFirstInVisibleOutCarPos ?: 0
            var firstVisibleInCarPosition = headerNum + firstIndex
            val lastVisibleCarPosition = layoutManager.itemCount - 1
            if (headerNum <= lastVisibleCarPosition) {
                for (i in lastVisibleCarPosition downTo headerNum) {
                    if (isItemVisibleOnScreen(i, mRecyclerView)) {
                        firstVisibleInCarPosition = i - headerNum + 1
                        break
                    }
                    if (i == headerNum) {
                        firstVisibleInCarPosition = 0
                        break
                    }
                }
            }
            // 计算组合车内部是否滚动
            var groupBrandVisibleInnerCarPos = platformViewModel?.mFirstInVisibleGroupBrandInnerCarPos
            // The row right after the counted ones is looked up by adapter position, headers
            // included. View type 3 also measures how far the row's inner list is fully visible.
            val firstInvisibleCarAdapterPos = headerNum + firstVisibleInCarPosition
            if (headerNum <= firstInvisibleCarAdapterPos && firstInvisibleCarAdapterPos <= lastVisibleCarPosition) {
                val viewType = headerFooterWrapper?.getItemViewType(firstInvisibleCarAdapterPos)
                when (viewType) {
                    // 组合车品牌类型
                    3 -> {
                        // Applies the same bottom-up scan to the inner list of a group row. The
                        // count stays 0 when that row has no laid-out holder of the group type or
                        // its inner list has no layout manager.
                        var count = 0
                        val viewHolder = mRecyclerView.findViewHolderForLayoutPosition(firstInvisibleCarAdapterPos)
                        if (viewHolder is KFRefactorGroupBrandViewHolder) {
                            // 当前RecyclerView的布局管理器
                            val firstInnerVisibleWrap = viewHolder.recyclerView.layoutManager
                            if (firstInnerVisibleWrap != null) {
                                for (i in (firstInnerVisibleWrap.itemCount - 1) downTo 0) {
                                    if (isItemVisibleOnScreen(i, viewHolder.recyclerView)) {
                                        count = i + 1
                                        break
                                    }
                                    if (i == 0) {
                                        count = 0
                                        break
                                    }
                                }
                            }
                        }
                        groupBrandVisibleInnerCarPos = count
                    }
                }
            }
            // Emits only when either count changed, so repeated checks during polling or panel
            // changes send no duplicate events.
            if (firstVisibleInCarPosition == platformViewModel?.mFirstInVisibleOutCarPos && groupBrandVisibleInnerCarPos == platformViewModel?.mFirstInVisibleGroupBrandInnerCarPos) {
                return
            }
            platformViewModel?.mFirstInVisibleOutCarPos = firstVisibleInCarPosition
            platformViewModel?.mFirstInVisibleGroupBrandInnerCarPos = groupBrandVisibleInnerCarPos
            platformViewModel?.updateScrollEvent(KFRefactorGuideScrollMoreEvent.GuideViewVisibleEvent())
        } catch (ex: Throwable) {
            // Any failure is logged remotely and swallowed, so a measuring error never reaches the
            // caller's posted runnable.
            LogUtil.logErrorRemote("updateVisibleCarPos error: ${ex.message}")
        }
    }

    /**
     * Must run after estimateSucToRendCarList. Before that the wrapper is null and the header is
     * dropped without notice. The guide view gets a 0.5dp padded rounded border inside a
     * 12dp-radius CardView, with 8dp side and bottom margins.
     */
    override fun setGuideCard(
        guideView: View,
        guideModel: GuideModel?,
        hasTab: Boolean,
        tabModelList: ArrayList<TabModel>?
    ) {
        this.tabModelList = tabModelList
        KotlinKit.asTrackEvent("kf_bubble_leadsfc_module_sw", mapOf(
            "bubble_id" to platformViewModel?.estimateModel?.estimateTraceId,
            "position" to guideModel?.position,
            "is_tab" to if (hasTab) 1 else 0
        ))
        val cardView = CardView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            radius = KotlinUtils.getDp(12).toFloat()
        }
        FrameLayout(context).apply {
            addView(guideView.apply {
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            })
            setPadding(
                KotlinUtils.getDp(0.5f),
                KotlinUtils.getDp(0.5f),
                KotlinUtils.getDp(0.5f),
                KotlinUtils.getDp(0.5f)
            )
            background =
                KFDrawableGetUtil.getRoundRectDrawable(
                    KotlinUtils.getDp(12), "#EBECFF".parseAsColor(),
                    false, KotlinUtils.getDp(0.5f)
                )
            cardView.addView(this)
        }
        ConstantKit.setMargin(cardView, KotlinUtils.getDp(8), 0, KotlinUtils.getDp(8), KotlinUtils.getDp(8))
        cardView.tag = "normal"
        // Adding a header raises headersCount, which shifts every data position used by the
        // refresh offsets and the visibility scan.
        this.headerFooterWrapper?.addHeader(cardView)
    }

    override fun getCarListView(): View {
        return this
    }

    override fun showLoadingState() {

    }

    companion object {
        /**
         * Re-fills head data and the title from carPartner, then rebinds every row. When
         * carPartner is null only the rows are rebound.
         */
        fun refreshCarsAndTitle(view: KFRefactorEstimateMixingCarListView) {
            view.carPartner?.let {
                view.titleView.run {
                    setHeadData(
                        view.carPartner!!, 0
                    )
                    updateCpTitle(it)
                }
            }
            view.mRecyclerView.adapter?.notifyDataSetChanged()
        }

        /**
         * Like refreshCarsAndTitle, but rebinds one row; index must be an adapter position,
         * headers included.
         */
        fun refreshItemAndTitle(view: KFRefactorEstimateMixingCarListView, index: Int) {
            view.carPartner?.let {
                view.titleView.run {
                    setHeadData(
                        view.carPartner!!, 0
                    )
                    updateCpTitle(it)
                }
            }
            view.mRecyclerView.adapter?.notifyItemChanged(index)
        }

        /**
         * Lets posted lambdas and callers outside the class reach the private updateVisibleCarPos.
         */
        fun updateVisibleCarPos(view: KFRefactorEstimateMixingCarListView) {
            view.updateVisibleCarPos()
        }
    }

    /**
     * Set by the owner; it receives the chosen background resource and the grey flag each time the
     * adapter reports a background change.
     */
    var onBackgroundChanged:((Int, Boolean) -> Unit)? = null
}
