/*
 * Binds one departure address (a PoiAddress wrapping an rpcPoi) into a RecyclerView row. setItem
 * picks one of two layouts. For the "en-US" language it hands the name and tag settings to the
 * EnglishTextView and calls its update(); otherwise it fills the name, the label, a bottom
 * description with coloured and bold spans, and an optional picture that Glide loads into a
 * CustomTarget kept in picTarget. Both paths then apply the selected or unselected backgrounds and
 * name colour from poiAddress.isSelected. picTarget is the only state carried between binds, so a
 * recycled holder can cancel the previous row's picture before starting its own.
 */
package com.didi.map.synctrip.departure.ui.card

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.map.synctrip.sdk.R
import com.didi.map.synctrip.sdk.utils.matchColor
import com.didi.map.synctrip.sdk.utils.setColor
import com.didi.map.synctrip.sdk.utils.setStrokeColor
import com.didi.map.synctrip.sdk.utils.setTColor
import com.sdk.poibase.model.poi.AddressAttribute

import java.util.ArrayList

/**
 * Each holder inflates its own row with attachToRoot false, leaving RecyclerView to attach it. The
 * findViewById lookups below run once per holder and are reused on every bind.
 */
class DepartureItemViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(R.layout.sync_departure_bottom_card_address_item, parent, false)
    ) {
    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * The AddressAttribute.font_type value that turns a range of the bottom description bold; any
     * other value leaves the weight unchanged.
     */
    private val boldFontType: Int = 1
    private val iconView = itemView.findViewById<ImageView>(R.id.departure_station_card_item_icon_view)
    private val nameView = itemView.findViewById<TextView>(R.id.search_item_name)
    private val bgView = itemView.findViewById<View>(R.id.item_bg)
    private val labelView = itemView.findViewById<TextView>(R.id.search_item_label)
    private val englishView = itemView.findViewById<EnglishTextView>(R.id.en_tv)
    private val itemLayout: ConstraintLayout = itemView.findViewById(R.id.search_item_layout)
    private val bottomDescView: TextView = itemView.findViewById(R.id.bottom_desc)
    private val picView: ImageView = itemView.findViewById(R.id.item_pic)
    /**
     * The picture load currently tied to this holder, or null when the row has no picture. It is
     * replaced on every non-English bind.
     */
    private var picTarget: CustomTarget<Bitmap>? = null

    /**
     * Returns without touching any view when the address or its rpcPoi is null, so a recycled row
     * then keeps what the previous bind showed. The language check is an exact match: only "en-US"
     * takes the EnglishTextView path, and every other value, including null, takes the other path.
     */
    fun setItem(poiAddress: PoiAddress?, lang: String?) {
        if (poiAddress == null || poiAddress.rpcPoi == null) {
            return
        }
        val ele = poiAddress.rpcPoi!!
        val descIcon = ele.extend_info?.startDescIcon
        // An empty or missing startDescIcon shows the bundled default icon, and a URL that fails
        // to load falls back to the same drawable through error().
        if (TextUtils.isEmpty(descIcon)) {
            iconView.setImageResource(R.drawable.departure_station_icon_normal_poi)
        } else {
            Glide.with(itemView.context.applicationContext)
                .load(descIcon)
                .error(R.drawable.departure_station_icon_normal_poi)
                .dontAnimate()
                .into(iconView)
        }

        if (TextUtils.equals(lang, "en-US")) {
            englishView.visibility = View.VISIBLE
            nameView.visibility = View.GONE
            labelView.visibility = View.GONE
            picView.visibility = View.GONE
            bottomDescView.visibility = View.GONE
            // Copies the icon's current params and centres it vertically on the English text view.
            // The other branch re-anchors it on the name view, so each bind has to set this again.
            var params: ConstraintLayout.LayoutParams =
                ConstraintLayout.LayoutParams(iconView.layoutParams)
            params.topToTop = R.id.en_tv
            params.bottomToBottom = R.id.en_tv
            iconView.layoutParams = params
            englishView.setContentTextSize(
                itemView.resources.getDimensionPixelOffset(R.dimen.sync_address_text_normal).toFloat())
            englishView.setContentTextColor(Color.parseColor("#000000"))
            englishView.setContent(ele.base_info?.displayname?.let { SpannableString(it) })
            // descLabel is read below through extend_info!!, which cannot fail here because
            // descLabel was just found on it.
            if (ele.extend_info?.descLabel != null) {
                englishView.setShowTag(true)
                englishView.setTagContent(ele.extend_info!!.descLabel.content)
                englishView.setTagTextSize(
                    itemView.resources.getDimensionPixelSize(R.dimen.sync_address_text_tag).toFloat())
                englishView.setTagTextColor(ele.extend_info!!.descLabel.contentColor)
                englishView.setTagStrokeColor(ele.extend_info!!.descLabel.borderColor)
                englishView.setTagStrokeWidth(ele.extend_info!!.descLabel.borderWidth.toInt())
                englishView.setTagBgColor(ele.extend_info!!.descLabel.backgroundColor)
            } else {
                englishView.setShowTag(false)
            }

            // The selected colour set here overrides the black set earlier; it still takes effect
            // because the setters only store values until update() runs.
            if (poiAddress.isSelected) {
                itemLayout.setBackgroundResource(R.drawable.sync_departure_bottom_card_address_item_selected_border)
                bgView.setBackgroundResource(R.drawable.sync_departure_bottom_card_address_item_selected_bg)
                englishView.setContentTextColor(Color.parseColor("#7F00FF"))
            } else {
                itemLayout.setBackgroundResource(R.drawable.transparent)
                bgView.setBackgroundResource(R.drawable.sync_departure_bottom_card_address_item_bg)
                englishView.setContentTextColor(Color.parseColor("#000000"))
            }
            englishView.update()
        } else {
            val params: ConstraintLayout.LayoutParams =
                ConstraintLayout.LayoutParams(iconView.layoutParams)
            params.topToTop = R.id.search_item_name
            params.bottomToBottom = R.id.search_item_name
            iconView.layoutParams = params
            englishView.visibility = View.GONE
            nameView.visibility = View.VISIBLE
            // Requires a non-empty backgroundUrl. It controls picView visibility and the bitmap
            // load below, and it is also read by the name view's post-layout check.
            val hasImg: Boolean = ele?.extend_info?.startDescInfo != null &&
                !TextUtils.isEmpty(ele?.extend_info?.startDescInfo?.backgroundUrl)
            picView.visibility = if (hasImg) View.VISIBLE else View.GONE
            nameView.text = ele.base_info?.displayname
            if (ele.extend_info?.descLabel != null) {
                labelView.visibility = View.VISIBLE
                labelView.text = ele.extend_info?.descLabel?.content
                labelView.setTColor(ele.extend_info?.descLabel?.contentColor)
                // Assumes the label's background in the layout is a GradientDrawable, otherwise
                // the cast throws. borderWidth is forced with !!, so a label without a borderWidth
                // throws as well.
                val drawable = labelView.background as GradientDrawable
                drawable.setColor(ele.extend_info?.descLabel?.backgroundColor)
                drawable.setStrokeColor(
                    ele.extend_info?.descLabel?.borderWidth!!.toInt(),
                    ele.extend_info?.descLabel?.borderColor
                )
                labelView.background = drawable
            } else {
                labelView.visibility = View.GONE
            }

            // The bottom description shows only when descBottom exists with non-empty content.
            // Otherwise it is hidden, so a recycled row does not keep old text.
            if (ele.extend_info?.startDescInfo != null && ele.extend_info?.startDescInfo?.descBottom != null) {
                if (!TextUtils.isEmpty(ele.extend_info?.startDescInfo?.descBottom?.content)) {
                    val content = ele.extend_info?.startDescInfo?.descBottom?.content
                    val attributes: ArrayList<AddressAttribute>? = ele.extend_info?.startDescInfo?.descBottom?.contentattribute
                    var ssb = SpannableString(content)
                    if (attributes != null && !attributes.isEmpty() && !TextUtils.isEmpty(
                            content)) {
                        // Each attribute is checked on its own, and a range is used only when
                        // location is not negative and location + length does not pass the content
                        // length. For content of length 12, location 8 with length 5 reaches 13
                        // and gets no span, while length 4 ends exactly at 12 and is styled.
                        for (attribute in attributes) {
                            if (attribute != null && matchColor(attribute.color)) {
                                // check range
                                if (attribute.location >= 0 && attribute.location + attribute.length <= content!!.length) {
                                    ssb.setSpan(
                                        ForegroundColorSpan(Color.parseColor(attribute.color)),
                                        attribute.location, attribute.location + attribute.length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                            // Bold is applied separately from the colour check, whenever font_type
                            // equals boldFontType (1) and the range fits the text.
                            if (attribute != null && attribute.font_type == boldFontType &&
                                attribute.location >= 0 && attribute.location + attribute.length <= content!!.length) {
                                // set bold text style
                                ssb.setSpan(StyleSpan(Typeface.BOLD),
                                    attribute.location,
                                    attribute.location + attribute.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                        ssb.setSpan(DEFAULT_INT, 0, content!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    bottomDescView.text = ssb
                    bottomDescView.visibility = View.VISIBLE
                } else {
                    bottomDescView.visibility = View.GONE
                }
            } else {
                bottomDescView.visibility = View.GONE
            }

            // Clears the previous bind's load before starting a new one, so a late result for
            // another address cannot land in this recycled row. Clearing also runs onLoadCleared,
            // which resets picView.
            picTarget?.let { Glide.with(itemView.context).clear(it) }
            picTarget = null
            if (hasImg) {
                picTarget = Glide.with(itemView.context).asBitmap().load(
                    ele.extend_info?.startDescInfo?.backgroundUrl).into(
                    object :
                        CustomTarget<Bitmap>() {
                        // Scales the width to keep the bitmap's aspect ratio at picView's layout
                        // height. A 200x100 bitmap with height 40 gives 200 * 40 / 100 = 80, and
                        // integer division truncates any fraction. This needs a fixed pixel height
                        // in picView's layout params.
                        override fun onResourceReady(resource: Bitmap,
                            transition: Transition<in Bitmap>?) {
                            picView.setImageBitmap(resource)
                            val imageLayoutParams = picView.layoutParams
                            val height = picView.layoutParams.height
                            imageLayoutParams.width = resource.width * height / resource.height
                        }

                        // The bitmap goes back to Glide on clear, so picView must stop showing it.
                        override fun onLoadCleared(placeholder: Drawable?) {
                            picView.setImageDrawable(placeholder)
                        }
                    })
            }

            // Selection changes only the backgrounds and the name colour; the label and
            // description keep their own colours.
            if (poiAddress.isSelected) {
                itemLayout.setBackgroundResource(R.drawable.sync_departure_bottom_card_address_item_selected_border)
                bgView.setBackgroundResource(R.drawable.sync_departure_bottom_card_address_item_selected_bg)
                nameView.setTextColor(Color.parseColor("#7F00FF"))
            } else {
                itemLayout.setBackgroundResource(R.drawable.transparent)
                bgView.setBackgroundResource(R.drawable.sync_departure_bottom_card_address_item_bg)
                nameView.setTextColor(Color.parseColor("#000000"))
            }
            // Posted so it runs after the name is laid out and lineCount reflects the wrapped
            // text. Without a picture or without a label, the visibility set above stands.
            nameView.post {
                // With a picture beside it, a name that wraps to a second line leaves no room for
                // the label.
                if (hasImg && ele.extend_info?.descLabel != null) {
                    labelView.visibility = if (nameView.lineCount > 1) View.GONE else View.VISIBLE
                }
            }
        }
    }

    /**
     * The listener goes on itemLayout rather than itemView, and passing null clears it.
     */
    fun setOnItemClickListener(onClickListener: View.OnClickListener?) {
        itemLayout.setOnClickListener(onClickListener)
    }

    /**
     * Assumes itemLayout sits in a RelativeLayout, otherwise the cast throws. The float is
     * truncated by toInt(), so 12.7 becomes 12, and the value is written into the existing params
     * object.
     */
    fun setMarginBottom(marginBottom: Float) {
        val layoutParams = itemLayout.layoutParams
        (layoutParams as RelativeLayout.LayoutParams).bottomMargin = marginBottom.toInt()
    }

}
