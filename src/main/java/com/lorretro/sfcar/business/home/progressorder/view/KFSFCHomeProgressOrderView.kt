/*
 * Shows the home unfinished-order card: init inflates the layout into this view and hides it,
 * setUnfinishedInfo fills the title, subtitle and button from DataInfo, and setClickListener sends
 * card taps to a callback. Neither method makes the card itself visible again.
 */
package com.lorretro.sfcar.business.home.progressorder.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.sdk.util.Utils
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.home.progressorder.model.KFSFCOrderUnfinishedModel

/**
 * 首页进行中的订单View
 */
class KFSFCHomeProgressOrderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each child view is resolved on first access, after init has inflated the layout;
     * LazyThreadSafetyMode.NONE adds no locking, so use these on the UI thread.
     */
    private val mTvGoToSeeUncompletedOrderBtn: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.uncompleted_btn)
    }

    private val mTvUncompletedSubText: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.uncompleted_subtitle)
    }

    private val mTvUncompletedText: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.uncompleted_title)
    }

    init {
        View.inflate(context, R.layout.kf_sfc_home_progress_order_view, this)
        KotlinUtils.setVisible(this, false)
    }

    fun setClickListener(callBack: () -> Unit) {
        setOnClickListener {
            // Taps flagged by Utils.isFastDoubleClick are ignored, so rapid repeats do not fire
            // the callback again.
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            callBack()
        }
    }

    fun setUnfinishedInfo(unfinishedInfo: KFSFCOrderUnfinishedModel.DataInfo?) {
        // A null model, an empty title or the literal text "null" falls back to the default
        // in-progress string; any other title is highlighted in full with #FE01A2.
        if (unfinishedInfo?.title.isNullOrEmpty() || unfinishedInfo?.title == "null") {
            mTvUncompletedText.text = ConstantKit.asString(R.string.kf_sfc_uncompleted_order_ing)
        } else {
            mTvUncompletedText.text = unfinishedInfo?.title?.let {
                ConstantKit.highLight(text = it, color = Color.parseColor("#FE01A2"), allColor = true)
            }
        }
        // Each row is passed its own text; with a null model both rows receive null.
        mTvUncompletedSubText.visibleOrGone(unfinishedInfo?.subTitle)
        mTvGoToSeeUncompletedOrderBtn.visibleOrGone(unfinishedInfo?.btnText)
        // Style 1 gets the accent color and the pay icon at the end; any other value, including
        // null, gets grey text and the more icon.
        when (unfinishedInfo?.btnStyle) {
            1 -> {
                mTvGoToSeeUncompletedOrderBtn.setTextColor(Color.parseColor("#FE01A2"))
                mTvGoToSeeUncompletedOrderBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.kf_sfc_home_uncompleted_order_go_to_pay,
                    0
                )
            }

            else -> {
                mTvGoToSeeUncompletedOrderBtn.setTextColor(Color.parseColor("#666666"))
                mTvGoToSeeUncompletedOrderBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.kf_sfc_ic_life_more,
                    0
                )
            }
        }
    }
}
