/*
 * Single guide card that fills a title, an optional subtitle and a highlighted price line from a
 * GuideModel, and returns itself as the guide view.
 */
package com.zenvinia.sdk.business.lawpop.diversion

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.business.lawpop.view.HighlightUtil
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.business.lawpop.diversion.model.GuideModel

class NormalGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), IBizGuideView {

    /**
     * Must stay above the findViewById fields, because initializers run in declaration order and
     * the lookups need the inflated layout.
     */
    init {
        inflate(context, R.layout.v_normal_guide, this)
    }
    private val guideTitle: TextView? = findViewById(R.id.guide_title)
    private val guideSubTitle: TextView? = findViewById(R.id.guide_sub_title)
    private val guidePriceContent: TextView? = findViewById(R.id.guide_price_content)

    /**
     * Accepts a null model; each field is then passed on as null, so the title text is cleared and
     * the subtitle and price get null input.
     */
    override fun bindGuideData(guideModel: GuideModel?) {
        guideTitle?.text = guideModel?.title
        guideSubTitle?.visibleOrGone(guideModel?.timeEstimateTip)
        guidePriceContent?.text = HighlightUtil.highlight(guideModel?.estimateFeeDesc)
    }

    override fun getGuideView(): View {
        return this
    }
}
