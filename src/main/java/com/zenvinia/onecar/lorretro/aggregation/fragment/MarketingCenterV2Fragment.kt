/*
 * Hosts a scrolling page that shows a feed of server-driven cards, with a loading state while the
 * feed is requested and a diversion component above it. onCreateViewImpl creates the diversion
 * component before the layout is inflated. onViewCreated binds the views, builds the feed helper
 * with a factory that turns card models into native views, and hooks the app-state and
 * refresh-event listeners. loadFeeds is the one refresh path, reached from resume, returning to
 * home, a published refresh event and a script function. Scroll touches and foreground/background
 * changes are passed to the feed helper as display state.
 */
package com.zenvinia.onecar.lorretro.aggregation.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.hummer.context.HummerContext
import com.didi.sdk.app.ActivityLifecycleManager
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.page.KFBaseComponentFragment
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.aggregation.widget.AggregationLoadStateView
import com.zenvinia.onecar.lorretro.component.kingkongDiversion.KingKongDiversionComponent
import com.zenvinia.onecar.lorretro.component.kingkongDiversion.KingKongDiversionPresenter
import com.zenvinia.onecar.lorretro.component.kingkongDiversion.view.KingKongDiversionView
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse
import com.zenvinia.onecar.lorretro.component.taskv3.TaskV3Presenter
import com.zenvinia.onecar.lorretro.component.taskv3.view.TaskV3View
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.ADExhibit
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.ImageCardExhibit
import com.zenvinia.onecar.lorretro.hummer.manager.CasperFeedContainerHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.WindowUtil
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.getMainScope

class MarketingCenterV2Fragment: KFBaseComponentFragment() {
    /**
     * Card id compared with each feed card model; a match is drawn by the native task component
     * instead of a feed-built view.
     */
    private val taskCardId = "kf_home_na_task_v3"
    /**
     * Assigned in onViewCreated; loadFeeds uses it directly, so calling loadFeeds before the view
     * exists throws.
     */
    lateinit var mStateView: AggregationLoadStateView
    private var casperContainer: LinearLayout? = null
    private var casperHelper: CasperFeedContainerHelper? = null
    private var bottomView: View? = null
    private var diversionContainer: FrameLayout? = null
    private var scrollContainer: NestedScrollView? = null
    /**
     * Created on the first task card and reused on later feed loads, so the factory hands back the
     * same view instance each time.
     */
    private var taskComponent: IComponent<TaskV3View, TaskV3Presenter>? = null
    /**
     * Created in onCreateViewImpl; addDiversionContainer reads both its view and its presenter.
     */
    private var kingKongComponent: KingKongDiversionComponent? = null

    /**
     * Cleared by onLeaveHome and set again by onBackToHome; onResumeImpl loads feeds only while it
     * is true.
     */
    private var isHomeVisible: Boolean = true
    /**
     * Checked by onResumeImpl and onBackToHome before they load feeds.
     */
    private var shouldRefreshOnResume: Boolean = true

    override fun pageId(): Int {
        return 1001
    }

    override fun sid(): String {
        return "king_flower"
    }

    override fun onCreateTopPresenter(): PresenterGroup<out IGroupView>? {
        return MarketingCenterPresenter(context, arguments)
    }

