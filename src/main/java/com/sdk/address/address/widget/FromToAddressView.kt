/*
 * Shows a start address and an end address joined by an icon. Both constructors inflate the
 * layout, so the lateinit views exist before setAddress fills them.
 */
package com.sdk.address.address.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.sdk.address.R
import com.sdk.poibase.model.RpcPoiBaseInfoTag

class FromToAddressView : FrameLayout {
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    lateinit var mStartPoiTv: TextView
    lateinit var mEndPoiTv: TextView
    lateinit var mPoiConnectIcon: ImageView

    fun initViews() {
        LayoutInflater.from(context)
            .inflate(R.layout.poi_one_address_from_to_address_view, this)
        mStartPoiTv = findViewById(R.id.one_price_start_poi)
        mEndPoiTv = findViewById(R.id.one_price_end_poi)
        mPoiConnectIcon = findViewById(R.id.one_price_connect_iv)
    }

    /**
     * iconUrl has a default yet comes before endName, so a caller who leaves it out must pass
     * endName by name. Glide shows the bundled connector drawable as a placeholder while iconUrl
     * loads.
     */
    fun setAddress(
        startName: String,
        iconUrl: String? = null,
        endName: String,
        tag: RpcPoiBaseInfoTag? = null,
    ) {
        mStartPoiTv.text = startName
        Glide.with(context).asDrawable().placeholder(R.drawable.ic_one_price_connect).load(iconUrl).into(mPoiConnectIcon)
        mEndPoiTv.text = endName
    }
}
