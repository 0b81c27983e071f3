/*
 * Shows a new-user benefit banner from a NewUserEmotion: an optional icon, a title, a subtitle
 * and, in some scenes, a background image. The constructor inflates the layout and caches its
 * child views. bindEmotion then fills them, sets the click handler and the spacer height for the
 * scene, and logs an exposure event every time it runs.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.zenvinia.onecar.business.car.util.LogicUtils
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.rider.R
import com.zenvinia.sdk.dpToPx
import com.zenvinia.sdk.misconfig.model.NewUserEmotion

class NewUserEmotionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout to this view, so the returned root is
     * this view and the lookups below search its children.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.layout_new_user_emotion, this)
    private val iconView: ImageView
    private val bgView: ImageView
    private val titleView: TextView
    private val subtitleView: TextView
    private val spaceView: Space


    init {
        iconView = rootView.findViewById(R.id.new_user_icon)
        bgView = rootView.findViewById(R.id.new_user_bg)
        titleView = rootView.findViewById(R.id.new_user_title)
        subtitleView = rootView.findViewById(R.id.new_user_subtitle)
        spaceView = rootView.findViewById(R.id.new_user_space)

    }

    fun bindEmotion(emotion: NewUserEmotion, scene: Int = 1001, type: Int? = null) {
        // Only scenes 1005 and 1010 load a background. Other scenes leave bgView unchanged, and a
        // pending or failed load shows the banner drawable.
        if (scene == 1005 || scene == 1010) {
            Glide.with(context).load(emotion.bgUrl).placeholder(R.drawable.kf_top_banner_resource_bg)
                .error(R.drawable.kf_top_banner_resource_bg).into(bgView)
        }
        if (!emotion.icon.isNullOrBlank()) {
            Glide.with(context).load(emotion.icon).into(iconView)
            iconView.visibility = View.VISIBLE
        } else {
            iconView.visibility = View.GONE
        }
        titleView.setTextOrDefault(emotion.title, "")
        // The trailing arrow appears only when both a link and a title are present. The else
        // branch clears it, so a rebound view drops an earlier arrow.
        if (emotion.linkUrl.isNullOrBlank().not() && emotion.title.isNullOrBlank().not()) {
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.kf_ic_more_new_user,
                0
            )
        } else {
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        }
        subtitleView.setTextOrDefault(emotion.subTitle)
        // Each bind replaces the previous listener, and a click logs the same parameters as the
        // exposure event.
        rootView.setOnClickListener {
            LogicUtils.openWebPage(context, emotion.linkUrl)
            LorreTroOmegaHelper.trackEventWithParams("kf_new_benefit_skin_ck", mapOf(
                "user_type" to emotion.userType,
                "type" to type
            ))
        }
        // The spacer height depends on the scene: scene 1030 gives 18dp and an unlisted scene
        // gives 10dp, both converted to pixels.
        val emotionHeight = when (scene) {
            1001 -> 12.dpToPx()
            1005, 1010 -> 28.dpToPx()
            1030 -> 18.dpToPx()
            else -> 10.dpToPx()
        }
        ConstantKit.setHeight(spaceView, emotionHeight)
        LorreTroOmegaHelper.trackEventWithParams("kf_new_benefit_skin_sw", mapOf(
            "user_type" to emotion.userType,
            "type" to type
        ))
    }
}
