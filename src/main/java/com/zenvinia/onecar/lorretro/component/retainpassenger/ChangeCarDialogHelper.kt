/*
 * Builds the dialogs used while an order is reassigned: a cancel confirmation from reassignment
 * data, a no-car notice with a custom layout, and a cancel confirmation from trip cancel data.
 * Texts from the server are used when present; otherwise string resources fill in. Every button
 * first dismisses its dialog and then runs the caller's callback.
 */
package com.zenvinia.onecar.lorretro.component.retainpassenger

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.didi.sdk.view.dialog.FreeDialog
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.retainpassenger.model.UpdateOrderResponse
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.widget.KFreeDialog
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import com.zenvinia.travel.psnger.model.response.CarCancelTrip

/**
 * 改派中取消订单弹框展示
 */
object ChangeCarDialogHelper {

    private const val CANCEL_TYPE_CANCEL = 0
    private const val CANCEL_TYPE_UNCANCEL = 1

    /**
     * 取消订单确认弹框
     */
    @JvmStatic
    fun createCancelConfirmDialog(
        context: Context,
        cancelInfo: UpdateOrderResponse.UpdateOrderCancelData?,
        unCancelCallBack: () -> Unit,
        cancelCallback: () -> Unit,
        apiScene:String?
    ): FreeDialog? {
        val resources = context.resources
        // A null cancelInfo counts as blank here, so the dialog is still built, entirely from
        // resource strings.
        val title = if (cancelInfo?.title.isNullOrBlank()) {
            resources.getString(R.string.retain_passenger_confirm_title)
        } else {
            cancelInfo?.title
        }
        val cancel = if (cancelInfo?.cancelBtnContent.isNullOrBlank()) {
            resources.getString(R.string.retain_passenger_confirm_btn_cancel_content)
        } else {
            cancelInfo?.cancelBtnContent
        }
        val unCancel = if (cancelInfo?.unCancelBtnContent.isNullOrBlank()) {
            resources.getString(R.string.retain_passenger_confirm_btn_un_cancel_content)
        } else {
            cancelInfo?.unCancelBtnContent
        }
        // The cancel text is paired with cancelCallback and the unCancel text with
        // unCancelCallBack. Each listener dismisses before calling back.
        return KFreeDialog.create(
            context, null, title, null,
            cancel,
            { dialog, _ ->
                dialog.dismiss()
                cancelCallback()
            },
            unCancel,
            { dialog, _ ->
                dialog.dismiss()
                unCancelCallBack()
            }
        )
    }

    @JvmStatic
    fun createNoCarDialog(
        context: Context,
        dialogInfo: DTSDKOrderDetail.CallDriverToast,
        apiScene:String?,
        confirmCallBack:()->Unit,
    ): FreeDialog? {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_no_car, null)
        val ivHead = view.findViewById<ImageView>(R.id.iv_head)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvSubTitle = view.findViewById<TextView>(R.id.tv_sub_title)
        val tvBtnConfirm = view.findViewById<TextView>(R.id.tv_btn_confirm)
        ConstantKit.loadImage(context, dialogInfo.iconUrl, ivHead)
        tvTitle.text = dialogInfo.title
        tvSubTitle.text = dialogInfo.subTitle
        tvBtnConfirm.text = dialogInfo.btnText
        // Created with the custom view and no built-in buttons, so the confirm TextView handles
        // the only action. Its listener is set after create because it must close over the dialog.
        val dialog = KFreeDialog.create(context, view, null, null, null, null)
        tvBtnConfirm.setOnClickListener {
            dialog.dismiss()
            confirmCallBack()
        }
        return dialog
    }

    /**
     * 取消订单弹框
     */
    @JvmStatic
    fun createCancelConfirmDialog(
        context: Context,
        cancelInfo: CarCancelTrip?,
        unCancelCallBack: () -> Unit,
        cancelCallback: () -> Unit
    ): FreeDialog? {
        // Unlike the reassignment overload, missing cancel data returns no dialog at all.
        if (cancelInfo == null) {
            return null
        }
        val resources = context.resources
        // Only the first fee message becomes the title. Resources fill in when the list is null or
        // empty or that entry is null, but a blank entry is kept as it is.
        val title = cancelInfo.feeMsgList?.getOrNull(0)?: resources.getString(R.string.on_service_confirm_title)
        val cancel = if (cancelInfo.cancelButton.isNullOrBlank()) resources.getString(R.string.on_service_confirm_btn_cancel_content) else cancelInfo.cancelButton
        val unCancel = if (cancelInfo.unCancelButton.isNullOrBlank()) resources.getString(R.string.on_service_confirm_btn_un_cancel_content) else cancelInfo.unCancelButton
        return KFreeDialog.create(
            context, null, title, null, cancel,
            { dialog, _ ->
                dialog.dismiss()
                cancelCallback()
            },
            unCancel,
            { dialog, _ ->
                dialog.dismiss()
                unCancelCallBack()
            }
        )
    }

}
