/*
 * Short two-tab header on a FrameLayout that follows the same flow as the long header. bindTabData
 * stores the tab list and fills the two titles, and getDiversionView styles the matching first or
 * second tab as selected. The title containers forward the stored tab id through
 * SchemeHelper.getScheme to the callback. setColorStateForSelectedTab separately swaps background
 * drawables and reads no tab state.
 */
package com.zenvinia.sdk.business.lawpop.diversion

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.business.lawpop.diversion.model.TabModel
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.KotlinUtils.click
import com.zenvinia.sdk.util.KotlinUtils.dp

class RefactorShortHeaderDiversionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IBizDiversionView {

    /**
     * Runs before the property initializers below, which depend on the inflated layout; fields
     * placed above this block would look up views in an empty layout.
     */
    init {
        inflate(context, R.layout.v_refactor_short_header_diversion, this)
    }

    private val leftHeaderTitle = findViewById<TextView?>(R.id.left_header_title)
    private val rightHeaderTitle = findViewById<TextView?>(R.id.right_header_title)
    private val leftHeaderTitleContainer = findViewById<View>(R.id.left_header_title_container)
    private val rightHeaderTitleContainer = findViewById<View>(R.id.right_header_title_container)
    private val leftHeader = findViewById<ImageView?>(R.id.left_header)
    private val rightHeader = findViewById<ImageView?>(R.id.right_header)

    private val headerBg = findViewById<View>(R.id.header_bg)

    /**
     * Stays null until bindTabData; with no list, getDiversionView hides the view and clicks pass
     * a null id.
     */
    private var tabs: ArrayList<TabModel>? = null

    override fun bindTabData(tab: ArrayList<TabModel>) {
        // Only the first two titles are used. A list with zero or one tab hides the view but is
        // still stored, and nothing here shows the view again.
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
        // The result is null before any bind and -1 for an unknown id, and both hide the view.
        // With tabs [A, B] and id A, position is 0 and the left side is styled as selected.
        val position = tabs?.indexOfFirst {
            it.id == id
        }
        when {
            // Left selected: the left image is passed true and the right image false, with a bold
            // 14sp left title and a normal 13sp right title. The right title's margin is left as
            // it was.
            position == 0 -> {
                leftHeader?.let { KotlinUtils.setVisibleNeedPlace(it, true) }
                rightHeader?.let { KotlinUtils.setVisibleNeedPlace(it, false) }
                leftHeaderTitle?.setTypeface(null, Typeface.BOLD)
                leftHeaderTitle?.textSize = 14f
                leftHeaderTitle?.setTextColor(Color.parseColor("#000D33"))
                rightHeaderTitle?.setTypeface(null, Typeface.NORMAL)
                rightHeaderTitle?.textSize = 13f
                rightHeaderTitle?.setTextColor(Color.parseColor("#60636D"))
            }
            position == 1 -> {
                leftHeader?.let { KotlinUtils.setVisibleNeedPlace(it, false) }
                rightHeader?.let { KotlinUtils.setVisibleNeedPlace(it, true) }
                leftHeaderTitle?.setTypeface(null, Typeface.NORMAL)
                leftHeaderTitle?.textSize = 13f
                leftHeaderTitle?.setTextColor(Color.parseColor("#60636D"))
                rightHeaderTitle?.setTypeface(null, Typeface.BOLD)
                rightHeaderTitle?.textSize = 14f
                rightHeaderTitle?.setTextColor(Color.parseColor("#000D33"))
                // Only the position-1 branch sets this 18dp start margin, so it stays in place
                // after a later switch back to position 0.
                rightHeaderTitle?.let { ConstantKit.setMarginStart(it, 18.dp) }
            }
            else -> {
                // Also reached when the id matches a tab at index 2 or later.
                visibility = GONE
            }
        }
        return this
    }

    /**
     * Changes only the left image background and the header background. Titles and selection are
     * untouched, so it can be called before or after getDiversionView.
     */
    fun setColorStateForSelectedTab(isWhite: Boolean) {
        if (isWhite) {
            leftHeader?.setBackgroundResource(R.drawable.kf_estimate_short_diversion_left_white)
            headerBg?.setBackgroundResource(R.drawable.bg_header_diversion)
        } else {
            leftHeader?.setBackgroundResource(R.drawable.kf_estimate_short_diversion_left_gray)
            headerBg?.setBackgroundResource(R.drawable.bg_header_diversion_for_gray_status)
        }
    }

    override fun setOnLeftClickListener(onCLick: (String) -> Unit) {
        // The whole left title container is the click target, and it reads the first tab's id only
        // at click time.
        leftHeaderTitleContainer?.click {
            val id = tabs?.getOrNull(0)?.id
            onCLick(SchemeHelper.getScheme(id))
        }
    }

    override fun setOnRightClickListener(onCLick: (String) -> Unit) {
        // The tab at index 1 is read when clicked; if fewer than two tabs were bound, getScheme
        // receives null.
        rightHeaderTitleContainer?.click {
            val id = tabs?.getOrNull(1)?.id
            onCLick(SchemeHelper.getScheme(id))
        }
    }
}
