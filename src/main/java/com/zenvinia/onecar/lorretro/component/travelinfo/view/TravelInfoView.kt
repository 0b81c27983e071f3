/*
 * Shows a trip message as a title, a subtitle and an optional icon, all taken from one inflated
 * layout. setMsgContentList shows one entry, then posts messageRotator on the UI thread handler.
 * messageRotator moves to the next entry every 5000 ms and posts itself again, so the rotation
 * runs until stopMsgContentPlay removes it. setMessage stops the rotation and shows a single
 * entry. showIcon and hindIcon switch the icon on or off and change the title's start margin to
 * match.
 */
package com.zenvinia.onecar.lorretro.component.travelinfo.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.KotlinUtils

class TravelInfoView(private val mContext: Context): ITravelInfoView {
    override fun getView(): View {
        return rootView
    }


    /**
     * Holds the list being rotated. Only a non-empty list passed to setMsgContentList replaces it,
     * and stopMsgContentPlay leaves it in place.
     */
    private var subInfoList: List<NewBannerModel.KFTravelSubInfo>? = null
    private val rootView = LayoutInflater.from(mContext).inflate(R.layout.on_service_ng_trip_info_view, null)
    private val titleView = rootView.findViewById<TextView>(R.id.trip_msg_title).apply {
        paint.isFakeBoldText = true
    }
    private val subtitleView = rootView.findViewById<TextView>(R.id.trip_msg_subtitle)
    private val iconView = rootView.findViewById<ImageView>(R.id.trip_msg_icon)
    /**
     * Index of the entry on screen. It is kept when a new list arrives and is reduced modulo the
     * new size; for example, index 4 with a new list of 3 entries becomes 1.
     */
    private var currentIndex = 0
    private val messageRotator: Runnable = object : Runnable {
        override fun run() {
            // Shows the next entry of the list, then comes back in 5000 ms.
            val list = subInfoList
            if (list.isNullOrEmpty()) return
            // With 3 entries, index 2 wraps back to 0.
            currentIndex = (currentIndex + 1) % list.size
            setMsgContent(list[currentIndex])
            UiThreadHandler.postDelayed(this, 5000)
        }
    }

    override fun setMsgTitle(title: String?) {
        if (title != null && title.isNotEmpty()) {
            // A title of 11 characters gets 16sp and one of 12 gets 13sp. A null or empty title
            // leaves the previous text.
            val titleSize = if (title.length < 12) 16f else 13f
            titleView.textSize = titleSize
            titleView.text = title
        }
    }

    override fun setMsgContent(subInfo: NewBannerModel.KFTravelSubInfo?) {

        // A null entry or empty text returns early and leaves the previous subtitle, its
        // visibility and its click handling as they were.
        if (subInfo == null || TextUtils.isEmpty(subInfo.text)) {
            return
        }
        subtitleView.visibility = View.VISIBLE
        val content = subInfo.text ?: ""
        ConstantKit.highLight(subtitleView, content, Color.BLACK, 0, null, true, null)
        if (!TextUtils.isEmpty(subInfo.url)) {
               subtitleView.isClickable = true
            subtitleView.setOnClickListener { ConstantKit.openWebPage(mContext, subInfo.url) }
        } else {
            subtitleView.isClickable = false
        }
    }

    override fun setMsgContentList(subInfoList: List<NewBannerModel.KFTravelSubInfo>?) {
        if (subInfoList == null) {
            return
        }
        if (subInfoList.isNotEmpty()) {
            // Removes any pending rotator before posting a new one. Without this, two chains would
            // run and the entries would advance twice per period. An empty list changes nothing,
            // so an older rotation keeps going.
            stopMsgContentPlay()
            this.subInfoList = subInfoList
            currentIndex %= subInfoList.size
            setMsgContent(subInfoList[currentIndex])
            UiThreadHandler.postDelayed(messageRotator, 5000)
        }
    }

    override fun setMessage(title: String?, subInfo: NewBannerModel.KFTravelSubInfo?) {
        setMsgTitle(title)
        // Stops the rotation so the single entry is not replaced 5000 ms later.
        stopMsgContentPlay()
        setMsgContent(subInfo)
    }
    override fun showIcon(iconUrl: String?) {
        if (iconUrl != null && iconUrl.isNotBlank()) {
            iconView.visibility = View.VISIBLE
            Glide.with(mContext).load(iconUrl).into(iconView)
            // A visible icon gives the title a 6dp start margin, and hindIcon resets it to 0. A
            // null or blank URL leaves the icon and margin as they were.
            val params = titleView.layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = KotlinUtils.getDp(6)
            titleView.layoutParams = params
        }
    }

    override fun hindIcon() {
        iconView.visibility = View.GONE
        val params = titleView.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = 0
        titleView.layoutParams = params
    }

    override fun stopMsgContentPlay() {
        UiThreadHandler.removeCallbacks(messageRotator)
    }

    fun getMContext(): Context {
        return mContext
    }

}
