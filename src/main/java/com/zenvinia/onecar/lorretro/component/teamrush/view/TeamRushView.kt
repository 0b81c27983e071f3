/*
 * Inflates the team rush card and keeps it hidden until render receives a state that shows it.
 * render turns each TeamRushState into visibility changes, image loads and text updates. The card
 * background, the button and every member head report taps as TeamRushIntent values through
 * emitIntent. Both progress states rebuild the row of heads from scratch on each render.
 * clearHeads resets the running left offset and z values, and createHeadView reads and advances
 * them, so the heads must be created in display order.
 */
package com.zenvinia.onecar.lorretro.component.teamrush.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.bucket.transform.CircleBorderTransformation
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.teamrush.presenter.TeamRushIntent
import com.zenvinia.onecar.lorretro.widgets.OffsetImageView
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R

class TeamRushView(private val context: Context) : StateView<TeamRushIntent, TeamRushState>() {

    /**
     * This is the leftOffset given to the next head. It grows by headOffset for each head and
     * returns to 0 in clearHeads.
     */
    private var currentLeftOffset = 0
    private val rootView = LayoutInflater.from(context).inflate(R.layout.c_team_rush_card_lorretro, null)

    private val cardBg: ImageView = rootView.findViewById(R.id.team_card_img_bg)
    private val titleView: TextView = rootView.findViewById(R.id.team_card_title)
    private val contentView: TextView = rootView.findViewById(R.id.team_card_content)
    private val buttonView: TextView = rootView.findViewById(R.id.team_card_btn)
    private val headContainer: LinearLayout = rootView.findViewById(R.id.circle_view_container)

    /**
     * This is the z given to the next head. It drops by 2 for each head, so the heads get 50, 48,
     * 46 and so on, and earlier heads sit above later ones.
     */
    private var currentZ = 50f

    private val headSize = ResourcesHelper.getDimensionPixelSize(context, R.dimen.team_rush_member_head_size)
    private val borderWidth = ResourcesHelper.getDimensionPixelSize(context, R.dimen.team_rush_member_head_border_width)
    private val headOffset = ResourcesHelper.getDimensionPixelSize(context, R.dimen.team_rush_member_head_left_offset)


    init {
        // The card stays hidden until a state that shows it is rendered.
        rootView.visibility = View.GONE

        cardBg.setOnClickListener {
            emitIntent(TeamRushIntent.OnCardClick)
        }
        buttonView.setOnClickListener {
            emitIntent(TeamRushIntent.OnButtonClick)
        }
    }

    override fun render(state: TeamRushState?) {
        when (state) {
            is TeamRushState.ActivityMarket -> {
                rootView.visibility = View.VISIBLE
                // The marketing state shows only the background image, so the title, content,
                // button and heads are hidden.
                setContentVisibility(View.GONE)

                if(state.marketingUrl.isNullOrBlank().not()) {
                    Glide.with(context)
                        .load(state.marketingUrl)
                        .placeholder(R.drawable.kf_bg_team_rush_card)
                        .error(R.drawable.kf_bg_team_rush_card)
                        .into(cardBg)
                } else {
                    cardBg.setImageResource(R.drawable.kf_bg_team_rush_card)
                }
            }

            is TeamRushState.OnTheMove -> {
                renderOnTheMove(state.bgUrl, state.title, state.content, state.buttonText, state.headImages, state.maxMember)
            }

            is TeamRushState.CompleteOrFinish -> {
                // A finished or complete team uses the same layout and data path as one still in
                // progress.
                renderOnTheMove(state.bgUrl, state.title, state.content, state.buttonText, state.headImages, state.maxMember)
            }

            is TeamRushState.RefreshCountDownText -> {
                // Only the content text is replaced here, and visibility and the other views are
                // left as they were.
                contentView.text = state.countdownText
            }

            is TeamRushState.NullDataState -> {
                rootView.visibility = View.GONE
            }
            // null leaves the view unchanged.
            else -> {}
        }
    }

    private fun setContentVisibility(visibility: Int) {
        buttonView.visibility = visibility
        headContainer.visibility = visibility
        titleView.visibility = visibility
        contentView.visibility = visibility
    }

