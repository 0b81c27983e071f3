/*
 * Inflates a fee-explanation layout into this FrameLayout and uses a FeeExplainModel to show one
 * of two things. It shows either a title-and-description block or a question entry that opens the
 * model's questionUrl in a web activity. When the question entry is shown, and again when it is
 * clicked, an event name and the model's scene are passed to OmegaUtils.a.
 */
package com.kf.universal.pay.onecar.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.rider.R
import com.kf.universal.base.omega.OmegaUtils
import com.kf.universal.base.web.WebActivityIntent
import com.kf.universal.pay.onecar.bean.FeeExplainModel

class FeeExplainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.universal_fee_explain_view, this, true)
    }

    fun setData(model: FeeExplainModel) {
        // The check uses isNullOrEmpty rather than isNullOrBlank, so a URL made only of spaces
        // still takes the question branch below.
        if (model.questionUrl.isNullOrEmpty()) {
            //没有问号icon 站位
            if (!model.explainTitle.isNullOrBlank() || !model.explainDesc.isNullOrBlank()) {
                // The block appears when either field has text, so an empty title can sit beside a
                // filled description.
                findViewById<View>(R.id.layout_fee_explain).visibility = VISIBLE
                findViewById<TextView>(R.id.tv_explain_title).text = model.explainTitle
                findViewById<TextView>(R.id.tv_explain_desc).text = model.explainDesc
            }
            return
        }

        findViewById<View>(R.id.layout_fee_question).apply {
            visibility = VISIBLE
            OmegaUtils.a("kf_end_price_questions_sw",
                mapOf("scene" to model.scene))
            setOnClickListener {
                val intent = WebActivityIntent().apply {
                    setWebUrl(model.questionUrl)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    setPackage(WsgSecInfo.c(this@FeeExplainView.context))
                }
                this@FeeExplainView.context.startActivity(intent)
                // This runs only after startActivity returns, so if that call throws, this click
                // event is not passed on.
                OmegaUtils.a("kf_end_price_questions_ck",
                    mapOf("scene" to model.scene))
            }
        }
    }
}
