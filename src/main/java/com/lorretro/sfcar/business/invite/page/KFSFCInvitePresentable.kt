/*
 * Presenter contract: show order detail, or show a retry view that runs the given block.
 */
package com.lorretro.sfcar.business.invite.page

import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

interface KFSFCInvitePresentable : QUPresentable<KFSFCInvitePresentableListener> {

    fun orderDataSuccess(data: KFSFCOrderDetailModel?)

    fun showNetRetryView(retryBlock: (() -> Unit)? = null)

}
