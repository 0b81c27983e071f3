/*
 * A RecyclerView adapter whose position 0 is always a head row built from headPoi, with each later
 * position mapping to a subPoiList entry shifted by one. Callers assign headPoi, dropOffMode and
 * subPoiList directly and then reassign the adapter or change the selection. setSelectedItem flips
 * selected flags and notifies only rows whose flag changed. The head binds either a drag-mode
 * layout (dropOffMode) or a select-mode layout, and rows style their tag from recTag colors and
 * their card from the selection state. measureItemHeight returns pixel heights for a head or a
 * row, measuring a fresh holder when no bound head has a height.
 */
package com.sdk.address.address.confirm.search.card

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.zenvinia.sdk.app.navigation.SwitchRunnable
import com.sdk.address.R
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.parseColorOrMinValue
import com.sdk.poibase.model.RpcPoi

class SearchGuideRecyclerAdapter:RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var headPoi: RpcPoi? = null
    var subPoiList: ArrayList<PoiAddress>? = null
    var itemClickListener: OnItemClickListener? = null
    var dropOffMode = false
    /**
     * Holds the ConstantState of the first tag background seen. Later rows then copy that drawable
     * instead of a background already recolored for an earlier POI.
     */
    private var tagBackgroundState: Drawable.ConstantState? = null

    companion object{
        const val TYPE_HEAD = 1
        const val TYPE_ITEM = 2

    }

    /**
     * Example: with 3 rows and row 0 selected, setSelectedItem(2) clears row 0 (notifies position
     * 1) and selects row 2 (notifies position 3). An index at or past the size is ignored, and a
     * negative index clears every row.
     */
    fun setSelectedItem(itemIndex: Int) {
        if (subPoiList == null){
            return
        }
        if (itemIndex >= subPoiList!!.size){
            return
        }
        for (j in 0 until subPoiList!!.size) {
            if(j == itemIndex){
                subPoiList!![j].selected = true
                notifyItemChanged(j + 1)
            }else if(subPoiList!![j].selected){
                subPoiList!![j].selected = false
                notifyItemChanged(j + 1)
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra slot for the head, so 3 sub POIs give 4 and a null list still gives the head
        // alone.
        return if (subPoiList != null) subPoiList!!.size + 1 else 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEAD else TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (TYPE_ITEM == viewType) {
            SearchItemViewHolder(parent)
        } else {
            SearchHeadViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchItemViewHolder) {
            //其他建议地点
            var poiAddress: PoiAddress? = null
            if (subPoiList != null) {
                // Adapter position minus one, because the head takes position 0.
                poiAddress = subPoiList!![position - 1]
            }
            val itemHolder: SearchItemViewHolder = holder
            val cardView = itemHolder.cardView
            if (poiAddress != null) {
                val poi = poiAddress.poi
                if (poi != null) {
                    val name = poi.base_info.displayname
                    val nameView = itemHolder.nameView
                    nameView.text = name
                    val recTag =
                            if (poi.extend_info != null) poi.extend_info.recTag else null
                    val tagView = itemHolder.tagView
                    if (recTag != null) {
                        tagView.visibility = View.VISIBLE
                        tagView.text = poi.extend_info.recTag.name
                        val tagTextColor = parseColorOrMinValue(
                                poi.extend_info.recTag.contentColor
                        )
                        // The layout's default text color stays when the parsed value equals -1.
                        if (tagTextColor != -1) {
                            tagView.setTextColor(tagTextColor)
                        }
                        // A fresh copy of the layout's tag background is recolored and then set on
                        // the view.
                        if (tagBackgroundState == null) {
                            tagBackgroundState = tagView.background.constantState
                        }
                        // mutate() gives this copy its own state, so setColor and setStroke do not
                        // change other drawables made from the cached state.
                        val background = tagBackgroundState!!.newDrawable(tagView.resources).mutate() as GradientDrawable
                        val tagColor = parseColorOrMinValue(
                                poi.extend_info.recTag.backgroundColor
                        )
                        if (tagColor != -1) {
                            background.setColor(tagColor)
                        }
                        // The width is truncated to whole pixels, so 1.8 becomes 1.
                        val tagBorderWidth = poi.extend_info.recTag.borderWidth.toInt()
                        val tagBorderColor = parseColorOrMinValue(
                                poi.extend_info.recTag.borderColor
                        )
                        if (tagBorderColor != -1) {
                            background.setStroke(tagBorderWidth, tagBorderColor)
                        }
                        tagView.background = background
                    } else {
                        tagView.visibility = View.GONE
                    }
                    //choose style
                    if (poiAddress.selected) {
                        cardView.setBackgroundResource(R.drawable.destination_point_guidecard_subpoi_item_selected_bg)
                        nameView.setTextColor(Color.parseColor("#FF00AA"))
                    } else {
                        cardView.setBackgroundResource(R.drawable.destination_guide_card_item_bg)
                        nameView.setTextColor(Color.parseColor("#000D33"))
                    }
                    // Posted to the name view, so it runs after this bind has returned.
                    nameView.post(SwitchRunnable(15, itemHolder, poi))
                }
            }
            var bottomMargin = holder.itemView.resources
                .getDimension(R.dimen.poi_one_address_search_common_item_bottom_Margin)
            // The last row gets the larger bottom margin so the list ends with extra space.
            if (position == itemCount - 1) { // 最后一个item
                bottomMargin = holder.itemView.resources
                    .getDimension(R.dimen.poi_one_address_search_last_item_bottomMargin)
            }
            val rootLayoutParams = cardView
                .layoutParams as LinearLayout.LayoutParams
            rootLayoutParams.bottomMargin = bottomMargin.toInt()
            val clickedHolderPoiAddress: PoiAddress? = poiAddress
            // Captured at bind time. A click selects subPoiList index position - 1 and then
            // reports that row's POI.
            val clickedHolderPosition = position
            cardView.setOnClickListener {
                // A row's position is its subPoiList index plus one, because the head occupies position 0.
                setSelectedItem(clickedHolderPosition - 1)
                itemClickListener?.onItemClick(clickedHolderPoiAddress?.poi)
            }
        } else {
            //顶部卡片
            val headHolder: SearchHeadViewHolder = holder as SearchHeadViewHolder
            val headPoi = headPoi
            val dropOffMode = dropOffMode
            // True when subPoiList is null or empty, leaving the head as the only row.
            val isSingleItem = itemCount == 1
            val dragModeLayout: View = headHolder.dragModeLayout
            val selectModeLayout: View = headHolder.selectModeLayout
            val dragModeBottomTv: TextView = headHolder.dragModeBottomTv
            if (dropOffMode) {
                selectModeLayout.visibility = View.GONE
                dragModeLayout.visibility = View.VISIBLE
                if (headPoi != null &&
                    headPoi.extend_info != null &&
                    headPoi.extend_info.dropOffCardInfo != null
                ) {
                    val dropOffCardInfo = headPoi.extend_info.dropOffCardInfo
                    if (dropOffCardInfo.cardTop != null) {
                        headHolder.dragModeTopTv.text = dropOffCardInfo.cardTop.content
                    }
                    if (dropOffCardInfo.cardBottom != null &&
                        !TextUtils.isEmpty(
                                dropOffCardInfo.cardBottom.content
                        )
                    ) {
                        dragModeBottomTv.visibility = View.VISIBLE
                        val content = dropOffCardInfo.cardBottom.content
                        val attr = dropOffCardInfo.cardBottom.contentattribute
                        val ss = SpannableString(content)
                        val action = DropOffBottomTextAction(attr, ss)
                        // Any exception from applying attributes is swallowed, and the text is
                        // still shown.
                        try {
                            action.invoke()
                        } catch (ex: Exception) {
                        }
                        dragModeBottomTv.text = ss
                    }
                }
                if (headPoi != null && headPoi.base_info != null) {
                    val pname = headPoi.base_info.displayname
                    val poiNameView: TextView = headHolder.dragModePoiNameTv
                    poiNameView.text = pname
                    // Without bottom text, the POI name gets a 14dp bottom margin instead.
                    if (dragModeBottomTv.visibility != View.VISIBLE) {
                        val nameViewParams = poiNameView
                            .layoutParams as LinearLayout.LayoutParams
                        nameViewParams.bottomMargin = PoiSelectUtils.dip2px(
                            headHolder.itemView.context.applicationContext,
                            14f
                        )
                        poiNameView.layoutParams = nameViewParams
                    }
                }
            } else {
                dragModeLayout.visibility = View.GONE
                selectModeLayout.visibility = View.VISIBLE
                var desc = ""
                if (headPoi != null && headPoi.extend_info != null) {
                    if (!TextUtils.isEmpty(headPoi.extend_info.distance)) {
                        // With distance "500m" and address "Road 1", desc becomes "500m  Road 1",
                        // the two spaces separating the parts.
                        desc = "" + headPoi.extend_info.distance + "  "
                    }
                    if (headPoi.extend_info.dropOffCardInfo != null) {
                        val cardBottom =
                                headPoi.extend_info.dropOffCardInfo.cardBottom
                        if (cardBottom != null && !TextUtils.isEmpty(
                                        cardBottom.content
                                )
                        ) {
                            val tv1: TextView = headHolder.selectModeBottomTv
                            tv1.visibility = View.VISIBLE
                            val content = cardBottom.content
                            val attribute = cardBottom.contentattribute
                            val ss = SpannableString(content)
                            val action = SelectBottomTextAction(attribute, ss)
                            try {
                                action.invoke()
                            } catch (ex: Exception) {
                            }
                            tv1.text = ss
                        }
                    }
                }
                if (headPoi != null && headPoi.base_info != null) {
                    val name = headPoi.base_info.displayname
                    headHolder.selectModeNameTv.text = name
                    desc =
                        desc + if (headPoi.base_info != null) headPoi.base_info.address else ""
                }
                headHolder.selectModeDescTv.text = desc
            }
            //控制最后一个item的底部间距
            var bPadding = 0
            // 5dp of bottom padding only when the head is alone; otherwise 0, which also clears
            // padding left from an earlier bind.
            if (isSingleItem) {
                bPadding = CommonPoiSelectUtil.dp2px(dragModeBottomTv.context, 5f)
            }
            dragModeBottomTv.setPadding(0, 0, 0, bPadding)
        }
    }

    fun measureItemHeight(
            recyclerView: SearchGuideRecyclerView,
            type: Int
    ): Int {
        // For the head, the bound view's measured height is used first. A height of 0 means no
        // bound holder or no layout yet, and then an unbound head is measured unconstrained.
        return if (type == TYPE_HEAD) {
            //尝试取第一个item的高度
            val headholder = recyclerView
                .findViewHolderForAdapterPosition(0)
            var height = 0
            if (headholder != null) {
                height = headholder.itemView.measuredHeight
            }
            if (height == 0) {
                //找不到item的情况下重新create
                val holder = onCreateViewHolder(recyclerView, TYPE_HEAD)
                val headView = holder.itemView
                headView.measure(
                        View.MeasureSpec.makeMeasureSpec(
                                0,
                                View.MeasureSpec.UNSPECIFIED
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                                0,
                                View.MeasureSpec.UNSPECIFIED
                        )
                )
                height = headView.measuredHeight
            }
            height
        } else {
            // Rows are always measured from a fresh unbound holder, so the height reflects the
            // layout without any POI text.
            val holder = onCreateViewHolder(recyclerView, TYPE_ITEM)
            val itemView = holder.itemView
            itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            itemView.measuredHeight
        }
    }
    interface OnItemClickListener {
        fun onItemClick(poi: RpcPoi?)
    }


}
