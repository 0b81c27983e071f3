/*
 * A two-tab header view: bindTabData stores the tab list and writes the first two titles,
 * getDiversionView styles the side whose tab matches an id, and the click setters turn a tapped
 * side into a scheme via SchemeHelper. The stored tabs list is shared by all three paths, so
 * bindTabData has to run first, or the view hides itself on getDiversionView and clicks report the
 * fallback scheme. Index 0 always drives the left side and index 1 the right.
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

import com.zenvinia.onecar.lorretro.utils.setMarginStart
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.business.lawpop.diversion.model.TabModel
import com.zenvinia.sdk.util.click
import com.zenvinia.sdk.util.dp
import com.zenvinia.sdk.util.setVisibleNeedPlace

class ShortHeaderDiversionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IBizDiversionView {
    /**
     * Inflation must come before the findViewById property initializers below, because Kotlin runs
     * init blocks and property initializers in declaration order.
     */
    init {
        inflate(context, R.layout.v_short_header_diversion, this)
    }

    private var tabs: ArrayList<TabModel>? = null
    private val leftHeaderTitle = findViewById<TextView>(R.id.left_header_title)
    private val rightHeaderTitle = findViewById<TextView>(R.id.right_header_title)
    private val leftHeaderTitleContainer = findViewById<View>(R.id.left_header_title_container)
    private val rightHeaderTitleContainer = findViewById<View>(R.id.right_header_title_container)
    private val leftHeader = findViewById<ImageView>(R.id.left_header)
    private val rightHeader = findViewById<ImageView>(R.id.right_header)

    override fun getDiversionView(id: String): View {
        // selectedIndex is null when no tabs are bound and -1 when no tab has this id, and both
        // fall to the else branch and hide the view.
        val selectedIndex = this.tabs?.indexOfFirst { it.id == id }
        when (selectedIndex) {
            0 -> {
                leftHeader?.setVisibleNeedPlace(true)
                rightHeader?.setVisibleNeedPlace(false)
                leftHeaderTitle?.setTypeface(null, Typeface.BOLD)
                leftHeaderTitle?.textSize = 14f
                leftHeaderTitle?.setTextColor(Color.parseColor("#000D33"))
                rightHeaderTitle?.setTypeface(null, Typeface.NORMAL)
                rightHeaderTitle?.textSize = 13f
                rightHeaderTitle?.setTextColor(Color.parseColor("#60636D"))
            }

            1 -> {
                leftHeader?.setVisibleNeedPlace(false)
                rightHeader?.setVisibleNeedPlace(true)
                leftHeaderTitle?.setTypeface(null, Typeface.NORMAL)
                leftHeaderTitle?.textSize = 13f
                leftHeaderTitle?.setTextColor(Color.parseColor("#60636D"))
                rightHeaderTitle?.setTypeface(null, Typeface.BOLD)
                rightHeaderTitle?.textSize = 14f
                rightHeaderTitle?.setTextColor(Color.parseColor("#000D33"))
                rightHeaderTitle?.apply {
                    setMarginStart(18.dp)
                }

            }

            else -> {
                this.visibility = View.GONE
                return this
            }
        }
        return this
    }

    override fun bindTabData(tab: ArrayList<TabModel>) {
        // With fewer than two tabs the view is hidden but the list is still stored, and
        // getDiversionView never sets it visible again, so it stays GONE.
        if (tab.size > 1) {
            this.leftHeaderTitle?.text = tab.getOrNull(0)?.title
            this.rightHeaderTitle?.text = tab.getOrNull(1)?.title
        } else {
            this.visibility = View.GONE
        }
        this.tabs = tab
    }

    override fun setOnLeftClickListener(onCLick: (String) -> Unit) {
        leftHeaderTitleContainer?.click {
            onCLick.invoke(
                SchemeHelper.getScheme(
                    this.tabs?.getOrNull(0)?.id
                )
            )
        }
    }

    override fun setOnRightClickListener(onCLick: (String) -> Unit) {
        // The scheme is resolved at click time from the current tabs, so rebinding changes what
        // later clicks report; with no second tab the right side reports the KC fallback.
        rightHeaderTitleContainer?.click {
            onCLick.invoke(
                SchemeHelper.getScheme(
                    this.tabs?.getOrNull(1)?.id
                )
            )
        }
    }

}
