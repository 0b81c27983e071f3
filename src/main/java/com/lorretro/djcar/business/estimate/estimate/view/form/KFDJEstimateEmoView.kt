/*
 * Shows the emotional header above the estimate form in one of two modes: a supplied view placed
 * in the hummer container, or a styled header built from PackageData with a title and a background
 * image. Each mode clears the other, since addHummerEmotionView hides the header group and
 * bindEmoData empties the container and shows the group. The group starts hidden until bindEmoData
 * runs, and bindEmoData also fixes this view's height at 50dp on every call.
 */
package com.lorretro.djcar.business.estimate.estimate.view.form

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.util.dp
import com.zenvinia.sdk.util.setVisible
import com.lorretro.djcar.R
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel

/**
 * 情感化内容view
 */
class KFDJEstimateEmoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView?

    private val bgImageView: ImageView

    /**
     * Toggles the title and background together; hidden from construction until bindEmoData runs.
     */
    private val headerGroup: Group?

    private val hummerContainer: FrameLayout?

    init {
        inflate(context, R.layout.kf_dj_estimate_emo_view, this)
        titleView = findViewById(R.id.dj_estimate_emo_title)
        bgImageView = findViewById(R.id.dj_estimate_bg)
        headerGroup = findViewById(R.id.dj_estimate_header_content)
        hummerContainer = findViewById(R.id.hummer_container)
        headerGroup?.setVisible(false)
        // Both clipping flags are off, so children may draw outside this view's bounds and
        // padding.
        clipChildren = false
        clipToPadding = false
    }

    /**
     * 设置Hummer情感化view
     */
    fun addHummerEmotionView(view: View) {
        headerGroup?.setVisible(false)
        hummerContainer?.removeAllViews()
        // Any earlier hummer view is removed first, so the container holds only the latest one, at
        // full width and wrap-content height.
        hummerContainer?.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * 设置样式化view
     */
    fun bindEmoData(packageData: EstimatePriceModel.PackageData?) {
        hummerContainer?.removeAllViews()
        headerGroup?.setVisible(true)
        titleView?.let { it.visibleOrGone(packageData?.title) }
        // Only an explicit true selects white; false, a null flag or a null packageData all give
        // black.
        if (packageData?.isWhiteText == true) {
            // 白色文字处理
            titleView?.setTextColor(ConstantKit.asColor(R.color.white))
        } else {
            titleView?.setTextColor(ConstantKit.asColor(R.color.black))
        }
        val bgUrl = packageData?.bgUrl
        // 如果没有配置背景图片，则取默认背景图
        val url = if (bgUrl != null) {
            // An empty string or the literal text "null" counts as unset, so bgUrl "null" falls
            // back to the default image string resource below.
            if (bgUrl.isEmpty() || bgUrl == "null") {
                null
            } else {
                bgUrl
            }
        } else {
            null
        } ?: ConstantKit.asString(R.string.img_kf_dj_estimate_emo_bg)
        // bgImageView is declared non-null, so the load is skipped only when context is null.
        context?.let { ConstantKit.loadImage(it, url, bgImageView) }
        // 强制设置高度为 50dp
        ConstantKit.setHeight(this, 50.dp)
    }
}
