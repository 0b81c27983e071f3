/*
 * Shows an optional explanatory title and subtitle under the bill, hidden until updateView
 * receives text for at least one of them; the subtitle is passed through ConstantKit.highLight
 * with black before being set.
 */
package com.lorretro.sfcar.business.endservice.bill.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.kf.universal.pay.onecar.util.setNotNullOrBlank
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.endservice.bill.model.KFSFCEndBillCardModel

/**
 * desc  : 说明View
 *
 */
class KFSFCEndExplainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_FLAG): ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView?
    private val subtitleView: TextView?

    init {
        inflate(context, R.layout.kf_sfc_end_explain_view, this)
        // Starts hidden, so nothing shows before the first update.
        visibility = GONE
        titleView = findViewById(R.id.explain_info_title)
        subtitleView = findViewById(R.id.explain_info_subtitle)
    }

    fun updateView(model: KFSFCEndBillCardModel.BottomExplainInfo?) {
        model ?: run {
            visibility = GONE
            return
        }
        // The view shows if either title or subTitle is non-empty; when both are empty or null it
        // hides and the text views keep their old text.
        if (TextUtils.isEmpty(model.title) && TextUtils.isEmpty(model.subTitle)) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            titleView?.setNotNullOrBlank(model.title)
            subtitleView?.setNotNullOrBlank(ConstantKit.highLight(model.subTitle, Color.parseColor("#000000")))
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
