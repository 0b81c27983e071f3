/*
 * Inflates the reward-review card hidden and shows it on the first render with a non-null state.
 * Tapping the card or the button emits the same ShareIntent. The card background URL goes to the
 * xpanel modifier rather than being loaded here, and that step runs only after setXpanelModifier
 * has supplied one.
 */
package com.zenvinia.onecar.lorretro.component.rewardreview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IXpanelModifier
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R

class RewardReviewView(private val context: Context):StateView<RewardReviewIntent, RewardReviewState>() {

    /**
     * Inflated with no parent, so it attaches only where getView's result is added.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.c_reward_review_card_lorretro, null)

    private val textBgImage: ImageView = view.findViewById(R.id.text_bg)
    private val mTvContent: TextView =  view.findViewById(R.id.tv_content)
    private val mBtnShare: Button = view.findViewById(R.id.btn_share)

    private var xpanelModifier: IXpanelModifier? = null

    init {
        // The card stays hidden until render gets a non-null state; a null state changes nothing.
        view.visibility = View.GONE
        view.setOnClickListener {
            emitIntent(RewardReviewIntent.ShareIntent)
        }
        mBtnShare.setOnClickListener {
            emitIntent(RewardReviewIntent.ShareIntent)
        }
    }

    override fun getView(): View {
        return view
    }

    override fun render(state: RewardReviewState?) {
        state?.run {
            view.visibility = View.VISIBLE

            //设置面板出现
            if (!bgCardUrl.isNullOrBlank()) {
                // Skipped when no modifier has been set yet.
                xpanelModifier?.setVisible(bgCardUrl, false)
            }

            // 设置底部文字背景图
            if (!bgTextUrl.isNullOrBlank()) {
                // A blank URL skips the load, so the image view keeps what it had.
                Glide.with(context).load(bgTextUrl).placeholder(R.drawable.kf_bg_reward_review_text).into(textBgImage)
            }

            //setText
            mTvContent.text = HighlightUtil.highlightWithColor(content, ResourcesHelper.getColor(context, R.color.color_FBEA88))

            //设置按钮
            if (!btnText.isNullOrBlank()) {
                mBtnShare.visibility = View.VISIBLE
                mBtnShare.text = btnText
            }else{
                mBtnShare.visibility = View.GONE
            }
        }

    }

    fun setXpanelModifier(xpanelModifier: IXpanelModifier?) {
        this.xpanelModifier = xpanelModifier
    }

}
