/*
 * Binds a list of RpcPoi search results to recycled ListView rows and hides the soft keyboard once
 * the list starts scrolling. getView inflates a row once and caches its child views in a
 * ViewHolder stored as the row's tag. On each later bind it resets every child's visibility, text
 * and padding from the poi at that position, because a recycled row still holds the previous poi's
 * state. Taps on the row or on one of its sub-pois go to itemSelectedListener with the row
 * position and a sub-position. pois and multiLineAddress are read on every bind, so changes show
 * only on rows bound afterwards.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.zenvinia.sdk.app.CallbackRunnable
import com.sdk.address.R
import com.sdk.address.address.widget.OnSubViewClickListener
import com.sdk.address.address.widget.SubPoiView
import com.sdk.address.address.widget.SweepView
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.address.widget.EnglishTextView
import com.sdk.address.widget.TagLinearLayout
import com.sdk.address.widget.TransitLinearLayout
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.poi.AddressAttribute

/**
 * Serves as both the adapter and the scroll listener of the same list; the constructor context is
 * used only to look up the keyboard service, while getView uses the parent's context.
 */
public class SearchSelectAddressAdapter(public val context: Context) : BaseAdapter(),
    AbsListView.OnScrollListener {
    public var itemSelectedListener: OnItemSelectedListener? = null
    /**
     * Null counts as empty, so getCount returns 0; positions index straight into this list, so it
     * must not shrink between getCount and getView.
     */
    public var pois: ArrayList<RpcPoi>? = null
    /**
     * When true, the address may wrap to two lines, but only on rows whose district label ended up
     * hidden.
     */
    public var multiLineAddress: Boolean = false

    override fun getCount(): Int {
        return pois?.size ?: 0
    }

    override fun getItem(i: Int): Any? {
        // Returns null when CollectionUtil reports the list empty; otherwise it indexes the list
        // directly.
        return if (!CollectionUtil.isEmpty(pois)) pois?.get(i) else null
    }

    override fun getItemId(i: Int): Long {
        // The row id is just the position, so ids do not follow a poi when the list changes.
        return i.toLong()
    }

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View? {
        var viewHolder: ViewHolder
        val context = viewGroup.context
        var view = view
        val poi = if (!CollectionUtil.isEmpty(pois)) pois?.get(position) else null
        // Recycled rows come from the inflate branch below, which sets a ViewHolder as the tag.
        if (view != null) {
            viewHolder = view.tag as ViewHolder
        } else {
            // attachToRoot is false so that the ListView adds the row itself.
            view = LayoutInflater.from(context).inflate(
                R.layout.search_address_poi_select_address_item, viewGroup, false)
            viewHolder = ViewHolder()
            viewHolder!!.sweepView = view.findViewById(R.id.sweep_view)
            viewHolder!!.contentLayout = view.findViewById(R.id.content_layout)
            viewHolder!!.subtitleLayout = view.findViewById(R.id.content_subtitle)
            viewHolder!!.districtView = view.findViewById(R.id.sug_district)
            viewHolder!!.addressView = view.findViewById(R.id.sug_addr)
            viewHolder!!.distanceView = view.findViewById(R.id.sug_distance_bot)
            viewHolder!!.subPoiView = view.findViewById(R.id.view_subpoi)
            viewHolder!!.tagLayout = view.findViewById(R.id.tag_linear_layout)
            viewHolder!!.transitLayout = view.findViewById(R.id.transit_linear_layout)
            viewHolder!!.titleView = view.findViewById(R.id.content_title)
            view.tag = viewHolder
        }
        // Rows without a poi or base_info are returned untouched, so a recycled row keeps whatever
        // the previous bind left on it.
        if (poi == null || poi.base_info == null) {
            return view
        }

        poi?.let { poi ->
            if (position == 0) {
                // The first row gets a 2dp top inset and every other row 13dp.
                viewHolder!!.contentLayout.setPadding(0, CommonPoiSelectUtil.dip2px(context, 2.0f),
                    0, 0)
            } else {
                viewHolder!!.contentLayout.setPadding(0, CommonPoiSelectUtil.dip2px(context, 13.0f),
                    0, 0)
            }

            // Only the last row gets 143dp of bottom padding; in a 5-item list that is position 4.
            // Every other row is reset to 0 so that recycled rows lose it.
            val lastSpacePosition = (pois?.size ?: 0) - 1
            var sweepViewLayoutPadding = 0
            if (position == lastSpacePosition) {
                sweepViewLayoutPadding = CommonPoiSelectUtil.dip2px(context, 143.0f)
            }
            viewHolder!!.sweepView.setPadding(0, 0, 0, sweepViewLayoutPadding)

            if ((poi.extend_info == null || CollectionUtil.isEmpty(poi.extend_info?.tagList))
            ) {
                // removeAllViews runs in both branches so that tags from a reused row are cleared.
                viewHolder!!.tagLayout.removeAllViews()
                viewHolder!!.tagLayout.visibility = View.GONE
            } else {
                viewHolder!!.tagLayout.removeAllViews()
                viewHolder!!.tagLayout.visibility = View.VISIBLE
                val tagLayout = viewHolder!!.tagLayout
                val tagList = poi.extend_info?.tagList
                // The fill is posted to the view's message queue, so it runs after getView
                // returns; tagList is captured now.
                tagLayout.post { tagList?.let { tagLayout.fillTagData(it) } }
            }

            // Transit entries and the address/district pair exclude each other: a poi with transit
            // entries shows only the transit layout.
            if ((poi.extend_info == null
                        || CollectionUtil.isEmpty(poi.extend_info?.transitList))
            ) {
                viewHolder!!.transitLayout.removeAllViews()
                viewHolder!!.transitLayout.visibility = View.GONE
                viewHolder!!.addressView.visibility = View.VISIBLE
                if (poi.extend_info == null
                    || TextUtils.isEmpty(poi.extend_info?.business_district)
                ) {
                    viewHolder!!.districtView.visibility = View.GONE
                } else {
                    viewHolder!!.districtView.setText(poi.extend_info?.business_district)
                    viewHolder!!.districtView.visibility = View.VISIBLE
                }
            } else {
                viewHolder!!.addressView.visibility = View.GONE
                viewHolder!!.districtView.visibility = View.GONE
                viewHolder!!.transitLayout.visibility = View.VISIBLE
                viewHolder!!.transitLayout.removeAllViews()
                val transitLayout = viewHolder!!.transitLayout
                val transitList = poi.extend_info?.transitList
                // As with tags, the transit fill is deferred through post, after the layout has
                // been cleared synchronously.
                transitLayout.post { transitLayout.fillTransitData(transitList) }
            }

            viewHolder!!.sweepView.setDragClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (itemSelectedListener != null) {
                        itemSelectedListener!!.onItemSelected(poi, position, -1)
                    }
                }
            })

            // This reads the district visibility set just above, so it must stay after the
            // transit/district block.
            if (multiLineAddress && viewHolder!!.districtView.visibility == View.GONE) {
                viewHolder!!.addressView.isSingleLine = false
                viewHolder!!.addressView.maxLines = 2
            } else {
                viewHolder!!.addressView.isSingleLine = true
                viewHolder!!.addressView.maxLines = 1
            }

            var addrAttrList: List<AddressAttribute>? = null
            if (poi.extend_info != null) {
                addrAttrList = poi.extend_info?.address_attribute
            }
            var addressText = poi.base_info.address
            if (addrAttrList != null && !addrAttrList.isEmpty()) {
                // Each attribute colours characters location until location+length of the address.
                // For example, location 3, length 4 and "#FF0000" colour indices 3 to 6. An
                // unparsable colour or a span beyond the text's end throws, and the catch then
                // shows the whole address as plain text.
                val spannable = SpannableString(addressText)
                try {
                    for (addrAttr in addrAttrList) {
                        val desc = addrAttr.location
                        val len = addrAttr.length
                        val colorStr = addrAttr.color
                        val color = Color.parseColor(colorStr)
                        spannable.setSpan(
                            ForegroundColorSpan(color),
                            desc, desc + len,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    viewHolder!!.addressView.setText(spannable)
                } catch (ex: Exception) {
                    viewHolder!!.addressView.setText(addressText)
                }

            } else {
                viewHolder!!.addressView.setText(addressText)
            }

            // With no transit, no district and an empty address, the subtitle row is hidden and
            // the distance moves to the middle slot. distanceView is re-pointed on every bind
            // because the holder outlives any one poi.
            if (viewHolder!!.transitLayout.visibility == View.GONE
                && viewHolder!!.districtView.visibility == View.GONE
                && TextUtils.isEmpty(viewHolder!!.addressView.text)
            ) {
                viewHolder!!.subtitleLayout.visibility = View.GONE
                viewHolder!!.distanceView = view.findViewById(R.id.sug_distance_mid)
            } else {
                viewHolder!!.distanceView = view.findViewById(R.id.sug_distance_bot)
                viewHolder!!.subtitleLayout.visibility = View.VISIBLE
                val distanceMiddleLayout = view.findViewById<View>(
                    R.id.sug_distance_mid)
                // The middle slot is hidden explicitly because a recycled row may have shown it.
                distanceMiddleLayout.visibility = View.GONE
            }

            if (poi.extend_info == null
                || TextUtils.isEmpty(poi.extend_info?.distance)
            ) {
                // Runs after distanceView is chosen above, so it applies to whichever slot is
                // current.
                viewHolder!!.distanceView.visibility = View.GONE
            } else {
                viewHolder!!.distanceView.visibility = View.VISIBLE
                viewHolder!!.distanceView.text = poi.extend_info?.distance
            }

            if (CollectionUtil.isEmpty(poi.sub_poi_list)) {
                viewHolder!!.subPoiView.visibility = View.GONE
            } else {
                // The listener is rebuilt on every bind so it captures this row's position rather
                // than a recycled one.
                viewHolder!!.subPoiView.bindSubPois(poi.sub_poi_list, object : OnSubViewClickListener {
                    override fun onSubViewClick(subViewPosition: Int, subPoi: RpcPoi) {
                        if (itemSelectedListener != null) {
                            // The listener receives a clone of the sub-poi whose displayname is
                            // replaced by fullname when fullname is non-empty.
                            val poiClone = subPoi.clone()
                            if (!TextUtils.isEmpty(subPoi.base_info.fullname)) {
                                poiClone.base_info.displayname = subPoi.base_info.fullname
                            }
                            itemSelectedListener!!.onItemSelected(poiClone, position, subViewPosition)
                        }
                    }
                })
                viewHolder!!.subPoiView.visibility = View.VISIBLE
            }

            // The title is bound once now with false, then again through a CallbackRunnable posted
            // to the one-line title view, so the second pass runs after that view is queued for
            // layout.
            val viewBinder = PoiViewBinder(poi, context, viewHolder!!)
            viewBinder.invoke(false)
            viewHolder!!.titleView.getTvOneLine().post(CallbackRunnable(viewBinder, 21))
        }

        return view
    }

    override fun onScroll(absListView: AbsListView, i: Int, i2: Int, i3: Int) {

    }

    override fun onScrollStateChanged(absListView: AbsListView, i: Int) {
        // hide the soft keyboard once the list is no longer idle
        if (i != 0) {
            (SystemUtils.getSystemService(context, "input_method") as InputMethodManager).hideSoftInputFromWindow(
                absListView.windowToken, 0)
        }
    }

    public companion object {
        public const val DEFAULT_MODE: Int = 0
    }

    /**
     * It is inner, so each holder keeps a reference to its adapter. The fields are lateinit and
     * all are assigned right after inflation; only distanceView is reassigned on later binds.
     */
    public inner class ViewHolder {
        lateinit var addressView: TextView
        lateinit var contentLayout: ViewGroup
        lateinit var districtView: TextView
        lateinit var distanceView: TextView
        lateinit var titleView: EnglishTextView
        lateinit var subPoiView: SubPoiView
        lateinit var subtitleLayout: ViewGroup
        lateinit var sweepView: SweepView
        lateinit var tagLayout: TagLinearLayout
        lateinit var transitLayout: TransitLinearLayout
    }

    public interface OnItemSelectedListener {
        /**
         * subViewPosition is -1 for a tap on the row itself; otherwise it is the index reported by
         * SubPoiView.
         */
        public fun onItemSelected(poi: RpcPoi?, position: Int, subViewPosition: Int)
    }

}
