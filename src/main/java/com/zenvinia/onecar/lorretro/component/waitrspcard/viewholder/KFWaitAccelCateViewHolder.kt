/*
 * Binds a category header row in the wait-accel list: title, styled subtitle, icon and a fold
 * toggle whose label and arrow follow the item's isShow flag. Tapping the toggle does not change
 * the row itself. Instead it reports the category's type, current adapter position and item to
 * KFWaitAccelClickListener.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.viewholder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.waitrspcard.data.KFWaitAccelCategoryViewData
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.KFDrawableGetUtil
import com.zenvinia.onecar.utils.KFSafeOperateUtil
import com.zenvinia.sdk.dp2px

class KFWaitAccelCateViewHolder(
    val context: Context,
    itemView: View, val listener: KFWaitAccelClickListener?
) : KFWaitAccelBaseViewHolder(itemView) {

    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var iconView: ImageView? = null
    private var foldView: TextView? = null

    override fun bindView(dataList: List<Any?>?, `object`: Any?) {

        // Non-category objects return early, leaving the previous binding in place.
        if (`object` !is KFWaitAccelCategoryViewData) return

        titleView = itemView.findViewById<TextView?>(R.id.wait_accel_dialog_cate_title_tv)
        subtitleView = itemView.findViewById<TextView?>(R.id.wait_accel_dialog_cate_subtitle_tv)
        iconView = itemView.findViewById<ImageView?>(R.id.wait_accel_dialog_cate_icon_iv)
        foldView = itemView.findViewById<TextView?>(R.id.wait_accel_dialog_cate_fold_tv)
        // The background drawable is rebuilt on each bind.
        itemView.background = KFDrawableGetUtil.getRoundRectDrawable(
            0,
            KFSafeOperateUtil.parseColor("#F0F0F0"),
            false,
            dp2px(0.5f)
        )


        titleView?.text = `object`.title
        // The subtitle text is styled at size 11 in #2D3347 before it is shown.
        subtitleView?.text =
            HighlightUtil.applyStyle(`object`.subTitle, 11, Color.parseColor("#2D3347"))
        // When isShow is true, the subtitle shows with a collapse label and a fold arrow. When it
        // is false, the subtitle is hidden and the toggle gets an expand label and an expand
        // arrow.
        if (`object`.isShow) {

            subtitleView?.visibility = View.VISIBLE
            foldView?.text = "收起"
            foldView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0,
                R.drawable.kf_ic_trip_msg_to_fold, 0
            )
        } else {

            subtitleView?.visibility = View.GONE
            foldView?.text = "展开"
            foldView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0,
                R.drawable.kf_ic_trip_msg_to_expand, 0
            )
        }

        iconView?.let {
            ConstantKit.loadImage(context, `object`.titleIcon, it)
        }

        foldView?.setOnClickListener {
            // adapterPosition is read at tap time, so it reflects moves since binding and is -1
            // (NO_POSITION) if the row is gone.
            listener?.categoryClick(`object`.type, adapterPosition, `object`)
        }

    }
}
