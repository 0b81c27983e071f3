/*
 * Shows a home-screen card for an unfinished order and passes the order's oid to a caller when it
 * is tapped. The card inflates its layout and hides itself on creation. setUnfinishedInfo stores
 * the data and fills in the title, subtitle and button. The click listener reads the stored oid
 * only when a tap happens, so the listener and the data can be set in either order.
 */
package com.lorretro.djcar.business.home.progressOrder.view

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
import com.lorretro.djcar.R
import com.lorretro.djcar.business.home.progressOrder.model.KFDJOrderUnfinishedResponse
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmOverloads

class KFDJHomeProgressOrderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Text views are looked up the first time they are used, which is after init has inflated the
     * layout; the NONE mode does no locking, so they should be used from one thread.
     */
    private val mTvGoToSeeUncompletedOrderBtn: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.uncompleted_btn)
    }

    private val mTvUncompletedText: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.uncompleted_title)
    }

    private val mTvUncompletedSubText: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.uncompleted_subtitle)
    }

    /**
     * Stays null until setUnfinishedInfo runs, so a tap before then passes a null oid.
     */
    private var unfinishedInfo: KFDJOrderUnfinishedResponse.DataInfo? = null

    init {
        View.inflate(context, R.layout.kf_dj_home_progress_order_view, this)
        // The card starts hidden, and nothing in this class shows it again.
        KotlinUtils.setVisible(this, false)
    }

    fun setCheckClickListener(callBack: (String?) -> Unit) {
        setOnClickListener {
            // A quick second tap is dropped, so the callback runs once.
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            callBack(unfinishedInfo?.oid)
        }
    }

    fun setUnfinishedInfo(unfinishedInfo: KFDJOrderUnfinishedResponse.DataInfo) {
        this.unfinishedInfo = unfinishedInfo
        // A title that is the literal text "null" is treated as missing, and the default string is
        // used instead.
        if (!unfinishedInfo.title.isNullOrEmpty() && unfinishedInfo.title != "null") {
            mTvUncompletedText.text = with(ConstantKit) {
                highLight(unfinishedInfo.title, Color.parseColor("#FE01A2"), 12, bold = true)
            }
        } else {
            mTvUncompletedText.text = ConstantKit.asString(R.string.kf_unfinished_order_text)
        }

        mTvUncompletedSubText.visibleOrGone(unfinishedInfo.subTitle)
        mTvGoToSeeUncompletedOrderBtn.visibleOrGone(unfinishedInfo.btnText)
        // Style 1 shows the highlighted "go to pay" button, anything else the default one
        if (unfinishedInfo.btnStyle != 1) {
            // A null or unknown btnStyle also lands here, giving grey text and the "more" arrow.
            mTvGoToSeeUncompletedOrderBtn.setTextColor(Color.parseColor("#666666"))
            mTvGoToSeeUncompletedOrderBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.kf_dj_ic_life_more, 0)
        } else {
            mTvGoToSeeUncompletedOrderBtn.setTextColor(Color.parseColor("#FE01A2"))
            mTvGoToSeeUncompletedOrderBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.kf_dj_home_uncompleted_order_go_to_pay, 0)
        }

    }


}
