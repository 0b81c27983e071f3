/*
 * Dialog tied to a Lifecycle that explains destination changes, filled from a ConfirmPopup:
 * background image, title, content text and confirm button label. initView finds the views in
 * mRootView and then shows or hides each part according to whether its field has a value. The
 * confirm and close buttons both only dismiss the dialog, and each ignores fast repeated clicks.
 */
package com.zenvinia.onecar.lorretro.component.modifydest.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.didi.payment.sign.utils.highLight
import com.didi.payment.sign.utils.isNotNullOrEmpty
import com.didi.sdk.util.Utils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.modifydest.model.FeatureSupportResponse
import com.zenvinia.onecar.lorretro.utils.asString
import com.zenvinia.onecar.lorretro.utils.loadImage
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog

class KFModifyDestExplainDialog(
    private val confirmPopup: FeatureSupportResponse.ConfirmPopup,
    lifecycle: Lifecycle
) : KFBaseLifeCycleDialog(lifecycle) {

    /**
     * These stay null until initView assigns them, so every use goes through a safe call.
     */
    private var bgImageView: ImageView? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var confirmButton: TextView? = null
    private var closeButton: ImageView? = null

    override fun getLayout(): Int {
        return R.layout.kf_dialog_modify_dest_explain
    }

    override fun initView() {
        bgImageView = mRootView.findViewById(R.id.modify_dest_explain_dialog_img)
        titleView = mRootView.findViewById(R.id.modify_dest_explain_dialog_title)
        contentView = mRootView.findViewById(R.id.modify_dest_explain_dialog_content)
        confirmButton = mRootView.findViewById(R.id.modify_dest_explain_dialog_btn_confirm)
        closeButton = mRootView.findViewById(R.id.modify_dest_explain_close_btn)

        // The double negation hides the image when bgImg is null or empty and loads it otherwise.
        if (!confirmPopup.bgImg.isNotNullOrEmpty()) {
            bgImageView?.visibility = View.GONE
        } else {
            bgImageView?.visibility = View.VISIBLE
            bgImageView?.let {
                loadImage(context, confirmPopup.bgImg, it)
            }
        }

        // The title follows the same rule and is shown through highLight when present.
        if (!confirmPopup.title.isNotNullOrEmpty()) {
            titleView?.visibility = View.GONE
        } else {
            titleView?.visibility = View.VISIBLE
            titleView?.let {
                highLight(view = it, title = confirmPopup.title)
            }
        }

        contentView?.let {
            // visibleOrGone sets the view's visibility from whether content has a value.
            visibleOrGone(view = it, content = confirmPopup.content)
        }

        confirmButton?.let {
            // A null or empty button text falls back to the default string resource.
            val content = if (!confirmPopup.button.isNotNullOrEmpty()) {
                asString(R.string.kf_modify_dest_explain_dialog_confirm_btn)
            } else {
                confirmPopup.button
            }
            it.text = content
        }

        confirmButton?.setOnClickListener {
            // Repeated taps in quick succession are dropped before dismiss runs.
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        closeButton?.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

}
