/*
 * SubPoiItemView inflates one sub-item layout and binds an RpcPoi to its four text views through
 * setItemData. That method first reads the first poi_tag entry to choose which of tagView and
 * suggestTextView to show. It then picks a display name and passes it to
 * ellipsizeMiddleForMaxLines. Last, it builds a 10dp, coloured span from the first poi_tag_select
 * entry for tagContentView. Every call also makes the item visible and replaces its click
 * listener, which reports the address and index to the OnSubViewClickListener.
 */
package com.sdk.address.address.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.sdk.address.R
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.UiUtils
import com.sdk.address.util.isNotNullOrEmpty
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.model.RpcPoi

class SubPoiItemView : FrameLayout {
    /**
     * The four views are looked up in each constructor right after inflating, so they only resolve
     * if the layout declares these ids.
     */
    val tagContentView: TextView
    val suggestTextView: TextView
    val tagView: TextView
    val contentView: TextView

    constructor(context: Context) : super(context) {
        // Inflating with this as the root attaches the layout's children to this FrameLayout,
        // which is why findViewById on this works in the next lines.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_sub_poi_item, this)
        contentView = findViewById(R.id.sub_item_content)
        tagContentView = findViewById(R.id.sub_item_tag_content)
        suggestTextView = findViewById(R.id.sub_item_suggest_text)
        tagView = findViewById(R.id.sub_item_tag)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_sub_poi_item, this)
        contentView = findViewById(R.id.sub_item_content)
        tagContentView = findViewById(R.id.sub_item_tag_content)
        suggestTextView = findViewById(R.id.sub_item_suggest_text)
        tagView = findViewById(R.id.sub_item_tag)
    }

    // maxLines 为 1 时单行中间省略，否则折行并在布局后做中间省略
    fun ellipsizeMiddleForMaxLines(displayNameView: TextView, displayNameStr: String, maxLines: Int) {
        // The full string is set first, so both the single-line path and the deferred check below
        // start from the untruncated name.
        displayNameView.text = displayNameStr
        if (maxLines == 1) {
            displayNameView.ellipsize = TextUtils.TruncateAt.MIDDLE
            displayNameView.setSingleLine()
        } else {
            displayNameView.setSingleLine(false)
            // post runs after layout, when width and lineCount are known. Before layout the width
            // is 0 and the width > 0 check skips truncation. For example, with 300px of usable
            // width and maxLines 2, the name is cut in the middle to fit 600px of text.
            displayNameView.post {
                // Once laid out, a name longer than maxLines lines is cut in the middle so that
                // it fits the space of maxLines lines.
                val width = displayNameView.width - displayNameView.paddingLeft - displayNameView.paddingRight
                if (width > 0 && displayNameView.lineCount > maxLines) {
                    displayNameView.text = TextUtils.ellipsize(
                        displayNameStr, displayNameView.paint, width.toFloat() * maxLines,
                        TextUtils.TruncateAt.MIDDLE
                    )
                }
            }
        }
    }

    /**
     * When address is null, tagView and suggestTextView are hidden but contentView and
     * tagContentView keep their previous text. The item is still made visible and clickable, with
     * a null address passed to the listener.
     */
    fun setItemData(address: RpcPoi?, index: Int, listener: OnSubViewClickListener?) {

        val tagView = tagView
        val suggestTextView = suggestTextView
        if (null != address
            && null != address.base_info.poi_tag
        ) {
            if (!address.base_info
                    .poi_tag.isEmpty()
            ) {
                // Only the first poi_tag entry is read. Type "2" shows tagView and type "3" shows
                // suggestTextView. Since one entry has one type, at most one of them is shown, and
                // any other type hides both.
                val baseInfoTag = address.base_info.poi_tag[0]
                if ("2" == baseInfoTag.type) {
                    tagView.text = baseInfoTag.name
                    tagView.visibility = View.VISIBLE
                } else {
                    tagView.visibility = View.GONE
                }
                if ("3" == baseInfoTag.type) {
                    suggestTextView.text = baseInfoTag.name
                    // An unparsable colour makes Color.parseColor throw IllegalArgumentException,
                    // which is logged, and the view keeps whatever text colour it already had.
                    if (!TextUtils.isEmpty(baseInfoTag.contentColor)) {
                        try {
                            suggestTextView.setTextColor(Color.parseColor(baseInfoTag.contentColor))
                        } catch (e: IllegalArgumentException) {
                            PoiBaseBamaiLog.i("subpoiView", "unknown suggest content color")
                        }
                    }
                    if (!TextUtils.isEmpty(baseInfoTag.backgroundColor)) {
                        // The colour is applied with setColor on the view's existing background
                        // drawable rather than by assigning a new background.
                        val bg = suggestTextView.background
                        try {
                            (bg as GradientDrawable).setColor(Color.parseColor(baseInfoTag.backgroundColor))
                        } catch (e: IllegalArgumentException) {
                            PoiBaseBamaiLog.i("subpoiView", "unknown suggest background color")
                        }
                    }
                    suggestTextView.visibility = View.VISIBLE
                } else {
                    suggestTextView.visibility = View.GONE
                }
            } else {
                tagView.visibility = View.GONE
                suggestTextView.visibility = View.GONE
            }
        } else {
            tagView.visibility = View.GONE
            suggestTextView.visibility = View.GONE
        }
        if (address != null) {
            val name: String
            // The name comes from extend_info.showName first, then from base_info.displayname when
            // base info is present, and is otherwise empty.
            if (address.extend_info != null && !TextUtils.isEmpty(address.extend_info.showName)) {
                name = address.extend_info.showName
            } else if (address.isBaseInforNotEmpty && !TextUtils.isEmpty(address.base_info.displayname)) {
                name = address.base_info.displayname
            } else {
                name = ""
            }
            // When getRecSugPageOptimizeExp returns true, the name may wrap to two lines with
            // middle truncation; otherwise it stays on one line.
            val maxlines = if (PoiSelectApollo.getRecSugPageOptimizeExp()) 2 else 1
            ellipsizeMiddleForMaxLines(contentView, name, maxlines)
            val builder = SpannableStringBuilder()
            if (address.isBaseInforNotEmpty
                && !CollectionUtil.isEmpty(address.base_info.poi_tag_select)
                && address.base_info.poi_tag_select[0] != null
                && address.base_info.poi_tag_select[0].name.isNotNullOrEmpty()
            ) {
                builder.append(address.base_info.poi_tag_select[0].name)
                // The size span is given in pixels converted from 10dp and covers the whole text.
                // SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the end inherit it.
                builder.setSpan(
                    AbsoluteSizeSpan(UiUtils.dip2px(tagContentView.context, 10f)),
                    0,
                    builder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // The resource colour is the default, and a parsable contentColor overrides it. If
                // parsing throws, the colour falls back to the same default and the failure is
                // logged.
                var color: Int = resources.getColor(R.color.poi_select_sub_poi_text_color)
                if (!TextUtils.isEmpty(address.base_info.poi_tag_select[0].contentColor)) {
                    try {
                        color = Color.parseColor(address.base_info.poi_tag_select[0].contentColor)
                    } catch (e: Exception) {
                        color = resources.getColor(R.color.poi_select_sub_poi_text_color)
                        PoiBaseBamaiLog.i("subpoiView", 
                            "new IllegalArgumentException(Unknown colo)"
                        )
                    }
                }
                builder.setSpan(
                    ForegroundColorSpan(color),
                    0,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                tagContentView.text = builder
                if (builder.length > 0) {
                    tagContentView.visibility = View.VISIBLE
                } else {
                    tagContentView.visibility = View.GONE
                }
            } else {
                // Clearing the text as well as hiding the view stops a previously bound tag from
                // reappearing if the view is shown again.
                tagContentView.text = ""
                tagContentView.visibility = View.GONE
            }
            tagContentView.requestLayout()
            contentView.requestLayout()
            requestLayout()
        }
        // The listener is replaced on every call, so a rebound item always reports its latest
        // address and index.
        visibility = View.VISIBLE
        this.setOnClickListener { listener?.onItemClick(address, index) }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
