/*
 * Builds a KFSFCMapSceneAdapter for one page at a time. Each method creates an empty adapter,
 * fills exactly one scene slot and leaves the others null. The home and confirm scenes receive a
 * fragment and the service scene receives the in-service interactor, while the rest take no
 * arguments. A caller therefore finds the scene only in the slot that matches the method it
 * called.
 */
package com.lorretro.sfcar.common.map

import androidx.fragment.app.Fragment
import com.lorretro.sfcar.business.inservice.page.KFSFCInServiceInteractor
import com.lorretro.sfcar.common.map.mapscene.KFSFCCancelServiceMapScene
import com.lorretro.sfcar.common.map.mapscene.KFSFCConfirmMapScene
import com.lorretro.sfcar.common.map.mapscene.KFSFCEndMapPageScene
import com.lorretro.sfcar.common.map.mapscene.KFSFCHomeMapScene
import com.lorretro.sfcar.common.map.mapscene.KFSFCInvitedMapScene
import com.lorretro.sfcar.common.map.mapscene.KFSFCServiceMapScene

object KFSFCMapSceneFactory {


    /**
     * Unlike getConfirmMapScene, this accepts a null fragment and passes it to the home scene as
     * is.
     */
    fun getHomeMapScene(fragment: Fragment?): KFSFCMapSceneAdapter {
        val adapter = KFSFCMapSceneAdapter()
        adapter.homeMapScene = KFSFCHomeMapScene(fragment)
        return adapter
    }

    /**
     * 等待派单页面
     */
    fun getInvitedMapScene(): KFSFCMapSceneAdapter {
        val adapter = KFSFCMapSceneAdapter()
        // The invited scene uses the invitedAndCancelMapScene slot. The separate
        // cancelServiceMapScene slot is filled only by getCancelServiceMapScene.
        adapter.invitedAndCancelMapScene = KFSFCInvitedMapScene()
        return adapter
    }


    /**
     * 服务中
     */
    fun getServiceMapScene(interactor: KFSFCInServiceInteractor): KFSFCMapSceneAdapter {
        val adapter = KFSFCMapSceneAdapter()
        adapter.serviceMapScene = KFSFCServiceMapScene(interactor)
        return adapter
    }

    /**
     * 订单结束页
     */
    fun getEndServiceMapScene(): KFSFCMapSceneAdapter {
        val adapter = KFSFCMapSceneAdapter()
        adapter.endServiceMapScene = KFSFCEndMapPageScene()
        return adapter
    }


    /**
     * 取消页面
     */
    fun getCancelServiceMapScene(): KFSFCMapSceneAdapter {
        val adapter = KFSFCMapSceneAdapter()
        adapter.cancelServiceMapScene = KFSFCCancelServiceMapScene()
        return adapter
    }

    fun getConfirmMapScene(fragment: Fragment): KFSFCMapSceneAdapter {
        val adapter = KFSFCMapSceneAdapter()
        adapter.confirmMapScene = KFSFCConfirmMapScene(fragment)
        return adapter
    }

}
