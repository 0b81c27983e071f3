/*
 * One-shot global layout listener that fills the compare dialog's FlowLayout with subtitle items
 * once the layout has a measured width.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.view.ViewTreeObserver
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.safeevaluate.view.FlowLayout
import com.didi.sdk.app.initialize.track.DimenUtils

class SubtitleLayoutListener(
    private val flowLayout: FlowLayout,
    private val dialog: KFCompareCarDialog
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so that later layout passes do not refill the adapter.
        flowLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        flowLayout.setAlignByCenter(1)
        // Each item gets half of the width left after subtracting dpToPx(10, 0.5f). For example, a
        // 700px width and a 30px result give 335px per item.
        flowLayout.setAdapter(
            dialog.cpExtraInfo.compareInfo?.subtitleList,
            R.layout.dialog_compare_subtitle_item,
            SubtitleItemView(),
            (flowLayout.width - DimenUtils.dpToPx(10, 0.5f).toInt()) / 2
        )
    }
}
