package com.lorretro.sfcar.business.waitservice.waitmenu

import android.view.View
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.const_.KFSFCBirdScheme

class KFSFCWaitMenuInteractor(
    listener: KFSFCWaitMenuListener? = null,
    presenter: KFSFCWaitMenuPresentable? = null,
    dependency: KFSFCWaitMenuDependency? = null
) : QUInteractor<KFSFCWaitMenuPresentable, KFSFCWaitMenuRoutable, KFSFCWaitMenuListener, KFSFCWaitMenuDependency>(
    listener,
    presenter,
    dependency
),
    KFSFCWaitMenuInteractable,
    QUListener,
    KFSFCWaitMenuPresentableListener {

    override fun getMenuView(): View? {
        return presentable?.getMenuView()
    }

    /**
     * The wait-cancel child answers this scheme: it checks the order may be cancelled and asks
     * for confirmation.
     */
    override fun onCancelClick() {
        birdCall(KFSFCBirdScheme.SFC_BIRD_SCHEME_CANCEL_ORDER)
    }
}
