/*
 * Builds one row of quick-entry buttons from a TopQueryInfo, or from local "my location" and
 * "favorites" entries when that list is empty. setQuickEntranceData clears the row and gates
 * everything on isRec. It may drop the my_pos entry, then inflates one fixed-height, equal-width
 * item per non-null entry with text, colour and icon. The passed TopQueryInfo and its items are
 * changed in place: the list is replaced or shortened and labels and colours are overwritten. Taps
 * go to onClickQuickEntryListener with the entry and its index.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.didi.address.R
import com.didi.address.collection.CollectionManager
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.common.util.UiUtils
import com.sdk.poibase.homecompany.AddressRepository
import com.sdk.poibase.model.recsug.QueryItemInfo
import com.sdk.poibase.model.recsug.TopQueryInfo
import java.util.ArrayList

class QuickEntryView : LinearLayout {

    /**
     * True only when the list was generated locally in this call; the icon fallback inside the
     * loop reads it, so it must be set before the loop runs.
     */
    private var usingDefaultEntries: Boolean = false
    var onClickQuickEntryListener: OnQuickEntryClickListener? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setQuickEntranceData(queryInfo: TopQueryInfo?, userId: String,
                             isRec: Boolean,
                             isShowLocation: Boolean,
                             isShowCollection: Boolean,
                             is80BubblePageInto: Boolean,
                             editingWayPointType:Int) {
        // Clearing happens before every early return, so a hidden or empty result never leaves the
        // previous row behind.
        findViewById<QuickEntryView>(R.id.sub_quick_entrance_layout).removeAllViews()
        visibility = if (isRec) View.VISIBLE else View.GONE
        if (!isRec) {
            return
        }

        // A null argument becomes a fresh TopQueryInfo so the default path still works; a non-null
        // argument is the caller's object and gets mutated below.
        val topQueryInfo = queryInfo ?: TopQueryInfo()

        if (topQueryInfo.queryList == null || topQueryInfo.queryList.isEmpty()) {
            usingDefaultEntries = true
            val defaultQueryList = ArrayList<QueryItemInfo>()
            if (isShowLocation) {
                defaultQueryList.add(QueryItemInfo().apply {
                    displayName = context?.resources?.getString(R.string.address_my_location)
                    type = "my_pos"
                })
            }
            if (isShowCollection) {
                defaultQueryList.add(QueryItemInfo().apply {
                    displayName = context?.resources?.getString(R.string.address_favorites)
                    type = "poi_collect"
                })
            }
            // countPerLine is only written here; this method itself puts every entry into a single
            // row.
            topQueryInfo.countPerLine = 2
            topQueryInfo.queryList = defaultQueryList
        } else {
            usingDefaultEntries = false
        }

        // 无数据不展示
        val isEmptyData = topQueryInfo.queryList == null || topQueryInfo.queryList.isEmpty()
        // The data can only be empty here if the incoming list was empty and both isShowLocation
        // and isShowCollection were false.
        visibility = if (isEmptyData) View.GONE else View.VISIBLE
        if (isEmptyData) {
            return
        }

        val itemLine = LinearLayout(context)

        if (topQueryInfo.queryList != null && topQueryInfo.queryList.size > 0) {
            // editingWayPointType 1: 途径点供修改
            if (is80BubblePageInto && editingWayPointType != 1) {
                //80气泡页进入，移除我的位置
                val myPosition = topQueryInfo.queryList.firstOrNull { it?.type == "my_pos" }
                // Only the first my_pos entry is removed, and from the caller's list; if nothing
                // remains, the view hides and no row is attached.
                if (myPosition != null) {
                    topQueryInfo.queryList.remove(myPosition)
                    if (topQueryInfo.queryList.isEmpty()) {
                        visibility = View.GONE
                        return
                    }
                }
            }


            // Width is computed after the removal so the remaining items share the space: (screen
            // - 12dp - 16dp) / count, e.g. 1080px at density 3 with two entries gives (1080 - 36 -
            // 48) / 2 = 498px.
            val itemWidth = (UiUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 12f) - DisplayUtils.dip2px(context, 16f)) / topQueryInfo.queryList.size
            // Home and company are looked up once per call for this userId, not once per item.
            val myHome = AddressRepository.getInstance(context.applicationContext).getLocalHome(userId)
            val myCompany = AddressRepository.getInstance(context.applicationContext).getLocalCompany(userId)
            topQueryInfo.queryList?.forEachIndexed { index, queryItemInfo ->
                if (queryItemInfo == null) {
                    return@forEachIndexed
                }

                val subQuickEntrance = (LayoutInflater.from(context).inflate(R.layout.address_search_sub_quick_entrance, null, false) as LinearLayout).apply {
                    // Every item is a fixed 40dp high, whatever height the row has.
                    layoutParams = LinearLayout.LayoutParams(itemWidth, DisplayUtils.dip2px(context, 40f)).apply { gravity = Gravity.CENTER }
                    // The listener is read when a tap happens, and index counts null entries, so
                    // indices can have gaps.
                    setOnClickListener { onClickQuickEntryListener?.onQuickEntryClicked(queryItemInfo, index) }
                }

                // Entries are relabelled "家" or "公司" in #444444 only when homeCompanySwitch is 0
                // and a saved address with base_info exists; this overwrites the item's own
                // fields.
                if (CollectionManager.instance.homeCompanySwitch == 0) {
                    if (myHome?.base_info != null && "home" == queryItemInfo.type) {
                        queryItemInfo.displayName = "家"
                        queryItemInfo.contentColor = "#444444"
                    } else if (myCompany?.base_info != null && "company" == queryItemInfo.type) {
                        queryItemInfo.displayName = "公司"
                        queryItemInfo.contentColor = "#444444"
                    }
                }

                val displayName = queryItemInfo.displayName
                if (!(displayName == null || displayName.isEmpty()))
                    subQuickEntrance.findViewById<TextView>(R.id.sub_query_entrance_title).text = queryItemInfo.displayName

                if (!(queryItemInfo.contentColor == null || queryItemInfo.contentColor.isEmpty())) {
                    // Color.parseColor throws IllegalArgumentException on an unparseable string,
                    // and nothing here catches it.
                    subQuickEntrance.findViewById<TextView>(R.id.sub_query_entrance_title).setTextColor(Color.parseColor(queryItemInfo.contentColor))
                }

                if (queryItemInfo.icon == null || queryItemInfo.icon.isEmpty()) {
                    // Default entries get an icon chosen by type; any other type matches no branch
                    // and keeps the icon from the inflated layout.
                    if (usingDefaultEntries) {
                        when {
                            queryItemInfo.type == "poi_collect" -> subQuickEntrance.findViewById<ImageView>(R.id.sub_query_entrance_icon).background = ContextCompat.getDrawable(context, R.drawable.address_search_favorites_icon)
                            queryItemInfo.type == "my_pos" -> subQuickEntrance.findViewById<ImageView>(R.id.sub_query_entrance_icon).background = ContextCompat.getDrawable(context, R.drawable.address_search_my_location_icon)
                        }
                    } else {
                        // Non-default entries without an icon all share one generic drawable, set
                        // as the background.
                        subQuickEntrance.findViewById<ImageView>(R.id.sub_query_entrance_icon).background = ContextCompat.getDrawable(context, R.drawable.address_search_king_kong_icon)
                    }

                } else {
                    queryItemInfo.icon?.let {
                        // Glide uses the application context, and the same default drawable serves
                        // as placeholder and error image.
                        Glide.with(context.applicationContext)
                                .load(it)
                                .placeholder(R.drawable.address_search_query_entrance_icon)
                                .error(R.drawable.address_search_query_entrance_icon)
                                .into(subQuickEntrance.findViewById<ImageView>(R.id.sub_query_entrance_icon))
                    }
                }

                itemLine.addView(subQuickEntrance)
            }
            // The row is attached only after all items are added; the early returns above never
            // attach it.
            findViewById<QuickEntryView>(R.id.sub_quick_entrance_layout).addView(itemLine)
        }
    }

    interface OnQuickEntryClickListener {
        fun onQuickEntryClicked(queryInfo: QueryItemInfo, index: Int)
    }

    companion object
}
