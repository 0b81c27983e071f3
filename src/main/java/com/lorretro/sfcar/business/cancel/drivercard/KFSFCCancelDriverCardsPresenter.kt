/*
 * Owns a single KFSFCCancelDriverCardsView, created with the shared context on the first request
 * and cached for later calls. Data, together with the optional child view, is applied only when it
 * is non-null; otherwise the view is returned unchanged.
 */
package com.lorretro.sfcar.business.cancel.drivercard

import android.view.View

import com.lorretro.sfcar.business.cancel.drivercard.view.KFSFCCancelDriverCardsView
import com.lorretro.sfcar.business.cancel.drivercard.view.KFSFCCancelDriverCardsViewData
import com.lorretro.sfcar.common.util.getContext

/**
 * 司机取消行程面板-司机信息卡片业务逻辑实现presenter
 */
class KFSFCCancelDriverCardsPresenter : KFSFCCancelDriverCardsPresentable{
    private var cancelDriverCardsView: KFSFCCancelDriverCardsView? = null

    override var listener: KFSFCCancelDriverCardsPresentableListener? = null

    /**
     * @return 司机取消行程面板-司机信息卡片视图
     */
    override fun getCancelDriverCardsView(data: KFSFCCancelDriverCardsViewData?, childView: View?): View? =
            (cancelDriverCardsView ?: KFSFCCancelDriverCardsView(getContext()).also {
                cancelDriverCardsView = it
            }).also {
                data?.let {dataInfo ->
                    it.setCancelDriverCardsData(dataInfo, childView)
                }
            }
}
