/*
 * Renders one POI (point of interest) row inside a LinearLayout. initViews inflates one of two
 * layouts, depending on PoiSelectApollo.getRecSugPageOptimizeExp(), and binds every child view.
 * setPoiInfo then fills the row in a fixed order: tags, transit and subtitle visibility, icon, the
 * spanned display-name title, district, address and distance. Two private flags carry visibility
 * decisions from earlier steps to later ones: addressVisible is set by setTransitInfo and read by
 * setDistrictText, and subTitleVisible is set by setSubTitleVisible and read by setDistance.
 * setRightAreaPoi and setSubPoi configure the right-hand button and the child POI list on their
 * own.
 */
package com.sdk.address.address.bottom.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.sdk.address.R
import com.sdk.address.address.bottom.BottomAddressItemViewHolder
import com.sdk.address.address.bottom.type.RecSplitType
import com.sdk.address.address.widget.OnSubViewClickListener
import com.sdk.address.address.widget.SubPoiView
import com.sdk.address.favorites.FavoriteManager
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.UiUtils
import com.didi.address.util.UrlUtil
import com.sdk.address.util.parseColor
import com.sdk.address.widget.EnglishTextView
import com.sdk.address.widget.TagLinearLayout
import com.sdk.address.widget.TransitLinearLayout
import com.sdk.address.widget.accessHelper.resize
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RecommendExtendInfoTransit
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.poi.AddressAttribute

/**
 * Both constructors call initViews, so every lateinit child is bound before any setter runs. Each
 * setter resets visibility, text and styling in all of its branches, so a reused row never keeps
 * values from an earlier POI.
 */
class ItemPoiContentView : LinearLayout {
    lateinit var markImage : ImageView
    lateinit var title : EnglishTextView
    lateinit var distanceTextMid : TextView/*右侧距离*/
    lateinit var subTitleLayout : ViewGroup
    lateinit var sugDistrictText : TextView
    lateinit var addressText : TextView
    lateinit var distanceTextBot : TextView/*水平副标题距离*/
    lateinit var rightAreaLayout : ViewGroup
    lateinit var rightAreaContainer : ViewGroup
    lateinit var rightAreaImg : ImageView
    lateinit var rightAreaTv : TextView
    lateinit var transitLinearLayout : TransitLinearLayout
    lateinit var tagLinearLayout : TagLinearLayout
    lateinit var subView: SubPoiView
    /**
     * Nullable, unlike the other children, so a layout without poi_divider_line leaves it null
     * instead of failing on assignment.
     */
    var poiDivider: View? = null
    //是否显示副标题
    private var subTitleVisible = true
    //是否显示地址文本
    private var addressVisible = true

