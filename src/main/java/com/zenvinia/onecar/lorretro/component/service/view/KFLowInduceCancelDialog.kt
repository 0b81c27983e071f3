/*
 * Shows a cancel-warning popup whose title, content, button and hint texts come straight from
 * KFServiceInduceCancelInfoModel. A null model leaves all four texts empty. The close icon
 * dismisses the popup. The confirm text only runs the callback and does not dismiss the dialog
 * itself.
 */
package com.zenvinia.onecar.lorretro.component.service.view

import android.widget.ImageView
import android.widget.TextView
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.service.data.KFServiceInduceCancelInfoModel
import com.zenvinia.onecar.utils.KFDrawableGetUtil
import com.zenvinia.onecar.utils.KFSafeOperateUtil
import com.zenvinia.sdk.dp2px

class KFLowInduceCancelDialog(
    private val cancelInfoData: KFServiceInduceCancelInfoModel?,
    private val onClickCallback: () -> Unit
) : SimplePopupBase() {

    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var confirmView: TextView? = null
    private var hintView: TextView? = null
    private var closeIcon: ImageView? = null

    override fun getLayout(): Int {
        return R.layout.kf_dialog_low_induce_cancel
    }

    override fun initView() {
        closeIcon = mRootView.findViewById(R.id.dialog_anew_call_close_iv)
        titleView = mRootView.findViewById(R.id.dialog_anew_call_title_tv)
        contentView = mRootView.findViewById(R.id.dialog_anew_call_content_tv)
        confirmView = mRootView.findViewById(R.id.dialog_anew_call_confirm_tv)
        hintView = mRootView.findViewById(R.id.dialog_anew_call_hint_tv)

        // The rounded background is built in code, not taken from a drawable resource, and its
        // 12dp radius is converted to pixels.
        contentView?.background = KFDrawableGetUtil.getRoundRectDrawable(
            dp2px(12),
            KFSafeOperateUtil.parseColor("#F5F5F5"),
            true,
            0
        )

        titleView?.text = cancelInfoData?.title
        contentView?.text = cancelInfoData?.content
        confirmView?.text = cancelInfoData?.bottomText
        hintView?.text = cancelInfoData?.hintMsg

        closeIcon?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        confirmView?.setOnClickListener {
            // The dialog stays open after this tap unless the callback closes it.
            onClickCallback.invoke()}
    }
}