    private fun renderOnTheMove(bgUrl: String?, title: String?, content: String?, buttonText: String?, images: List<String>?, maxMember: Int) {
        rootView.visibility = View.VISIBLE
        setContentVisibility(View.VISIBLE)

        // Unlike the marketing state, this load sets no placeholder or error drawable, and a blank
        // URL falls back to the default background.
        if (!bgUrl.isNullOrBlank()) {
            Glide.with(context).load(bgUrl).into(cardBg)
        } else {
            cardBg.setImageResource(R.drawable.kf_bg_team_rush_card)
        }

        val highlightColor = ResourcesHelper.getColor(context, R.color.color_FFEA78)
        titleView.text = HighlightUtil.highlightWithColor(title, highlightColor)
        contentView.text = HighlightUtil.highlightWithColor(content, highlightColor)

        // The button is shown only when its text is not blank, but the text is assigned either
        // way.
        if (!buttonText.isNullOrBlank()) {
            buttonView.visibility = View.VISIBLE
        } else {
            buttonView.visibility = View.GONE
        }
        buttonView.text = buttonText

        renderHeads(images, maxMember)
    }

    private fun renderHeads(images: List<String>?, maxMember: Int) {
        // Clearing first stops heads from an earlier render from piling up and puts the offset and
        // z counters back to their starting values.
        clearHeads()
        headContainer.visibility = View.VISIBLE

        val currentSize = images?.size ?: 0
        // With a maxMember of 0 or less, the team always counts as full, even with no images.
        val isFull = currentSize >= maxMember

        // 1. up to 5 member heads
        val visibleCount = currentSize.coerceAtMost(5)
        for (i in 0 until visibleCount) {
            val url = images?.get(i)
            addHeadView(R.drawable.kf_team_member_placeholder, url, isMember = true)
        }

        // 2. if > 5 members, add extra circle
        if (currentSize > 5) {
            // With more than five members, one extra circle follows the five heads: "more" when
            // full, "add" when not. For example, 7 of 8 members gives five heads and one add
            // circle.
            if (isFull) {
                addHeadView(R.drawable.kf_team_member_more, null, isMember = false)
            } else {
                addHeadView(R.drawable.kf_team_member_add, null, isMember = false)
            }
        } else {
            if (!isFull) {
                // With five or fewer members and free places, add circles fill up to
                // min(maxMember, 5). For example, 2 members of 4 gives two add circles, and 3
                // members of 10 gives two. The count is never negative, because maxMember is
                // greater than currentSize here.
                val maxDisplayCount = maxMember.coerceAtMost(5)
                repeat(maxDisplayCount - currentSize) {
                    addHeadView(R.drawable.kf_team_member_add, null, isMember = false)
                }
            }
        }
    }

    private fun addHeadView(@DrawableRes resId: Int, url: String?, isMember: Boolean) {
        val headView = createHeadView(resId, url)
        // isMember is true for the real member heads and false for the add and more circles.
        headView.setOnClickListener { emitIntent(TeamRushIntent.OnHeadImgClick(isMember)) }

        // Every head is a square of headSize by headSize, and these params set no margins.
        val params = LinearLayout.LayoutParams(headSize, headSize)
        headContainer.addView(headView, params)
    }

    private fun clearHeads() {
        headContainer.removeAllViews()
        currentLeftOffset = 0
        currentZ = 50f
    }

    private fun createHeadView(@DrawableRes resId: Int, url: String?): View {
        return OffsetImageView(context).apply {


            // A remote avatar uses resId as its placeholder and error image, and without a URL the
            // drawable itself is loaded. Both paths use the same circular border transform.
            if(url.isNullOrBlank().not()) {
                Glide.with(context).load(url).placeholder(resId).error(resId)
                    .transform(CircleBorderTransformation(borderWidth, -1)).into(this)
            } else {
                Glide.with(context).load(resId).transform(CircleBorderTransformation(borderWidth, -1)).into(this)
            }

            // For example, the third head after clearHeads gets a leftOffset of 2 × headOffset and
            // a z of 46.
            leftOffset = currentLeftOffset
            currentLeftOffset += headOffset

            z = currentZ
            currentZ -= 2f
        }
    }

    /**
     * The same inflated root is returned every time.
     */
    override fun getView(): View {
        return rootView
    }
}
