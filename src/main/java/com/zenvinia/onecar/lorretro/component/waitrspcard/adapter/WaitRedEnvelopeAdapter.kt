/*
 * Lays out a row of reward stages, one equal-width cell each, showing a time label, an amount and
 * a Lottie icon. Stages before reachedCount show the icon at its final frame with the amount
 * visible; an unreached last stage shows either a static image or a raw Lottie animation, chosen
 * by showStaticLast. The host calls startOpenAnimation on an item view to reveal its amount and
 * play its icon, and learns through OnOpenRedEnvelopeListener when the last stage has finished.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.SubsidyStageData

class WaitRedEnvelopeAdapter(private val context: Context, private val stages: List<SubsidyStageData>,
        private val totalWidth:Int,
        private val reachedCount:Int,
        private val showStaticLast:Boolean
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder is the only source of holders in this adapter.
        bindHolder(holder as WaitRedEnvelopeHolder, position)
    }

    private fun createHolder(parent: ViewGroup, viewType: Int): WaitRedEnvelopeHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.red_envelope_cashback_item, parent, false)
        // Cells split totalWidth by integer division, so 1000 px over 3 stages gives 333 px each
        // and the leftover pixel stays empty; with no stages getItemCount is 0 and no holder is
        // created.
        val layoutParams = RecyclerView.LayoutParams(totalWidth / stages.size, RecyclerView.LayoutParams.WRAP_CONTENT)
        itemView.layoutParams = layoutParams
        return WaitRedEnvelopeHolder(itemView)
    }

    override fun getItemCount(): Int {
        return stages.size
    }

    private fun bindHolder(holder: WaitRedEnvelopeHolder, position: Int) {
        holder.contentView.text = stages[position].textTime
        holder.priceView.text = stages[position].textAmount
        // Progress 1.0 jumps the Lottie icon to its last frame, showing the stage as already
        // opened.
        if (position < reachedCount) {
            holder.cashBackIcon.progress = 1.0F
            holder.priceView.visibility = View.VISIBLE
        } else {
            // Unreached stages other than the last keep the icon as inflated from the layout.
            if (position == stages.size - 1) {
                // 最後一个汇合福袋特殊处理
                if (showStaticLast) {
                    Glide.with(context).load(R.drawable.guarantee_close).into(holder.cashBackIcon)
                } else {
                    holder.cashBackIcon.setAnimation(R.raw.open_fudai)
                    // Lottie looks up the images referenced by the animation JSON under this
                    // assets folder.
                    holder.cashBackIcon.imageAssetsFolder = "open_fudai/"
                }
            }
        }
    }

    fun startOpenAnimation(
        itemView: View?,
        listener: OnOpenRedEnvelopeListener?,
        position: Int
    ) {
        if (itemView == null) {
            return
        }
        val iconView =
            itemView.findViewById<LottieAnimationView?>(R.id.cash_back_icon)
        val priceView =
            itemView.findViewById<TextView>(R.id.cash_back_price)
        // The amount pops in only for stages with a non-empty amount, never for the last stage.
        if (!TextUtils.isEmpty(stages[position].textAmount) && position < stages.size - 1) {
            playPriceAnimation(priceView)
        }
        // With a static last image there is nothing to play, so the listener is told at once.
        if (showStaticLast && position == stages.size - 1) {
            listener?.endAnimation()
            return
        }
        iconView?.addAnimatorUpdateListener { animation ->
            if (animation.animatedFraction == 1f && position == stages.size - 1) {
                listener?.endAnimation()
            }
        }
        iconView?.playAnimation()
    }

    /**
     * 金额动画
     **/
    private fun playPriceAnimation(priceView: View?) {
        // Made visible first because the scale-in starts from zero size.
        priceView?.visibility = View.VISIBLE
        val scaleInX =
            ObjectAnimator.ofFloat(priceView, "scaleX", 0.0f, 1.3f, 1.0f).setDuration(500)
        val scaleInY =
            ObjectAnimator.ofFloat(priceView, "scaleY", 0.0f, 1.3f, 1.0f).setDuration(500)
        val middleToLeftAnimator =
            ObjectAnimator.ofFloat(priceView, "rotation", 0.0f, -22.0f).setDuration(150)
        val leftToRightAnimator =
            ObjectAnimator.ofFloat(priceView, "rotation", -22.0f, 22.0f).setDuration(300)
        val rightToMiddleAnimator =
            ObjectAnimator.ofFloat(priceView, "rotation", 22.0f, 0f).setDuration(150)
        val scaleOutX =
            ObjectAnimator.ofFloat(priceView, "scaleX", 1.0f, 0.8f, 1.3f, 0.0f).setDuration(600)
        val scaleOutY =
            ObjectAnimator.ofFloat(priceView, "scaleY", 1.0f, 0.8f, 1.3f, 0.0f).setDuration(600)
        if (priceView != null) {
            priceView.pivotX = (priceView.width / 2).toFloat()
        }
        // The pivot sits at the bottom centre, so scaling grows the label upward from its base.
        priceView!!.pivotY = priceView.height.toFloat()
        val animatorSet = AnimatorSet()
        // Only the scale-in pair runs, both over 500 ms from 0 through an overshoot of 1.3 back to
        // 1.0.
        animatorSet.play(scaleInX).with(scaleInY)
        animatorSet.start()
    }

    /**
     * Looks up the three child views once, when the holder is created, so binding does no view
     * searches.
     */
    class WaitRedEnvelopeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cashBackIcon: LottieAnimationView = itemView.findViewById(R.id.cash_back_icon)
        val contentView: TextView = itemView.findViewById(R.id.cash_back_content)
        val priceView: TextView = itemView.findViewById(R.id.cash_back_price)
    }

    /**
     * Called once the final stage's opening sequence is over, either after its animation or
     * straight away when the last stage is static.
     */
    interface OnOpenRedEnvelopeListener {
        fun endAnimation()
    }
}