    companion object {
        public const val INF = 1061109567
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    /**
     * 是否显示地址和商圈信息，sugDistrictText和addressText
     */
    private fun setAddressVisible(visible: Boolean) {
        // Stored so that setDistrictText, which runs later in setPoiInfo, keeps the district
        // hidden even when district data exists.
        addressVisible = visible
        if (visible) {
            addressText.visibility = View.VISIBLE
            sugDistrictText.visibility = View.VISIBLE
        } else {
            addressText.visibility = View.GONE
            sugDistrictText.visibility = View.GONE
        }
    }

    /**
     * 设置距离信息
     * @param address
     */
    private fun setDistance(address: RpcPoi) {
        //根据副标题是否显示决定挂哪个文本
        val targetDistanceText = if (subTitleVisible) distanceTextBot else distanceTextMid
        // The target was chosen above from subTitleVisible, so setSubTitleVisible must already
        // have run for this POI; otherwise the distance lands in the hidden text view.
        val extendInfo = address.extend_info
        if (extendInfo != null && !TextUtils.isEmpty(extendInfo.distance)) {
            val distanceAttrs = extendInfo.distance_attribute
            val distance = extendInfo.distance
            // Each attribute colours the range [location, location + length). For "1.2km",
            // location 0 and length 3 colour "1.2"; location 3 and length 5 gives end 8, past the
            // length of 5, so setSpan throws.
            if (distanceAttrs != null && !distanceAttrs.isEmpty()) {
                val ss = SpannableString(distance)
                try {
                    for (da in distanceAttrs) {
                        val colorSpan = ForegroundColorSpan(parseColor(da.color))
                        val start = da.location
                        val end = start + da.length
                        ss.setSpan(colorSpan, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    targetDistanceText.text = ss
                } catch (e: Exception) {
                    // Any failure, including a bad range or a colour parseColor rejects, discards
                    // every span, even ones already applied, and shows the plain text.
                    targetDistanceText.text = distance
                }
            } else {
                targetDistanceText.text = distance
            }
            targetDistanceText.visibility = View.VISIBLE
        } else {
            // Only the chosen view is hidden; the other distance view keeps the visibility
            // setSubTitleVisible gave it.
            targetDistanceText.visibility = View.GONE
        }
    }

    private fun setDistrictText(extendInfo: RpcPoiExtendInfo?) {
        // The styled district, built from business_district_attribute with a non-empty name, takes
        // precedence. The plain business_district string is the fallback. Both branches set
        // background, colour, size, padding and margin in full, so switching between them on a
        // reused row leaves no stale style.
        if (addressVisible && extendInfo != null && extendInfo.business_district_attribute != null
            && !TextUtils.isEmpty(extendInfo.business_district_attribute.name)
        ) {
            sugDistrictText.text = extendInfo.business_district_attribute.name

            //处理背景色
            val drawable = GradientDrawable()
            // Rounded 2dp background pill; padding of 4dp by 1dp and a 4dp right margin follow, to
            // separate it from the address text.
            drawable.cornerRadius = UiUtils.dip2px(context, 2f).toFloat()
            val backgroundColor = UiUtils.safeParseColor(extendInfo.business_district_attribute.backgroundColor)
            drawable.setColor(backgroundColor)
            sugDistrictText.background = drawable

            sugDistrictText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.poi_one_address_district_high_light_text))

            val colorString = UiUtils.safeParseColor(extendInfo.business_district_attribute.contentColor)
            sugDistrictText.setTextColor(colorString)

            sugDistrictText.setPadding(UiUtils.dip2px(context, 4f), UiUtils.dip2px(context, 1f),
                UiUtils.dip2px(context, 4f), UiUtils.dip2px(context, 1f))

            val layoutParams = sugDistrictText.layoutParams
            if (layoutParams is MarginLayoutParams) {
                layoutParams.rightMargin = UiUtils.dip2px(context, 4f)
            }

            sugDistrictText.visibility = View.VISIBLE
        } else {
            // The fallback copies addressText's colour and size, so the district reads as part of
            // the address line with no background.
            if (addressVisible && extendInfo != null && !TextUtils.isEmpty(extendInfo.business_district)) {
                sugDistrictText.text = extendInfo.business_district
                sugDistrictText.background = null
                sugDistrictText.setTextColor(addressText.textColors)
                sugDistrictText.setTextSize(TypedValue.COMPLEX_UNIT_PX, addressText.textSize)
                sugDistrictText.setPadding(0, 0, UiUtils.dip2px(context, 4f), 0)
                val layoutParams = sugDistrictText.layoutParams
                if (layoutParams is MarginLayoutParams) {
                    layoutParams.rightMargin = UiUtils.dip2px(context, 2f)
                }
                sugDistrictText.visibility = View.VISIBLE
            } else {
                sugDistrictText.visibility = View.GONE
            }
        }
    }

    private fun setImage(extendInfo: RpcPoiExtendInfo?) {
        // A non-null extendInfo loads poi_left_icon through UrlUtil.getGiftUrl with 48 and 48,
        // showing the thumbtack while loading and on error. A null extendInfo clears any pending
        // Glide request on markImage first, so an earlier load cannot land on this row, and then
        // shows the thumbtack.
        extendInfo?.let {
            Glide.with(context.applicationContext).load(UrlUtil.getGiftUrl(extendInfo.poi_left_icon, 48, 48))
                .placeholder(R.drawable.poi_one_address_thumbtack_v6)
                .error(R.drawable.poi_one_address_thumbtack_v6).into(markImage)
        } ?: run {
            Glide.with(context.applicationContext).clear(markImage)
            markImage.setImageResource(R.drawable.poi_one_address_thumbtack_v6)
        }
    }

    private fun setTagList(extendInfo: RpcPoiExtendInfo?) {
        // clearView runs in both branches so old tags never stay on a reused row; the !! below
        // holds because validTagList rules out null.
        val tagList = extendInfo?.tagList
        val validTagList = !tagList.isNullOrEmpty()
        if (validTagList) {
            tagLinearLayout.clearView()
            tagLinearLayout.visibility = View.VISIBLE
            tagLinearLayout.fillTagData(tagList!!)
        } else {
            tagLinearLayout.clearView()
            tagLinearLayout.visibility = View.GONE
        }
    }

    /**
     * 设置副标题信息
     */
    private fun setSubTitleVisible(visible: Boolean) {
        // The subtitle row and the middle distance are mutually exclusive: hiding the subtitle
        // shows distanceTextMid. The flag also decides which distance view setDistance fills.
        subTitleVisible = visible
        if (visible) {
            subTitleLayout.visibility = View.VISIBLE
            distanceTextMid.visibility = View.GONE
        } else {
            subTitleLayout.visibility = View.GONE
            distanceTextMid.visibility = View.VISIBLE
        }
    }

    /**
     * 设置主标题文本信息
     */
    private fun setTitleText(address: RpcPoi) {
        // Despite the name, this fills addressText, not the title, from base_info.address. It uses
        // the same colour-span and fallback rules as setDistance.
        val addressAttrs = address.extend_info?.address_attribute
        val text = address.base_info.address
        if (addressAttrs != null && !addressAttrs.isEmpty()) {
            val ss = SpannableString(text)
            try {
                for (da in addressAttrs) {
                    val colorSpan = ForegroundColorSpan(parseColor(da.color))
                    val start = da.location
                    val end = start + da.length
                    ss.setSpan(colorSpan, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                addressText.text = ss
            } catch (e: Exception) {
                addressText.text = text
            }
        } else {
            addressText.text = text
        }
    }

    fun initViews() {
        // Read once here, so the chosen layout is fixed for the life of this view; setRightAreaPoi
        // reads the flag again only to pick icons.
        val optimizeExp = PoiSelectApollo.getRecSugPageOptimizeExp()

        val ctx = context
        val viewId = if (optimizeExp)
            R.layout.poi_one_address_item_poi_content_view_v722
        else
            R.layout.poi_one_address_item_poi_content_view_v7

        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, which is what the findViewById calls below rely on.
        LayoutInflater.from(ctx).inflate(viewId, this)

        markImage = findViewById(R.id.sug_icon)
        title = findViewById(R.id.content_title)
        distanceTextMid = findViewById(R.id.sug_distance_mid)

        subTitleLayout = findViewById(R.id.content_subtitle)

        sugDistrictText = findViewById(R.id.sug_district)
        addressText = findViewById(R.id.sug_addr)
        distanceTextBot = findViewById(R.id.sug_distance_bot)

        rightAreaLayout = findViewById(R.id.right_area_layout)
        rightAreaContainer = findViewById(R.id.right_area_container)
        rightAreaImg = findViewById(R.id.right_area_img)
        rightAreaTv = findViewById(R.id.right_area_tv)

        transitLinearLayout = findViewById(R.id.transit_linear_layout)
        tagLinearLayout = findViewById(R.id.tag_linear_layout)
        subView = findViewById(R.id.view_subpoi)
        poiDivider = findViewById(R.id.poi_divider_line)

        // Both icons are resized with the system font scale, so they grow along with enlarged
        // text.
        val fontScale = resources.configuration.fontScale
        rightAreaImg.resize(fontScale)
        markImage.resize(fontScale)
    }

    /**
     * 填充交通信息，根据transitList是否为空和fillBySearch显示交通信息
     */
    fun setTransitInfo(transitList: ArrayList<RecommendExtendInfoTransit?>?, fillBySearch: Boolean) {
        // Transit rows appear only when fillBySearch is true and the list is non-null; the address
        // and district are then hidden. A non-null but empty list with fillBySearch true would
        // still show an empty transit layout. setPoiInfo only passes true with a non-empty list.
        if (fillBySearch && transitList != null) {
            transitLinearLayout.visibility = View.VISIBLE
            transitLinearLayout.clearView()
            transitLinearLayout.fillTransitData(transitList)
            setAddressVisible(false)
        } else {
            transitLinearLayout.clearView()
            transitLinearLayout.visibility = View.GONE
            setAddressVisible(true)
        }
    }

    /**
     * 设置 Poi 数据
     */
    fun setPoiInfo(
        address: RpcPoi,
        param: PoiSelectParam<*, *>?,
        isRec: Boolean,
        blockType: Int,
        isHidePoiTag: Boolean, //是否隐藏标签
        isHideFavoriteTag: Boolean, //是否隐藏收藏tag
        ) {
        // Tags and transit come first because setTransitInfo sets addressVisible, which
        // setDistrictText reads further down.
        setTagList(address.extend_info)
        if (address.extend_info?.transitList.isNullOrEmpty()) {
            setTransitInfo(null, false)
            // With no transit, the subtitle is hidden only for a recommendation in the
            // DEPARTURE_PICKUP block; every other row starts with the subtitle shown.
            val isPickup = isRec && blockType == RecSplitType.DEPARTURE_PICKUP.type
            setSubTitleVisible(!isPickup)
        } else {
            // The subtitle is set visible before the transit info is filled in, and
            // setTransitInfo(true) then hides the address and district.
            setSubTitleVisible(true)
            setTransitInfo(address.extend_info?.transitList, true)
        }
        /*
            主标题
         */
        setImage(address.extend_info)
        // The title's tag, colour and size are reset on every bind, because the lambda below only
        // supplies the content.
        title.setShowTag(false)

        title.setContentTextColor(ContextCompat.getColor(context, R.color.color_ff1a1a1a))
        title.setContentTextSize(resources.getDimensionPixelOffset(R.dimen.poi_one_address_text_middle).toFloat())
        // The lambda rebuilds the whole title from scratch on each call, reading poi_tag[0] as the
        // only tag. That tag is suppressed when isHidePoiTag is set, or when its type is "9" and
        // isHideFavoriteTag is set.
        val setDisplayNameAndTag = { tagText: Boolean ->

            val showTag = !isHidePoiTag && address.base_info?.poi_tag?.getOrNull(0) != null
            val showTagName = address.base_info?.poi_tag?.getOrNull(0)?.name
            val isHideTagOnFavorite = showTag && (address.base_info?.poi_tag?.getOrNull(0)?.type == "9") && isHideFavoriteTag

            val txtDefColor = resources.getString(R.color.address_search_text_normal)

            val displayNameSPBuilder = DisplayNameSpannableBuilder(title, tagText)
            displayNameSPBuilder.append(
                address.base_info?.displayname ?: "",
                address.extend_info?.displayname_attribute,
                2,
                txtDefColor,
                1
            )
            val isCorrection = address.base_info?.displayname_cn_show_type == 1
            val displayNameType: Int =
                when {
                    //没有displayname_cn时只展示displayname
                    address.base_info?.displayname_cn.isNullOrEmpty() -> 0
                    // displayname_cn_show_type == 1 picks layout 2, unless displayname_cn is
                    // empty, in which case the check above already chose 0. For example, a
                    // non-empty cn with show type 0 gives layout 1.
                    isCorrection -> 2
                    else -> 1
                }
            when (displayNameType) {
                // Layout 0: the display name followed, optionally, by the tag.
                0 -> {
                    if (showTag && showTagName != null && !isHideTagOnFavorite) {
                        // Appended with the same 2 argument as the display name, because no
                        // second-line text follows it here.
                        displayNameSPBuilder.append(
                            showTagName,
                            address.base_info?.poi_tag?.getOrNull(0),
                            2
                        )
                    }
                }

                // Layout 1: the display name, a space, displayname_cn, then the tag, all in one
                // flow.
                1 -> {
                    // A temporary spannable of only what has been appended so far, measured
                    // against the title view.
                    val displayNameSpannable = displayNameSPBuilder.createTempSp()
                    // The line count is estimated before the cn text is added, so the choice
                    // between 3 and 2 depends on whether the display name alone already wraps.
                    val lineCount = DisplayNameSpannableBuilder.Helper.estimateLineCount(displayNameSpannable, title)

                    //设置了最大宽度，需要先判断是否会超出灰色楼信息选择高亮
                    val brackets1 = if (lineCount > 1) 3 else 2
                    // The separating space shares brackets1 with the cn text that follows, so both
                    // get the same treatment.
                    displayNameSPBuilder.append(
                        " ",
                        ArrayList<AddressAttribute>(),
                        brackets1,
                        txtDefColor,
                        1
                    )

                    // The cn text uses its own displayname_cn_attribute spans with txtDefColor as
                    // the default colour.
                    displayNameSPBuilder.append(
                        address.base_info?.displayname_cn ?: "",
                        address.extend_info?.displayname_cn_attribute,
                        brackets1,
                        txtDefColor,
                        0
                    )

                    // In this layout the tag comes after the cn text, with 3 rather than 2.
                    if (showTag && showTagName != null && !isHideTagOnFavorite) {
                        // Fetched again rather than reused from showTagName, because append takes
                        // the whole tag object.
                        val tag = address.base_info?.poi_tag?.getOrNull(0)
                        // Uses the same visibility checks as the other two layouts, so a hidden
                        // favourite tag is skipped here too.
                        displayNameSPBuilder.append(
                            showTagName,
                            tag,
                            3
                        )
                    }
                }

                // Layout 2: the display name and tag first, then displayname_cn forced onto its
                // own line.
                2 -> {

                    // Unlike layout 1, the tag is appended before measuring, so it counts toward
                    // the estimated line count.
                    if (showTag && showTagName != null && !isHideTagOnFavorite) {
                        // Passed 2, matching the display name it follows on the first line.
                        displayNameSPBuilder.append(
                            showTagName,
                            address.base_info?.poi_tag?.getOrNull(0),
                            2
                        )
                    }

                    // Measures the display name plus any tag, before the line break and cn text
                    // are added.
                    val displayNameSpannable = displayNameSPBuilder.createTempSp()
                    // A result above 1 means the first part already wraps, which selects 3 for
                    // brackets2 below.
                    val lineCount = DisplayNameSpannableBuilder.Helper.estimateLineCount(displayNameSpannable, title)

                    //设置了最大宽度，需要先判断是否会超出灰色楼信息选择高亮
                    val brackets2 = if (lineCount > 1) 3 else 2

                    //直接换行
                    displayNameSPBuilder.append(
                        System.lineSeparator(),
                        ArrayList<AddressAttribute>(),
                        brackets2,
                        txtDefColor,
                        1
                    )

                    // Same spans and default colour as in layout 1, but placed after the explicit
                    // line separator.
                    displayNameSPBuilder.append(
                        address.base_info?.displayname_cn ?: "",
                        address.extend_info?.displayname_cn_attribute,
                        brackets2,
                        txtDefColor,
                        0
                    )
                }
            }

            val displayNameSpannable = displayNameSPBuilder.buildAndPrune()
            title.setContent(SpannableString(displayNameSpannable))
            title.update()
        }
        // The first pass fills the title immediately with false.
        setDisplayNameAndTag(false)
        // The second pass is queued on tvOneLine's message queue, so it runs after the current
        // work on the UI thread, when the line-count estimates can use the view's current
        // measurements. It overwrites the first result.
        title.tvOneLine.post { setDisplayNameAndTag(true) }

        // setDistrictText runs before setTitleText, and both must finish before the emptiness
        // checks below read their results.
        setDistrictText(address.extend_info)
        setTitleText(address)


        // When there are no transit rows, the subtitle collapses if there is no district and no
        // address text. setDistance then targets distanceTextMid instead.
        if (transitLinearLayout.visibility == View.GONE) {
            if (sugDistrictText.visibility == View.GONE && TextUtils.isEmpty(addressText.text)) {
                //设置副标题为false
                setSubTitleVisible(false)
            }
        }
        //跨国时没有商圈信息，地址文本最多显示两行
        if (param != null && param.is_transnational) {
            // Transnational rows without a district let the address wrap to two lines. When the
            // address is shown, the bottom distance gets 4 raw pixels of top padding. The early
            // return skips the single-line reset below.
            if (sugDistrictText.visibility == View.GONE) {
                addressText.isSingleLine = false
                addressText.maxLines = 2

                if (addressText.visibility == View.VISIBLE) {
                    distanceTextBot.setPadding(0, 4, 0, 0)
                }
                setDistance(address)
                return
            }
        }
        // The default path restores single-line text and zero padding, undoing the transnational
        // settings on reused rows.
        addressText.isSingleLine = true
        addressText.maxLines = 1
        distanceTextBot.setPadding(0, 0, 0, 0)
        setDistance(address)
    }

    /**
     * The type codes are 3 for favourite, 1 for share and 2 for detail. Any other value hides the
     * area and removes the click listener.
     */
    fun setRightAreaPoi(type: Int, itemViewHolder: BottomAddressItemViewHolder, onClickListener: View.OnClickListener) {
        val optimizeExp = PoiSelectApollo.getRecSugPageOptimizeExp()
        when (type) {
            3 -> {
                //wgs84坐标或跨国时不展示收藏入口
                val showFavorite = itemViewHolder.address.base_info?.coordinate_type != "wgs84"
                        && itemViewHolder.param?.is_transnational != true
                rightAreaContainer.visibility = if (showFavorite) View.VISIBLE else View.GONE
                // The result is compared with == true, so a null is treated as not favourited.
                val favoritePoi = FavoriteManager.isFavoriteWithPoiId(itemViewHolder.address.base_info.poi_id)

                val btnIconRes = if (optimizeExp) {
                    if (favoritePoi == true)
                        R.drawable.poi_one_address_favorited_v7
                    else
                        R.drawable.poi_one_address_notfavorited_v7
                } else {
                    if (favoritePoi == true)
                        R.drawable.poi_one_address_favorited
                    else
                        R.drawable.poi_one_address_notfavorited
                }

                rightAreaImg.setImageResource(btnIconRes)
                rightAreaTv.text = resources.getText(R.string.poi_one_address_favorite)
                rightAreaLayout.setOnClickListener(onClickListener)
            }

            1 -> {
                rightAreaContainer.visibility = View.VISIBLE

                val btnIconRes = if (optimizeExp) {
                    R.drawable.poi_one_address_share_poi_btn_icon_v7
                } else {
                    R.drawable.poi_one_address_share_poi_btn_icon
                }

                rightAreaImg.setImageResource(btnIconRes)
                rightAreaTv.text = resources.getText(R.string.poi_one_address_share_poi_btn_text)
                rightAreaLayout.setOnClickListener(onClickListener)
            }

            2 -> {
                rightAreaContainer.visibility = View.VISIBLE

                val btnIconRes = if (optimizeExp) {
                    R.drawable.poi_one_address_detail_poi_btn_icon_v7
                } else {
                    R.drawable.poi_one_address_detail_poi_btn_icon
                }

                rightAreaImg.setImageResource(btnIconRes)
                rightAreaTv.text = resources.getText(R.string.poi_one_address_detail_poi_btn_text)
                rightAreaLayout.setOnClickListener(onClickListener)
            }

            else -> {
                rightAreaContainer.visibility = View.GONE
                // Clearing the listener keeps a reused row from firing the previous item's action
                // on a hidden area.
                rightAreaLayout.setOnClickListener(null)
            }
        }
    }


    /**
     * 设置subPoi信息
     */
    fun setSubPoi(
        data: ArrayList<RpcPoi?>?,
        listener: OnSubViewClickListener
    ) {
        // Only non-empty data is passed to fillData; hiding does not clear what subView already
        // holds.
        if (!(data.isNullOrEmpty())) {
            subView.fillData(data, listener)
            subView.visibility = VISIBLE
        } else {
            subView.visibility = GONE
        }
    }
}
