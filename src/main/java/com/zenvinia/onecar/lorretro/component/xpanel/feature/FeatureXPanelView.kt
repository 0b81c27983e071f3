/*
 * Hosts a scrolling panel whose core, an IFeatureXPanelCore found in the inflated layout, holds
 * the cards, with a background image behind it and a title bar on top. Cards and components are
 * added to the core's summary container, and cardModels keeps their order and rejects repeats.
 * Each scroll callback from the core changes the title bar's alpha, the background's height and
 * offset, and the right and back icons, then passes the event on to the registered scroll
 * listeners. setExtendedAnchor switches the background to other formulas, and createComponent
 * returns null until setComponentCreator has been called.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.feature

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.util.SystemUtil
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.base.IComponentContainer
import com.zenvinia.onecar.business.car.util.CarDispather
import com.zenvinia.onecar.lorretro.component.xpanel.model.XPanelCardModel
import com.zenvinia.onecar.lorretro.component.xpanel.view.IXPanelSecondLayout
import com.zenvinia.onecar.utils.WindowUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.util.AppUtils
import kotlin.math.max
import kotlin.math.min

class FeatureXPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
    ) : FrameLayout(context, attrs, defStyle), IComponentContainer, IFeatureXPanelView {

    /**
     * Inflating with this as root attaches the layout first, so the findViewById initializers
     * below, which run in declaration order, can find their views.
     */
    private val rootView  = View.inflate(context, R.layout.xpanel_feature_layout_lorretro, this)

    private val background = findViewById<FeatureBackground>(R.id.xpanel_feature_background)

    private val titleLayout = findViewById<View>(R.id.xpanel_title_layout)
    private val statusBarPlaceholder = findViewById<View>(R.id.xpanel_status_bar_placeholder)

    private val containerTitle = findViewById<View>(R.id.container_title)
    private val titleText = findViewById<TextView>(R.id.xpanel_title)
    private val backIcon  = findViewById<View>(R.id.xpanel_back)
    private val backWhiteIcon = findViewById<View>(R.id.xpanel_back_white)
    private val rightIcon = findViewById<ImageView>(R.id.xpanel_right_icon)

    /**
     * The view with this id must implement IFeatureXPanelCore, or the cast throws while the view
     * is being constructed.
     */
    private val scrollView = findViewById<View>(R.id.xpanel_scroll_view) as IFeatureXPanelCore

    private var titleBarBackListener: OnClickListener? = null
    private var componentCreator: IComponentContainer.IComponentCreator? = null

    private var bottomContainerView:ViewGroup? = null

    private var titleBackView:View? = null

    private var topAlphaChangedListener: IFeatureXPanelView.OnTopAlphaChanged? = null

    private var resourceAlphaListener: IFeatureXPanelView.OnResourceAlphaChangedListener? = null

    /**
     * Set only by setExtendedAnchor; it switches updateBackgroundLayout to the extended formulas
     * and makes onBeyondScroll stop before the icon updates.
     */
    private var extendedAnchorSet = false
    private var fadeBackgroundImage = false
    /**
     * Set by collapse() and never set back to false in this class, so the title bar stays gone
     * from the next progress callback on.
     */
    private var hidden = false

    /**
     * Tracks card models in display order so that addCardWithIndex can clamp indexes and skip
     * repeats.
     */
    private val cardModels = mutableListOf<XPanelCardModel>()

    private val mXPanelScrollListeners
            by lazy {
                mutableListOf<IFeatureXPanelView.FeatureXPanelScrollListener>()
            }

    init {

        // All panel behaviour follows the core's scroll events, which arrive through this single
        // listener.
        scrollView.setScrollChangedListener(object: IFeatureXPanelCore.XPanelScrollChangedListener{
            override fun onExtendedProgress(progress: Float) {


                if (hidden) {
                    containerTitle.visibility = View.GONE
                    titleLayout.visibility = View.GONE
                    statusBarPlaceholder.visibility = View.GONE
                    titleBackView?.visibility = View.GONE
                } else {
                    containerTitle.alpha = progress
                    statusBarPlaceholder.alpha = progress
                    // At progress 0.5 the title and placeholder are both visible at half alpha; at
                    // 0 the title is GONE but the placeholder is only INVISIBLE, so it keeps its
                    // status-bar height.
                    containerTitle.visibility = if (progress > 0) View.VISIBLE else View.GONE
                    statusBarPlaceholder.visibility = if (progress > 0) View.VISIBLE else View.INVISIBLE
                    if (progress == 0f) {
                        // A relayout is requested once the title has fully gone, so the title
                        // layout is measured again without it.
                        titleLayout.requestLayout()
                    }
                    // The external back view is the opposite of the title bar: shown only while
                    // the title is fully faded out.
                    titleBackView?.visibility = if (progress > 0) View.GONE else View.VISIBLE
                }
                topAlphaChangedListener?.onTopAlphaChanged(progress)
            }

            override fun onStatusChanged(
                from: IFeatureXPanelCore.Status,
                to: IFeatureXPanelCore.Status,
                byUser: Boolean
            ) {
                mXPanelScrollListeners.forEach { it.onStatusChanged(from, to, byUser) }
            }

            override fun onAnchorProgress(progress: Float) {
                resourceAlphaListener?.onResourceAlpha(progress)
            }

            override fun onScrollChanged(newScrollY: Int) {
                mXPanelScrollListeners.forEach { it.onScrolled(newScrollY, scrollView.currentScrollY) }
                // The background's top space is the part of the panel above the scrolled content,
                // e.g. 2000 measured minus 600 scrolled leaves 1400.
                background.setTopSpaceHeight(measuredHeight - newScrollY)
            }

            override fun onScrollStarted() {
                mXPanelScrollListeners.forEach { it.onAnimationEnd() }
            }

            override fun onBeyondScroll(
                newScrollY: Int
            ) {
                mXPanelScrollListeners.forEach { it.onExtendedScroll(newScrollY) }
                // 下拉缩小图片高度
                updateBackgroundLayout()
                // With an extended anchor set, the right icon and white back icon keep their
                // current state while scrolling beyond.
                if (extendedAnchorSet) return
                updateRightIconVisibility()

                // The white back icon shows only at exactly the extended scroll position; one
                // pixel either side hides it.
                if (newScrollY == scrollView.extendedStatusScrollY) {
                    backWhiteIcon.visibility = View.VISIBLE
                    titleBackView?.visibility = View.GONE
                } else {
                    backWhiteIcon.visibility = View.GONE
                }
            }

        })

        // 拦截标题栏点击
        titleLayout.setOnClickListener {

        }
        backIcon.setOnClickListener {
            titleBarBackListener?.onClick(it)
        }
        backWhiteIcon.setOnClickListener {
            titleBarBackListener?.onClick(it)
        }
        // Needs statusBarPlaceholder and scrollView, so it runs after the view lookups above.
        setupStatusBarPlaceholder()

        // When the cards change size the background target height changes too, so it is recomputed
        // on every layout pass of the summary container.
        scrollView.summaryContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                old: Int
            ) {
                updateBackgroundLayout()
            }

        })
    }


    override fun addCardAt(
        model: XPanelCardModel?,
        sortIndex: Int,
        params: ViewGroup.LayoutParams?
    ) {
        super.addCardAt(model, sortIndex, params)
    }


    override fun addCard(model: XPanelCardModel?, params: ViewGroup.LayoutParams?) {
        super.addCard(model, params)

    }

    override fun setEnableSecond(enable: Boolean) {
        // The feature panel always shows its lower part; there is no second layer to switch.
    }

    fun setFirstCardDisplay(firstCardDisplay: Boolean) {
        // Cards here are always laid out in full, so there is nothing to toggle.
    }

    /**
     * A null component, or one without a view, is skipped; the rest are appended full-width with
     * wrap-content height.
     */
    override fun addComponent(component: IComponent<*, *>?) {
        component?.view?.view?.let {
            addSummaryView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Clears both the views and the models so that the same cards can be added again; the
     * listeners, bottom container and anchors are kept.
     */
    override fun clearComponents() {
        scrollView.summaryContainer.removeAllViews()
        cardModels.clear()
    }

    /**
     * Matches the model by view identity, not equality, and removes the view from whatever parent
     * holds it.
     */
    override fun removeComponent(component: IComponent<*, *>) {
        val cardView = component.view?.view ?: return
        // The card's model goes too, so the same card id can be added again.
        cardModels.removeAll { it.view === cardView }
        (cardView.parent as? ViewGroup)?.removeView(cardView)
    }

    override fun collapsePanel() {
        setStatus(IFeatureXPanelCore.Status.NORMAL, false)
    }

    override fun expandPanel() {
        setStatus(IFeatureXPanelCore.Status.EXPANDED, false)
    }


    private fun logError(message: String) {
        SystemUtils.log(Log.ERROR, "XPanelView", message, null)
    }

    override fun onCreate() {

    }

    override fun onResume() {

    }

    override fun onDestroy() {

    }

    /**
     * Has a side effect: in BEYOND_TITLE or ABOVE_TITLE it starts an animation back to EXPANDED
     * (reported as byUser) and returns true; in any other status it does nothing and returns
     * false.
     */
    override fun isExpanded(): Boolean {
        return if (scrollView.currentStatus == IFeatureXPanelCore.Status.BEYOND_TITLE ||
            scrollView.currentStatus == IFeatureXPanelCore.Status.ABOVE_TITLE) {
            scrollView.animateToStatus(IFeatureXPanelCore.Status.EXPANDED, true)
            true
        } else {
            false
        }
    }

    /**
     * 更新背景图高度布局
     */
    private fun updateBackgroundLayout() {
        // backgroundProgress runs from 0 to 1 between the top and the extended position plus an
        // 18dp margin; with extended 400 and a 54px margin, scroll 227 gives 227/454 = 0.5.
        val titleBarMarginTop = WindowUtil.dip2px(context, 18f).toFloat()
        val backgroundProgress = if (scrollView.extendedStatusScrollY == 0) {
            0f
        } else {
            min(
                scrollView.currentScrollY / (scrollView.extendedStatusScrollY + titleBarMarginTop),
                1f
            )
        }

        // loadMoreProgress is 0 up to the extended position and 1 at the beyond position; with
        // extended 400 and beyond 600, scroll 500 gives 0.5.
        val loadMoreProgress = max(
            0f, min(
                (scrollView.currentScrollY.toFloat() - scrollView.extendedStatusScrollY) /
                        (scrollView.beyondStatusScrollY - scrollView.extendedStatusScrollY), 1F
            )
        )

        // Interpolates from contentHeight toward a target height; e.g. content 800, summary 500,
        // title 200 and 50dp = 150 give a target of 850, and at progress 0.5 the height is 825.
        val topHeight = scrollView.contentHeight + ((
                if (extendedAnchorSet) {
                    scrollView.contentHeight + scrollView.extendedStatusScrollY
                } else {
                    scrollView.summaryContainer.height + scrollView.titleHeight + WindowUtil.dip2px(context, 50f)
                }
                ) - scrollView.contentHeight) * backgroundProgress

        background.setTopBackgroundHeight(topHeight.toInt())

        // In extended mode the background scrolls with the content and is pushed further by the
        // distance between the extended bottom and the upper part, plus 50dp, in step with
        // loadMoreProgress.
        if (extendedAnchorSet) {
            background.scrollY = scrollView.currentScrollY +
                    ((scrollView.contentHeight + scrollView.extendedStatusScrollY
                            - scrollView.upperPartHeight + WindowUtil.dip2px(context, 50f)) * loadMoreProgress).toInt()
        } else {
            // Otherwise the background scrolls with the content, plus the title height and margin
            // as the panel reaches the extended position, plus up to 72dp while scrolling beyond.
            background.scrollY =
                scrollView.currentScrollY + ((scrollView.titleHeight + titleBarMarginTop) * backgroundProgress).toInt() +
                        (WindowUtil.dip2px(context, 72f) * loadMoreProgress).toInt()
        }

        // Only when setTitleEnabled turned fading on: the image is opaque at the top and fully
        // transparent at the extended position.
        if (fadeBackgroundImage) {
            background.setBackgroundImageAlpha(1f - backgroundProgress)
        }
    }

    private fun setupStatusBarPlaceholder() {
        // At least 1px, so the placeholder keeps a height even when the status bar height is
        // reported as 0.
        val statusBarHeight = AppUtils.getStatusBarHeight(context).coerceAtLeast(1)
        statusBarPlaceholder.layoutParams.height = statusBarHeight
        updateTitleHeight(statusBarHeight)
    }

    /**
     * A card with no view or a model already in the list (by equals) is ignored; an index outside
     * 0 until size appends, e.g. with 3 cards index 7 or 3 becomes 3, so the card goes at the end
     * of both the list and the container.
     */
    override fun addCardWithIndex(cardModel: XPanelCardModel, params: ViewGroup.LayoutParams?, index: Int) {
        var sortIndex = index
        val cardView = cardModel.view
        if (cardView == null || cardModels.contains(cardModel)) {
            return
        }
        if (sortIndex < 0 || sortIndex >= cardModels.size) {
            sortIndex = (cardModels.size - 1) + 1
            logError("addCardView getSortIndex : $sortIndex")
        }
        if (sortIndex >= 0 && sortIndex < cardModels.size) {
            cardModels.add(sortIndex, cardModel)
        } else {
            cardModels.add(cardModel)
        }
        // Layout params are chosen in this order: the caller's, the view's own, then full width
        // with wrap-content height.
        val finalParams = params ?: if (cardModel.view.layoutParams != null) {
            cardModel.view.layoutParams
        } else LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Visible cards get the form content margin on both sides; this changes the params object
        // itself, which may be the view's own layoutParams.
        if (cardModel.visible && finalParams is MarginLayoutParams) {
            finalParams.leftMargin = resources.getDimensionPixelOffset(R.dimen.oc_form_content_margin)
            finalParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.oc_form_content_margin)
        }
        scrollView.addSummaryViewAt(cardModel.view, sortIndex, finalParams)
    }

    /**
     * Silently does nothing when either the view or the params is null.
     */
    override fun addSummaryView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view != null && params != null) {
            scrollView.addSummaryView(view, params)
        }
    }

    override fun setSecondLayout(secondView: IXPanelSecondLayout) {
        scrollView.setLowerPart(secondView)
    }

    fun registerComponent(component: IComponent<*, *>) {
        componentCreator?.registerComponent(component)
    }

    /**
     * Returns null when no creator has been set or the creator returns null; the second argument
     * to the creator is always null.
     */
    override fun createComponent(name: String, bundle: Bundle?): IComponent<*, *>? {
        // A component missing its presenter, view or view's view makes this method return null.
        return componentCreator?.createComponent<IComponent<*, *>>(name, null, bundle)?.apply {
            if (presenter == null || view?.view == null) {
                return null
            }
        }
    }

    override fun setComponentCreator(creator: IComponentContainer.IComponentCreator) {
        componentCreator = creator
    }

    /**
     * Each layout change of the container sets the core's bottom padding to the container's
     * measured height, so the last cards are not covered by it.
     */
    override fun setBottomContainer(container: ViewGroup?) {
        bottomContainerView = container
        container?.addOnLayoutChangeListener(object : OnLayoutChangeListener{
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                setPaddingBottom(container.measuredHeight)
            }

        })
    }

    override fun getBottomContainer(): ViewGroup? {
        return bottomContainerView
    }

    override fun setTitleBack(view: View?) {
        titleBackView = view
    }

    fun getTitleBack(): View? {
        return titleBackView
    }

    /**
     * The bottom part shows exactly the core's content height, the same value as normalHeight.
     */
    override fun getBottomShowHeight(): Int {
        return scrollView.contentHeight
    }

    override fun addScrollListener(listener: IFeatureXPanelView.FeatureXPanelScrollListener) {
        mXPanelScrollListeners.add(listener)
    }

    override fun setTitle(title: String?, caption: String?) {
        titleText.text = title
    }

    override fun setTitleBarBackListener(listener: OnClickListener?) {
        titleBarBackListener = listener
    }

    /**
     * Only sets the flag; the title bar is hidden on the next onExtendedProgress callback, not
     * now.
     */
    override fun collapse() {
        hidden = true
    }

    /**
     * Hides only the background; the panel's status is left unchanged.
     */
    override fun expand() {
        background.visibility = View.GONE
    }

    override fun setNormalAnchor(anchor: Float) {
        scrollView.setNormalAnchor(anchor)
    }

    /**
     * Converts pixels into a fraction of the screen height, capped at 1; e.g. 960px on a 1920px
     * screen gives 0.5.
     */
    override fun setNormalAnchorPx(anchorPx: Int) {
        setNormalAnchor(min(anchorPx.toFloat() / SystemUtil.getScreenHeight(), 1f))
    }

    /**
     * Besides moving the anchor, this switches the background layout to its extended formulas for
     * the rest of the view's life.
     */
    override fun setExtendedAnchor(anchor: Float) {
        scrollView.setExtendedAnchor(anchor)
        extendedAnchorSet = true
    }

    fun setExtendedAnchorPx(anchorPx: Int) {
        setExtendedAnchor(min(anchorPx.toFloat() / SystemUtil.getScreenHeight(), 1f))
    }

    override fun setScrollEnabled(enabled: Boolean) {
        background.disableKeepBottomBackground(false)
    }

    override fun setResourceAlphaListener(listener:IFeatureXPanelView.OnResourceAlphaChangedListener) {
        resourceAlphaListener = listener
    }

    override fun restoreNormal() {
        background.applyLightBackground()
    }

    override val normalHeight: Int
        get() = scrollView.contentHeight

    fun setPaddingBottom(paddingBottom:Int) {
        scrollView.setPaddingBottom(paddingBottom)
    }

    /**
     * The height at the extended position is the normal content height plus the scroll distance
     * needed to reach it.
     */
    override val extendedHeight: Int
        get() = scrollView.contentHeight + scrollView.extendedStatusScrollY

    override fun setBackIconStyle(style: IFeatureXPanelView.BackIconStyle) {
        // Only DOWNWARD changes the icon; any other style leaves the current rotation as it is.
        if (style == IFeatureXPanelView.BackIconStyle.DOWNWARD) backIcon.rotation = 270f
    }

    override fun setSecondCardAutoDisplay(autoDisplay: Boolean) {
        scrollView.setSecondCardAutoDisplay(autoDisplay)
    }

    override fun setStatus(status: IFeatureXPanelCore.Status, byUser: Boolean) {
        scrollView.animateToStatus(status, byUser)
    }

    override val currentStatus: IFeatureXPanelCore.Status
        get() = scrollView.currentStatus

    /**
     * Unlike isExpanded(), this only reads the core's state and starts no animation.
     */
    override fun isExtended(): Boolean {
        return scrollView.isExpanded
    }

    override fun getView(): View {
        return this
    }

    /**
     * Title height = bar dimension − 10dp + status bar height; e.g. 144px − 30px + 75px = 189px at
     * density 3.
     */
    private fun updateTitleHeight(statusBarHeight: Int?) {
        val context = context
        val titleHeight = context.resources.getDimension(R.dimen.feature_xpanel_title_bar_height).toInt()
        val statusBarOffset = WindowUtil.dip2px(context, 10f)
        val statusHeight = statusBarHeight ?: statusBarPlaceholder.layoutParams.height
        scrollView.titleHeight = titleHeight - statusBarOffset + statusHeight
    }

    /**
     * A null view is ignored; any params given are copied into FrameLayout.LayoutParams before
     * being passed to the overload below.
     */
    override fun addOverlayFrameView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view != null) {
            addOverlayFrameView(view, params?.let { FrameLayout.LayoutParams(it) })
        }
    }

    /**
     * Replaces every view in the summary container, cards included, with this single view;
     * cardModels is not changed.
     */
    override fun addOverlayFrameView(view: View, params: FrameLayout.LayoutParams?) {
        scrollView.summaryContainer.apply {
            removeAllViews()
            addView(view, params ?: FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ))
        }
    }

    /**
     * The image is always set; enable only decides whether it fades while scrolling.
     */
    override fun setTitleEnabled(imgUrls: String?, enable: Boolean) {
        background.setBackgroundImage(imgUrls)
        fadeBackgroundImage = enable
    }

    /**
     * headerText is loaded as the icon's image source, and url is opened on tap; an empty
     * headerText hides the icon and sets no click action.
     */
    override fun setHeaderText(headerText: String?, url: String?) {
        if (TextUtils.isEmpty(headerText)) {
            rightIcon.visibility = GONE
            return
        }
        updateRightIconVisibility()

        Glide.with(context)
            .load(headerText)
            .placeholder(R.drawable.kf_operation_placeholder)
            .error(R.drawable.kf_operation_placeholder)
            .into(rightIcon)

        rightIcon.setOnClickListener {
            CarDispather.openWebUrl(context, url)
        }
    }


    /**
     * The right icon shows only once the scroll has reached the extended position or gone past it.
     */
    private fun updateRightIconVisibility() {
        rightIcon.visibility = if (scrollView.currentScrollY >= scrollView.extendedStatusScrollY) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

}
