/*
 * Renders one channel-style address suggestion row: a left icon, an optional tag image, a display
 * name with coloured ranges, and up to three text labels taken from the item's tag list. Each
 * constructor calls initViews, which inflates the layout and caches the child views;
 * setChannelInfo then fills those views and may run again on the same instance. The name's maximum
 * width is capped so the tag image fits beside it, either at once or after the title row has been
 * laid out.
 */
package com.sdk.address.address.bottom.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.address.bottom.util.BlockUtils
import com.sdk.address.util.matchColor
import com.sdk.address.util.tryCatch
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi

class ItemChannelView :FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    /**
     * Assigned only in initViews; both constructors call it first, so these lateinit fields are
     * set before setChannelInfo can read them.
     */
    private lateinit var channelLayout: ViewGroup
    private lateinit var channelTitleLayout: ViewGroup
    private lateinit var channelName: TextView
    private lateinit var channelImage: ImageView
    private lateinit var channelTag: ImageView
    private lateinit var tvBottom: TextView
    private lateinit var tvRight: TextView
    private lateinit var descLayout: LinearLayout
    private lateinit var descImg: ImageView
    private lateinit var descTv: TextView

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_item_channel_view, this)
        channelLayout = findViewById<ViewGroup>(R.id.channel_layout)
        channelTitleLayout = findViewById<ViewGroup>(R.id.channel_title_layout)
        channelName = findViewById<TextView>(R.id.channel_name_tv)
        channelImage = findViewById<ImageView>(R.id.channel_icon)
        channelTag = findViewById<ImageView>(R.id.channel_tag_img)
        tvBottom = findViewById<TextView>(R.id.channel_bottom_tv)
        tvRight = findViewById<TextView>(R.id.channel_right_tv)
        descLayout = findViewById<LinearLayout>(R.id.channel_desc_layout)
        descImg = findViewById<ImageView>(R.id.channel_desc_img)
        descTv = findViewById<TextView>(R.id.channel_desc_tv)
    }

    fun setChannelInfo(address: RpcPoi, param: PoiSelectParam<*, *>?, onClickListener: OnClickListener?) {
        // The row is shown only when the base type passes BlockUtils.isChannelType and the tag
        // list has at least one entry; otherwise only the outer layout is hidden and no child view
        // is touched.
        if (BlockUtils.isChannelType(address.base_info.type) && address.extend_info?.tagList != null && !address.extend_info?.tagList.isNullOrEmpty()) {
            channelLayout.visibility = View.VISIBLE
            Glide.with(context.applicationContext).load(address.extend_info?.poi_left_icon).into(channelImage)
            channelImage.visibility = View.VISIBLE

            if (address.extend_info?.sugChannelTag.isNullOrEmpty()) {
                channelTag.visibility = View.GONE
            } else {
                Glide.with(context.applicationContext).load(address.extend_info?.sugChannelTag).into(channelTag)
                channelTag.visibility = View.VISIBLE
            }

            // Colour spans need at least one attribute and a non-empty display name; otherwise the
            // plain name, or an empty string for null, is shown.
            if (address.extend_info?.displayname_attribute != null && !address.extend_info?.displayname_attribute.isNullOrEmpty() && !address.base_info.displayname.isNullOrEmpty()) {
                val attributeList = address.extend_info!!.displayname_attribute
                val displayName = address.base_info.displayname
                val content = SpannableString(displayName)
                // setSpan throws when location plus length runs past the name, for example
                // location 3 and length 5 on a six-character name, so the loop runs inside
                // tryCatch.
                tryCatch {
                    attributeList?.forEach { recommendTag ->
                        if (recommendTag != null && matchColor(recommendTag.color))
                            content.setSpan(ForegroundColorSpan(Color.parseColor(recommendTag.color)), recommendTag.location, (recommendTag.location + recommendTag.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                channelName.text = content
            } else channelName.text = address.base_info.displayname?.let { ("$it") } ?: ""

            // Cleared before the loop because the tag list may lack some types, and labels from an
            // earlier call would otherwise stay.
            descTv.text = ""
            tvBottom.text = ""
            tvRight.text = ""
            // Type "4" fills the bottom text, "5" the right text and "8" the description; other
            // types are ignored, and when a type repeats the last entry wins.
            address.extend_info?.tagList?.forEach {
                when (it.type) {
                    "4" -> tvBottom.text = it.name
                    "5" -> tvRight.text = it.name
                    "8" -> descTv.text = it.name
                }
            }

            // The description row is hidden only when there is neither an image URL nor
            // description text.
            if (address.extend_info?.sugChannelImg.isNullOrEmpty() && descTv.text.isEmpty()) descLayout.visibility = View.GONE else descLayout.visibility = View.VISIBLE
            if (!address.extend_info?.sugChannelImg.isNullOrEmpty()) {
                Glide.with(context.applicationContext).load(address.extend_info!!.sugChannelImg).into(descImg)
                descImg.visibility = View.VISIBLE
            } else descImg.visibility = View.GONE
            if (descTv.text.isNotEmpty()) descTv.visibility = View.VISIBLE else descTv.visibility = View.GONE

            // Name width = title width - tag width - tag start margin, for example 600 - 40 - 8 =
            // 552 px, applied only when positive. A title width of 0 means no layout pass yet, so
            // the check is posted to run afterwards.
            if (channelTag.visibility == View.VISIBLE) {
                if (channelTitleLayout.width > 0) {
                    var nameMaxWidth = (channelTag.layoutParams as ViewGroup.MarginLayoutParams).marginStart
                    nameMaxWidth = channelTitleLayout.width - channelTag.width - nameMaxWidth
                    if (nameMaxWidth > 0) channelName.maxWidth = nameMaxWidth
                } else channelTitleLayout.post { limitChannelNameWidth() } // title not measured yet, retry after layout
            }


            // The listener goes on channelLayout, so only the visible channel row receives clicks.
            channelLayout.setOnClickListener(onClickListener)

            // A show event is tracked only for "freight_diversion" rows; the uid is null without a
            // callback and the city falls back to 0.
            if ("freight_diversion" == address.base_info.type) {
                val uid = if (param?.getUserInfoCallback != null) param.getUserInfoCallback?.getUid() else null
                AddressTrack.trackFreightPoiShow(uid, param?.city_id ?: 0)
            }
        } else channelLayout.visibility = View.GONE
    }

    /**
     * Runs from the posted runnable after layout; tag visibility is checked again because it may
     * have changed since posting, and a width still at 0 leaves maxWidth unchanged.
     */
    private fun limitChannelNameWidth() {
        if (channelTag.visibility == View.VISIBLE) {
            if (channelTitleLayout.width > 0) {
                var nameMaxWidth = (channelTag.layoutParams as ViewGroup.MarginLayoutParams).marginStart
                nameMaxWidth = channelTitleLayout.width - channelTag.width - nameMaxWidth
                if (nameMaxWidth > 0) channelName.maxWidth = nameMaxWidth
            }
        }
    }

}
