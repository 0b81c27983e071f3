/*
 * Shows an end-of-service confirmation card and later removes it, driven by the states passed to
 * render. The first ShowConfirmCard inflates a root view and adds one card to its fm_layout
 * container. The card is either an expand/fold card with two checkboxes tied to the model's action
 * entries, or a plain result card. Its background is loaded through Glide and rescaled to screen
 * width. RemoveConfirmCard detaches the root and sets cardRemoved, so any later show state is
 * ignored; mView, cardContainer and cardRemoved carry over between render calls.
 */
package com.zenvinia.onecar.lorretro.component.endstatusconfirm.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.util.SystemUtil
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.endstatusconfirm.ServiceConfirmIntent
import com.zenvinia.onecar.lorretro.component.endstatusconfirm.model.EndServiceConfirmModel
import com.zenvinia.onecar.lorretro.component.endstatusconfirm.model.ServiceConfirmStyle
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.sdk.util.ActivityCompatUtils
import com.zenvinia.sdk.util.LogUtil

/**
 * Keeps the inflated root between render calls, so repeated ShowConfirmCard states reuse it
 * instead of inflating a new one.
 */
class ServiceConfirmView(val context: Context) : StateView<ServiceConfirmIntent, ServiceConfirmState>() {
    companion object {
        @JvmStatic
        fun trackSwallowOpen(style: Int, status: String?) {
            // Reads the order id from CarOrderHelper when the event is sent and sends it with the
            // caller's status and style.
            KotlinKit.asTrackEvent(
                "kf_pay_intercept_swallow_open_ck",
                mapOf(
                    "order_id" to CarOrderHelper.getOrderId(),
                    "status" to status,
                    "style" to style
                )
            )
        }
    }

    /**
     * Set only for the expand/fold styles; both ConstraintSet.clone and applyTo act on this view.
     */
    private var cardContainer: ConstraintLayout? = null
    var mView: View? = null
    var ivIcon: ImageView? = null
    /**
     * Once true, every later ShowConfirmCard is ignored; nothing in this class sets it back to
     * false.
     */
    private var cardRemoved: Boolean = false

