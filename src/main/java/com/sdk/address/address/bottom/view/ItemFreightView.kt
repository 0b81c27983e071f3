/*
 * Binds one freight address suggestion row. initView inflates the layout and looks up the child
 * views once. setFreightInfo then fills them from an RpcPoi in a fixed order: icon, styled title,
 * district badge, address line, distance, right-hand button and driver score block, and last
 * records a show event. Colored text comes from attribute lists whose location and length mark
 * character ranges painted with ForegroundColorSpan. The title icon loads asynchronously, and
 * titleIconTarget holds the current load so that a rebind cancels the earlier request and a late
 * result cannot overwrite the newer title.
 */
package com.sdk.address.address.bottom.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.util.DpUtil
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.util.parseColor
import com.sdk.address.util.UiUtils
import com.didi.address.util.UrlUtil
import com.sdk.address.widget.FreightDescLayout
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.poi.AddressAttribute

/**
 * Both constructors call initView, so every lateinit child view is bound before any setter can
 * run.
 */
class ItemFreightView : ConstraintLayout {

    companion object {}

    // 地址图标
    lateinit var markImage: ImageView
    // 标题
    lateinit var title: TextView
    // 地址文案
    lateinit var addressText: TextView
    // 行政区
    lateinit var sugDistrictText: TextView
    // 距当前位置
    lateinit var distanceText: TextView

    // 分享/详情poi按钮
    lateinit var rightAreaLayout: ViewGroup
    lateinit var rightAreaImg: ImageView
    lateinit var rightAreaTv: TextView

    lateinit var freightDescLayout: FreightDescLayout

