/*
 * Binds one POI search result row. bind stores the POI and flags, then initView looks up the child
 * views and fills padding, tag chips, transit lines or business district, the address with colored
 * spans, the distance, the sub-POIs and finally the title. The title is built once right away with
 * false, then again with true in a runnable posted to the title's one-line view.
 */
package com.sdk.address.address.confirm.search.page.listpage

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.sdk.address.R
import com.sdk.address.address.bottom.view.DisplayNameSpannableBuilder
import com.sdk.address.address.confirm.search.widget.OnItemSelectListener
import com.sdk.address.address.widget.OnSubViewClickListener
import com.sdk.address.address.widget.SubPoiView
import com.sdk.address.address.widget.SweepView
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.address.util.safeGet
import com.sdk.address.widget.EnglishTextView
import com.sdk.address.widget.TagLinearLayout
import com.sdk.address.widget.TransitLinearLayout
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.recsug.RpcRecSug.TrackParameterForChild

class SearchAddressItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * All of these are assigned at the start of initView on each bind, so reading them before the
     * first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var sweepView: SweepView
    private lateinit var subView: SubPoiView
    private lateinit var contentLayout: ViewGroup
    private lateinit var contentSubtitle: ViewGroup
    private lateinit var addressText: TextView
    private lateinit var distanceText: TextView
    private lateinit var sugDistrictText: TextView
    private lateinit var displayNameText: EnglishTextView

    private lateinit var transitLinearLayout: TransitLinearLayout
    private lateinit var tagLinearLayout: TagLinearLayout


    private var onItemSelectListener: OnItemSelectListener? = null
    private var trackParameterForChild: TrackParameterForChild? = null

    private var isRec = true
    private var isTransnational = false
    /**
     * Read by initView, updateDisplayName and the click lambdas when they run, so clicks and
     * posted title builds use whichever POI is bound at that moment.
     */
    var poi = RpcPoi()

    /**
     * 组装标题：英文名称、中文名称（如有）以及首个标签
     */
    fun updateDisplayName(isRtl: Boolean) {
        // With no base_info the title is left untouched; a missing extend_info becomes a new empty
        // RpcPoiExtendInfo so the attribute reads below always have an object.
        val base = poi.base_info ?: return
        val extend = poi.extend_info ?: RpcPoiExtendInfo()
        val poiTag = base.poi_tag
        val firstTag = poiTag.safeGet(0)

        // 标签
        val tagText = if (firstTag == null || TextUtils.isEmpty(
                firstTag.name
            )
        ) "" else firstTag.name

        // 英文
        val nameEng =
            if (TextUtils.isEmpty(base.displayname)) "" else base.displayname
        val nameCn =
            if (TextUtils.isEmpty(base.displayname_cn)) "" else base.displayname_cn


        //词黑颜色
        val color = itemView.context.resources
            .getString(R.color.address_search_text_normal)
        var label: String

        //动态修改富文本
        val builder = DisplayNameSpannableBuilder(displayNameText, isRtl)

        //英文
        label = nameEng
        //添加英文
        builder.append(
            label,
            extend.displayname_attribute,
            2,
            color,
            1
        )

        //特殊格式显示
        if (!TextUtils.isEmpty(nameCn)) {

            // 英文与中文之间的空格
            label = " "
            // With a second name the append order is first name, space, second name, then tag; the
            // second name and the tag use 3, while the first name and space use 2.
            builder.append(
                label,
                null,
                2,
                color, 1
            )
            label = nameCn
            builder.append(
                label,
                extend.displayname_cn_attribute,
                3,
                color, 0
            )
            // tagText is "" when the tag name is empty, so the tag is appended whenever firstTag
            // exists.
            if (firstTag != null && tagText != null) {
                builder.append(
                    tagText,
                    firstTag,
                    3
                )
            }
        } else {
            //没有中文名称时直接跟在英文名称后
            if (firstTag != null && tagText != null) {
                // Without a second name the tag follows the first name and uses the same 2 as that
                // name.
                builder.append(
                    tagText,
                    firstTag,
                    2
                )
            }
        }

        //build和裁剪
        val buildAndPrune = builder.buildAndPrune()
        displayNameText.setContent(SpannableString(buildAndPrune))
        displayNameText.update()
    }

    fun bind(
        rpcPoi: RpcPoi, param: PoiSelectParam<*, *>?,
        isRec: Boolean, trackParameterForChild: TrackParameterForChild?, isTransnational: Boolean
    ) {
        // poi must be set before initView, since every view update there reads it.
        this.poi = rpcPoi
        this.isRec = isRec
        this.trackParameterForChild = trackParameterForChild
        this.isTransnational = isTransnational

        initView()
    }

    /**
     * 查找子视图并根据当前POI刷新内容
     */
    fun initView() {
        // Views are looked up on each call, so the lateinit fields are set even when the base_info
        // check below returns early.
        sweepView = itemView.findViewById<SweepView>(R.id.sweep_view)
        contentLayout = itemView.findViewById<ViewGroup>(R.id.content_layout)
        contentSubtitle = itemView.findViewById<ViewGroup>(R.id.content_subtitle)
        //商圈
        sugDistrictText = itemView.findViewById<TextView>(R.id.sug_district)
        //地址
        addressText = itemView.findViewById<TextView>(R.id.sug_addr)
        //距离
        distanceText = itemView.findViewById<TextView>(R.id.sug_distance_bot)
        subView = itemView.findViewById<SubPoiView>(R.id.view_subpoi)
        tagLinearLayout = itemView.findViewById<TagLinearLayout>(R.id.tag_linear_layout)
        //地铁线路
        transitLinearLayout =
            itemView.findViewById<TransitLinearLayout>(R.id.transit_linear_layout)
        //地址标题
        displayNameText = itemView.findViewById<EnglishTextView>(R.id.content_title)
        // Every update below reads base_info, so a POI without it leaves the views as they already
        // were.
        if (poi.base_info == null) {
            //这里不处理
            return
        }
        // Row 0 gets 2dp top padding and every other row gets 13dp.
        val currentIndex = getBindingAdapterPosition()
        //调整父布局的高度距离
        if (currentIndex == 0) {
            contentLayout.setPadding(0, CommonPoiSelectUtil.dip2px(itemView.context, 2f), 0, 0)
        } else {
            contentLayout.setPadding(0, CommonPoiSelectUtil.dip2px(itemView.context, 13f), 0, 0)
        }
        //最后一个item设置底部padding
        val bottomHeight =
            if (currentIndex == (getBindingAdapter()?.let { it.getItemCount() - 1 } ?: 0)) CommonPoiSelectUtil.dip2px(
                itemView.context,
                143f
            ) else 0
        sweepView.setPadding(0, 0, 0, bottomHeight)
        val tagLayerItems = poi.extend_info
        // The tag layout is cleared in both branches, so a reused row never keeps tags from its
        // previous POI.
        if (tagLayerItems != null && !CollectionUtil.isEmpty(tagLayerItems.tagList)) {
            tagLinearLayout.clearView()
            tagLinearLayout.visibility = View.VISIBLE
            tagLinearLayout.fillTagData(tagLayerItems.tagList)
        } else {
            tagLinearLayout.clearView()
            tagLinearLayout.visibility = View.GONE
        }

        //地铁线路
        val transitExtend = poi.extend_info
        // Transit lines replace both the address and the business district. Otherwise the address
        // is shown, and the district only when it is non-empty.
        if (transitExtend != null && !CollectionUtil.isEmpty(transitExtend.transitList)) {
            addressText.setVisibility(View.GONE)
            sugDistrictText.setVisibility(View.GONE)
            transitLinearLayout.visibility = View.VISIBLE
            transitLinearLayout.clearView()
            transitLinearLayout.fillTransitData(transitExtend.transitList)
        } else {
            transitLinearLayout.clearView()
            transitLinearLayout.visibility = View.GONE
            addressText.setVisibility(View.VISIBLE)
            //商圈
            val businessDistrict = poi.extend_info
            if (businessDistrict != null && !TextUtils.isEmpty(
                    businessDistrict.business_district
                )
            ) {
                sugDistrictText.text = businessDistrict.business_district
                sugDistrictText.visibility = View.VISIBLE
            } else {
                sugDistrictText.visibility = View.GONE
            }
        }

        //设置拖拽浮层的点击事件
        sweepView.setDragClickListener {
            // All values are read at click time; the last argument is -1 here, while sub-POI taps
            // pass their own feedfrom.
            onItemSelectListener?.onItemSelected(isRec, poi, trackParameterForChild, bindingAdapterPosition, -1)
        }

        //跨国场景下没有商圈时地址最多两行，否则单行显示
        var isShowNormalCity = if (isTransnational) sugDistrictText.visibility != View.GONE else true
        if (isShowNormalCity) {
            addressText.isSingleLine = true
            addressText.maxLines = 1
        } else {
            addressText.isSingleLine = false
            addressText.maxLines = 2
        }

        //地址
        val extend = poi.extend_info
        var attributes = extend?.address_attribute
        val address = poi.base_info.address
        // Each attribute colors [location, location + length) of the address; for example,
        // location 1 and length 3 on "ABCDEF" colors "BCD". If any color string fails to parse or
        // any range is out of bounds, the whole address is shown as plain text.
        if (attributes != null && !attributes.isEmpty()) {
            val content = SpannableString(address)
            try {
                for (attr in attributes) {
                    val colorSpan = ForegroundColorSpan(
                        Color.parseColor(
                            attr.color
                        )
                    )
                    content.setSpan(
                        colorSpan,
                        attr.location.toInt(),
                        attr.location.toInt() + attr
                            .length.toInt(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                addressText.text = content
            } catch (e: Exception) {
                addressText.text = address
            }
        } else {
            addressText.text = address
        }

        // 没有下部分地址相关，不显示下部分区域
        if (transitLinearLayout.getVisibility() == View.GONE &&
            sugDistrictText.getVisibility() == View.GONE && TextUtils.isEmpty(
                addressText.text
            )
        ) {
            contentSubtitle.visibility = View.GONE
            distanceText = itemView.findViewById<TextView>(R.id.sug_distance_mid)
        } else {
            distanceText = itemView.findViewById<TextView>(R.id.sug_distance_bot)
            contentSubtitle.visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.sug_distance_mid).visibility = View.GONE
        }

        val distanceInfo = poi.extend_info
        // The distance is shown on whichever view was chosen above, and only when it is non-empty.
        if (distanceInfo != null && !TextUtils.isEmpty(distanceInfo.distance)) {
            distanceText.visibility = View.VISIBLE
            distanceText.text = distanceInfo.distance
        } else {
            distanceText.visibility = View.GONE
        }

        //子机点
        if (poi.sub_poi_list != null && !poi.sub_poi_list.isEmpty()) {
            // A sub-POI tap reports the sub-POI itself with its feedfrom, and a null sub-POI is
            // ignored.
            subView.fillData(poi.sub_poi_list, object : OnSubViewClickListener {
                override fun onItemClick(subPoi: RpcPoi?, feedfrom: Int) {
                    val selected = subPoi ?: return
                    onItemSelectListener?.onItemSelected(isRec, selected, trackParameterForChild, bindingAdapterPosition, feedfrom)
                }
            })
            subView.visibility = View.VISIBLE
        } else {
            subView.visibility = View.GONE
        }
        updateDisplayName(false)

        //待标题单行文本视图布局后再处理
        displayNameText.tvOneLine.post {
            // The runnable may run after the holder is rebound, and it then builds the title for
            // whatever POI is bound at that moment.
            updateDisplayName(true)
        }
    }

    fun setOnItemSelectListener(listener: OnItemSelectListener?) {
        // Only stored here; clicks read it when they fire, so it may be set before or after bind.
        onItemSelectListener = listener
    }

    companion object {
        private const val DEFAULT_POSITION = 0
    }
}
