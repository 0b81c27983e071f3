/*
 * Renders the estimate form component from a single layout inflated once. Its loading shimmer,
 * error panel and item list are shown or hidden according to each EstimateFormState passed to
 * render. Item views carried by a state are moved into the list container. The top background and
 * spacer follow user emotion data, and the list's bottom padding follows the button height.
 * Intents go back through emitIntent: a retry when the enabled error panel is tapped, and a
 * force-guide request carrying the card of the item at a given index. The three heights come from
 * dimension resources in init, before any render.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.view

import android.widget.TextView
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.estimateform.EstimateFormIntent
import com.zenvinia.onecar.lorretro.component.estimateform.EstimateFormState
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.getDensity2
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.widgets.shimmer.ShimmerFrameLayout
import com.zenvinia.rider.R
import com.zenvinia.sdk.widget.RoundImageView

class EstimateFormView(context: Context): StateView<EstimateFormIntent, ComponentState>() {

    private val context: Context
    @SuppressLint("InflateParams")
    private val rootView = LayoutInflater.from(context).inflate(R.layout.c_estimate_form, null)
    /**
     * Current bottom padding of the item list; it starts at form_card_padding_bottom and changes
     * only when ButtonHeightChanged brings a different value.
     */
    private var buttonHeight: Int
    private var emotionHeight: Int
    private var newUserEmotionHeight: Int
    /**
     * Index of the item whose card was last sent with a force-guide intent.
     */
    private var forceGuideId: Int? = null

    override fun getView(): View {
        return rootView
    }

    override fun render(state: ComponentState?) {
        // A null state passes the cast and is then ignored by renderState.
        renderState(state as EstimateFormState?)
    }

    private fun renderState(state: EstimateFormState?) {
        if (state == null) {
            return
        }
        LogUtil.logDebugRemote("estimateFormView onRender $state")
        if (state is EstimateFormState.AddItemViews) {
            rootView.findViewById<ShimmerFrameLayout>(R.id.estimate_form_loading_container).visibility = View.GONE
            rootView.findViewById<ConstraintLayout>(R.id.estimate_form_error_container).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.form_item_container).visibility = View.VISIBLE
            addItemViews(rootView, state.views)
        } else if (state is EstimateFormState.EstimateLoading) {
            showLoading()
        } else if (state is EstimateFormState.EstimateFail) {
            showFail(rootView, state)
        } else if (state is EstimateFormState.GetForceGuideView) {
            // The intent is emitted before forceGuideId is updated; with no child at that index it
            // carries an empty list.
            emitIntent(EstimateFormIntent.ShowForceGuideIntent(
                views = getCardViews(state.index),
            ))
            forceGuideId = state.index
        } else if (state is EstimateFormState.PredictInfoChanged) {
            showPredictInfo(rootView, state)
        } else if (state is EstimateFormState.ButtonHeightChanged){
            // Skips setPadding when the height has not changed.
            if(buttonHeight != state.bottomPadding){
                buttonHeight = state.bottomPadding
                rootView.findViewById<LinearLayout>(R.id.form_item_container).setPadding(0, 0, 0, buttonHeight)
            }
        }
    }

    private fun showPredictInfo(view: View, state: EstimateFormState.PredictInfoChanged) {
        // Only a non-null userEmotion whose verifyNotNull returns true loads the background and
        // uses the taller new-user spacer height; anything else clears the image.
        if (state.userEmotion?.verifyNotNull() == true) {
            Glide.with(context).load(state.userEmotion.bgUrl).placeholder(R.drawable.kf_bg_estimate_emotion)
                .error(R.drawable.kf_bg_estimate_emotion)
                .into(view.findViewById(R.id.form_top_bg) as RoundImageView)
            ConstantKit.setHeight(view.findViewById<Space>(R.id.form_top_space), newUserEmotionHeight)
        } else {
            view.findViewById<RoundImageView>(R.id.form_top_bg).setImageDrawable(null)
            ConstantKit.setHeight(view.findViewById<Space>(R.id.form_top_space), emotionHeight)
        }
        // Runs in both branches, so the emotion view is bound even when userEmotion is null.
        view.findViewById<FormEmotionView>(R.id.form_emotion_view).bindEmotion(state.userEmotion, state.text, state.bgUrl)
    }
    private fun showLoading() {
        // INVISIBLE rather than GONE keeps the list and error panel in the layout while the
        // shimmer shows.
        rootView.findViewById<LinearLayout>(R.id.form_item_container).visibility = View.INVISIBLE
        rootView.findViewById<ConstraintLayout>(R.id.estimate_form_error_container).visibility = View.INVISIBLE
        rootView.findViewById<ShimmerFrameLayout>(R.id.estimate_form_loading_container).visibility = View.VISIBLE
        rootView.findViewById<FormEmotionView>(R.id.form_emotion_view).hideTopText()
    }
    private fun showFail(view: View, state: EstimateFormState.EstimateFail) {
        // The item list's visibility is left as it was; view is rootView here, so both lookups
        // reach the same tree.
        view.findViewById<ShimmerFrameLayout>(R.id.estimate_form_loading_container).visibility =
            View.GONE
        view.findViewById<ConstraintLayout>(R.id.estimate_form_error_container).visibility =
            View.VISIBLE
        rootView.findViewById<FormEmotionView>(R.id.form_emotion_view).hideEmotion()
        rootView.findViewById<RoundImageView>(R.id.form_top_bg).setImageDrawable(null)
        // A non-blank retry text selects the no-network image and enables the panel, so a tap
        // emits the retry intent from init. Otherwise the panel is disabled, and a disabled view
        // ignores clicks.
        if (!state.retryText.isNullOrBlank()) {
            view.findViewById<ImageView>(R.id.estimate_form_error_img)
                .setImageResource(R.drawable.kf_ic_default_no_network)
            view.findViewById<ConstraintLayout>(R.id.estimate_form_error_container).isEnabled = true
        } else {
            view.findViewById<ImageView>(R.id.estimate_form_error_img)
                .setImageResource(R.drawable.kf_ic_default_unopen)
            view.findViewById<ConstraintLayout>(R.id.estimate_form_error_container).isEnabled = false
        }
        // A non-empty url replaces the local image chosen above once Glide loads it.
        if (!TextUtils.isEmpty(state.url)) {
            Glide.with(context).load(state.url)
                .into(view.findViewById(R.id.estimate_form_error_img) as ImageView)
        }
        view.findViewById<TextView>(R.id.estimate_form_error_text).setTextOrDefault(state.text,
            context.resources.getString(R.string.load_fail_def_text)
        )
        view.findViewById<TextView>(R.id.estimate_form_error_retry).setTextOrDefault(state.retryText)
    }

    private fun addItemViews(view: View, viewLists: List<View>) {
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Converts 4dp to pixels with rounding; at density 2.75, 4 × 2.75 + 0.5 = 11.5, truncated
        // to 11.
        params.topMargin = (4.0f * getDensity2() + 0.5F).toInt()
        params.bottomMargin = (4.0f * getDensity2() + 0.5F).toInt()

        // Cleared first so the list holds exactly the given views, in order; the one params
        // instance is shared by every child.
        view.findViewById<LinearLayout>(R.id.form_item_container).removeAllViews()
        for (node in viewLists) {
            (node.parent as? ViewGroup)?.removeView(node)
            view.findViewById<LinearLayout>(R.id.form_item_container)
                .addView(node, params)
        }
    }

    private fun getCardViews(i: Int): List<View> {
        val layout = rootView.findViewById<LinearLayout>(R.id.form_item_container)
        // Returns the same CardView twice; a missing child at index i, or a child without the
        // card, yields an empty list.
        return layout?.getChildAt(i)?.findViewById<CardView>(R.id.form_item_cardview)?.let { mutableListOf(it, it) } ?: listOf()
    }

    init {
        // rootView's initializer already ran, since it is declared above this block, and it used
        // the constructor parameter directly.
        this.context = context
        rootView.findViewById<ConstraintLayout>(R.id.estimate_form_error_container)
            .setOnClickListener { emitIntent(EstimateFormIntent.EstimateRetryIntent) }

        buttonHeight = context.resources.getDimensionPixelSize(R.dimen.form_card_padding_bottom)
        emotionHeight = context.resources.getDimensionPixelSize(R.dimen.form_emotion_height)
        newUserEmotionHeight = context.resources.getDimensionPixelSize(R.dimen.form_new_user_emotion_height)
    }
}