    // 标题右侧图标的加载目标
    private var titleIconTarget: CustomTarget<Drawable?>? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * The distance shows only when extend_info has a distance and either business_district or
     * base_info.address is non-empty. Otherwise the view is hidden.
     */
    private fun setDistance(address: RpcPoi) {
        val extendInfo = address.extend_info
        if (extendInfo == null || TextUtils.isEmpty(extendInfo.distance) ||
            (TextUtils.isEmpty(address.extend_info.business_district) &&
                    TextUtils.isEmpty(address.base_info.address))
        ) {
            distanceText.visibility = View.GONE
        } else {
            val distanceAttributes = extendInfo.distance_attribute
            val distance: String = extendInfo.distance
            if (distanceAttributes == null || distanceAttributes.isEmpty()) {
                distanceText.text = distance
            } else {
                val distanceSpannable = SpannableString(distance)
                // Any exception while parsing a color or setting a span drops every span, and the
                // plain distance string is shown instead.
                try {
                    for (distanceAttribute in distanceAttributes) {
                        // Each attribute colors the half-open range from location to location plus
                        // length. For example, location 0 and length 3 on "1.2km" colors "1.2".
                        distanceSpannable.setSpan(
                            ForegroundColorSpan(parseColor(distanceAttribute.color)),
                            distanceAttribute.location,
                            distanceAttribute.location + distanceAttribute.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    distanceText.text = distanceSpannable
                } catch (e: Exception) {
                    distanceText.text = distance
                }
            }
            distanceText.visibility = View.VISIBLE
        }
    }

    /**
     * Chooses one of three outcomes. A badge appears when business_district_attribute has a name,
     * plain small dark text appears when only business_district is set, and the view is hidden
     * otherwise.
     */
    private fun setDistrictText(extendInfo: RpcPoiExtendInfo?) {
        if (extendInfo?.business_district_attribute != null &&
                !TextUtils.isEmpty(extendInfo.business_district_attribute.name)) {
            sugDistrictText.text = extendInfo.business_district_attribute.name
            // The badge background is a rectangle with 2dp rounded corners, filled with the
            // backend background color through safeParseColor.
            var shapeDrawable = GradientDrawable()
            shapeDrawable.cornerRadius = UiUtils.dip2px(context, 2f).toFloat()
            shapeDrawable.setColor(
                UiUtils.safeParseColor(
                        extendInfo.business_district_attribute.backgroundColor
                )
            )
            sugDistrictText.background = shapeDrawable
            sugDistrictText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.poi_one_address_district_high_light_text)
            )
            sugDistrictText.setTextColor(
                UiUtils.safeParseColor(
                        extendInfo.business_district_attribute.contentColor
                )
            )
            sugDistrictText.setPadding(
                UiUtils.dip2px(context, 4f),
                UiUtils.dip2px(context, 1f),
                UiUtils.dip2px(context, 4f),
                UiUtils.dip2px(context, 1f)
            )
            // The right margin is set again on every bind, at 4dp for the badge and 2dp for plain
            // text, so the previous style's margin does not carry over. Layout params that are not
            // margin params are left unchanged.
            val layoutParams = sugDistrictText.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.rightMargin = UiUtils.dip2px(context, 4f)
            }
            sugDistrictText.visibility = View.VISIBLE
        } else if (extendInfo != null && !TextUtils.isEmpty(extendInfo.business_district)) {
            sugDistrictText.text = extendInfo.business_district
            // Background, color, size and padding are all reset here so that a badge from an
            // earlier bind does not remain on plain text.
            sugDistrictText.background = null
            sugDistrictText.setTextColor(context.resources.getColor(R.color.poi_one_address_text_dark))
            sugDistrictText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.poi_one_address_text_small)
            )
            sugDistrictText.setPadding(0, 0, UiUtils.dip2px(context, 4f), 0)
            val layoutParams = sugDistrictText.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.rightMargin = UiUtils.dip2px(context, 2f)
            }
            sugDistrictText.visibility = View.VISIBLE
        } else {
            sugDistrictText.visibility = View.GONE
        }
    }

    private fun setMarkImage(extendInfo: RpcPoiExtendInfo?) {
        // With no extend_info the icon is reset to the placeholder.
        if (extendInfo == null) {
            // Clearing cancels any load still bound to markImage, so it cannot replace the
            // placeholder later.
            Glide.with(context.applicationContext).clear(markImage)
            markImage.setImageResource(R.drawable.poi_one_address_thumbtack_v6)
            return
        }
        // Loads poi_left_icon through UrlUtil.getGiftUrl with the arguments 48 and 48. The
        // thumbtack drawable shows while loading and on error.
        Glide.with(context.applicationContext).load(
            UrlUtil.getGiftUrl(
                extendInfo.poi_left_icon, 48, 48
            )
        ).placeholder(R.drawable.poi_one_address_thumbtack_v6).error(
            R.drawable.poi_one_address_thumbtack_v6
        ).into(markImage)
    }


    /**
     * 如果后台下发displayname_attribute则自动添加样式，货运类型且tagType为0时在标题后追加右侧图标（用CustomTarget加载完图片再设置）。
     */
    private fun setTitleAndTag(address: RpcPoi) {
        // Cancels the previous bind's icon request before anything else, so its result is not
        // delivered for this address.
        titleIconTarget?.let { Glide.with(context).clear(it) }
        titleIconTarget = null
        val extendInfo = address.extend_info
        // On early return the title shows the plain displayname.
        if (extendInfo == null || extendInfo.displayname_attribute == null || TextUtils.isEmpty(address.base_info.displayname)) {
            title.text = address.base_info.displayname
            return
        }
        val displayNameAttributes: List<AddressAttribute> =
            address.extend_info.displayname_attribute
        val displayName: String = address.base_info.displayname
        val displaySpannable = SpannableString(displayName)
        // Attributes with an empty color are skipped. A failing attribute is only logged and the
        // rest still apply, whereas the address and distance lines drop all spans on any failure.
        for (displayNameAttribute in displayNameAttributes) {
            if (TextUtils.isEmpty(displayNameAttribute.color)) {
                continue
            }
            try {
                displaySpannable.setSpan(
                    ForegroundColorSpan(
                        parseColor(
                            displayNameAttribute.color
                        )
                    ),
                    displayNameAttribute.location,
                    displayNameAttribute.location + displayNameAttribute.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } catch (e: Exception) {
                PoiBaseBamaiLog.i(
                    "PoiSelectAddressAdapter",
                    "address.extend_info.displayName_attribute color Error, color: ${displayNameAttribute.color}"
                )
            }
        }

        // Only freight_diversion entries keep the colored spannable. Other types show the plain
        // displayname and discard the spans built above.
        if (address.extend_info != null && address.base_info.type == "freight_diversion") {
            // The right icon is requested only when tagType is 0. Otherwise the colored title is
            // final.
            if (address.extend_info.tagType == 0) {
                titleIconTarget = Glide.with(context).asDrawable().load(address.extend_info.poi_right_icon)
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable?>?
                        ) {
                            val target = this
                            // Copies the colored title and appends three characters for the image
                            // span to cover. For example, with displayname "Park" (length 4), the
                            // span covers indices 4 to 7.
                            val span = SpannableStringBuilder(displaySpannable)
                            span.append("\\\\\\")
                            // The bounds are left 4dp, top 5dp, right 41dp and bottom 16dp. This
                            // draws a 37dp by 11dp image inset 4dp from the preceding text.
                            resource.setBounds(
                                DpUtil.dp2px(
                                   context,
                                    4f
                                ),
                                DpUtil.dp2px(
                                    context,
                                    5f
                                ),
                                DpUtil.dp2px(
                                   context,
                                    41f
                                ),
                                DpUtil.dp2px(
                                   context,
                                    16f
                                )
                            )
                            val imageSpan = ImageSpan(
                                resource,
                                ImageSpan.ALIGN_BASELINE
                            )
                            address.base_info.displayname?.let {
                                span.setSpan(
                                    imageSpan,
                                    it.length,
                                    it.length + 3,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            }

                            // Posted to the title's queue and applied only if this target is still
                            // the current one. A load that finishes after the row was rebound to
                            // another address is therefore ignored.
                            title.post(
                                Runnable {
                                    if (titleIconTarget === target) {
                                        title.text = span
                                    }
                                }
                            )
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
            // The colored title shows immediately. If the icon arrives, it is replaced by the copy
            // with the icon appended.
            title.text = displaySpannable
        } else {
            title.text = address.base_info.displayname
        }
    }

    /**
     * Fills the address line under the title from base_info.address, colored by the
     * address_attribute ranges. Any exception drops all spans and shows the plain address.
     */
    private fun setTitleText(address: RpcPoi) {
        // 下面一行地址的显示
        val extendInfo = address.extend_info
        val addressAttributes: MutableList<AddressAttribute>? =
            extendInfo?.address_attribute
        val addressName = address.base_info.address
        if (addressAttributes == null || addressAttributes.isEmpty()) {
            addressText.text = addressName
        } else {
            val addressSpannable = SpannableString(addressName)
            try {
                for (addressAttribute in addressAttributes) {
                    addressSpannable.setSpan(
                        ForegroundColorSpan(parseColor(addressAttribute.color)),
                        addressAttribute.location,
                        addressAttribute.location + addressAttribute.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                addressText.text = addressSpannable
            } catch (e: Exception) {
                addressText.text = addressName
            }
        }
    }

    /**
     * Inflates with this view as the attached root, so findViewById on this view reaches the
     * layout's children. It runs from both constructors before any binding.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(
            R.layout.poi_one_address_item_freight_view, this
        )
        markImage = findViewById(R.id.sug_icon)
        title = findViewById(R.id.content_title)
        sugDistrictText = findViewById(R.id.sug_district)
        addressText = findViewById(R.id.sug_addr)
        distanceText = findViewById(R.id.sug_distance_bot)
        rightAreaLayout = findViewById(R.id.right_area_layout)
        rightAreaImg = findViewById(R.id.right_area_img)
        rightAreaTv = findViewById(R.id.right_area_tv)
        freightDescLayout = findViewById(R.id.freight_desc_layout)
    }

    /**
     * Entry point for binding. Each step rewrites the views it owns, so calling it again with
     * another address replaces the earlier content, except for the tag list as noted below.
     */
    fun setFreightInfo(
        address: RpcPoi,
        param: PoiSelectParam<*, *>?,
        onClickListener: View.OnClickListener
    ) {
        // 1. 地址图标
        setMarkImage(address.extend_info)
        // 2. 标题的显示及样式
        setTitleAndTag(address)
        // 3. 行政区
        setDistrictText(address.extend_info)
        // 4. 地址文案
        setTitleText(address)
        // 5. 距离我
        setDistance(address)
        // 6. 设置右侧区域的POI按钮
        val type = param?.sharePoiCallback?.showRightAreaType() ?: 0
        // With a null param or no sharePoiCallback, the type defaults to 0 and the button is
        // hidden.
        setRightAreaPoi(type, onClickListener)
        //6.设置司机服务分及标签
        if (address.extend_info == null) {
            freightDescLayout.visibility = View.GONE
        } else {
            // The same tagType that decides whether the title icon loads is passed on as the tag
            // style.
            val fixed = address.extend_info.tagType
            // The block is shown whenever extend info exists. Tags are only replaced when tagList
            // is non-null, otherwise earlier tags stay.
            freightDescLayout.visibility = View.VISIBLE
            if (address.extend_info?.tagList != null) {
                val tags = address.extend_info.tagList;
                freightDescLayout.setFreightTagInfo(tags)
            }
            val zoomInfo = address.extend_info.scoreInfo
            freightDescLayout.setTagStyle(fixed)
            // The score is passed through as is, even when scoreInfo is null. How null is shown
            // depends on FreightDescLayout.
            freightDescLayout.setScore(zoomInfo)
            freightDescLayout.setOnGoReviewClickListener(View.OnClickListener {

            })
        }

        //7. 打点
        AddressTrack.trackFreightPoiShow(param?.getUserInfoCallback?.uid, param?.city_id ?: 0)
    }

    /**
     * 设置右侧POI按钮
     *
     * @param type     POI按钮的展示样式
     * 类型，0：不显示，1：分享POI按钮，2：详情POI按钮
     * @param onClickListener
     */
    fun setRightAreaPoi(type: Int, onClickListener: View.OnClickListener) {
        // Types 1 and 2 share the caller's listener and differ only in label and icon.
        if (type == 1) {
            rightAreaLayout.visibility = View.VISIBLE
            rightAreaTv.text =
                resources.getText(R.string.poi_one_address_share_poi_btn_text)
            rightAreaImg.setImageResource(R.drawable.poi_one_address_share_poi_btn_icon)
            rightAreaLayout.setOnClickListener(onClickListener)
        } else if (type == 2) {
            rightAreaLayout.visibility = View.VISIBLE
            rightAreaTv.text =
                resources.getText(R.string.poi_one_address_detail_poi_btn_text)
            rightAreaImg.setImageResource(R.drawable.poi_one_address_detail_poi_btn_icon)
            rightAreaLayout.setOnClickListener(onClickListener)
        } else {
            // Any other value, including 0, hides the area and removes the listener, so a hidden
            // row keeps no click handler from an earlier bind.
            rightAreaLayout.visibility = View.GONE
            rightAreaLayout.setOnClickListener(null)
        }
    }

}
