/*
 * Calls from the estimate view to its interactor: panel delegation, map bottom padding updates, a
 * return to this page and car list margin changes.
 */
package com.lorretro.djcar.business.estimate.page

import com.didi.bird.base.QUPresentableListener
import com.lorretro.djcar.business.common.map.listener.IKFDJUpdateBottomPadding
import com.lorretro.pubmodule.panel.KFPanelDelegate

interface KFDJEstimatePresentableListener :
    QUPresentableListener,
    KFPanelDelegate,IKFDJUpdateBottomPadding {
    //返回Form页，更新页面数据
    fun onBackToCurFragment()

    //更新车型列表 bottom margin
    fun updateCarListBottomMargin(bottomMargin: Int)
}
