/*
 * Shows a row of menu tabs inflated from a layout, draws each state passed to render, and reports
 * taps on tabs as MenuTabIntent. An UpdateTab state stores the tab list, and updateTabList passes
 * every child of tab_view to setTabItem, which picks the background, a name image or gradient
 * text, the height, and either a tag or a short bubble. A BookTabGuide state plays a sequence on
 * one tab: fade out the title, grow a long bubble, hold it, shrink it, bring the title back, then
 * grow the short bubble. A bubble left showing goes to setGuideView, whose CountDownTimer wobbles
 * it every 2 seconds. The fields animatorSet, timer and guideView are shared by all tabs and are
 * cleared together by resetTabState.
 */
package com.zenvinia.onecar.lorretro.component.menutab

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextIfPresent
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.widgets.shimmer.ShimmerFrameLayout
import com.zenvinia.rider.R
import com.zenvinia.sdk.misconfig.model.TabInfo

/**
 * The scene value is only compared with 1030. In that scene, a tap resets the tapped tab's bubble,
 * and checkPlaySimpleBubble never shows short bubbles.
 */
class MenuTabView(val context: Context, val scene: Int) : StateView<MenuTabIntent, MenuTabState>() {
    @SuppressLint("InflateParams")
    private val mView: View = LayoutInflater.from(context).inflate(R.layout.c_menu_tab_lorretro, null).apply root@{
        // The row stays hidden until updateTabList gets a non-empty list.
        visibility = View.GONE
        findViewById<LinearLayout>(R.id.tab_view).apply {
            // Listeners are bound once, at inflation, to the children already in the layout. Each
            // lambda keeps its own index, so a tap knows its position without a lookup.
            for (index in 0 until childCount) {
                findViewById<LinearLayout>(R.id.tab_view).getChildAt(index).setOnClickListener {
                    // Tapping the selected tab does nothing. Any other tap restyles all tabs from
                    // the stored list before emitting the intent, so the row changes before any
                    // new state arrives.
                    if (selectedIndex != index) {
                        updateTabList(this@root, tabs, index)
                        if (scene == 1030) {
                            resetTabState(it)
                        }
                        emitIntent(MenuTabIntent(index))
                    }
                }
            }
        }
    }

    /**
     * This is the sum of the two bubble padding dimens. It is subtracted from a tab's width to get
     * the widest a bubble may be.
     */
    private val mBubblePadding by lazy {
        ResourcesHelper.e(context, R.dimen.kf_tab_bubble_padding_start)  +
        ResourcesHelper.e(context, R.dimen.kf_tab_bubble_padding_end)
    }

    /**
     * Only updateTabList changes this. The click listeners read it to skip repeat taps.
     */
    private var selectedIndex: Int = 0
    private var tabs: List<TabInfo>? = null
    /**
     * One animator set and one timer serve every tab, so starting or resetting one tab's bubble
     * affects the others.
     */
    private var animatorSet: AnimatorSet? = null
    private var guideView: View? = null
    private var timer: CountDownTimer? = null

    override fun render(state: MenuTabState?) {
        renderState(state)
    }

    override fun getView(): View = mView

    private fun renderState(state: MenuTabState?) {
        // A null state is ignored, so the last drawn state stays on screen.
        if (state == null) return
        when (state) {
            is MenuTabState.HideView -> {
                mView.visibility = View.GONE
            }
            is MenuTabState.UpdateTab -> {
                tabs = state.tabList
                updateTabList(mView, tabs, state.selectedIndex)
            }
            is MenuTabState.BookTabGuide -> {
                // getChildAt returns null for an index out of range, and then no guide plays. The
                // post waits for layout so that the tab's width, used as maxWidth, is known.
                mView.findViewById<LinearLayout>(R.id.tab_view).getChildAt(state.guideIndex)?.apply {
                    post {
                        playBubbleAnimation(this@apply, state.tabGuideInfo.fullBubbleText, state.tabGuideInfo.simpleBubbleText)
                    }
                }
            }
        }
    }

