/*
 * Shows a safety-rating card for an order. A hidden layout is inflated, and `render` fills it as
 * either an unrated card (avatar, tips, tappable stars) or a read-only result (stars, feedback and
 * tags). Tapping a star opens a dialog that gets the stored card data and the chosen rating, and
 * the dialog's submit callback is sent on as a submit intent. A successful submit closes that
 * dialog and switches the card to the result layout. Card data is stored only when an unrated card
 * loads, so a tap before that gives the dialog null.
 */
package com.zenvinia.onecar.lorretro.component.safeevaluate

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.safeevaluate.model.SafeEvaluateCardInfoResponse
import com.zenvinia.onecar.lorretro.component.safeevaluate.view.AnimaRatingBar
import com.zenvinia.onecar.lorretro.component.safeevaluate.view.FlowLayout
import com.zenvinia.onecar.lorretro.component.safeevaluate.view.ItemView
import com.zenvinia.onecar.lorretro.component.safeevaluate.view.SafeEvaluateDialog
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.PromptImageSpan
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.didi.sdk.view.widget.CircleImageView

class SafeEvaluateView(val context: Context) : StateView<SafeEvaluateIntent, SafeEvaluateState>() {

    /**
     * Inflated with no parent; the host attaches whatever `getView` returns.
     */
    @SuppressLint("InflateParams")
    private val rootView =
        LayoutInflater.from(context).inflate(R.layout.c_safe_evaluate_lorretro, null)

    private val avatarView: CircleImageView = rootView.findViewById(R.id.safe_avatar)

    private val titleView: TextView = rootView.findViewById(R.id.safe_evaluate_title)

    private val ratingBar: AnimaRatingBar = rootView.findViewById(R.id.safe_evaluate_ratingbar)

    private val tagLayout: FlowLayout = rootView.findViewById(R.id.safe_evaluate_tag_layout)

    private val lowTipView: TextView = rootView.findViewById(R.id.safe_evaluate_low_tip)

    private val highTipView: TextView = rootView.findViewById(R.id.safe_evaluate_high_tip)

    private val resultView: TextView = rootView.findViewById(R.id.safe_evaluate_result)

    /**
     * Each star tap replaces this, so `SubmitSuccess` dismisses only the most recently opened
     * dialog.
     */
    private var evaluateDialog: SafeEvaluateDialog? = null
    /**
     * Set only by the unrated branch of `LoadCardInfoSuccess`.
     */
    private var cardInfoData: SafeEvaluateCardInfoResponse.SafeEvaluateCardInfoData? = null

    override fun getView(): View = rootView

    init {
        // Stays hidden until a `LoadCardInfoSuccess` state arrives, and hides again for any
        // unhandled state.
        rootView.visibility = View.GONE
        ratingBar.setOnRatingBarChangeListener(object : AnimaRatingBar.OnRatingChangeListener {
            override fun onRatingChange(rating: Int) {
                (context as? FragmentActivity)?.supportFragmentManager?.let { supportFragmentManager ->
                    evaluateDialog = SafeEvaluateDialog(cardInfoData, rating)
                    evaluateDialog?.setCheckTipCallBack(object : SafeEvaluateDialog.SubmitInfoCallBack {
                        override fun onSubmit(rating: Int?, tag: List<String>) {
                            // The rating may be null here; `render` later turns a null
                            // `SubmitSuccess` rating into 0.
                            emitIntent(SafeEvaluateIntent.SubmitIntent(rating, tag))
                        }
                    })
                    evaluateDialog?.show(supportFragmentManager, "SafeEvaluateDialog")
                    LorreTroOmegaHelper.trackOrderEventWithParam("kf_end_safecomt_card_ck", "score", rating)
                }
            }
        })
    }