    /**
     * Glide is not started when the context is an Activity that ActivityCompatUtils reports as
     * destroyed. Whatever the callback (cleared, ready or failed), its drawable goes through the
     * same scaling helper.
     */
    fun loadBackground(imageView: ImageView, url: String?) {
        if (!ActivityCompatUtils.isDestroyed(context as? Activity)) {
            Glide.with(context).load(url).placeholder(R.drawable.bg_end_service_confirm_card).error(R.drawable.bg_end_service_confirm_card).into(object : SimpleTarget<Drawable>() {
                @SuppressLint("NewApi")
                fun setEqualRatioScale(resource: Drawable?) {
                    // 获得Drawable对象的宽高
                    val drawableWidth = resource?.intrinsicWidth ?:return
                    val drawableHeight = resource.intrinsicHeight
                    val screenWidth = SystemUtil.getScreenWidth()
                    //根据Drawable宽高比设置ImageView宽高比
                    //screenWidth/drawableWidth = imageViewHeight/drawableHeight
                    //imageViewHeight = drawableHeight * screenWidth / drawableWidth
                    val imageViewHeight = screenWidth * 1f * drawableHeight / drawableWidth

                    // Only BitmapDrawable is handled, so any other drawable type leaves the view
                    // as it was. toInt truncates the height, so 432.7 becomes 432.
                    when(resource){
                        is BitmapDrawable -> {
                            val bmp = (resource as BitmapDrawable).bitmap?:return
                            val newBt = Bitmap.createScaledBitmap(bmp, screenWidth, imageViewHeight.toInt(), false)
                            imageView.setImageBitmap(newBt)
                        }
                    }
                }
                override fun onLoadCleared(placeholder: Drawable?) {
                    super.onLoadCleared(placeholder)
                    // The placeholder may be null here; the helper then returns at once through
                    // the elvis return.
                    setEqualRatioScale(placeholder)
                }
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    setEqualRatioScale(resource)
                }
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    setEqualRatioScale(errorDrawable)
                }
            })
        }
    }

    /**
     * Does nothing if the index is outside actionComp, if the entry's text is blank, or if the
     * checkbox is null. The listener is set before isChecked is assigned, so that assignment may
     * fire it, which only writes back the same value.
     */
    fun bindCheckBox(model: EndServiceConfirmModel, index: Int, checkBox: CheckBox?, pageId: String?) {
        val actionComp = model.actionComp?.getOrNull(index)
        if (!actionComp?.text.isNullOrBlank() && checkBox != null) {
            checkBox.text = actionComp?.text
            checkBox.setOnCheckedChangeListener { _, isChecked -> actionComp?.isSelected = isChecked }
            // actionComp cannot be null here, because a null entry gives null text and fails the
            // isNullOrBlank check above.
            checkBox.isChecked = actionComp!!.isSelected
        }
    }

    override fun getView(): View? = mView

    override fun render(state: ServiceConfirmState?) {
        when (state) {
            is ServiceConfirmState.ShowConfirmCard -> {
                if (!cardRemoved) {
                    val model = state.model
                    if (mView == null) {
                        // Inflated without a parent; attaching it is left to whoever takes it from
                        // getView.
                        mView = LayoutInflater.from(context).inflate(R.layout.c_end_service_confirm, null, false)
                    }
                    val layout = mView?.findViewById<ViewGroup>(R.id.fm_layout)
                    // The child count is checked so that rendering the same state again does not
                    // stack a second card.
                    if ((layout?.childCount ?: 0) <= 0) {
                        if (model.style == ServiceConfirmStyle.CARD_EXPAND.style || model.style == ServiceConfirmStyle.CARD_FOLD.style) {
                            val toExpand = model.style == ServiceConfirmStyle.CARD_EXPAND.style
                            val cardView = LayoutInflater.from(context).inflate(if (toExpand) R.layout.layout_service_confirm_expand else R.layout.layout_service_confirm_fold, null)
                            mView!!.findViewById<ViewGroup>(R.id.fm_layout).addView(cardView, FrameLayout.LayoutParams(-1, -2).apply {
                                gravity = Gravity.BOTTOM
                            })
                            cardContainer = cardView.findViewById(R.id.confirm_card_container)
                            val ivBg = cardView.findViewById<ImageView>(R.id.confirm_card_bg)
                            loadBackground(ivBg, model.bgUrl)
                            ivIcon = cardView.findViewById<ImageView>(R.id.confirm_card_icon)
                            ConstantKit.loadImage(context, model.icon, 0, ivIcon!!)
                            cardView.findViewById<TextView>(R.id.confirm_card_title).visibleOrInvisible(model.title)
                            val subtitleView = cardView.findViewById<TextView>(R.id.confirm_card_subtitle)
                            subtitleView.visibleOrInvisible(model.subTitle)
                            val cb1 = cardView.findViewById<CheckBox>(R.id.card_checkbox_1)
                            val cb2 = cardView.findViewById<CheckBox>(R.id.card_checkbox_2)
                            bindCheckBox(model, 0, cb1, model.icon)
                            bindCheckBox(model, 1, cb2, model.icon)
                            // falls back to the first entry when none is important
                            val selectedIndex = model.actionComp?.indexOfFirst { it.isImportant }?.coerceAtLeast(0)
                            // The true key holds the important line and false holds the other.
                            // Index 0 maps true to cb1 and false to cb2. Index 1, any higher
                            // index, or null maps true to cb2 and false to cb1.
                            val selectedLines = mapOf(
                                    true to if (selectedIndex == null || selectedIndex != 0) cb2 else cb1,
                                    false to if (selectedIndex != null && selectedIndex == 0) cb2 else cb1
                            )
                            // A fold card hides the other line and gives the important line the
                            // dark drawable. An expand card keeps both visibilities as inflated.
                            if (!toExpand) {
                                selectedLines[true]?.visibility = View.VISIBLE
                                selectedLines[false]?.visibility = View.GONE
                                selectedLines[true]?.setButtonDrawable(R.drawable.kf_checkbox_pink_dark_size13)
                            } else {
                                selectedLines[true]?.setButtonDrawable(R.drawable.kf_checkbox_pink_size13)
                            }
                            // currentSet captures the constraints of the card just added.
                            // targetSet loads the other layout's constraints from its resource.
                            val currentSet = ConstraintSet().apply {
                                clone(cardContainer)
                            }
                            val targetSet = ConstraintSet().apply {
                                clone(context, if (toExpand) R.layout.layout_service_confirm_fold else R.layout.layout_service_confirm_expand)
                            }
                            // The close and expand listeners get the two ConstraintSets in
                            // opposite order, so each button animates between the inflated layout
                            // and the other layout in its own direction.
                            // Folding shows only the important line; expanding shows both.
                            val applyLayout = { set: ConstraintSet, expanded: Boolean ->
                                cardContainer?.let {
                                    // The delayed transition must start before applyTo so the
                                    // constraint change is animated rather than applied instantly.
                                    androidx.transition.TransitionManager.beginDelayedTransition(it)
                                    set.applyTo(it)
                                }
                                selectedLines[false]?.visibility = if (expanded) View.VISIBLE else View.GONE
                            }
                            cardView.findViewById<ImageView>(R.id.confirm_card_close).setOnClickListener {
                                // The result is always the fold constraints: targetSet when the
                                // expand layout was inflated, currentSet when the fold layout was.
                                applyLayout(if (toExpand) targetSet else currentSet, false)
                            }
                            cardView.findViewById<ImageView>(R.id.confirm_card_expand).setOnClickListener {
                                // Mirrors the close button, so the result is always the expand
                                // constraints and both lines are shown.
                                applyLayout(if (toExpand) currentSet else targetSet, true)
                            }
                        } else {
                            // Any other style gets a result card built from the fold layout with
                            // its expand button hidden. No checkboxes are bound and cardContainer
                            // stays null.
                            val cardView = LayoutInflater.from(context).inflate(R.layout.layout_service_confirm_fold, null)
                            mView!!.findViewById<ViewGroup>(R.id.fm_layout).addView(cardView, FrameLayout.LayoutParams(-1, -2).apply {
                                gravity = Gravity.BOTTOM
                            })
                            val ivBg = cardView.findViewById<ImageView>(R.id.confirm_card_bg)
                            loadBackground(ivBg, model.bgUrl)
                            cardView.findViewById<ImageView>(R.id.confirm_card_expand).visibility = View.GONE
                            val title = cardView.findViewById<TextView>(R.id.confirm_result_title)
                            // The trailing arrow and the click that opens linkUrl are added only
                            // when a non-blank link exists; otherwise every compound drawable is
                            // cleared.
                            if (model.linkUrl.isNullOrBlank()) {
                                title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                            } else {
                                title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.kf_ic_more, 0)
                                title.setOnClickListener { ConstantKit.openWebPage(title.context, model.linkUrl) }
                            }
                            title.visibleOrGone(model.title)
                        }
                    } else {
                        // Reached when fm_layout already has a card, so the new model's content is
                        // not applied.
                        LogUtil.fi("ServiceConfirm cardHasAdded")
                    }
                }
            }
            is ServiceConfirmState.RemoveConfirmCard -> {
                // The flag is set before detaching, so later show states stay suppressed even if
                // mView has no parent or was never inflated.
                cardRemoved = true
                (mView?.parent as? ViewGroup)?.removeView(mView)
            }
            // A null state leaves the view unchanged.
            null -> {}
        }
    }
}
