/*
 * Status header that inflates its own layout, then shows an icon, a title and a scrolling row of
 * subtitles from a KFSFCInStatusViewData each time bindData is called. The three child views are
 * looked up once in init, so the layout must hold those ids. bindData keeps no state between calls
 * and builds every subtitle label again on each call.
 */
package com.lorretro.sfcar.business.inservice.instatusinfo.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.util.KFSFCSafeOperateUtil
import com.lorretro.sfcar.common.util.getAppContext
import com.lorretro.sfcar.common.widget.KFSFCMarqueeView

/**
 * @Description : 主思想是给我数据 我给你刷新，没有实现数据的处理 比如null或者空 不显示
 */
class KFSFCInStatusInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {


    /**
     * Nullable because findViewById gives null when the inflated layout lacks the id, so each use
     * below checks for null first.
     */
    val titleView: TextView?

    val subTitleView: KFSFCMarqueeView?

    val iconView: ImageView?


    init {
        View.inflate(context, R.layout.kf_sfc_in_status_info_view,this)
        titleView = findViewById(R.id.in_status_title)
        subTitleView = findViewById(R.id.in_status_subtitle)
        iconView = findViewById(R.id.in_status_icon)
    }


    fun bindData(data: KFSFCInStatusViewData) {
        val path = data.titleIcon
        // The text "null" counts as a missing path, so a value sent as the word null hides the
        // icon instead of being loaded.
        if (path != null && path.isNotEmpty() && "null"!=path) {
            if (iconView != null) {
                iconView.visibility = View.VISIBLE
                ConstantKit.loadImage(context,data.titleIcon,iconView)
            }
        }else{
            iconView?.visibility = View.GONE
        }
        titleView?.visibleOrGone(data.title)
        subTitleView?.apply {
            val tvs = mutableListOf<TextView>()
            // Null or empty entries are skipped, so ["A", "", "B"] gives two labels; a null or
            // empty list still reaches setViews as an empty list.
            if (data.subTitles.isNullOrEmpty().not()) {
                for (i in 0 until data.subTitles!!.size) {
                    if (!TextUtils.isEmpty(data.subTitles?.get(i))) {
                        // Each label is styled in code: grey text, 11sp, one line, cut off with an
                        // ellipsis at the end.
                        val tv = TextView(getAppContext()).apply {
                            gravity = Gravity.CENTER_VERTICAL
                            text = data.subTitles!![i]
                            setTextColor(KFSFCSafeOperateUtil.parseColor("#505050"))
                            setTextSize(11f)
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.END
                        }
                        tvs.add(tv)
                    }
                }
            }
            // Called even when tvs is empty, so the marquee always gets the current set of
            // subtitles.
            setViews(tvs)
        }

    }

}
