package com.lorretro.sfcar.business.common.im

import android.os.Bundle
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.didi.one.login.CoreLoginFacade
import com.zenvinia.sdk.drn.universal.KFIMTurboHelper
import com.zenvinia.sdk.drn.universal.model.IMTurboModel
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.util.getContext
import com.lorretro.sfcar.common.util.launch

/**
 * IM node of the SFC pages: answers the sfc/bird/im urls (open the chat with the driver, report
 * the unread count) for the order handed in by initImInfo.
 */
class KFSFCIMInteractor(
    listener: KFSFCIMListener? = null,
    presenter: KFSFCIMPresentable? = null,
    dependency: KFSFCIMDependency? = null
) : QUInteractor<KFSFCIMPresentable, KFSFCIMRoutable, KFSFCIMListener, KFSFCIMDependency>(
    listener = listener,
    presentable = presenter,
    dependency = dependency
), KFSFCIMInteractable, KFSFCIMPresentableListener {

    private val imHelper by lazy { KFIMTurboHelper(getContext()) }
    private val imModel = IMTurboModel()
    private var unreadCount = 0

    override fun birdCallWithUrl(url: String, quContext: QUContext?) {
        LogUtil.d("KFSFCIMInteractor birdCallWithUrl", url)
        when (url) {
            "kfhxztravel://sfc/bird/im/open" -> imHelper.openIMActivity()
            "kfhxztravel://sfc/bird/im/unread_count" -> {
                quContext?.callback?.invoke(Bundle().apply {
                    putString("bird_call_param_key_im_unread_count", if (unreadCount > 0) unreadCount.toString() else "")
                })
            }
            else -> {}
        }
    }

    override fun injectParams(context: QUContext?) {
        super<QUInteractor>.injectParams(context)
    }

    // Binds the chat to the order's driver, then loads the IM key of the order.
    override fun initImInfo(order: KFSFCOrderDetailModel.DataInfo) {
        imModel.orderId = order.oid
        imModel.driverName = order.driverCard?.nickname
        imModel.driverAvatarUrl = order.driverCard?.headImg
        imHelper.initIMParam(imModel)
        val params = hashMapOf<String, Any?>("token" to CoreLoginFacade.getToken(), "oid" to order.oid, "im_type" to 1)
        launch {
            KFSFCOrderApiRepository.getIMOrNOSecurityConfig(params).collect { result ->
                val security = result.getOrNull() ?: return@collect
                imModel.imSecret = security.imSecret
                imModel.imProductId = security.productId ?: 0
                imModel.passengerNickname = security.passengerNickname
                imHelper.initIMParam(imModel)
                imHelper.registerMessageListener { count -> unreadCount = count }
            }
        }
    }

    override fun destroy(isManualRemoveView: Boolean) {
        imHelper.stopMessageListener()
        super.destroy(isManualRemoveView)
    }
}