    override fun onCreateViewImpl(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created before the layout so it already exists when addDiversionContainer runs; its view
        // is attached there, not here.
        kingKongComponent = inflateComponent("diversion_king_kong", null, null) as KingKongDiversionComponent?
        return inflater?.inflate(R.layout.f_marketing_center_v2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        casperContainer = view.findViewById(R.id.casper_container)
        // The non-null assertion makes a missing state view fail here rather than later inside
        // loadFeeds.
        mStateView = view.findViewById(R.id.state_view)!!
        diversionContainer = view.findViewById(R.id.diversion_container)
        scrollContainer = view.findViewById(R.id.scroll_container)

        // With no context the helper stays null; every later casperHelper call is a safe call and
        // is skipped, and no feed view is added.
        casperHelper = context?.let {
            CasperFeedContainerHelper(
                it,
                lifecycle,
                { model: CACasperCardModel ->
                    return@CasperFeedContainerHelper when {
                        // The factory returns a native view for a card model, or null when no
                        // branch applies.
                        taskCardId == model.id -> {
                            if (taskComponent != null) {
                                taskComponent?.view?.view
                            } else {
                                // Inflated with no extra arguments; the layout params make the
                                // task view fill the width and wrap its height.
                                taskComponent = inflateComponent("task_v3", null, null, null) as IComponent<TaskV3View, TaskV3Presenter>?
                                taskComponent?.view?.view?.apply {
                                    layoutParams = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                }
                            }
                        }
                        "p_advertisement_other_banners" == model.id || "p_advertisement_home_brand_minds" == model.id -> {
                            // Ad cards: the raw JSON is parsed into an OperationCardResponse and
                            // only the first resource is used. The external-ad flag is checked
                            // first, so a card with both flags set returns an ADExhibit view and
                            // never reaches the image-card branch.
                            val rawData = model.rawData
                            try {
                                // Needs an Activity context and non-empty raw data; otherwise
                                // control falls through to the null return below.
                                if (context is Activity && rawData != null && rawData.isNotEmpty()) {
                                    val operationCardResponse = GsonUtil.fromJson(
                                        rawData,
                                        OperationCardResponse::class.java
                                    )
                                    val operationCardModel =
                                        operationCardResponse?.data as? OperationCardResponse.OperationCardModel
                                    val card =
                                        operationCardModel?.resources?.getOrNull(0)
                                    if (card != null && card.is_external_commercial_ad) {
                                        ADExhibit(
                                            getMainScope(this), context as Activity,
                                            card,
                                            true
                                        ).apply {
                                            // init runs on the exhibit before its view is returned
                                            // from the factory.
                                            init()
                                            return@CasperFeedContainerHelper getView()
                                        }

                                    }
                                    // Impression tracking fires each time this view is built. The
                                    // close callback hides the view and sends the close tracks and
                                    // close event.
                                    if (card != null && card.is_commercial_ad) {
                                        return@CasperFeedContainerHelper ImageCardExhibit(
                                            context as Activity,
                                            card,
                                            0
                                        ) {
                                            it.getView().visibility = View.GONE
                                            TrackEventHelper.trackURL(card.close_tracks)
                                            LorreTroOmegaHelper.trackEventClose(card.log_data)
                                        }.view().apply {
                                            // Width is the window width in pixels instead of
                                            // MATCH_PARENT.
                                            this.layoutParams = ViewGroup.LayoutParams(
                                                WindowUtil.getWindowWidth(context),
                                                ViewGroup.LayoutParams.WRAP_CONTENT
                                            )
                                            TrackEventHelper.trackURL(card.imp_tracks)
                                            LorreTroOmegaHelper.trackEventSW(card.log_data)
                                        }
                                    }
                                }
                            } catch (err: Exception) {
                                // A parse or build failure gives null, the same result as a card
                                // that matches no branch.
                                return@CasperFeedContainerHelper null
                            }
                            return@CasperFeedContainerHelper null
                        }
                        else -> null
                    }
                },
                { registerFunctionCallback(it) }
            )
        }
        // The second argument is taken as the child index, and MATCH_PARENT equals -1, so the feed
        // view is appended after any existing children.
        casperContainer?.addView(
            casperHelper?.mFeedContainer?.feedsContentView(), ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )

        // Scrolling the page notifies the feed cards of the display change
        scrollContainer?.setOnTouchListener { _, _ ->
            startScrollChange()
            // Returning false leaves the touch to the scroll view. Every touch event, whether
            // down, move or up, calls startScrollChange.
            false
        }

        // Registered here and removed in onDestroyViewImpl, so the listener lives only as long as
        // the view.
        ActivityLifecycleManager.getInstance().addAppStateListener(mAppStateListener)

        topPresenter?.subscribeEvent("event_home_refresh_feeds", refreshFeedsListener)?.autoRelease()
    }

    /**
     * Hides the feed and shows loading, then requests the home-scene feed. The completion callback
     * hides the state view, shows the feed, and may append the licence entry at the bottom.
     */
    private fun loadFeeds() {
        casperContainer?.visibility = View.GONE
        mStateView.showLoading()
        casperHelper?.requestFeeds(CasperFeedContainerHelper.Scene.HOME) {
            mStateView.hideAll()
            casperContainer?.visibility = View.VISIBLE
            // A nonzero experiment value turns the entry on; the default of 0 keeps it off.
            if (ApolloUtil.getApolloExperimentIntValue(
                    "kf_home_platform_rules",
                    "show", 0) != 0) {
                // Inflated once and reused on later loads.
                if (bottomView == null) {
                    bottomView = LayoutInflater.from(context).inflate(R.layout.v_licence_entrance, null)
                }
                context?.let { context ->
                    bottomView?.findViewById<TextView>(R.id.licence_text)?.apply {
                        text = ApolloUtil.getApolloExperimentStringValue(
                            "kf_home_platform_rules",
                            "show_txt",
                            context.getString(R.string.home_licence_entrance))
                        setOnClickListener {
                        }
                    }

                    // Removing before adding keeps exactly one copy at the end of the container
                    // after each reload. addView would throw if the view still had a parent, and
                    // removeView does nothing when the view is not a child.
                    casperContainer?.removeView(bottomView)
                    casperContainer?.addView(bottomView)
                }
            }
        }
    }

    /**
     * Values that are not a HummerContext are ignored. Three global functions are registered and
     * each returns null to the script. Only refreshFeedData does any work, reloading the feed.
     * Failures of the last two registrations are logged remotely, and a failure in one does not
     * stop the other.
     */
    private fun registerFunctionCallback(hummerContext: Any?) {
        (hummerContext as? HummerContext)?.let {
            it.registerJSFunction("__GLOBAL__.share") { params ->
                null
            }
            try {
                it.registerJSFunction("__GLOBAL__.refreshCommunication") { params ->
                    null
                }
            } catch (e: Exception) {
                LogUtil.logErrorRemote("MarketingCenterV2Fragment refreshCommunication $e")
            }
            try {
                it.registerJSFunction("__GLOBAL__.refreshFeedData") { params ->
                    loadFeeds()
                    null
                }
            } catch (e: Exception) {
                LogUtil.logErrorRemote("MarketingCenterV2Fragment refreshFeedData $e")
            }

        }
    }

    /**
     * Each event_home_refresh_feeds event reloads the feed.
     */
    private val refreshFeedsListener = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(event: String?, data: BaseEventPublisher.NullEvent?) {
            LogUtil.logDebugRemote("MarketingCenterV2Fragment refreshFeeds")
            loadFeeds()
        }
    }

