package com.lorretro.djcar.business.common.im

import android.os.Bundle
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.zenvinia.sdk.drn.universal.KFIMTurboHelper
import com.zenvinia.sdk.drn.universal.model.IMTurboModel
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.common.net.repository.KFDJOrderApiRepository
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.getContext
import com.lorretro.pubmodule.utils.launch

/**
 * IM node of the DJ pages: answers the dj/bird/im urls (open the chat with the driver, report the
 * unread count, load the order's IM info) for the current DJ order.
 */
class KFDJIMInteractor(
    listener: KFDJIMListener? = null,
    presenter: KFDJIMPresentable? = null,
    dependency: KFDJIMDependency? = null
) : QUInteractor<KFDJIMPresentable, KFDJIMRoutable, KFDJIMListener, KFDJIMDependency>(
    listener = listener,
    presentable = presenter,
    dependency = dependency
), KFDJIMInteractable, KFDJIMPresentableListener {

    private val imHelper by lazy { KFIMTurboHelper(getContext()) }
    private val imModel = IMTurboModel()
    private var unreadCount = 0

    override fun birdCallWithUrl(url: String, context: QUContext?) {
        LogUtil.d("KFDJIMInteractor birdCallWithUrl", url)
        when (url) {
            "kfhxztravel://dj/bird/im/open" -> {
                bindOrder()
                imHelper.openIMActivity()
            }
            "kfhxztravel://dj/bird/im/unread_count" -> {
                context?.callback?.invoke(Bundle().apply {
                    putString("bird_call_param_key_im_unread_count", if (unreadCount > 0) unreadCount.toString() else "")
                })
            }
            "kfhxztravel://dj/bird/im/init_im_info" -> initIMInfo()
            else -> {}
        }
    }

    // Fills the chat partner from the current order; the IM key comes from initIMInfo.
    private fun bindOrder() {
        val data = KFDJOrderService.currentPsgDetailModel()?.data
        val driver = data?.basicData?.driverInfo
        imModel.orderId = data?.basicData?.orderInfo?.oid
        imModel.driverId = driver?.driverId
        imModel.driverName = driver?.name
        imModel.driverAvatarUrl = driver?.avatar
        imHelper.initIMParam(imModel)
    }

    private fun initIMInfo() {
        val oid = KFDJOrderService.curOrderId()
        launch {
            KFDJOrderApiRepository.getIMOrNOSecurityConfig(hashMapOf("oid" to oid, "im_type" to 1))
                .onSuccess { response ->
                    imModel.imSecret = response.imKey
                    imModel.imProductId = response.productId ?: 0
                    imModel.passengerNickname = response.passengerNickname
                    bindOrder()
                    imHelper.registerMessageListener { count -> unreadCount = count }
                }
        }
    }

    override fun injectParams(context: QUContext?) {
        super<QUInteractor>.injectParams(context)
    }

    override fun destroy(isManualRemoveView: Boolean) {
        imHelper.stopMessageListener()
        super.destroy(isManualRemoveView)
    }
}
