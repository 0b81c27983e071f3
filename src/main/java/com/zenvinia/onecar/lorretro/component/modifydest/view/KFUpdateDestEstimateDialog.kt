/*
 * Shows a dialog about a changed destination's estimate, built from an UpdateDestEstimateData
 * handed in through setData. initView reads that data once, hiding each icon, text or button whose
 * value is missing, and wires the close view and both buttons to dismiss the dialog. Button clicks
 * then call the matching listener method, and onDismiss reports every close through
 * onDialogDismiss. setData must therefore be called before the view is built.
 */
package com.zenvinia.onecar.lorretro.component.modifydest.view

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import com.didi.sdk.util.Utils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.utils.renderRichTextUiStyle
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog

class KFUpdateDestEstimateDialog(lifecycle: Lifecycle) : KFBaseLifeCycleDialog(lifecycle, false) {

    /**
     * Every method has an empty default, so callers override only the events they need.
     */
    interface IDialogActionListener {
        fun onDialogDismiss() {}
        fun onLeftButtonClick() {}
        fun onRightButtonClick() {}
    }

    private var closeView: ImageView? = null
    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var discountView: TextView? = null
    private var bodyView: TextView? = null
    private var subBodyView: TextView? = null
    private var leftButton: Button? = null
    private var rightButton: Button? = null
    /**
     * Read only in initView. If it is still null then, no text is bound and no click handlers are
     * set.
     */
    private var data: UpdateDestEstimateData? = null

    @Keep
    class UpdateDestEstimateData(
        var title: String? = null,
        var subTitle: String? = null,
        var text: String? = null,
        var subText: String? = null,
        var iconUrl: String? = null,
        var discount: String? = null,
        var leftBtnText: String? = null,
        var rightBtnText: String? = null,
        var actionListener: IDialogActionListener? = null
    )

    override fun getLayout(): Int {
        return R.layout.kf_dialog_update_dest_estimate
    }

    override fun initView() {
        // Back presses and outside taps cannot close the dialog, so it closes only through the
        // close view or a button.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        closeView = mRootView.findViewById(R.id.update_dest_estimate_dialog_close)
        iconView = mRootView.findViewById(R.id.update_dest_estimate_dialog_icon)
        titleView = mRootView.findViewById(R.id.update_dest_estimate_dialog_title)
        subTitleView = mRootView.findViewById(R.id.update_dest_estimate_dialog_subtitle)
        discountView = mRootView.findViewById(R.id.update_dest_estimate_dialog_discount)
        bodyView = mRootView.findViewById(R.id.update_dest_estimate_dialog_text)
        subBodyView = mRootView.findViewById(R.id.update_dest_estimate_dialog_subtext)
        leftButton = mRootView.findViewById(R.id.update_dest_estimate_dialog_btn_left)
        rightButton = mRootView.findViewById(R.id.update_dest_estimate_dialog_btn_right)
        data?.run {
            // The literal text "null" is treated like a missing value
            if (iconUrl.isNullOrEmpty() || iconUrl == "null") {
                iconView?.visibility = View.GONE
            } else {
                iconView?.let { ConstantKit.loadImage(context, iconUrl, it) }
            }

            // Each rich-text field is rendered first, and its view is shown or hidden from the
            // rendered result.
            renderRichTextUiStyle(title) {
                titleView?.visibleOrGone(it)
            }
            renderRichTextUiStyle(subTitle) {
                subTitleView?.visibleOrGone(it)
            }
            renderRichTextUiStyle(text) {
                bodyView?.visibleOrGone(it)
            }

            renderRichTextUiStyle(subText) {
                subBodyView?.visibleOrGone(it)
            }

            // Unlike the other fields, the discount gets no rich-text rendering and no check for
            // the literal "null".
            discountView.visibleOrGone(discount)
            // A button is shown only when its label is non-empty and not the text "null". A hidden
            // button keeps its click handler but cannot be tapped.
            if (leftBtnText.isNullOrEmpty() || leftBtnText == "null") {
                leftButton?.visibility = View.GONE
            } else {
                leftButton?.text = leftBtnText
                leftButton?.visibility = View.VISIBLE
            }
            if (rightBtnText.isNullOrEmpty() || rightBtnText == "null") {
                rightButton?.visibility = View.GONE
            } else {
                rightButton?.text = rightBtnText
                rightButton?.visibility = View.VISIBLE
            }
            // The double-click guard drops rapid repeat taps. The dialog is dismissed before the
            // listener runs, so the callback sees it already closing.
            leftButton?.setOnClickListener {
                if (Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                dismissAllowingStateLoss()
                actionListener?.onLeftButtonClick()
            }
            rightButton?.setOnClickListener {
                if (Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                dismissAllowingStateLoss()
                actionListener?.onRightButtonClick()
            }
            // The close view fires no button callback. The listener hears about it only through
            // onDialogDismiss.
            closeView?.setOnClickListener {
                if (Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every way the dialog closes, so button handlers should not expect to be the
        // only callback.
        data?.actionListener?.onDialogDismiss()
    }

    /**
     * Only stores the reference. Changes made after initView has run are not shown.
     */
    fun setData(data: UpdateDestEstimateData) {
        this.data = data
    }
}
