/*
 * Renders one POI result row for address search. The constructor inflates the layout once and
 * caches the child views, then setPoiData fills them from an RpcPoi, handing parts of the work to
 * shared helper functions and to the two DeepInfoLayout children. Each conditional sets both its
 * present and its absent state, so a later call on the same view overwrites the earlier one. The
 * title's maximum width depends on the tag's measured width, so the tag must be filled before that
 * width is computed.
 */
package com.didi.address.search.widget.itemview

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.didi.address.R
import com.didi.address.search.widget.DeepInfoLayout
import com.didi.address.search.widget.SearchAddressSubPoiView
import com.didi.address.search.setAddressDetail
import com.didi.address.search.setAddressTitle
import com.didi.address.search.setLineIconView
import com.didi.address.search.setPoiTag
import com.didi.address.search.setSubView
import com.didi.address.util.UrlUtil
import com.didi.address.widget.SweepView
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.common.util.UiUtils
import com.sdk.poibase.model.RpcPoi

class PoiItemView(context: Context): FrameLayout(context) {

    companion object {
        const val RMB = "¥"
    }

    /**
     * These pixel values cap the title width: screen width minus the horizontal padding, the tag
     * width and one of the two right paddings.
     */
    private val screenWidth = UiUtils.getScreenWidth(context)
    private val horizontalPadding = UiUtils.dip2px(context, 46f)
    private val rightPadding = UiUtils.dip2px(context, 20f)
    private val rightPaddingWithJump = UiUtils.dip2px(context, 67.5f)

    private val sweepView: SweepView
    private val deleteButton: TextView
    private val dividerLine: View
    private val itemContainer: LinearLayout

    private val tagView: TextView
    private val nameView: TextView
    private val iconView: ImageView
    private val districtView: TextView
    private val addressView: TextView
    private val inDepthInfoLayout: DeepInfoLayout
    private val subDepthInfoLayout: DeepInfoLayout
    private val subPoiView: SearchAddressSubPoiView
    private val distanceView: TextView
    private val lineIconView: ImageView
    private val lineLayout: LinearLayout

    init {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.address_search_poi_item, this)
        sweepView = layoutView.findViewById(R.id.sweep_view)
        deleteButton = layoutView.findViewById(R.id.button_delete)
        dividerLine = layoutView.findViewById(R.id.sug_in_poi_item_line)
        itemContainer = layoutView.findViewById(R.id.item_container)

