package com.zenvinia.onecar.lorretro.component.rewardreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.sdk.view.BaseDialogFragment
import com.zenvinia.onecar.lorretro.component.rewardreview.model.RewardReviewModel
import com.zenvinia.onecar.lorretro.utils.ShareUtils
import com.zenvinia.rider.R

/**
 * Pay-finish reward pop-up: the pop-up image with a share-to-friends and a share-to-moments button.
 * Set model before the dialog is shown; each button shares and closes the dialog.
 */
class RewardReviewDialog : BaseDialogFragment() {

    var model: RewardReviewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.kf_reward_review_dialog, container, false)
        val pop = model?.popDialog
        Glide.with(view.context).load(pop?.imgUrl).into(view.findViewById<ImageView>(R.id.reward_review_img))
        view.findViewById<TextView>(R.id.reward_review_share_friends).apply {
            text = pop?.shareFriendsText
            setOnClickListener {
                ShareUtils.share(context, model?.shareData)
                dismissAllowingStateLoss()
            }
        }
        view.findViewById<TextView>(R.id.reward_review_share_moments).apply {
            text = pop?.shareMomentsText
            setOnClickListener {
                ShareUtils.shareToWxMoments(context, model?.momentsUrl)
                dismissAllowingStateLoss()
            }
        }
        view.findViewById<View>(R.id.reward_review_close).setOnClickListener { dismissAllowingStateLoss() }
        return view
    }
}
