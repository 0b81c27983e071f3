/*
 * Shows the pickup or trip status card: an optional icon, a title and a scrolling set of subtitle
 * lines. The constructor inflates the layout and caches the three children. bindData then fills
 * them from a KFDJInStatusViewData. Where the data leaves the title or subtitles empty, it falls
 * back to texts picked by the current order flow status. Each bindData call rebuilds the subtitle
 * views from scratch.
 */
package com.lorretro.djcar.business.inservice.instatusinfo.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.travel.sdk.common.DTFlowStatus
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.lorretro.djcar.R
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.getAppContext
import com.lorretro.djcar.common.widget.KFDJMarqueeView

/**
 * @description: PickUp Or Trip Status View
 */
internal class KFDJInStatusInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var titleView: TextView? = null
    private var subTitleMarqueeView: KFDJMarqueeView? = null
    private var iconView: ImageView? = null

    /**
     * Children are looked up once. If the layout lacks one of these ids, that field stays null and
     * the null-safe calls in bindData skip that part.
     */
    init {
        View.inflate(context, R.layout.kf_dj_in_status_info_view, this)
        titleView = findViewById(R.id.in_status_title)
        subTitleMarqueeView = findViewById(R.id.in_status_subtitle)
        iconView = findViewById(R.id.in_status_icon)
    }

    fun bindData(data: KFDJInStatusViewData) {
        // The icon is hidden for a null or empty URL, for the literal text "null", or when no icon
        // view exists. The null check on iconView here is what keeps the !! below from throwing.
        if (data.titleIcon.isNullOrEmpty() || data.titleIcon == "null" || iconView == null) {
            iconView?.visibility = GONE
        } else {
            iconView?.visibility = VISIBLE
            ConstantKit.loadImage(context, data.titleIcon, iconView!!)
        }

        val orderStatusFlow = KFDJOrderService.curOrderStatusFlow()
        var defaultTitle = ""
        var defaultSubTitles: List<String> = emptyList()
        // Trip begun gets the on-the-way texts. Any status from DriverArrived through
        // DriverWaitOverTime inclusive, compared by order, gets the driver-arrived texts. Every
        // other status gets the driver-coming texts.
        if (orderStatusFlow == DTFlowStatus.KFFlowStatus_TripBegun) {
            defaultTitle = "正在前往终点"
            defaultSubTitles = listOf("请系好安全带，注意行程安全")
        } else if (orderStatusFlow >= DTFlowStatus.KFFlowStatus_DriverArrived
            && orderStatusFlow <= DTFlowStatus.KFFlowStatus_DriverWaitOverTime
        ) {
            defaultTitle = "司机已到达"
            defaultSubTitles = listOf("司机等候不易，请尽快上车")
        } else {
            defaultTitle = "司机正在赶来"
            defaultSubTitles = listOf("司机还在路上，请您稍等片刻")
        }

        val currentTitle = if (TextUtils.isEmpty(data.title)) defaultTitle else data.title
        titleView?.visibleOrGone(currentTitle)

        var currentSubTitles: List<String> = defaultSubTitles
        // A non-empty subTitles list wins, then a non-empty single subTitle, then the status
        // defaults. For example, an empty subTitles with subTitle "X" gives ["X"].
        if (!data.subTitles.isNullOrEmpty()) {
            currentSubTitles = data.subTitles!!
        } else if (!TextUtils.isEmpty(data.subTitle)) {
            currentSubTitles = listOf(data.subTitle!!)
        }

        subTitleMarqueeView?.apply {
            val subTextViewList = mutableListOf<TextView>()
            currentSubTitles?.forEachIndexed { _, it ->
                if (!TextUtils.isEmpty(it)) {
                    val textView = TextView(getAppContext()).apply {
                        gravity = Gravity.CENTER_VERTICAL
                        text = it
                        setTextColor(Color.parseColor("#505050"))
                        textSize = 12f
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }
                    subTextViewList.add(textView)
                }
            }
            setViews(subTextViewList)
        }
    }
}