        tagView = layoutView.findViewById(R.id.cf_tag)
        nameView = layoutView.findViewById(R.id.sug_name)
        iconView = layoutView.findViewById(R.id.sug_icon)
        districtView = layoutView.findViewById(R.id.sug_district)
        addressView = layoutView.findViewById(R.id.sug_addr)
        inDepthInfoLayout = layoutView.findViewById(R.id.sug_in_depth_info)
        subDepthInfoLayout = layoutView.findViewById(R.id.sub_depth_info)
        subPoiView = layoutView.findViewById(R.id.view_subpoi)
        distanceView = layoutView.findViewById(R.id.sug_distance)
        lineIconView = layoutView.findViewById(R.id.sug_line_icon)
        lineLayout = layoutView.findViewById(R.id.line_layout)
    }

    /**
     * The row is hidden when jumpInfo is missing or its content is empty. Otherwise the content
     * becomes the text and the icon string goes to setLineIconView.
     */
    private fun setDistance(address: RpcPoi) {
        if (address.extend_info?.jumpInfo == null ||
            TextUtils.isEmpty(address.extend_info?.jumpInfo?.content)) {
            lineLayout.visibility = View.GONE
        } else {
            lineLayout.visibility = View.VISIBLE
            distanceView.text = address.extend_info?.jumpInfo?.content

            val icon: String? = address.extend_info?.jumpInfo?.icon
            setLineIconView(context, icon, lineIconView)
        }
    }

    /**
     * expandable drives the swipe view and the delete button. leftIconSize is used for both sides
     * of the icon URL. tbRadius picks the corner style: 0 is plain, 1 is rounded top, and any
     * other value is rounded bottom.
     */
    @Suppress("LongMethod")
    fun setPoiData(address: RpcPoi, expandable: Boolean, leftIconSize: Int, tbRadius: Int) {
        sweepView.setExpandable(expandable)
        deleteButton.visibility = if (expandable) View.VISIBLE else View.GONE

        // The divider colour and the delete button background are set again on every bind because
        // the branches below replace them. Without this, a view reused after a rounded row would
        // keep the old state.
        val color = R.color.address_search_dolphin_divide_color
        dividerLine.setBackgroundResource(color)
        deleteButton.setBackgroundResource(R.color.collection_delete_button_bg_color)
        when(tbRadius) {
            0 -> itemContainer.setBackgroundResource(R.drawable.address_item_selector)
            1 -> {
                itemContainer.setBackgroundResource(R.drawable.address_item_radius_top_selector)
                deleteButton.setBackgroundResource(R.drawable.address_search_delete_button_radius_bg)
            }
            else -> {
                itemContainer.setBackgroundResource(R.drawable.address_item_radius_bottom_selector)
                // On a rounded-bottom row the divider is removed, and that is why its colour is
                // restored at the start of the next bind.
                dividerLine.background = null
            }
        }

        setPoiTag(context, tagView, address)
        // The 6 dp right padding is added only when a district is shown, so an empty district
        // takes no space.
        if (address.extend_info?.business_district.isNullOrEmpty()) {
            districtView.text = ""
            districtView.setPadding(0, 0, 0, 0)
        } else {
            districtView.text = address.extend_info?.business_district
            districtView.setPadding(0, 0, UiUtils.dip2px(context, 6f), 0)
        }
        setAddressDetail(address, addressView)
        setDistance(address)
        setAddressTitle(address, nameView)

        val haveJumpInfo = address.extend_info?.jumpInfo != null
        // Both measure specs equal 0, which is UNSPECIFIED mode, so the tag reports its natural
        // width. setPoiTag must have run first so the width matches the current tag.
        tagView.measure(0, 0)
        val tagViewWidth = tagView.measuredWidth
        // This checks only that jumpInfo is non-null, so a jumpInfo with empty content still
        // reserves the wider padding even though setDistance hid the line row.
        val paddingRight = if (haveJumpInfo) rightPaddingWithJump else rightPadding

        // For example, if the paddings come to 92, 40 and 135 px on a 720 px screen with a 60 px
        // tag, the result is 720-92-60-135=433 with jumpInfo and 720-92-60-40=528 without it.
        nameView.maxWidth = screenWidth - horizontalPadding - tagViewWidth - paddingRight
        // apply returns its non-null receiver, so the run branch executes only when extend_info is
        // null.
        address.extend_info?.apply {
            Glide.with(this@PoiItemView.context.applicationContext).load(UrlUtil.getGiftUrl(this.poi_left_icon, leftIconSize, leftIconSize)).placeholder(R.drawable.dgp_search_icon_poi).error(R.drawable.dgp_search_icon_poi).into(iconView)
        } ?: run {
            // Clearing cancels any pending load so an earlier request cannot fill the reused view,
            // and the drawable is nulled so no old icon remains.
            Glide.with(context.applicationContext).clear(iconView)
            iconView.setImageDrawable(null)
        }
        address.extend_info?.apply {
            // A row without jumpInfo is passed to both deep-info layouts as an address POI.
            val isAddressPoi = this.jumpInfo == null
            inDepthInfoLayout.setInDepthInfo(address, isAddressPoi, this.deepInfoList, screenWidth, horizontalPadding, rightPadding)

            // 无地址、无商圈时，内深信息距上方的间距需要调整
            inDepthInfoLayout.layoutParams = (inDepthInfoLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The hard cast requires inDepthInfoLayout to sit in a ConstraintLayout. Assigning
                // layoutParams back makes the changed margin take effect.
                if (address.base_info?.address.isNullOrEmpty() && address.extend_info?.business_district.isNullOrEmpty()) {
                    topMargin = DisplayUtils.dip2px(context, 6.5f)
                } else {
                    topMargin = DisplayUtils.dip2px(context, 21f)
                }
            }
            subDepthInfoLayout.setInDepthInfo(address, isAddressPoi, subDeepInfoList, screenWidth, horizontalPadding, rightPadding, true)
        } ?: run {
            // With no extend_info, both deep-info layouts are hidden rather than left showing the
            // previous row's data.
            inDepthInfoLayout.visibility = View.GONE
            subDepthInfoLayout.visibility = View.GONE
        }
        setSubView(address, subPoiView)
    }
}
