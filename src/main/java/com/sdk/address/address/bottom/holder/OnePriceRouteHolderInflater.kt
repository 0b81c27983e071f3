/*
 * Shows a card of one-price routes: a header icon loaded with Glide, a header title with an
 * optional coloured span, and a nested vertical list driven by OnePriceAdapter. Each bind first
 * runs the holder's init, then passes the route list, title and icon, plus the selection
 * parameters when they are present.
 */
package com.sdk.address.address.bottom.holder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sdk.address.R
import com.sdk.address.address.bottom.adapter.OnePriceAdapter
import com.sdk.address.address.bottom.bean.OnePriceCombinedInfo
import com.sdk.address.util.parseColor
import com.sdk.address.widget.multitype.ViewHolderInflater
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.poi.AddressAttribute
import com.sdk.poibase.model.poi.OnePriceInfo

class OnePriceRouteHolderInflater : ViewHolderInflater<OnePriceCombinedInfo, OnePriceRouteHolderInflater.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.poi_one_rec_one_price_list_layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: OnePriceCombinedInfo) {
        // init runs on every bind. It reattaches the same adapter and creates a new
        // LinearLayoutManager each time.
        holder.init()
        holder.setRouteList(item.infolist)
        holder.setTitle(item.titleInfo.title, item.titleInfo.contentAttrs)
        holder.setHeaderIcon(item.titleInfo.icon)
        // A null poiSelectParam skips the call, so the adapter keeps whatever parameter an earlier
        // bind gave it.
        item.poiSelectParam?.let { poiSelectParam ->
            holder.setPoiSelectParam(poiSelectParam)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val headerIcon: ImageView
        private val headerTitle: TextView
        private val recyclerView: RecyclerView
        /**
         * One adapter per holder, created in the constructor and reused for every bind.
         */
        private val adapter: OnePriceAdapter

        init {
            recyclerView = itemView.findViewById(R.id.poi_one_price_rv)
            val cardView = itemView.findViewById<CardView>(R.id.poi_one_price_cv)
            adapter = OnePriceAdapter()
            headerIcon = itemView.findViewById(R.id.header_icon)
            headerTitle = itemView.findViewById(R.id.header_title)
        }

        fun init() {
            recyclerView.setNestedScrollingEnabled(false)
            recyclerView.setAdapter(adapter)
            recyclerView.setLayoutManager(LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false))
        }

        fun setHeaderIcon(urlStr: String) {
            // The bundled drawable is shown while urlStr loads.
            Glide.with(itemView.context)
                    .asDrawable()
                    .placeholder(R.drawable.one_price_header_icon)
                    .load(urlStr)
                    .into(headerIcon)
        }

        fun setPoiSelectParam(poiSelectParam: PoiSelectParam<*, *>) {
            adapter.setPoiParam(poiSelectParam)
        }

        fun setRouteList(data: ArrayList<OnePriceInfo>) {
            adapter.setPriceInfoData(data)
        }

        fun setTitle(title: String, contentAttribute: AddressAttribute?) {
            // Reset to normal first, because holders are recycled and an earlier bind may have
            // left the title bold.
            headerTitle.setTypeface(null, Typeface.NORMAL)
            contentAttribute?.let {
                val spannableString = SpannableString(title)
                try {
                    val typeSpan = ForegroundColorSpan(parseColor(it.color))
                    // The span covers characters from location up to but not including location +
                    // length. For example, location 2 and length 3 colour characters 2, 3 and 4.
                    // Any exception from parseColor or setSpan, such as a range past the end of
                    // the title, lands in the catch, which shows the title uncoloured.
                    spannableString.setSpan(typeSpan, it.location, it.location + it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    headerTitle.setText(spannableString)
                    // Only font_type 1 sets bold; other values keep the normal typeface.
                    if (it.font_type == 1) {
                        headerTitle.setTypeface(null, Typeface.BOLD)
                    }
                } catch (e: Exception) {
                    headerTitle.setText(title)
                }
            } ?: headerTitle.setText(title)
        }
    }
}
