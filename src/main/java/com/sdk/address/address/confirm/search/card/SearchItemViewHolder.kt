/*
 * Binds one PoiAddress row of a RecyclerView search card, inflating the item layout once and
 * caching its views. setItem picks one of two layouts by language. For en-US and ko-KR it uses the
 * EnglishTextView with a spannable name and tag; other languages fill the plain name, a styled tag
 * label and an icon. Both paths take the background from searchCardStyle according to isSelected,
 * and the plain path also takes the name colour from it. A shared tail then shows or hides the
 * recTag bottom text. The bold re-render and the line-count trimming run later through post, after
 * layout.
 */
package com.sdk.address.address.confirm.search.card

import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.address.address.bottom.view.DisplayNameSpannableBuilder
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack
import com.sdk.address.util.isNotNullOrEmpty
import com.sdk.address.util.setColor
import com.sdk.address.util.setStrokeColor
import com.sdk.address.util.setTColor
import com.sdk.address.widget.EnglishTextView
import java.util.regex.Pattern

class SearchItemViewHolder(parent: ViewGroup, searchCardStyle: SearchCardStyle) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.search_guidecard_address_item, parent, false)
) {
    /**
     * This is mutable and setItem reads it on every bind, so a new style applies from the next
     * bind onward.
     */
    var searchCardStyle: SearchCardStyle = searchCardStyle
    private val nameText: TextView = itemView.findViewById(R.id.search_item_name)
    private val labelText: TextView = itemView.findViewById(R.id.search_item_label)
    private val englishText: EnglishTextView = itemView.findViewById(R.id.en_tv)
    private val descText: TextView = itemView.findViewById(R.id.search_item_desc)
    private val zhCnLayout: LinearLayout = itemView.findViewById(R.id.search_item_zh_cn_layout)
    private val itemLayout: LinearLayout = itemView.findViewById(R.id.search_item_layout)
    private val normalIcon: AppCompatImageView = itemView.findViewById(R.id.search_item_normal_icon)

    fun setItem(poiAddress: PoiAddress?, lang: String?) {
        // A null address or a null rpcPoi returns early, so a reused holder keeps whatever the
        // previous bind drew.
        val rpcPoi = poiAddress?.rpcPoi ?: return

        // The match is exact: tags such as "en" or "en-GB" fall through to the plain layout.
        val isEnglishLang = TextUtils.equals(lang, "en-US") || TextUtils.equals(lang, "ko-KR")
        if (isEnglishLang) {
            englishText.visibility = View.VISIBLE
            zhCnLayout.visibility = View.GONE
            englishText.setContentTextSize(itemView.resources.getDimensionPixelOffset(R.dimen.poi_one_address_text_normal).toFloat())
            englishText.tvOneLine.setMaxLines(2)
            // Rebuilds the name span on each call, using fixed hex colours keyed on isSelected.
            // The tag is appended only when recTag exists and its name is non-empty.
            val updateTextViewRunnable = { isBold: Boolean ->
                val hasTag = rpcPoi.extend_info?.recTag != null && isNotNullOrEmpty(rpcPoi.extend_info.recTag.name)
                val color = if (poiAddress.isSelected) "#FF7741" else "#000000"
                val builder = DisplayNameSpannableBuilder(englishText, isBold, color)
                builder.append(rpcPoi.base_info?.displayname.orEmpty(), rpcPoi.extend_info?.displayname_attribute, 2, color, 1)
                if (hasTag) {
                    builder.append(rpcPoi.extend_info.recTag.name, rpcPoi.extend_info.recTag, 2)
                }
                englishText.setContent(SpannableString(builder.buildAndPrune()))
                englishText.update()
            }

            // Renders once right away without bold, then bold again once tvOneLine's queued post
            // runs, so the final text is bold.
            updateTextViewRunnable(false)
            englishText.tvOneLine.post { updateTextViewRunnable(true) }
            if (poiAddress.isSelected) {
                itemLayout.setBackgroundResource(searchCardStyle.itemBgSelectedRes)
            } else {
                itemLayout.setBackgroundResource(searchCardStyle.itemBgNormalRes)
            }
        } else {
            englishText.visibility = View.GONE
            zhCnLayout.visibility = View.VISIBLE

            val displayname = rpcPoi.base_info.displayname
            // A null displayname leaves the text from the previous bind in place.
            if (displayname != null) {
                nameText.text = displayname
            }
            val recTag = rpcPoi.extend_info?.recTag

            if (recTag != null) {
                // A recTag with an empty name hides the label just as a missing recTag does.
                if (TextUtils.isEmpty(rpcPoi.extend_info.recTag.name)) {
                    labelText.visibility = View.GONE
                } else {
                    // The tag is tracked on every bind that shows a non-empty tag, so rebinding
                    // the same row tracks it again.
                    SearchConfirmTrack.track_dropoff_tag_show_sw(rpcPoi.extend_info.recTag.name, rpcPoi.base_info?.srctag)
                    labelText.visibility = View.VISIBLE
                    labelText.text = rpcPoi.extend_info.recTag.name
                    labelText.setTColor(rpcPoi.extend_info.recTag.contentColor)
                    // The label's background is cast to GradientDrawable so its fill and stroke
                    // can be recoloured per tag. The layout must give the label such a background,
                    // or the cast throws ClassCastException.
                    val gradDrad = labelText.background as GradientDrawable
                    gradDrad.setColor(rpcPoi.extend_info.recTag.backgroundColor)
                    gradDrad.setStrokeColor(rpcPoi.extend_info.recTag.borderWidth.toInt(), rpcPoi.extend_info.recTag.borderColor)
                    labelText.background = gradDrad
                }
            } else {
                labelText.visibility = View.GONE
            }
            if (poiAddress.isSelected) {
                itemLayout.setBackgroundResource(searchCardStyle.itemBgSelectedRes)
                nameText.setTextColor(searchCardStyle.itemContentSelectedColor)
            } else {
                itemLayout.setBackgroundResource(searchCardStyle.itemBgNormalRes)
                nameText.setTextColor(searchCardStyle.itemContentNormalColor)
            }
            // Runs after layout so that nameText.layout and nameText.width are measured. It may
            // cut one line from maxLines when the last wrapped line is a short non-alphanumeric
            // tail.
            nameText.post {
                val layout = nameText.layout
                // Names that are unlaid out or fit on one line keep their current maxLines.
                if (layout != null && layout.lineCount > 1) {
                    val lineStart = layout.getLineStart(layout.lineCount - 1)
                    val lineEnd = layout.getLineEnd(layout.lineCount - 1)
                    val lineStartText = nameText.text.toString().substring(lineStart, lineEnd)
                    // A last line shorter than two characters leaves maxLines unchanged.
                    if (lineStartText.length >= 2) {
                        // Any ASCII letter or digit on the last line keeps every line.
                        if (Pattern.compile("[0-9A-Za-z]").matcher(lineStartText).find()) {
                            nameText.maxLines = layout.lineCount
                            return@post
                        }
                        val lessBlackSpace = Pattern.compile(" +$").matcher(lineStartText).replaceAll("")
                        // Two or more trailing spaces keep every line. An all-space last line of
                        // two or more characters therefore returns here, which leaves
                        // lessBlackSpace non-empty below.
                        if ((lineStartText.length - lessBlackSpace.length) > 1) {
                            nameText.maxLines = layout.lineCount
                            return@post
                        }
                        var maxLines = layout.lineCount
                        val lastLineWidth = layout.getLineWidth(layout.lineCount - 1)
                        val lastText = lessBlackSpace.substring(lessBlackSpace.length - 1)
                        val lastLineRemainWidth = nameText.width - lastLineWidth
                        val paintMeasureTextWidth = nameText.paint.measureText(lastText)
                        // Example: a three-line name whose last line is "店 " strips to "店". If the
                        // free width on that line is at least the measured width of "店", maxLines
                        // becomes 2.
                        if (lastLineRemainWidth > 0 && lastLineRemainWidth >= paintMeasureTextWidth) {
                            maxLines -= 1
                        }
                        nameText.maxLines = maxLines
                    }
                }
            }

            // The icon is set only on the plain layout; the English path leaves normalIcon
            // untouched.
            normalIcon.setImageResource(searchCardStyle.itemIconRes)
        }

        val bottomTextStrStyle = rpcPoi.extend_info?.recTag
        val oneLineStyle = descText
        var isBottomStyleSucc = false
        if (bottomTextStrStyle != null) {
            // Text and colour are applied independently, so a colour given with empty text lands
            // on a view that is then hidden.
            if (!TextUtils.isEmpty(bottomTextStrStyle.bottom_text)) {
                oneLineStyle.visibility = View.VISIBLE
                oneLineStyle.text = rpcPoi.extend_info.recTag.bottom_text
            }
            if (!TextUtils.isEmpty(bottomTextStrStyle.bottom_text_color)) {
                oneLineStyle.setTColor(rpcPoi.extend_info.recTag.bottom_text_color)
            }
            // Success depends only on bottom_text being non-empty; the colour has no effect on it.
            isBottomStyleSucc = !TextUtils.isEmpty(bottomTextStrStyle.bottom_text)
        }
        // descText is hidden when recTag is absent or its bottom_text is empty.
        if (!isBottomStyleSucc) {
            oneLineStyle.visibility = View.GONE
        }
    }

    fun setMarginBottom(bottomMar: Float) {
        // Changes itemLayout's existing LinearLayout.LayoutParams in place, so itemLayout's parent
        // must be a LinearLayout. toInt truncates, so 12.9 becomes 12.
        val layoutParams = itemLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.bottomMargin = bottomMar.toInt()
    }

    fun setOnItemClickListener(listener: View.OnClickListener?) {
        // Only itemLayout receives clicks, not the whole itemView; passing null clears the
        // listener.
        itemLayout.setOnClickListener(listener)
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
