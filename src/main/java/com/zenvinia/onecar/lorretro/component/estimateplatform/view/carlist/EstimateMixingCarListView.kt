/*
 * Renders the mixed estimate car list: a rounded card with a title header, an optional
 * compensation strip, and a RecyclerView of brands wrapped with header and footer views.
 * setFragment must run first, because it supplies the fragment and both view models;
 * estimateSucToRendCarList then builds the adapter, the fold footer and the click callbacks.
 * Scroll events, panel-state changes and guide clicks all lead to refreshVisibleCarPos. It finds
 * the lowest brand row on screen and reports changes through the view model's scroll event.
 * Observers are registered on the fragment's ON_CREATE and released on its ON_DESTROY.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view.carlist

import android.content.Context
import android.content.Intent
import android.net.Uri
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
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.GuideScrollMoreEvent
import com.zenvinia.onecar.lorretro.component.estimateplatform.adapter.EstimateMixingBrandAdapter
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.EstimateMixingCardCompensateView
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.EstimateMixingCardTitleView
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmEstimateSharedViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit.setMargin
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
import com.zenvinia.sdk.util.KotlinUtils.dp

class EstimateMixingCarListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), IEstimateCarListView {

    /**
     * Inflating with this as the parent attaches the layout directly, so rootView is this view
     * itself.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.v_estimate_mixing_cars, this)

    private val topContainer = rootView.findViewById<LinearLayout>(R.id.mixing_cars_top_container)
    private val topSpace = rootView.findViewById<View>(R.id.top_space)
    /**
     * Shared with the dialog callbacks and the fold listener, which call updateCpTitle on it
     * directly.
     */
    internal val titleView = EstimateMixingCardTitleView(context, this)
    /**
     * Created only when the first partner carries compensation info; it is then inserted at the
     * top of topContainer.
     */
    private val cardCompensateView: EstimateMixingCardCompensateView by lazy {
        EstimateMixingCardCompensateView(context)
    }
    private val mRecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.mixing_recycler_view).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }

    /**
     * Set by setFragment. Its non-null value is required later by setTopView and by the brand
     * adapter.
     */
    private var fragment: Fragment? = null
    internal var viewModel: EstimatePlatformViewModel? = null
    private var sharedViewModel: ConfirmEstimateSharedViewModel? = null
    private var carPartner: CarPartner? = null
    /**
     * True from the first drag or settle until the RecyclerView reports IDLE. It gates the
     * scroll-end polling.
     */
    private var isScrolling = false
    /**
     * Updated on every onScrolled callback. The end-detection runnable compares it with the
     * current time.
     */
    private var lastScrollTime = 0L
    /**
     * Holds the wrapper built in estimateSucToRendCarList. Its header count converts brand indexes
     * to adapter positions, and it stays null until a list has been rendered.
     */
    private var headerFooterWrapper : HeaderAndFooterWrapper<*,*> ?= null
    /**
     * Kept from setGuideCard so that guide button navigation can forward the tabs as JSON.
     */
    private var tabModelList: ArrayList<TabModel>? = null
    private val mGuideScrollMoreEventObserver by lazy {
        Observer<GuideScrollMoreEvent> { t ->
            onGuideScrollEvent(this, t)
        }
    }

    private val mPanelStateObserver by lazy {
        Observer<Pair<IKFPanel.State, Boolean>> { t ->
            onPanelStateChanged(this, t)
        }
    }

    /**
     * Polls every 50 ms while scrolling. As soon as one check finds 50 ms with no onScrolled, it
     * schedules a visibility refresh and stops re-posting itself.
     */
    private val mDetectScrollEndRunnable by lazy {
        object : Runnable {
            override fun run() {
                if (isScrolling) {
                    if (System.currentTimeMillis() - lastScrollTime > 50) { // no outside event interrupt, if no scroll event for 50ms, we consider this scrolling end
                        updateVisibleCarPos(100)
                    } else { // if scroll event interrupt scroll end, continue detect scroll end.
                        postDelayed(this, 50)
                    }
                }
            }
        }
    }

    private val scrollListener = object :RecyclerView.OnScrollListener(){
        // Entering DRAGGING or SETTLING starts end detection only once per gesture. IDLE clears
        // the flag and refreshes visibility after 300 ms, which covers the case where polling
        // never fired.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    if (isScrolling) {
                        isScrolling = false
                        updateVisibleCarPos(300)
                    }
                }
                RecyclerView.SCROLL_STATE_DRAGGING,
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    if (!isScrolling) {
                        isScrolling = true
                        startDetectEndScroll()
                    }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            lastScrollTime = System.currentTimeMillis()
        }
    }

    /**
     * Removing the runnable before posting keeps a single pending check, so repeated starts do not
     * stack polls.
     */
    private fun startDetectEndScroll() {
        if (isScrolling) {
            removeCallbacks(mDetectScrollEndRunnable)
            postDelayed(mDetectScrollEndRunnable, 50)
        }
    }

    private fun onGuideScrollEvent(estimateMixingCarListView: EstimateMixingCarListView, event: GuideScrollMoreEvent) {
        when (event) {
            is GuideScrollMoreEvent.OnGuideViewClick -> {
                // Scrolls to the last adapter position, whatever a footer or header occupies
                // there. It requires an adapter, so it assumes the list was already rendered.
                estimateMixingCarListView.mRecyclerView.smoothScrollToPosition(estimateMixingCarListView.mRecyclerView.adapter!!.itemCount - 1)
            }
        }
    }

    /**
     * The panel state itself is ignored. Any change just re-measures which rows are on screen
     * after 100 ms, once the panel has moved.
     */
    private fun onPanelStateChanged(
        estimateMixingCarListView: EstimateMixingCarListView, pair: Pair<IKFPanel.State, Boolean>
    ) {
        estimateMixingCarListView.updateVisibleCarPos(100)
    }

    /**
     * The fragment, not its view lifecycle, owns the LiveData observations, so they stay active
     * until the fragment is destroyed or removeObserver runs.
     */
    private fun addObserver(fragment: Fragment?) {
        if (fragment == null) return
        mRecyclerView.addOnScrollListener(scrollListener)
        viewModel?.guideScrollEvent?.observe(fragment, mGuideScrollMoreEventObserver)
        sharedViewModel?.panelState?.observe(fragment, mPanelStateObserver)
    }

    /**
     * Also cancels any pending scroll-end poll, so it cannot run against a torn-down view.
     */
    private fun removeObserver() {
        mRecyclerView.removeOnScrollListener(scrollListener)
        viewModel?.guideScrollEvent?.removeObserver(mGuideScrollMoreEventObserver)
        sharedViewModel?.panelState?.removeObserver(mPanelStateObserver)
        removeCallbacks(mDetectScrollEndRunnable)
    }

    init {
        setBackgroundResource(R.drawable.kf_bg_gary_top_corner_16dp)

        // Clips the container's children to the outline of its own background, so list content
        // does not overflow the rounded corners.
        rootView.findViewById<ViewGroup>(R.id.mixing_cars_container).apply {
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true //裁剪View
        }
    }


   /**
    * Posting defers the change notification until after the current layout pass.
    */
   private fun updateItemView(position: Int) {
       mRecyclerView.post {
               refreshItem(position)
       }
   }

    internal fun updateEstimateUI() {
        mRecyclerView.post {
            refreshAllItems()
        }
    }

    /**
     * Delays run on this view's handler. Callers pass 0 after the initial render, 100 after scroll
     * end or a panel change, and 300 after IDLE.
     */
    private fun updateVisibleCarPos(delayDuration: Long) {
        postDelayed({
            refreshVisibleCarPos()
        }, delayDuration)
    }

    /**
     * Scans adapter positions from the last one down to headerSize and keeps the first one on
     * screen, minus the header count. For example, with 6 items, 1 header, and position 3 as the
     * lowest visible row, the stored value is 2. If no row qualifies, the previous value is kept,
     * so the early return below fires. An event is emitted only when the value changes. Any
     * exception is logged remotely instead of being thrown.
     */
    private fun refreshVisibleCarPos() {
        runCatching {
            val layoutManager = mRecyclerView.layoutManager as? LinearLayoutManager ?: return
            val headerSize = headerFooterWrapper?.headersCount ?: 0
            var lastCompletelyVisibleItem = viewModel?.mLastVisibleOutCarPos?:RecyclerView.NO_POSITION
            // Skips the loop when the adapter has no rows past the headers.
            if (headerSize <= layoutManager.itemCount - 1) {
                for (i in layoutManager.itemCount - 1 downTo headerSize) {
                    if (isItemOnScreen( i)) {
                        lastCompletelyVisibleItem = i - headerSize
                        break
                    }
                }
            }

            if (lastCompletelyVisibleItem == viewModel?.mLastVisibleOutCarPos) return
            viewModel?.mLastVisibleOutCarPos = lastCompletelyVisibleItem
            viewModel?.updateScrollEvent(GuideScrollMoreEvent.GuideViewVisibleEvent())
        }.onFailure {
            LogUtil.logErrorRemote("updateVisibleCarPos error: ${it.message}")
        }
    }

    /**
     * Re-applies the first partner's header and title before notifying, so the title reflects
     * brand selections made since the last render.
     */
    private fun refreshItem(position: Int) {
        carPartner?.let { carPartner ->
            titleView.apply {
                setHeadData(carPartner = carPartner, 0)
                updateCpTitle(carPartner = carPartner)
            }
        }

        mRecyclerView.adapter?.notifyItemChanged(position)
    }

    /**
     * Same title refresh as refreshItem, followed by a full rebind of every adapter row.
     */
    private fun refreshAllItems() {
        carPartner?.let { carPartner ->
            titleView.apply {
                setHeadData(carPartner = carPartner, 0)
                updateCpTitle(carPartner = carPartner)
            }
        }
        mRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun getCarListView() = this
    override fun showLoadingState() {
    }

    /**
     * The partner list must not be empty, because carPartners[0] is read without a check. Only the
     * first partner's brands are shown. If setFragment has not supplied a view model, the method
     * logs and leaves the list untouched.
     */
    override fun estimateSucToRendCarList(carPartners: List<CarPartner>, footerText: String?) {
        carPartner = carPartners.getOrNull(0)
        if (viewModel == null) {
            LogUtil.logDebugRemote("EstimateMixingCarListView estimateSucRendCarList null ex")
            return
        }
        mRecyclerView.visibility = VISIBLE
        (mRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        val firstCarPartner = carPartners[0]
        setTopView(firstCarPartner)
        // Brand positions from the adapter do not include headers, so the header count read at
        // click time is added to them. For example, with 2 headers, brand 3 refreshes adapter
        // position 5. Headers added later, such as the guide card or recommend view, are therefore
        // included.
        val onItemChecked = { isChecked: Boolean, position: Int, carBrand: CarBrand ->
            viewModel?.setBrandChecked(carBrand, isChecked)

            if (firstCarPartner.isShowTitle == 1) {
                titleView.updateCpTitle(firstCarPartner)
            }
            val headerNum = headerFooterWrapper?.headersCount ?: 0
            val trueIndex = headerNum.takeIf { it > 0 }?.plus(position) ?: position
            updateItemView(trueIndex)
        }

        // The inner dialog can change several brands at once, so this path rebinds the whole list
        // instead of one row.
        val onInnerDialogConfirmChecked = { carBrand: CarBrand? ->
            viewModel?.carBrandInnerDialogConfirmChecked(carBrand)
            if (firstCarPartner.isShowTitle == 1) {
                titleView.updateCpTitle(firstCarPartner)
            }
            updateEstimateUI()
        }
        // Navigates only when the brand's guide button has a link. The link becomes the intent
        // data, the saved tabs go in as "TabModel" JSON, and the guide id is sent from the brand's
        // own guideBtn.
        val onGuideBtn = { carBrand: CarBrand?, guideID: String->
            if(!carBrand?.guideBtn?.linkUrl.isNullOrEmpty()) {
                val intent = Intent()
                intent.data = Uri.parse(carBrand?.guideBtn?.linkUrl)
                if (tabModelList != null) {
                    intent.putExtra("TabModel", GsonUtil.toJson(tabModelList))
                }
                intent.putExtra("guide", carBrand?.guideBtn?.guideId)
                OneNavigation.navigate(intent)
            }
        }

        val brandAdapter = EstimateMixingBrandAdapter(
            context, fragment!!, firstCarPartner.carBrands, onItemChecked, 0, onInnerDialogConfirmChecked, onGuideBtn
        )
        // The fold footer is tagged INFO_TAG, shows the footer text, and opens the recommend cards
        // through OpenFoldListener.
        headerFooterWrapper = HeaderAndFooterWrapper(brandAdapter).apply {
            addFootView(EstimateMixingFolderView(context).apply {
                tag = INFO_TAG
                setBottom(firstCarPartner)
                setFooterText(footerText)
                setOpenFoldCarListener(
                    OpenFoldListener(
                        this, this@EstimateMixingCarListView, firstCarPartner
                    )
                )
            })
        }
        mRecyclerView.adapter = headerFooterWrapper
        // Each exposure record pairs an estimate id with the first discount tag, falling back to
        // discountDesc when the brand has no tags.
        val trackList = firstCarPartner.carBrands?.map {
            mapOf("estimate_id" to it.estimateId, "text" to (if (!it.discountTags.isNullOrEmpty()) it.discountTags?.get(0) else it.discountDesc))
        }
        KotlinKit.asTrackEvent("kf_bubble_discount_tips_sw", mapOf("estimate_trace_id" to viewModel?.estimateModel?.estimateTraceId,
            "data" to GsonUtil.toJson(trackList)))
        // Posting waits for the first layout, so the visibility scan sees laid-out rows.
        mRecyclerView.post {
            updateVisibleCarPos(0)
        }
        KFOnePerformanceAnalytics.timeEnd("kf_estimate_ready", KFAnalyticsConfig())
        // Cancels any scroll-end poll left from a previous list.
        removeCallbacks(mDetectScrollEndRunnable)
    }

    /**
     * topSpace is hidden when the partner shows a title or its cpType is "special". Otherwise it
     * stays visible.
     */
    private fun setTopView(carPartner: CarPartner) {
        val showTitle = carPartner.isShowTitle == 1
        if (showTitle) {
            topSpace.visibility = View.GONE
        } else {
            if (carPartner.cpType == "special") {
                topSpace.visibility = View.GONE
            } else {
                topSpace.visibility = View.VISIBLE
            }
        }

        //赔付
        titleView.setFragment(fragment!!)
        // Reads the field set just before in estimateSucToRendCarList, which holds the same first
        // partner. The strip is 35dp tall with 8dp margins, inserted at index 0 of topContainer,
        // and its exposure is tracked.
        if(this.carPartner?.compensateInfoModel != null) {
            val compensateParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 35.dp).apply {
                setMargins(8.dp, 8.dp, 8.dp, 0)
            }
            titleView.setCardCompensationView(cardCompensateView!!)
            cardCompensateView?.let { topContainer.safeAddView(it, compensateParams, 0) }
            cardCompensateView.setPadding(6.dp, 2.dp, 12.dp, 2.dp)
            OmegaUtils.trackEvent("kf_bubble_carpromise_module_sw", mapOf("bubble_id" to viewModel?.estimateModel?.estimateTraceId, "scene" to carPartner.compensateInfoModel?.compensationType))
        }
        titleView.setHeadData(carPartner, 0)

        // Lets the title view trigger a full list rebind when its own state changes.
        titleView.setNotifyChangedCallback {
            updateEstimateUI()
        }
    }

    /**
     * A row counts as on screen when its bottom edge, plus the bottom button container height, is
     * no lower than the window height plus the status bar. For example, top 1500, height 200 and
     * buttons 150 give 1850, against a window of 1800 plus a 50 status bar, which is 1850, so it
     * returns true. Rows that are not laid out return false.
     */
    fun isItemOnScreen( position: Int): Boolean {

        val layoutManager = mRecyclerView.layoutManager as? LinearLayoutManager ?: return false
        val view = layoutManager.findViewByPosition(position)
        if (view == null) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // 获取View的可见区域
        val viewIsVisibleTop = location[1] + view.height+(viewModel?.mBottomBtnContainerHeight?:0)
        val windowHeight = ScreenUtil.getWindowHeight()
        return viewIsVisibleTop <= windowHeight + AppUtils.getStatusBarHeight(context)
    }

    /**
     * Both view models come from the fragment's ViewModelProvider, so other views using the same
     * fragment share them. A newly added lifecycle observer is replayed the events up to the
     * current state, so ON_CREATE still arrives if the fragment is already created.
     */
    fun setFragment(fragment: Fragment?) {
        if (fragment != null) {
            this.fragment = fragment
            this.viewModel = ViewModelProvider(fragment)[EstimatePlatformViewModel::class.java]
            this.sharedViewModel = ViewModelProvider(fragment)[ConfirmEstimateSharedViewModel::class.java]
        }
        fragment?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        addObserver(fragment)
                    }

                    // Removing the lifecycle observer as well ends all registrations made here.
                    Lifecycle.Event.ON_DESTROY -> {
                        removeObserver()
                        fragment.lifecycle.removeObserver(this)
                    }

                    else -> {}
                }
            }
        })
    }


    /**
     * Handles the footer's open-fold action for one partner. It shows the recommend view as a list
     * header, flattens each brand's recommendations for local storage, and tracks their exposure.
     */
    class OpenFoldListener(
        private val folderView: EstimateMixingFolderView,
        private val carListView: EstimateMixingCarListView,
        private val carPartner: CarPartner
    ) : IEstimateMixingFolderView.OnOpenFoldCarListener {
        override fun openFoldCardList() {
            folderView.updateCount()
            // The first open creates the recommend view and adds it as a header. Later opens only
            // make the existing view visible again.
            if (viewMap[EstimateMixingRecommendCarsView::class] == null) {
                CarlistUtils.showRecommendCarCard(carPartner, carListView)
                kotlin.runCatching {
                    viewMap[EstimateMixingRecommendCarsView::class]?.let {
                        (carListView.headerFooterWrapper as HeaderAndFooterWrapper<*, *>).addHeaderView(
                            it
                        )
                    }
                }
            } else {
                kotlin.runCatching {
                    viewMap[EstimateMixingRecommendCarsView::class]?.visibility = View.VISIBLE
                }
            }
            // Each recommended or checked brand contributes one null placeholder, and every other
            // brand contributes its recommendation list. For example, brands [checked, unchecked
            // with r1 and r2] give [null, r1, r2].
            val resultList = mutableListOf<CarRecommend?>().apply {
                carPartner.carBrands?.forEach {
                    if (it.isRecommend || it.isChecked == 1) add(null)
                    else it.recommendCarList?.let { list -> addAll(list) }
                }
            }

            (carListView.headerFooterWrapper as HeaderAndFooterWrapper<*, *>).bindFootView = false

            KFRecommendLocalMessage.setData(resultList)

            // Ranks come from positions in resultList, including placeholders, so in the example
            // above r1 and r2 are tracked as ranks 2 and 3.
            resultList.forEachIndexed { index, carRecommend ->
                if(carRecommend == null) {
                    return@forEachIndexed
                }
                val trackMap: MutableMap<String, Any> = hashMapOf(
                    "car_product_id" to carRecommend.productId,
                    "card_rank" to index + 1
                )
                (carRecommend as? CarRecommend)?.saveTrackAddInfo(trackMap)
                KotlinKit.asTrackEvent(
                    "gp_carbtn_recomdtab_operation_sw", trackMap
                )
            }

            // Runs once, for position 0: the insertion at the top is announced only while the
            // recommend view is not visible.
            for (i in 0..0) {
                if (viewMap[EstimateMixingRecommendCarsView::class]?.visibility == View.VISIBLE) break
                (carListView.headerFooterWrapper as HeaderAndFooterWrapper<*, *>).notifyItemInserted(
                    i
                )
            }
            (carListView.headerFooterWrapper as HeaderAndFooterWrapper<*, *>).notifyHeaderDataChanged()

        }
    }

    /**
     * Stores the tabs for guide navigation and tracks exposure. It then wraps the guide view in a
     * 12dp rounded card with a 0.5dp framed border and adds it as a header. It only takes effect
     * after estimateSucToRendCarList has created the wrapper.
     */
    override fun setGuideCard(
        guideView: View,
        guideModel: GuideModel?,
        hasTab: Boolean,
        tabModelList: ArrayList<TabModel>?
    ) {
        this.tabModelList = tabModelList

        KotlinKit.asTrackEvent(
            "kf_bubble_leadsfc_module_sw", mapOf(
                "bubble_id" to viewModel?.estimateModel?.estimateTraceId,
                "position" to guideModel?.position,
                "is_tab" to if(hasTab) 1 else 0
            )

        )
        val containerCardView = CardView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            radius = 12.dp.toFloat()
        }

        val containerView = FrameLayout(context).apply {
            guideView.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(guideView)
            setPadding(
                0.5f.dp, 0.5f.dp,
                0.5f.dp, 0.5f.dp
            )
            background = KFDrawableGetUtil.getRoundRectDrawable(
                12.dp,
                "#EBECFF".parseAsColor(),
                false,
                0.5f.dp
            )
        }

        containerCardView.addView(containerView)

        // Margins are 8dp on the sides and bottom, with none on top.
        containerCardView.setMargin(8.dp, 0, 8.dp, 8.dp)
        containerCardView.tag = INFO_TAG

        headerFooterWrapper?.addHeaderView(containerCardView)

    }

    /**
     * INFO_TAG marks both the fold footer and the guide card.
     */
    companion object {
        private const val INFO_TAG = "normal"
    }
}
