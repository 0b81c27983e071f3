/*
 * Displays the end-status title above the address subtitle view, filling both from a
 * KFDJEndStatusInfoViewData.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorretro.djcar.R
import kotlin.jvm.JvmOverloads

class KFDJEndStatusInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val titleView: TextView?
    private val subTitleView: KFDJEndStatusInfoSubTitleView?

    init {
        inflate(context, R.layout.kf_dj_end_status_info_view, this)
        titleView = findViewById(R.id.end_status_info_title_tv)
        subTitleView = findViewById(R.id.end_status_info_title_list_view)
    }

    fun setEndStatusInfoData(data: KFDJEndStatusInfoViewData?) {
        // A null data leaves both the title and the addresses as they were.
        data ?: return

        // An empty title keeps the previous text, while the address line is refreshed on every
        // call.
        if (!TextUtils.isEmpty(data.titleText)) {
            titleView?.text = data.titleText
        }
        // A null infoData passes two nulls, which makes the subtitle view hide itself.
        subTitleView?.setAddress(data.infoData?.fromName, data.infoData?.toName)
    }
}