    override fun render(state: SafeEvaluateState?) {
        if (state == null) return
        when (state) {
            is SafeEvaluateState.LoadCardInfoSuccess -> {
                val data = state.data
                // Status 1 takes the read-only result layout, with missing fields defaulting to
                // empty text or 0 stars. Any other status, including null data, shows the rateable
                // card.
                if (data?.status == 1) {
                    showEvaluateResult(
                            data.evaluationResult?.labelList ?: listOf(),
                            data.evaluationFeedback ?: "",
                            data.title ?: "",
                            data.evaluationResult?.star ?: 0
                    )
                } else {
                    Glide.with(context).load(data?.avatar).placeholder(R.color.color_F5F5F5).error(R.drawable.safe_avator_def).into(avatarView)
                    highTipView.visibility = View.VISIBLE
                    lowTipView.visibility = View.VISIBLE
                    ratingBar.isClickable = true
                    ratingBar.isShowRating = false
                    cardInfoData = data
                    titleView.visibleOrInvisible(buildRequiredText(data?.title))
                    // Resetting to 0 clears any stars left from an earlier render of this view.
                    ratingBar.setRating(0)
                }
                rootView.visibility = View.VISIBLE
            }
            is SafeEvaluateState.SubmitSuccess -> {
                // The state-loss variant avoids an exception if the activity has already saved its
                // state.
                evaluateDialog?.dismissAllowingStateLoss()
                ToastHelper.showShortCompleted(context,state.noticeText)
                showEvaluateResult(state.tags, state.result, state.title, state.rating ?: 0)
            }
            is SafeEvaluateState.SubmitFail -> {
                ToastHelper.showShortInfo(context, context.resources?.getString(R.string.safe_evaluate_submit_error))
            }
            else -> rootView.visibility = View.GONE
        }
    }

    /**
     * -1 equals `ConstraintLayout.LayoutParams.UNSET`, so the title loses its bottom anchor and
     * the rating bar is placed below it. Both changes stay in place, because no code path sets
     * them back.
     */
    private fun showEvaluateResult(tags: List<String>, result: String, title: String, rating: Int) {
        (titleView.layoutParams as? ConstraintLayout.LayoutParams)?.bottomToBottom = -1
        (ratingBar.layoutParams as? ConstraintLayout.LayoutParams)?.topToBottom = R.id.safe_evaluate_title
        avatarView.visibility = View.GONE
        highTipView.visibility = View.GONE
        lowTipView.visibility = View.GONE
        resultView.visibleOrInvisible(result)
        titleView.visibleOrInvisible(buildRequiredText(title))
        ratingBar.isClickable = false
        ratingBar.isShowRating = true
        ratingBar.setRating(rating, false)
        tagLayout.setAlignByCenter(2)
        tagLayout.setAdapter(tags,
                R.layout.item_safe_evaluate_tag,
                object : ItemView<String>() {
                    // Binds each tag string into that tag's `tag_content` text view.
                    override fun getCover(t: String, holder: FlowLayout.ViewHolder?, inflate: View?, poi: Int) {
                        holder?.setText(R.id.tag_content, t)
                    }
                })
        // The show event fires on every switch to the result layout, both on load with status 1
        // and after each successful submit.
        LorreTroOmegaHelper.trackOrderEvent("kf_end_safecomt_card_sw")
    }

    /**
     * Returns null for a null or blank title.
     */
    private fun buildRequiredText(titleContent: String?): SpannableStringBuilder? {
        if (titleContent.isNullOrBlank()) return null
        val ssb = SpannableStringBuilder()
        // For "Safety" (6 chars) the text becomes "Safety*" and the span covers index 6 to 7, so
        // the drawable replaces only the asterisk.
        ssb.append(titleContent).append("*")
        val requireMarkImageSpan = PromptImageSpan(context, R.drawable.kf_ic_feedback_anonymity, 2f)
        // Exclusive on both ends, so text inserted at the span's edges does not become part of the
        // image span.
        ssb.setSpan(requireMarkImageSpan, titleContent.length, titleContent.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

}
