/*
 * Renders the discount area of an estimate card in one of two modes: a single description line, or
 * a row of discount tags inside a TagLayout. bindView casts the element data and hands it to
 * bindTagData, which picks the mode by whether discountItems is empty. In tag mode, renderTags
 * rebuilds the row from scratch, and createTagView inflates one view per item, shaped by the
 * item's type. Backgrounds are GradientDrawables built from colour strings through parseColor,
 * which falls back to a default colour on bad input. The lazy view lookups read mElementView, so
 * they must not run before the element view exists.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.element

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementData
import com.zenvinia.onecar.lorretro.utils.getDensity2
import com.zenvinia.onecar.lorretro.widgets.TagLayout
import com.zenvinia.onecar.utils.EstimateItemUtils
import com.zenvinia.onecar.utils.WindowUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.widget.RoundImageView
import com.zenvinia.travel.psnger.model.response.DiscountItem

class DiscountTagsView(context: Context) : BaseEstimateElement<IEstimateElementData>(context) {
    /**
     * The lookup is deferred to first access, when mElementView is already inflated.
     */
    private val discountDescTextViewLazy: Lazy<TextView> = lazy { mElementView.findViewById(R.id.discount_desc) }
    private val tagLayoutLazy: Lazy<TagLayout> = lazy { mElementView.findViewById(R.id.tag_layout) }
    // Marker in the description that asks for the highlighted background
    private val styleMarker = "style=1"

    override val layoutRes: Int
        get() = R.layout.v_estimate_discount_tag

    override fun bindView(pickView: View, data: IEstimateElementData?) {
        // The cast throws ClassCastException for any element data that is not a DiscountTagData.
        bindTagData(pickView, data as EstimateElementData.DiscountTagData)
    }

    private fun bindTagData(pickView: View, data: EstimateElementData.DiscountTagData?) {
        if (data == null) {
            pickView.visibility = View.GONE
        } else {
            pickView.visibility = View.VISIBLE
            // Left, top and right padding are set to 0 here, and the bottom padding depends on the
            // form version. The dp values are turned into pixels, and adding 0.5f before
            // truncating rounds to the nearest pixel. For example, 6dp at density 3 gives 6*3+0.5
            // = 18.5, which truncates to 18.
            pickView.findViewById<TextView>(R.id.discount_desc).setPadding(0, 0, 0, if (data.isFormVersion) (6 * getDensity2() + 0.5f).toInt() else (12 * getDensity2() + 0.5f).toInt())
            val tagLayout = tagLayout
            val tagLayoutParams = tagLayout.layoutParams as ViewGroup.MarginLayoutParams
            // The bottom margin is 4dp in the form version and 10dp otherwise. The params are
            // assigned back so the change reaches the layout.
            tagLayoutParams.bottomMargin = if (data.isFormVersion) (4 * getDensity2() + 0.5f).toInt() else (10 * getDensity2() + 0.5f).toInt()
            tagLayout.layoutParams = tagLayoutParams

            val items = data.discountItems
            // With no tags, the description line is shown instead, or nothing at all if it is
            // blank.
            if (items.isNullOrEmpty()) {
                tagLayout.visibility = View.GONE
                val discountDesc = data.discountDesc
                if (discountDesc.isNullOrBlank()) {
                    discountDescTextView.visibility = View.GONE
                    mElementView.findViewById<ImageView>(R.id.discount_desc_indicator).visibility = View.GONE
                } else {
                    discountDescTextView.visibility = View.VISIBLE
                    // The marker is stripped from the text before it is shown, wherever it occurs.
                    EstimateItemUtils.applySpans(
                        discountDescTextView,
                        discountDesc.replace(styleMarker, ""),
                        ResourcesHelper.a(pickView.context, R.color.color_FE01A2),
                        20,
                        false
                    )
                    // Only a leading marker turns on the highlighted background and the indicator.
                    // For example, "style=1Save 5" shows "Save 5" with both, while a marker later
                    // in the text is removed but adds no highlight.
                    if (discountDesc.startsWith(styleMarker)) {
                        discountDescTextView.setBackgroundResource(R.drawable.kf_bg_price_desc)
                        discountDescTextView.setPadding((6 * getDensity2() + 0.5f).toInt(),
                            (1 * getDensity2() + 0.5f).toInt(),
                            (6 * getDensity2() + 0.5f).toInt(),
                            (1 * getDensity2() + 0.5f).toInt())
                        mElementView.findViewById<ImageView>(R.id.discount_desc_indicator).visibility = View.VISIBLE
                    } else {
                        // Clearing the background means a view bound earlier with the marker does
                        // not keep its highlight.
                        discountDescTextView.setBackgroundResource(0)
                        mElementView.findViewById<ImageView>(R.id.discount_desc_indicator).visibility = View.GONE
                    }
                }
            } else {
                // Tag mode hides both the description and its indicator.
                discountDescTextView.visibility = View.GONE
                mElementView.findViewById<ImageView>(R.id.discount_desc_indicator).visibility = View.GONE
                renderTags(items)
            }
        }
    }

    private fun renderTags(list: List<DiscountItem>) {
        tagLayout.visibility = View.VISIBLE
        // Old tags are removed first, so binding again does not append duplicates.
        tagLayout.removeAllViews()
        for (item in list) {
            // Items that produce no view (type 1 or 2 with empty text) are skipped.
            createTagView(item)?.let {
                tagLayout.addView(it)
            }
        }
    }

    private fun createTagView(item: DiscountItem): View? {
        // Inflating against tagLayout gives the view matching layout params, but it is not
        // attached here; renderTags adds it.
        val wrapView = LayoutInflater.from(context)
                .inflate(R.layout.kf_estimate_discount_item, tagLayout, false)
        val descView: TextView = wrapView.findViewById(R.id.estimate_discount_desc)
        val contentView: TextView = wrapView.findViewById(R.id.estimate_discount_content)
        val imageView: RoundImageView = wrapView.findViewById(R.id.estimate_discount_img)
        val imageContentView: TextView = wrapView.findViewById(R.id.estimate_discount_img_content)

        // For a type other than 1–4, the inflated view is returned with the layout's defaults.
        when (item.type) {
            1 -> {
                if (TextUtils.isEmpty(item.text)) return null

                descView.visibility = View.VISIBLE
                // The fill and border colours come from strings; a colour that cannot be parsed
                // becomes transparent.
                descView.background = buildBackgroundDrawable(item.textBgColor, item.borderColor)
                descView.text = item.text
                descView.setTextColor(parseColor(item.textColor, context.resources.getColor(R.color.black)))
                imageView.visibility = View.GONE
                imageContentView.visibility = View.GONE
            }
            2 -> {
                if (TextUtils.isEmpty(item.text)) return null

                descView.visibility = View.VISIBLE
                // The image loads asynchronously and replaces the background once ready. On
                // failure or clear, the tag falls back to a drawn background whose border uses the
                // text colour.
                Glide.with(context)
                        .load(item.bgUrl)
                        .into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                descView.background = resource
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                descView.background = buildBackgroundDrawable("", item.textColor)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                descView.background = buildBackgroundDrawable("", item.textColor)
                            }
                        })

                descView.text = item.text
                descView.setTextColor(parseColor(item.textColor, context.resources.getColor(R.color.black)))
                imageView.visibility = View.GONE
                imageContentView.visibility = View.GONE
            }
            3 -> {
                // Type 3 is a two-part text tag: sub tag 0 goes in descView with its left corners
                // rounded, and sub tag 1 goes in contentView with its right corners rounded.
                bindSubTagText(item, 0, descView)
                bindSubTagText(item, 1, contentView)
                imageView.visibility = View.GONE
                imageContentView.visibility = View.GONE
            }
            4 -> {
                descView.visibility = View.GONE
                contentView.visibility = View.GONE
                // Type 4 shows sub tag 0 as an image and sub tag 1 as text beside it.
                bindSubTags(item, 0, imageView, imageContentView)
                bindSubTags(item, 1, imageView, imageContentView)
            }
        }
        return wrapView
    }

    private fun buildBackgroundDrawable(bgColor: String, borderColor: String): GradientDrawable {
        // The border is 0.5dp wide and the corners have a 4dp radius, both converted to pixels.
        val strokeWidth = WindowUtil.dp2px(context, 0.5f)
        val cornerRadius = WindowUtil.dp2px(context, 4f)
        val background = GradientDrawable()
        background.setColor(parseColor(bgColor, Color.TRANSPARENT))
        background.setStroke(strokeWidth, parseColor(borderColor, Color.TRANSPARENT))
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so all four corners are rounded.
        background.cornerRadii =
            floatArrayOf(cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat())
        return background
    }

    private fun bindSubTags(item: DiscountItem, index: Int, imageView: RoundImageView, textView: TextView) {
        // Both indices require at least two sub tags, which keeps index 0 and 1 in bounds. With a
        // single sub tag, neither the image nor the text is shown.
        val subTag = if (item.mSubTags != null && item.mSubTags.size > 1) {
            item.mSubTags[index]
        } else {
            null
        } ?: return
        if (index == 0) {
            imageView.visibility = View.VISIBLE
            // Glide loads the image straight into the view.
            Glide.with(context).load(subTag.textImgUrl).into(imageView)
        } else if (index == 1) {
            textView.visibility = View.VISIBLE
            val cornerRadius = WindowUtil.dp2px(context, 4f)
            val background = GradientDrawable()
            val textBgColors = subTag.textBgColors
            if (textBgColors != null) {
                // Each colour string is parsed, and invalid ones become transparent. Two or more
                // colours give a left-to-right gradient, one colour gives a solid fill, and an
                // empty list leaves no fill.
                val colors = IntArray(textBgColors.size)
                for (i in textBgColors.indices) {
                    val color = textBgColors[i]
                    colors[i] = parseColor(color, Color.TRANSPARENT)
                }
                if (colors.size > 1) {
                    background.colors = colors
                    background.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                } else if (colors.isNotEmpty()) {
                    background.setColor(colors[0])
                }
            }

            // Only the right corners are rounded (top-right and bottom-right pairs), so the left
            // edge sits flush against the image.
            background.cornerRadii = floatArrayOf(0f, 0f, cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(),
                cornerRadius.toFloat(), 0f, 0f)

            textView.text = subTag.text
            textView.setTextColor(parseColor(subTag.textColor, context.resources.getColor(R.color.black)))
            textView.background = background
        }
    }

    private fun bindSubTagText(item: DiscountItem, index: Int, textView: TextView) {
        // Unlike bindSubTags, this checks only the requested index, so a single sub tag still
        // fills index 0.
        val subTag = if (item.mSubTags != null && item.mSubTags.size > index) {
            item.mSubTags[index]
        } else {
            null
        }
        // A missing sub tag or empty text leaves the view's visibility as inflated.
        if (subTag != null && !TextUtils.isEmpty(subTag.text)) {
            textView.visibility = View.VISIBLE
            val strokeWidth = WindowUtil.dp2px(context, 0.5f)
            val cornerRadius = WindowUtil.dp2px(context, 4f)
            val background = GradientDrawable()
            val textBgColors = subTag.textBgColors
            if (textBgColors != null) {
                val colors = IntArray(textBgColors.size)
                for (i in textBgColors.indices) {
                    val color = textBgColors[i]
                    colors[i] = parseColor(color, Color.TRANSPARENT)
                }
                if (colors.size > 1) {
                    background.colors = colors
                    background.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                } else if (colors.isNotEmpty()) {
                    background.setColor(colors[0])
                }
            }

            if (index == 0) {
                // Index 0 rounds the top-left (values 0–1) and bottom-left (values 6–7) corners.
                background.cornerRadii = floatArrayOf(cornerRadius.toFloat(), cornerRadius.toFloat(), 0f, 0f, 0f, 0f ,cornerRadius.toFloat(), cornerRadius.toFloat())
            } else if (index == 1) {
                background.cornerRadii = floatArrayOf(0f, 0f, cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(),
                    cornerRadius.toFloat(), 0f, 0f)
            }
            // The item's border is drawn only around the right half, and only when a border colour
            // is given.
            if (index == 1 && !TextUtils.isEmpty(item.borderColor)) {
                background.setStroke(strokeWidth, parseColor(item.borderColor, Color.TRANSPARENT))
            }

            textView.text = subTag.text
            textView.setTextColor(parseColor(subTag.textColor, context.resources.getColor(R.color.black)))
            textView.background = background
        }
    }

    /**
     * Any exception from Color.parseColor, including for null or malformed strings, yields
     * defaultColor.
     */
    private fun parseColor(color: String?, defaultColor: Int): Int {
        val c: Int
        c = try {
            Color.parseColor(color)
        } catch (ignored: Exception) {
            defaultColor
        }
        return c
    }

    /**
     * Reads through the lazy lookup, so the view is found once and reused afterwards.
     */
    private val tagLayout: TagLayout
        get() = tagLayoutLazy.value


    private val discountDescTextView: TextView
        get() = discountDescTextViewLazy.value

}
