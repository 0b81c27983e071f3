/*
 * Lifecycle-bound dialog that shows CpExtraInfo compare data as a title, a flow of subtitle items,
 * a close icon and a confirm button. getLayout supplies the layout id, and initView reads
 * mRootView to find the views and fill them. Filling the subtitles is deferred to
 * SubtitleLayoutListener, which reads cpExtraInfo back from this dialog once the FlowLayout has
 * been laid out.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CpExtraInfo
import com.zenvinia.onecar.lorretro.component.safeevaluate.view.FlowLayout
import com.zenvinia.onecar.utils.WindowUtil
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog
import com.zenvinia.onecar.widgets.MaxHeightScrollView

class KFCompareCarDialog(
    val cpExtraInfo: CpExtraInfo,
    fragmentLifecycle: Lifecycle
) : KFBaseLifeCycleDialog(fragmentLifecycle, true) {


    private var titleView: TextView? = null
    private var closeIcon: ImageView? = null
    private var subtitleContainer: FlowLayout? = null
    private var confirmButton: TextView? = null

    override fun getLayout(): Int {
        return R.layout.dialog_compare_car
    }

    override fun initView() {
        mRootView.findViewById<MaxHeightScrollView>(R.id.compare_dialog_scroll_view)
            .apply {
                // Caps the scroll area at 55% of the window height; a 2000px window gives a
                // maxHeight of 1100.
                maxHeight = (WindowUtil.getWindowHeight(context) * 0.55).toInt()
            }
        titleView = mRootView.findViewById(R.id.compare_dialog_title)
        closeIcon = mRootView.findViewById(R.id.compare_dialog_ic_close)
        subtitleContainer = mRootView.findViewById(R.id.compare_dialog_subtitle_container)
        confirmButton = mRootView.findViewById(R.id.compare_dialog_confirm)

        titleView?.text = cpExtraInfo.compareInfo?.title
        confirmButton?.text = cpExtraInfo.confirmButton

        subtitleContainer?.run {
            // Deferred to a global layout pass because the FlowLayout width is zero before layout,
            // and the listener sizes items from that width.
            viewTreeObserver?.addOnGlobalLayoutListener(SubtitleLayoutListener(this, this@KFCompareCarDialog))
        }

        closeIcon?.setOnClickListener { dismiss() }
        // Confirm only closes the dialog, like the close icon.
        confirmButton?.setOnClickListener { dismiss() }
    }
}
