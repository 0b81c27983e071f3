/*
 * Shows a trip message banner with a title, one subtitle message, an optional icon and an
 * expand/collapse indicator for subtitles too wide for the screen. A list of messages rotates
 * every 5 seconds. setMsgContentList shows the entry at currentIndex and posts autoPlayRunnable,
 * which advances the index and calls setMsgContentList again with the stored list. setMessage and
 * stopMsgContentPlay remove the pending runnable, so the rotation ends. Tapping a subtitle that
 * has a url posts a ClickMessageEvent on the default EventBus.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel.KFTravelSubInfo
import com.zenvinia.onecar.lorretro.utils.asDimen
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.utils.HighlightUtil
import org.greenrobot.eventbus.EventBus

class TripMessageViewV2(private val context: Context) : MessageViewAdapter() {
    private val rootView = LayoutInflater.from(context).inflate(R.layout.v_trip_info_view, null)
    private val titleView = rootView.findViewById<TextView>(R.id.trip_msg_title)
    private val subtitleView = rootView.findViewById<TextView>(R.id.trip_msg_subtitle)
    private val iconView = rootView.findViewById<ImageView>(R.id.trip_msg_icon)
    private val indicatorView = rootView.findViewById<ImageView>(R.id.trip_msg_content_indicator)
    private var msgContentList: List<KFTravelSubInfo>? = null
    /**
     * Only the runnable increments this; setMsgContentList wraps it with modulo, so index 3 on a
     * 3-item list shows item 0.
     */
    private var currentIndex = 0

    // Moves on to the next message of the list
    private val autoPlayRunnable = Runnable {
        // The next post happens inside setMsgContentList, so the loop continues until
        // stopMsgContentPlay removes this runnable.
        currentIndex++
        setMsgContentList(msgContentList)
    }

    override fun getView(): View {
        return rootView
    }

    override fun hindIcon() {
        iconView.visibility = View.GONE
    }

    override fun setMessage(title: String?, subInfo: KFTravelSubInfo?) {
        setMsgTitle(title)
        // Stopping before showing the single message keeps a pending rotation from replacing it 5
        // seconds later.
        stopMsgContentPlay()
        setMsgContent(subInfo)
    }

    override fun setMsgTitle(title: String?) {
        if (!title.isNullOrEmpty()) {
            // A title of 12 or more characters gets 12sp, a shorter one 15sp; a null or empty
            // title leaves the previous text untouched.
            val textSize = if (title.length >= 12) 12f else 15f
            titleView.textSize = textSize
            titleView.text = HighlightUtil.highlightWithDefaultColor(context, title)
        }
    }

    override fun setMsgContent(subInfo: KFTravelSubInfo?) {
        // Null or empty text changes nothing, so the previous subtitle stays on screen.
        if (subInfo != null && !TextUtils.isEmpty(subInfo.text)) {
            subtitleView.visibility = View.VISIBLE
            val content = subInfo.text
            // Compares the one-line width of the raw text plus both margins with the screen width;
            // the indicator appears only when it is wider.
            if (subtitleView.paint.measureText(subInfo.text) + asDimen(R.dimen.trip_message_content_margin_start)
                    + asDimen(R.dimen.trip_message_content_margin_end) > SystemUtil.getScreenWidth()
            ) {
                // A one-element array acts as a mutable flag captured by the click listener; true
                // means collapsed to one line.
                val currentIsWrap = BooleanArray(1)
                currentIsWrap[0] = true
                subtitleView.maxLines = 1
                indicatorView.setImageResource(R.drawable.kf_ic_trip_msg_to_expand)
                indicatorView.visibility = View.VISIBLE
                // Each new message sets a new listener, so the toggle always starts collapsed.
                indicatorView.setOnClickListener {
                    if (currentIsWrap[0]) {
                        subtitleView.maxLines = Int.MAX_VALUE
                        indicatorView.setImageResource(R.drawable.kf_ic_trip_msg_to_collapse)
                    } else {
                        subtitleView.maxLines = 1
                        indicatorView.setImageResource(R.drawable.kf_ic_trip_msg_to_expand)
                    }
                    currentIsWrap[0] = !currentIsWrap[0]
                }
            } else {
                indicatorView.visibility = View.GONE
            }
            highLight(subtitleView, content, 0, 0, null, true, null)
            if (!TextUtils.isEmpty(subInfo.url)) {
                subtitleView.isClickable = true
                subtitleView.setOnClickListener {
                    // The event carries the whole subInfo, so its receiver can read the url.
                    EventBus.getDefault().post(ClickMessageEvent(subInfo))
                }
            } else {
                subtitleView.isClickable = false
            }
        }
    }

    override fun setMsgContentList(subInfoList: List<KFTravelSubInfo>?) {
        if (subInfoList != null) {
            // A null or empty list returns without stopping or replacing the current rotation.
            if (subInfoList.isEmpty()) {
                return
            }
            // Removing first keeps at most one pending runnable, since every call posts a new one.
            stopMsgContentPlay()
            this.msgContentList = subInfoList
            // Keeps the index in range when a shorter list arrives, e.g. index 4 with 3 items
            // gives 1.
            currentIndex %= subInfoList.size
            val msgContent = subInfoList[currentIndex]
            setMsgContent(msgContent)
            // This is posted even for a one-item list, which then redisplays the same item every 5
            // seconds.
            UiThreadHandler.postDelayed(autoPlayRunnable, 5000L)
        }
    }

    override fun showIcon(iconUrl: String?) {
        // A null or blank URL leaves the icon's visibility as it was.
        if (!iconUrl.isNullOrBlank()) {
            iconView.visibility = View.VISIBLE
            Glide.with(context).load(iconUrl).into(iconView)
        }
    }

    override fun stopMsgContentPlay() {
        UiThreadHandler.removeCallbacks(autoPlayRunnable)
    }

}
