/*
 * Builds a rounded, light-grey card for the cancel-trip panel with a title, an optional subtitle,
 * a dot-joined list of order titles and a from/to address row. The init block styles the
 * container, inflates the layout into it, then looks up the child views once. Call
 * setCancelTripInfoData after construction to push a KFSFCCancelTripInfoViewData into those views.
 * The child references are nullable, so an id missing from the layout makes the matching update a
 * silent no-op.
 */
package com.lorretro.sfcar.business.cancel.canceltripinfo.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.invite.invitetrip.view.KFSFCFromToAddressView
import com.lorretro.sfcar.common.util.KFSFCDrawableGetUtil
import com.lorretro.sfcar.common.util.KFSFCSafeOperateUtil
import com.lorretro.sfcar.common.util.PropertyConfig
import com.lorretro.sfcar.common.util.getMultiPropertySpan

/**
 * 取消行程面板-行程信息卡片View
 */
class KFSFCCancelTripInfoView@JvmOverloads constructor (context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    val titleView: TextView?
    val subtitleView: TextView?
    val titleListView: TextView?
    val fromToAddressView: KFSFCFromToAddressView?

    init {
        // The card shape comes from a drawable built in code: a top-to-bottom gradient with one
        // parsed fill color and corner radii from KFSFCDrawableGetUtil.
        background = KFSFCDrawableGetUtil.getGradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                KFSFCDrawableGetUtil.getCornersByType(9, 50f),
                KFSFCSafeOperateUtil.parseColor("#F5F5F5")
        )
        // Bottom padding is zero, so the last child sits flush with the card's bottom edge while
        // the sides and top get dp padding.
        setPadding(KotlinUtils.getDp(30), KotlinUtils.getDp(20), KotlinUtils.getDp(30), 0)
        // Passing this as root attaches the inflated views as children of this layout; it must run
        // before the findViewById calls or they would find nothing.
        inflate(context, R.layout.kf_sfc_cancel_trip_info_view, this)

        titleView = findViewById(R.id.cancel_trip_info_title_tv)
        subtitleView = findViewById(R.id.cancel_trip_info_subtitle_tv)
        titleListView = findViewById(R.id.cancel_trip_info_title_list_tv)
        fromToAddressView =
            findViewById(R.id.cancel_trip_from_to_address_view)
    }

    /**
     * 设置数据
     */
    fun setCancelTripInfoData(data: KFSFCCancelTripInfoViewData?) {
        // A null data leaves every child view showing its previous content rather than clearing
        // it.
        data ?: return
        titleView?.text = data.titleText
        // A null or empty subtitle is hidden with GONE so it takes no space; otherwise it is
        // styled through getMultiPropertySpan with a fixed color.
        if (!TextUtils.isEmpty(data.subtitleText)) {
            subtitleView?.visibility = View.VISIBLE
            subtitleView?.text = data.subtitleText.getMultiPropertySpan(PropertyConfig().also {
                it.color = "#000D33"
            })
        } else {
            subtitleView?.visibility = View.GONE
        }
        val titleListStrBuilder = StringBuilder()
        // Example: titles ["A","B","C"] become "A · B · C", because only the item at index size −
        // 1 skips the separator. A null card or list leaves the builder empty, so the view shows
        // empty text.
        data.orderCard?.titleList?.forEachIndexed { index, text ->
            titleListStrBuilder.append( if (index == data.orderCard?.titleList?.size?.minus(1)) {
                text
            } else {
                "$text · "
            } )
        }
        titleListView?.text = titleListStrBuilder
        fromToAddressView?.setFromTitle(data.orderCard?.fromName)
        fromToAddressView?.setToTitle(data.orderCard?.toName)
    }
}
