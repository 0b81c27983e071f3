/*
 * Holds what the invite confirmation view shows: the button list, the notice text and the click
 * listener. The companion factory copies the list and the text from the order detail data and
 * attaches the listener.
 */
package com.lorretro.sfcar.business.invite.inviteconfirm.view

import com.lorretro.sfcar.business.invite.inviteconfirm.KFSFCInviteConfirmPresentableListener
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.net.model.KSFCOrderDetailInviteButtonData

/**
 *类描述：邀约确认View的数据，包含按钮列表、点击回调和底部文案
 */
class KFSFCInviteConfirmViewData {

    var listener: KFSFCInviteConfirmPresentableListener? = null
    var inviteButtonList: List<KSFCOrderDetailInviteButtonData>? = null
    var bottomText: String? = null

    companion object {
        /**
         * A null orderData still gives back an object, with a null list and null text, so the view
         * hides its notice strip.
         */
        fun orderDetailConvertViewData(orderData: KFSFCOrderDetailModel.DataInfo?, btnListener: KFSFCInviteConfirmPresentableListener?): KFSFCInviteConfirmViewData{
            val data = KFSFCInviteConfirmViewData()

            data.inviteButtonList = orderData?.inviteButtonList
            data.listener = btnListener
            data.bottomText = orderData?.bottomText
            return data
        }
    }
}
