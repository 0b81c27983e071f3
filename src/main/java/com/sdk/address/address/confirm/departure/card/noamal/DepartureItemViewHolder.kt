/*
 * Binds one recommended departure row: an icon, the display name and an optional label, with a
 * purple tint when the entry is selected. Rows whose language is en-US, or that are transnational,
 * use the EnglishTextView; DisplayNameSpannableBuilder fills it with the name and label as one
 * styled text. Other rows use the separate name and label views. In that branch a posted task
 * measures the name again after layout and may lower its line limit, so the inflated maxLines is
 * remembered and restored on every bind.
 */
package com.sdk.address.address.confirm.departure.card.noamal

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sdk.address.R
import com.sdk.address.address.bottom.view.DisplayNameSpannableBuilder
import com.sdk.address.address.confirm.search.card.PoiAddress
import com.sdk.address.util.isNotNullOrEmpty
import com.sdk.address.util.parseColor
import com.sdk.address.util.setColor
import com.sdk.address.util.setStrokeColor
import com.sdk.address.util.setTColor
import com.sdk.address.widget.EnglishTextView
import com.sdk.poibase.model.RpcPoiBaseInfoTag
import java.util.regex.Pattern

internal class DepartureItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.departure_guide_card_address_item, parent, false)
) {
    private val iconView: ImageView = itemView.findViewById(R.id.departure_card_item_icon_view)
    private val nameView: TextView = itemView.findViewById(R.id.departure_card_item_name_view)
    private val labelView: TextView = itemView.findViewById(R.id.departure_card_item_label_view)
    private val englishView: EnglishTextView = itemView.findViewById(R.id.departure_card_item_english_view)
    private val itemLayout: LinearLayout = itemView.findViewById(R.id.departure_card_item_layout)
    /**
     * Read once from the inflated layout so each bind can undo maxLines changes that the posted
     * check made for a previous item.
     */
    private val defaultNameMaxLines: Int = nameView.maxLines

    fun setItem(isTransnational: Boolean, data: PoiAddress?, lang: String?) {
        if (data == null) return
        val rpcPoi = data.rpcPoi ?: return
        //显示图标
        val dataIcon = rpcPoi.extend_info?.startDescIcon
        // An empty icon URL uses the default drawable. Otherwise Glide loads the URL, falls back
        // to the same drawable on error, and uses the application context so the request is not
        // tied to an Activity lifecycle.
        if (TextUtils.isEmpty(dataIcon)) {
            iconView.setImageResource(R.drawable.departure_icon_normal_poi)
        } else {
            Glide.with(itemView.context.applicationContext)
                .load(dataIcon)
                .error(R.drawable.departure_icon_normal_poi)
                .dontAnimate()
                .into(iconView)
        }
        if (TextUtils.equals(lang, "en-US") || isTransnational) {//国际单
            englishView.visibility = View.VISIBLE
            nameView.visibility = View.GONE
            labelView.visibility = View.GONE
            englishView.setContentTextSize(itemView.resources.getDimensionPixelOffset(R.dimen.poi_one_address_text_normal).toFloat())
            val textColor = if (data.isSelected) "#7F00FF" else "#000000"
            englishView.setContentTextColor(parseColor(textColor, 0))
            englishView.tvOneLine.maxLines = 2
            // Builds the name, plus the label when its content is present, into a single
            // spannable. The label's colors and border are copied into an RpcPoiBaseInfoTag for
            // the builder.
            val updateDisplayName: (Boolean) -> Unit = { isOneLine: Boolean ->
                englishView.setContent(SpannableString(
                    DisplayNameSpannableBuilder(englishView, isOneLine, textColor)
                        .append(rpcPoi.base_info?.displayname ?: "", rpcPoi.extend_info?.displayname_attribute, 2, textColor)
                        //下面拼装标签名称
                        .apply {
                            if (rpcPoi.extend_info?.descLabel != null
                                && rpcPoi.extend_info.descLabel.content.isNotNullOrEmpty()
                            ) {
                                val labelInfo = rpcPoi.extend_info.descLabel
                                val tagInfo = RpcPoiBaseInfoTag()
                                tagInfo.backgroundColor = labelInfo.backgroundColor
                                tagInfo.borderColor = labelInfo.borderColor
                                tagInfo.borderWidth = labelInfo.borderWidth
                                tagInfo.contentColor = labelInfo.contentColor
                                append(labelInfo.content, tagInfo, 2)
                            }
                        }.buildAndPrune()
                ))
                englishView.update()
            }
            // Runs once now with isOneLine false, then again with true when the task posted to the
            // one-line view runs after its layout.
            updateDisplayName(false)
            englishView.tvOneLine.post { updateDisplayName(true) }
            if (data.isSelected) {
                itemLayout.setBackgroundResource(R.drawable.departure_point_guidecard_subpoi_item_selected_bg)
            } else {
                itemLayout.setBackgroundResource(R.drawable.departure_guide_card_item_bg)
            }
        } else {// 国内单
            englishView.visibility = View.GONE
            nameView.visibility = View.VISIBLE
            // Restored before the text is set so the posted check starts from the layout default,
            // not from a limit left by a recycled row.
            nameView.maxLines = defaultNameMaxLines

            nameView.text = (rpcPoi.base_info.displayname)
            labelView.visibility = if (rpcPoi.extend_info?.descLabel != null) View.VISIBLE else View.GONE
            if (rpcPoi.extend_info?.descLabel != null) {
                labelView.text = rpcPoi.extend_info.descLabel.content
                labelView.setTColor(rpcPoi.extend_info.descLabel.contentColor)
                // The label background must be a GradientDrawable in the layout, or this cast
                // throws; its fill and stroke are recolored in place.
                val labelBgDrawable = labelView.background as GradientDrawable
                labelBgDrawable.setColor(rpcPoi.extend_info.descLabel.backgroundColor)
                labelBgDrawable.setStrokeColor(
                    rpcPoi.extend_info.descLabel.borderWidth.toInt(),
                    rpcPoi.extend_info.descLabel.borderColor
                )
                labelView.background = labelBgDrawable
            }
            if (data.isSelected) {
                itemLayout.setBackgroundResource(R.drawable.departure_point_guidecard_subpoi_item_selected_bg)
                nameView.setTextColor(Color.parseColor("#7F00FF"))
            } else {
                itemLayout.setBackgroundResource(R.drawable.departure_guide_card_item_bg)
                nameView.setTextColor(Color.parseColor("#000000"))
            }
            // After layout, decides whether to drop the last line of a multi-line name. Nothing
            // changes when the last line has fewer than two characters. All lines are kept when it
            // contains any ASCII letter or digit, or ends with more than one space.
            nameView.post {
                val layout = nameView.layout
                if (layout != null && layout.lineCount > 1) {
                    val lineStart = layout.getLineStart(layout.lineCount - 1)
                    val lineEnd = layout.getLineEnd(layout.lineCount - 1)
                    val lineStartText = nameView.text.toString().substring(lineStart, lineEnd)
                    if (lineStartText.length >= 2) {
                        if (Pattern.compile("[0-9A-Za-z]").matcher(lineStartText).find()) {
                            nameView.maxLines = layout.lineCount
                            return@post
                        }
                        // Trailing spaces are stripped here; removing two or more of them keeps
                        // every line.
                        val lessBlackSpace = Pattern.compile(" +$").matcher(lineStartText).replaceAll("")
                        if ((lineStartText.length - lessBlackSpace.length) > 1) {
                            nameView.maxLines = layout.lineCount
                            return@post
                        }
                        var maxLines = layout.lineCount
                        //拿到宽度进行判断
                        val lastLineWidth = layout.getLineWidth(layout.lineCount - 1)
                        //最后一个字
                        val lastText = lessBlackSpace.substring(lessBlackSpace.length - 1)
                        // Example: a view 300 px wide with a 200 px last line leaves 100 px; if
                        // the final non-space character measures 40 px, 100 >= 40, so a 3-line
                        // name is limited to 2 lines.
                        val lastLineRemainWidth = nameView.width - lastLineWidth
                        val paintMeasureTextWidth = nameView.paint.measureText(lastText)
                        if (lastLineRemainWidth > 0 && lastLineRemainWidth >= paintMeasureTextWidth) {
                            maxLines -= 1
                        }
                        nameView.maxLines = maxLines
                    }
                }
            }
        }
    }

    fun setMarginBottom(marginBottom: Float) {
        // The item layout's parent must use LinearLayout params; the margin is changed on the
        // existing params object.
        val lp = itemLayout.layoutParams as LinearLayout.LayoutParams
        lp.bottomMargin = marginBottom.toInt()
    }

    fun setOnItemClickListener(listener: View.OnClickListener?) {
        // The click target is the inner item layout, not the whole itemView.
        itemLayout.setOnClickListener(listener)
    }

    companion object {
        const val layoutType = 0
    }
}