    /**
     * This always cancels the shared animator set and wobble timer, whichever tab is passed. It
     * then hides this tab's bubble, returns its guide container to wrap-content, and shows the
     * name container at full alpha, undoing the fade-out. A null view only stops the shared
     * animations.
     */
    private fun resetTabState(view: View?) {
        animatorSet?.apply {
            cancel()
            animatorSet = null
        }
        timer?.apply {
            cancel()
            timer = null
        }
        view?.findViewById<TextView>(R.id.tab_item_bubble)?.let {
            it.clearAnimation()
            it.visibility = View.GONE
        }
        view?.findViewById<FrameLayout>(R.id.tab_guide_container)?.apply {
            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                requestLayout()
            }
        }
        view?.findViewById<FrameLayout>(R.id.tab_name_container)?.apply {
            visibility = View.VISIBLE
            alpha = 1f
        }
    }

    /**
     * The result depends only on the tab data and on isSelected and isLeft, so every call fully
     * restyles the item for its current role.
     */
    private fun setTabItem(view: View, tab: TabInfo, isSelected: Boolean, isLeft: Boolean) {
        // 设置 tab 背景
        view.setBackgroundResource(
            when {
                isSelected -> R.drawable.kf_bg_menu_tab_sel
                isLeft -> R.drawable.kf_bg_menu_tab_def_left
                else -> R.drawable.kf_bg_menu_tab_def_right
            }
        )
        // A name image is used only when both the colour and grey URLs are set. If either is
        // blank, the tab falls back to text.
        val hasNameImage = !tab.nameUrl.isNullOrBlank() && !tab.nameGrayUrl.isNullOrBlank()

        if (hasNameImage) {
            //动态图像处理
            val iconView = view.findViewById<ImageView>(R.id.tab_item_img_name)
            iconView.isVisible = true
            val textView = view.findViewById<TextView>(R.id.tab_item_text)
            textView.isVisible = false

            val imageUrl = if (isSelected) tab.nameUrl else tab.nameGrayUrl
            val defaultResId = if (isSelected) {
                // A tabId of "book" picks the book icons, and any other id picks the "now" icons.
                // The chosen icon is both the placeholder and the error drawable.
                if (tab.tabId == "book") R.drawable.kf_ic_tab_book_sel
                else R.drawable.kf_ic_tab_now_sel
            } else {
                if (tab.tabId == "book") R.drawable.kf_ic_tab_book_def
                else R.drawable.kf_ic_tab_now_def
            }

            // 加载图片
            Glide.with(view.context)
                .load(imageUrl)
                .placeholder(defaultResId)
                .error(defaultResId)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide apply the error drawable set above.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        view.findViewById<ImageView>(R.id.tab_item_img_name).isVisible = true
                        view.findViewById<TextView>(R.id.tab_item_text).isVisible = false
                        return true
                    }

                }).into(iconView)
        } else {
            //文字处理
            view.findViewById<ImageView>(R.id.tab_item_img_name).isVisible = false
            view.findViewById<TextView>(R.id.tab_item_text).apply {
                // The text size is set only when setTextIfPresent reports true: 16 when selected,
                // 14 otherwise.
                if (setTextIfPresent(tab.tabName)) {
                    textSize = if (isSelected) 16f else 14f
                }
                if (isSelected) {
                    // Only the selected tab gets the gradient. The same TextView may still hold a
                    // gradient from an earlier selection, so the unselected branch clears the
                    // shader before setting black.
                    applyTextGradient(this)
                } else {
                    // 清除渐变色shader，恢复原色
                    paint.shader = null
                    view.findViewById<TextView>(R.id.tab_item_text).setTextColor(
                        ResourcesHelper.a(
                            view.context,
                            R.color.black
                        )
                    )
                }
            }
        }
        // 设置 tab 高度与布局
        view.layoutParams = view.layoutParams.apply {
            height = if (isSelected) ResourcesHelper.e(view.context, R.dimen.kf_tab_height_sel) else ResourcesHelper.e(view.context, R.dimen.kf_tab_height_def)
        }
        view.setPadding(0, if (isSelected) ResourcesHelper.e(view.context, R.dimen.kf_tab_height_gap) else 0, 0, 0)
        // A short bubble takes the place of the tag. The tag and its shimmer are set only when
        // there is no bubble and the tag text is set.
        if (!checkPlaySimpleBubble(view, tab.simpleBubble)) {
            if (view.findViewById<TextView>(R.id.tab_item_tag).setTextIfPresent(tab.tagText)){
                view.findViewById<ShimmerFrameLayout>(R.id.tab_item_tag_shimmer).isVisible = true
            }
        }
    }

    /**
     * A null or empty list hides the whole row and leaves selectedIndex unchanged.
     */
    private fun updateTabList(view: View, tabs: List<TabInfo>?, selectedIndex: Int) {
        if (tabs.isNullOrEmpty()) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        this.selectedIndex = selectedIndex

        val tabView = view.findViewById<LinearLayout>(R.id.tab_view)
        // The loop runs over the layout's children and indexes tabs by child position, so tabs
        // must have at least as many entries as tab_view has children.
        for (i in 0 until tabView.childCount) {
            val child = view.findViewById<LinearLayout>(R.id.tab_view).getChildAt(i)
            // Only the first child gets the left background when it is not selected.
            setTabItem(child, tabs[i], i == selectedIndex, i == 0)
        }
    }

    /**
     * Returns true when a short bubble is, or stays, shown, so the caller skips the tag. In scene
     * 1030, or when the text is blank, it resets the tab and returns false.
     */
    private fun checkPlaySimpleBubble(itemView: View, simpleBubbleText: String?): Boolean {
        if (scene == 1030 || simpleBubbleText.isNullOrBlank()) {
            resetTabState(itemView)
            return false
        }

        // A bubble counts as new only when no wobble timer exists and the bubble has no view
        // animation. Otherwise only a change of text updates it.
        val isTimerInit = timer != null
        val isShowBubble = itemView.findViewById<TextView>(R.id.tab_item_bubble).animation != null

        if (!isTimerInit && !isShowBubble) {
            // Measuring is posted because the item and title widths are only known after layout.
            itemView.post {
                layoutBubbleOffset(itemView, simpleBubbleText) {
                    itemView.findViewById<TextView>(R.id.tab_item_bubble).setBubbleWidth(it)
                }
                showBubbleText(itemView, simpleBubbleText)
            }
            trackLeadBubble(simpleBubbleText, null)
        } else if (simpleBubbleText != itemView.findViewById<TextView>(R.id.tab_item_bubble).text) {
            itemView.findViewById<TextView>(R.id.tab_item_bubble).text = simpleBubbleText
            itemView.post {
                layoutBubbleOffset(itemView, simpleBubbleText) {
                    itemView.findViewById<TextView>(R.id.tab_item_bubble).setBubbleWidth(it)
                }
            }
            trackLeadBubble(simpleBubbleText, null)
        }
        return true
    }

    /**
     * 布局进气泡偏移量，防止出现在tab外
     */
    private fun layoutBubbleOffset(itemView: View, textBubbleText: String?, onWidth: ((Int) -> Unit)) {
        // Example: a 300 px tab with 40 px padding gives a maxWidth of 260. A 180 px title leaves
        // 80. If the bubble text measures 120, 80 lies in 1 until 120, so the width is 80. If the
        // text measures 60, or if adjustWidth is 0 or less, the width passed is -2, which is
        // ViewGroup.LayoutParams.WRAP_CONTENT.
        val maxWidth = itemView.width - mBubblePadding
        val textWidth = itemView.findViewById<TextView>(R.id.tab_item_text).width
        val bubbleWidth =
            itemView.findViewById<TextView>(R.id.tab_item_bubble).paint.measureText(textBubbleText).toInt()
        val adjustWidth = maxWidth - textWidth
        if (adjustWidth !in 1 until bubbleWidth) {
            onWidth(-2)
        } else {
            onWidth(adjustWidth)
        }
    }

    /**
     * 播放详细气泡的顺序
     */
    private fun playBubbleAnimation(view: View, fullBubbleText: String?, simpleBubbleText: String?) {
        // The reset comes first so that an earlier sequence or wobble does not run alongside this
        // one.
        resetTabState(view)
        val maxWidth = view.width - mBubblePadding
        val container = view.findViewById<FrameLayout>(R.id.tab_guide_container)
        val bubbleParams = container.layoutParams as ConstraintLayout.LayoutParams
        // With no long text, the short bubble is shown straight away with no sequence. With
        // neither text, nothing is shown, but the event is still tracked.
        if (fullBubbleText.isNullOrBlank()) {
            if (!simpleBubbleText.isNullOrBlank()) {
                layoutBubbleOffset(view, simpleBubbleText) {
                    view.findViewById<TextView>(R.id.tab_item_bubble).setBubbleWidth(it)
                }
                showBubbleText(view, simpleBubbleText)
            }
        } else {
            // The width is zeroed before the long text goes in, so the bubble starts collapsed.
            view.findViewById<TextView>(R.id.tab_item_bubble).setBubbleWidth(0)
            view.findViewById<TextView>(R.id.tab_item_bubble).text = fullBubbleText
            var fullBubbleWidth = view.findViewById<TextView>(R.id.tab_item_bubble).paint.measureText(fullBubbleText)
                .toInt() + mBubblePadding
            // The padded text width is clamped only when maxWidth is positive. Example: a 300 px
            // measure plus 40 padding gives 340, which is capped to a maxWidth of 260.
            if (maxWidth >= 1 && fullBubbleWidth > maxWidth) {
                fullBubbleWidth = maxWidth
            }
            val textWidth = view.findViewById<FrameLayout>(R.id.tab_name_container)

            val tabAlphaOut = createAlphaAnimator(textWidth, 1f, 0f, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    view.findViewById<FrameLayout>(R.id.tab_name_container).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tab_item_tag).visibility = View.GONE
                }
            })
            // 角标淡出动画
            val fadeOutTag = if (view.findViewById<TextView>(R.id.tab_item_tag).visibility == View.VISIBLE) {
                createAlphaAnimator(view.findViewById<TextView>(R.id.tab_item_tag), 1f, 0f)
            } else {
                null
            }
            // 展开气泡宽度动画
            val expandBubble = createWidthAnimator(view.findViewById<TextView>(R.id.tab_item_bubble),0, fullBubbleWidth, object : AnimatorListenerAdapter() {
                // On start, the bubble and container become visible, and the container is widened
                // at once to the full width while the bubble itself grows from 0.
                override fun onAnimationStart(animation: Animator?) {
                    view.findViewById<TextView>(R.id.tab_item_bubble).setBubbleWidth(0)
                    view.findViewById<TextView>(R.id.tab_item_bubble).isVisible = true
                    view.findViewById<FrameLayout>(R.id.tab_guide_container).isVisible = true
                    bubbleParams.width = fullBubbleWidth
                    view.findViewById<FrameLayout>(R.id.tab_guide_container).requestLayout()
                }
            })
            // 气泡收缩动画
            val shrinkBubble = createWidthAnimator(view.findViewById<TextView>(R.id.tab_item_bubble), fullBubbleWidth, 0)
            // 测量标题宽度
            val textWidthValue = view.findViewById<TextView>(R.id.tab_item_text).width
            // 如果有短气泡，先测量其宽度
            val simpleBubbleWidth = if (!simpleBubbleText.isNullOrBlank()) {
                view.findViewById<TextView>(R.id.tab_item_bubble).paint.measureText(simpleBubbleText).toInt() +
                    mBubblePadding
            } else {
                0
            }
            val simpleMaxWidth = maxWidth - textWidthValue
            // The short bubble shrinks only to fit the room beside the title. Example: 260 − 180 =
            // 80, and if the padded short bubble is 120, the width is 80. A negative room, or room
            // at or above the bubble width, keeps the bubble width. A room of exactly 0 gives 0,
            // and then no short bubble is shown.
            val maxSimpleWidth = if (simpleMaxWidth in 0 until simpleBubbleWidth) {
                simpleMaxWidth
            } else {
                simpleBubbleWidth
            }
            // 标题淡入动画，在短气泡出现前开始
            val fadeInTitle = createAlphaAnimator(view.findViewById<FrameLayout>(R.id.tab_name_container), 0f, 1f, object : AnimatorListenerAdapter() {
                // The title comes back at the start of this fade, and the bubble is set up for the
                // short text or its container is hidden.
                override fun onAnimationStart(animation: Animator?) {
                    if (maxSimpleWidth > 0) {
                        view.findViewById<TextView>(R.id.tab_item_bubble).text = simpleBubbleText
                        view.findViewById<TextView>(R.id.tab_item_bubble).setBubbleWidth(0)
                        bubbleParams.width = maxSimpleWidth
                        view.findViewById<FrameLayout>(R.id.tab_guide_container).requestLayout()
                    } else {
                        view.findViewById<FrameLayout>(R.id.tab_guide_container).visibility = View.GONE
                    }
                    view.findViewById<FrameLayout>(R.id.tab_name_container).visibility = View.VISIBLE
                }
            })
            // 如果有短气泡保留气泡，顺序展示短气泡
            val simpleBubbleIn: Animator? = if (maxSimpleWidth > 0) {
                 createWidthAnimator(view.findViewById<TextView>(R.id.tab_item_bubble), 0, maxSimpleWidth,
                    object : AnimatorListenerAdapter() {
                        // After the short bubble has grown, the post sets the pivot to the
                        // bottom-left corner once it has a height, then starts the wobble.
                        override fun onAnimationEnd(animation: Animator?) {
                            view.findViewById<TextView>(R.id.tab_item_bubble).apply {
                                post {
                                    pivotX = 0f
                                    pivotY = height.toFloat()
                                    setGuideView(this)
                                }
                            }
                        }
                    }
                )
            } else {
                null
            }

            // resetTabState usually sets the set to null, so a fresh AnimatorSet is normally built
            // here.
            if (animatorSet == null) {
                animatorSet = AnimatorSet()
            }
            val animator = animatorSet!!
            val animators = mutableListOf<Animator>()
            animators.add(tabAlphaOut)
            fadeOutTag?.apply {
                startDelay = -200L
                animators.add(this)
            }
            expandBubble.apply {
                // In sequential play, each delay runs after the previous animator ends. The 2000
                // ms on the shrink keeps the long bubble open about 2 seconds.
                startDelay = 50L
                animators.add(this)
            }
            shrinkBubble.apply {
                startDelay = 2000L
                animators.add(this)
            }
            animators.add(fadeInTitle)
            simpleBubbleIn?.apply {
                animators.add(this)
            }
            // The order is: title fade-out (200 ms), optional tag fade, bubble grow after 50 ms
            // (400 ms), 2 s hold, bubble shrink (400 ms), title fade-in (200 ms), then the
            // optional short bubble grow (400 ms).
            animator.playSequentially(animators)
            animator.start()
        }

        // Both texts are tracked, even when only the short bubble was shown.
        trackLeadBubble(fullBubbleText, simpleBubbleText)
    }

    private fun showBubbleText(itemView: View, simpleBubbleText: String?) {
        // The tag is hidden because the bubble uses its place. A bottom-left pivot makes the
        // wobble swing from that corner.
        itemView.findViewById<TextView>(R.id.tab_item_tag).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tab_item_bubble).apply {
            text = simpleBubbleText
            visibility = View.VISIBLE
            pivotX = 0f
            pivotY = height.toFloat()
            setGuideView(this)
        }
    }

    private fun createWidthAnimator(textView: TextView,from: Int, to: Int,
                                    listener: Animator.AnimatorListener? = null): Animator {
        // The animator sets the bubble's width on every frame, for 400 ms.
        return ValueAnimator.ofInt(from, to).apply {
            listener?.let { addListener(it) }
            duration = 400L
            addUpdateListener { animation -> textView.setBubbleWidth(animation.animatedValue as Int) }
        }
    }

    private fun TextView.setBubbleWidth(width: Int) {
        // If there are no layout params, the width is left as it is.
        layoutParams?.apply {
            this.width = width
            requestLayout()
        }
    }

    private fun createAlphaAnimator(view: View, from: Float, to: Float,
                                    listener: Animator.AnimatorListener? = null): Animator {
        // This animates the view's alpha property by name, for 200 ms.
        return ObjectAnimator.ofFloat(view, "alpha", from, to).apply {
            listener?.let { addListener(it) }
            duration = 200L
        }
    }

    private fun setGuideView(view: View?) {
        guideView = view
        // The timer is made only once. It runs for 86,400,000 ms, which is 24 hours, and ticks
        // every 2000 ms. Calling start again restarts that countdown.
        if (timer == null) {
            timer = object : CountDownTimer(86400000L, 2000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // The wobble uses guideView at each tick, so a later setGuideView moves the
                    // same timer to the new view.
                    playRotateAnimation(guideView)
                }

                override fun onFinish() {}
            }
        }
        timer!!.start()
    }

    /**
     * 播放旋转动画
     */
    private fun playRotateAnimation(view: View?) {
        view ?: return
        // The rotation swings ±6, ±5.5, ±3 and ±1.5 degrees, then ends at 0, over 600 ms.
        val animator = ObjectAnimator.ofFloat(
            view,
            "rotation",
            0f,
            6f,
            -6f,
            5.5f,
            -5.5f,
            3f,
            -3f,
            1.5f,
            -1.5f,
            0f
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 600L
        }
        animator.start()
    }

    private fun trackLeadBubble(fullText: String?, simpleText: String?) {
        val params = hashMapOf<String, Any>()
        // Each key is added only when its text is not blank, and the event is sent even when the
        // map is empty.
        if (!fullText.isNullOrBlank()) {
            params["long_txt"] = fullText
        }
        if (!simpleText.isNullOrBlank()) {
            params["short_txt"] = simpleText
        }
        LorreTroOmegaHelper.trackEventWithParams("kf_reserve_leadbubble_sw", params)
    }

    private fun applyTextGradient(textView: TextView) {
        // 估算文本宽度
        val paint = textView.paint
        // The width is estimated as text size times character count. For example, a 48 px size
        // with 4 characters gives 192 px. Past the estimate, CLAMP keeps the end colour.
        val textWidth = paint.textSize * textView.text.length

        // 创建线性渐变shader
        val shader = LinearGradient(
            0f, 0f, textWidth, 0f,
            ResourcesHelper.a(context, R.color.color_king_flower),
            ResourcesHelper.a(context, R.color.color_ff009d),
            Shader.TileMode.CLAMP
        )

        // 应用渐变色
        textView.paint.shader = shader
    }

}
