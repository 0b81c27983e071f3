/*
 * Shows a title and, only for orders that need repayment, the address subtitle row beneath it.
 */
package com.lorretro.sfcar.business.endservice.endstatusinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorretro.sfcar.R

class KFSFCEndStatusInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val titleTv: TextView?
    private val subTitleView: KFSFCEndStatusInfoSubTitleView?

    init {
        View.inflate(context, R.layout.kf_sfc_end_status_info_view, this)
        titleTv = findViewById(R.id.end_status_info_title_tv)
        subTitleView = findViewById(R.id.end_status_info_title_list_view)
    }

    fun setEndStatusInfoData(data: KFSFCEndStatusInfoViewData?) {
        // With null data, the title and subtitle keep whatever an earlier call set.
        if (data == null) {
            return
        }

        titleTv?.text = data.titleText

        // setTextSize(Float) takes sp. Repay orders get a 20 sp title and a visible subtitle fed
        // the order card's from and to names; other orders get 24 sp with the subtitle GONE, so it
        // takes no space.
        if (data.needRepay()) {
            titleTv?.textSize = 20F
            subTitleView?.visibility = View.VISIBLE
            subTitleView?.setAddress(data.orderCard?.fromName, data.orderCard?.toName)
        } else {
            titleTv?.textSize = 24F
            subTitleView?.visibility = View.GONE
        }
    }
}
