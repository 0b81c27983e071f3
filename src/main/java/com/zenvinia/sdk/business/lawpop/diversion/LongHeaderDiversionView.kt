/*
 * Shows two header tabs side by side, with a right-side subtitle and price line filled from a
 * guide model. Callers first pass the tab list to bindTabData, which fills the two titles and
 * stores the list. getDiversionView then looks up an id in that stored list to style one side as
 * selected. The click listeners read the same list at click time and turn the first or second tab
 * id into a scheme string for the callback. A list with fewer than two tabs, or an id not found in
 * the first two positions, hides the whole view.
 */
package com.zenvinia.sdk.business.lawpop.diversion

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.business.lawpop.view.HighlightUtil
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.business.lawpop.diversion.model.GuideModel
import com.zenvinia.sdk.business.lawpop.diversion.model.TabModel
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.KotlinUtils.click
import com.zenvinia.sdk.util.KotlinUtils.dp

class LongHeaderDiversionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IBizDiversionView {
    /**
     * Kotlin runs initializers in declaration order, so this inflate happens before the
     * findViewById fields below; moving those fields above this block would make each lookup run
     * on an empty layout.
     */
    init {
        inflate(context, R.layout.v_long_header_diversion, this)
    }

    private val leftHeaderTitle: TextView? = findViewById(R.id.left_header_title)
    private val rightHeaderTitle: TextView? = findViewById(R.id.right_header_title)
    private val leftHeader: ImageView? = findViewById(R.id.left_header)
    private val rightHeader: ImageView? = findViewById(R.id.right_header)

    private val rightHeaderSubTitle: TextView? = findViewById(R.id.right_header_sub_title)
    private val rightHeaderPriceContent: TextView? = findViewById(R.id.right_header_price_content)

    private val rightClickContent = findViewById<View>(R.id.right_click_content)
    /**
     * Set only by bindTabData; until then getDiversionView hides the view and both click handlers
     * pass a null id to getScheme.
     */
    private var tabs: ArrayList<TabModel>? = null

    override fun bindGuideData(guideModel: GuideModel) {
        super.bindGuideData(guideModel)
        rightHeaderSubTitle?.let {
            // The visibleOrGone call that follows decides the subtitle's final visibility from
            // timeEstimateTip.
            KotlinUtils.setVisibleNeedPlace(it, true)
            it.visibleOrGone(guideModel.timeEstimateTip)
        }
        rightHeaderPriceContent?.text = HighlightUtil.highlight(guideModel.estimateFeeDesc)
    }

    override fun bindTabData(tab: ArrayList<TabModel>) {
        // Two or more tabs are required, and only the first two titles are shown. With zero or one
        // tab the view is hidden, yet the list is still stored below, and nothing in this class
        // makes the view visible again.
        if (tab.size > 1) {
            leftHeaderTitle?.text = tab.getOrNull(0)?.title
            rightHeaderTitle?.text = tab.getOrNull(1)?.title
        } else {
            visibility = GONE
        }
        tabs = tab
    }

    // Highlights the tab whose id matches; hides the view when no tab matches.
    override fun getDiversionView(id: String): View {
        // The result is null when tabs were never bound and -1 when no id matches; both fall to
        // the else branch. For tabs [A, B] and id B, position is 1 and the right side is styled as
        // selected.
        val position = tabs?.indexOfFirst {
            it.id == id
        }
        when {
            // Left selected: the left image is passed true, the left title gets bold 14sp and the
            // right title normal 13sp. The right title's start margin is not changed here, so it
            // keeps any value set by an earlier position-1 call.
            position == 0 -> {
                leftHeader?.let { KotlinUtils.setVisibleNeedPlace(it, true)}
                rightHeader?.let { KotlinUtils.setVisibleNeedPlace(it, false)}
                leftHeaderTitle?.apply {
                    setTypeface(null, Typeface.BOLD)
                    textSize = 14f
                    setTextColor(Color.parseColor("#000D33"))
                }
                rightHeaderTitle?.apply {
                    setTypeface(null, Typeface.NORMAL)
                    textSize = 13f
                    setTextColor(Color.parseColor("#60636D"))
                }
            }
            position == 1 -> {
                leftHeader?.let { KotlinUtils.setVisibleNeedPlace(it, false)}
                rightHeader?.let { KotlinUtils.setVisibleNeedPlace(it, true)}
                rightHeaderTitle?.let { ConstantKit.setMarginStart(it, 20.dp) }
                leftHeaderTitle?.apply {
                    setTypeface(null, Typeface.NORMAL)
                    textSize = 13f
                    setTextColor(Color.parseColor("#60636D"))
                }
                rightHeaderTitle?.apply {
                    setTypeface(null, Typeface.BOLD)
                    textSize = 14f
                    setTextColor(Color.parseColor("#000D33"))
                    // This runs after the 20dp call above, so the right title ends with a 40dp
                    // start margin.
                    ConstantKit.setMarginStart(this, 40.dp)
                }
            }
            else -> {
                // Also covers a match at index 2 or beyond, which has no slot in this two-tab
                // header.
                visibility = GONE
            }
        }
        return this
    }

    override fun setOnLeftClickListener(onCLick: (String) -> Unit) {
        // The tab is looked up when clicked, not when the listener is set, so tabs bound later
        // still take effect; with no first tab, getScheme receives null.
        leftHeaderTitle?.click {
            val id = tabs?.getOrNull(0)?.id
            onCLick(SchemeHelper.getScheme(id))
        }
    }

    override fun setOnRightClickListener(onCLick: (String) -> Unit) {
        // The whole right click area, not only the right title, triggers the second tab's scheme.
        rightClickContent?.click {
            val id = tabs?.getOrNull(1)?.id
            onCLick(SchemeHelper.getScheme(id))
        }
    }

}