    override fun onResumeImpl() {
        super.onResumeImpl()
        // Feeds reload on resume only while home is visible, so a resume after onLeaveHome skips
        // the reload.
        val needUpdate = shouldRefreshOnResume
        if (isHomeVisible && needUpdate) {
            loadFeeds()
        }
    }

    override fun onDestroyViewImpl() {
        super.onDestroyViewImpl()
        ActivityLifecycleManager.getInstance().removeAppStateListener(mAppStateListener)
    }

    override fun onBackToHome() {
        super.onBackToHome()
        isHomeVisible = true
        // Returning to home reloads without waiting for a resume.
        if (shouldRefreshOnResume) {
            loadFeeds()
        }
    }

    override fun onLeaveHome() {
        super.onLeaveHome()
        isHomeVisible = false
    }

    /**
     * An empty map hides the container and reports exception case 5. A missing component view
     * reports case 6. Otherwise the view is attached once, with 12dp margins on each side, and
     * every call passes the data to the presenter as a new mutable map.
     */
    fun addDiversionContainer(diversionModel: Map<String, Any>) {
        if (diversionModel.isEmpty()) {
            diversionContainer?.visibility = View.GONE
            KingKongDiversionPresenter.handleHomePerformanceExceptionCase("diversionModelEmpty", 5)
            return
        }

        val diversionView = (kingKongComponent?.view as? KingKongDiversionView)?.view
        if (diversionView != null) {
            diversionContainer?.visibility = View.VISIBLE
            // If diversionContainer is null, the safe call yields null, which is not -1, so
            // nothing is added.
            if (diversionContainer?.indexOfChild(diversionView) == -1) {
                diversionContainer?.addView(diversionView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    marginStart = dp2px(12)
                    marginEnd = dp2px(12)
                })
            }
            (kingKongComponent?.presenter as? KingKongDiversionPresenter)?.setDiversionData(
                diversionModel.toMutableMap()
            )
        } else {
            KingKongDiversionPresenter.handleHomePerformanceExceptionCase("diversionComponentViewNull", 6)
        }
    }

    /**
     * The foreground state reports the feed as displayed; every other state reports it as hidden.
     */
    var mAppStateListener: ActivityLifecycleManager.AppStateListener =
        ActivityLifecycleManager.AppStateListener { state ->
            casperHelper?.handleDisplayStateChanged(state == ActivityLifecycleManager.AppStateListener.STATE_FOREGROUND)
        }

    /**
     * Marks the feed as displayed and publishes event_scroll_change through the top presenter for
     * other subscribers.
     */
    fun startScrollChange() {
        casperHelper?.handleDisplayStateChanged(true)
        topPresenter?.publishEvent("event_scroll_change")
    }

    companion object {
        const val DEFAULT_COUNT = 0
    }
}
