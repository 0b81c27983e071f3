/*
 * Inflates a freight summary made of a star row, two tag texts, a "go" text, a right-hand image
 * and two divider lines. Every view except the star row starts hidden. setFreightTagInfo binds
 * tags and shows views. setScore turns a float into whole stars plus a half-star flag for
 * ScoreView. setTagStyle chooses between the go text and the image with its lines. One click
 * listener serves both the go text and the right-hand image.
 */
package com.sdk.address.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.sdk.address.R
import com.sdk.poibase.model.RpcPoiBaseInfoTag

class FreightDescLayout : FrameLayout {
    private var scoreView: ScoreView? = null
    private var freightScoreTv: TextView? = null
    private var freightCommentNums: TextView? = null
    private var freightGo: TextView? = null
    private var freightRightTag: ImageView? = null
    private var freightLine1: ImageView? = null
    private var freightLine2: ImageView? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        // attachToRoot is true, so the inflated children become children of this FrameLayout and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_freight_description, this, true)
        scoreView = findViewById(R.id.score_view)
        freightScoreTv = findViewById(R.id.freight_score_tv)
        freightCommentNums = findViewById(R.id.freight_comment_nums)
        freightGo = findViewById(R.id.freight_go)
        freightRightTag = findViewById(R.id.freight_right_tag)
        freightLine1 = findViewById(R.id.freight_line1)
        freightLine2 = findViewById(R.id.freight_line2)

        // These views stay hidden until setFreightTagInfo or setTagStyle shows them; the score
        // view is never hidden here.
        freightScoreTv?.visibility = View.GONE
        freightCommentNums?.visibility = View.GONE
        freightGo?.visibility = View.GONE
        freightRightTag?.visibility = View.GONE
        freightLine1?.visibility = View.GONE
        freightLine2?.visibility = View.GONE
    }

    fun setFreightTagInfo(tags: List<RpcPoiBaseInfoTag>) {
        // Type "5" binds and shows the go text. Type "7" only shows the image. Any other type is
        // placed by its position in the list: index 0 goes to the score text, index 1 to the
        // comment count, and later indexes are dropped. For example, for types ["5","1","2"] the
        // go text is bound, "1" at index 1 fills the comment count, "2" is dropped and the score
        // text stays hidden. This method only shows views and never hides them.
        for ((index, freightDescTag) in tags.withIndex()) {
            when (freightDescTag.type) {
                "5" -> {
                    freightGo?.let { bindTag(it, freightDescTag) }
                    freightGo?.visibility = View.VISIBLE
                }
                "7" -> freightRightTag?.visibility = View.VISIBLE
                else -> {
                    when (index) {
                        0 -> {
                            freightScoreTv?.let {
                                bindTag(it, freightDescTag)
                                it.visibility = View.VISIBLE
                            }
                        }
                        1 -> {
                            freightCommentNums?.let {
                                bindTag(it, freightDescTag)
                                it.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    fun setOnGoReviewClickListener(listener: OnClickListener) {
        freightGo?.setOnClickListener(listener)
        freightRightTag?.setOnClickListener(listener)
    }

    fun setScore(score: Float) {
        // The fraction decides the last star. Up to 0.5 gives a half star, and above 0.5 rounds
        // up. So 3.3 gives 3 stars plus a half, 3.7 gives 4 stars, and 4.0 gives 4 stars.
        var isLastHalf = false
        var stars = score.toInt()
        val floatLast = score - stars
        if (floatLast != 0F) {
            if (floatLast <= 0.5) {
                isLastHalf = true
            } else if (floatLast > 0.5) {
                stars++
            }
        }
        scoreView?.setScore(stars, isLastHalf)
    }

    fun setTagStyle(style: Int) {
        // Style 0 shows the go text and hides the image and lines. Style 1 does the reverse. Other
        // values change nothing. Because this overrides what setFreightTagInfo showed, whichever
        // of the two is called last decides visibility.
        when (style) {
            0 -> {
                freightLine1?.visibility = View.GONE
                freightLine2?.visibility = View.GONE
                freightRightTag?.visibility = View.GONE
                freightGo?.visibility = View.VISIBLE
            }
            1 -> {
                freightLine1?.visibility = View.VISIBLE
                freightLine2?.visibility = View.VISIBLE
                freightRightTag?.visibility = View.VISIBLE
                freightGo?.visibility = View.GONE
            }
            else -> {

            }
        }
    }

    companion object {
        /**
         * An empty colour leaves the view's current colour in place. An unparseable colour makes
         * Color.parseColor throw IllegalArgumentException out of this method.
         */
        fun bindTag(tagTv: TextView, tag: RpcPoiBaseInfoTag) {
            tagTv.text = tag.name
            if (!TextUtils.isEmpty(tag.contentColor)) {
                tagTv.setTextColor(Color.parseColor(tag.contentColor))
            }
            if (!TextUtils.isEmpty(tag.backgroundColor)) {
                tagTv.setBackgroundColor(Color.parseColor(tag.backgroundColor))
            }
        }
    }
}
