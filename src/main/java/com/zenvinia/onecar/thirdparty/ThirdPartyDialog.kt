/*
 * Fetches pending authorization ids and their display details over the network, then shows a
 * consent dialog whose agree or disagree choice is submitted and reported to the caller. The entry
 * points checkProtocol, needIntercept and showProtocol all go through getDialogDetailByIds, which
 * loads AuthInfoData in a main-dispatcher coroutine and hands it to one of the two show overloads.
 * checkProtocol first asks for the ids by scene through getAuthIds, needIntercept takes them from
 * an order's intercept data, and showProtocol takes them directly and shows a notice with no
 * submission. Results arrive through callbacks, never as return values.
 */
package com.zenvinia.onecar.thirdparty

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.FragmentManager
import com.didi.sdk.view.dialog.FreeDialogParam
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.thirdparty.model.AuthIdsResponse
import com.zenvinia.onecar.thirdparty.model.AuthInfoResponse
import com.zenvinia.onecar.thirdparty.model.AuthSubmitResultResponse
import com.zenvinia.sdk.widget.KFreeDialog
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.SendOrderResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object ThirdPartyDialog {

    /**
     * Parsed once on first use and used only for the disagree button.
     */
    private val normalButtonColor by lazy {
        Color.parseColor("#FF666666")
    }

    /**
     * Used for the agree button and for the single button of the notice variant.
     */
    private val highlightButtonColor by lazy {
        Color.parseColor("#FFFE01A2")
    }

    /**
     * Java-friendly callback for needIntercept; agree is true when the user pressed the agree
     * button.
     */
    interface UserChoiceResultListener {
        fun onChoice(agree: Boolean)
    }

    /**
     * Requests the record ids and service authorization ids for a scene and passes them on as new
     * lists. A null response or missing field becomes an empty list, so the callback never sees
     * null.
     */
    private fun getAuthIds(
        context: Context,
        keAuthScene: Int,
        function: (arrayList1: ArrayList<Int>, arrayList2: ArrayList<Int>) -> Unit
    ) {
        // Only onSuccess is overridden, so the callback runs from that path alone.
        LorreTroRequest.getAuthIds(context, keAuthScene, object : ResponseListener<AuthIdsResponse>() {
            override fun onSuccess(response: AuthIdsResponse?) {
                val arrayList1 = ArrayList(response?.data?.recordIds ?: emptyList())
                val arrayList2 = ArrayList(response?.data?.serviceAuthIds ?: emptyList())
                function(arrayList1, arrayList2)
            }
        })
    }

    /**
     * JvmOverloads gives Java callers overloads where keAuthScene defaults to 0 and callback to
     * null.
     */
    @JvmStatic
    @JvmOverloads
    fun checkProtocol(
        context: Context,
        fragmentManager: FragmentManager,
        keAuthScene: Int = 0,
        callback: ((Boolean) -> Unit)? = null
    ) {
        getAuthIds(context, keAuthScene) { recordIds, serviceAuthIds ->
            if (recordIds.isEmpty() && serviceAuthIds.isEmpty()) {
                // Both lists empty means there is nothing to authorize, so the caller is told true
                // at once and no dialog is shown.
                callback?.invoke(true)
                return@getAuthIds
            }
            getDialogDetailByIds(context, recordIds, serviceAuthIds) {
                // If the details fail to load, or authInfoList is null or empty, this returns
                // without a dialog and the callback is never invoked.
                val authInfoList = it?.authInfoList ?: return@getDialogDetailByIds
                if (authInfoList.isEmpty()) return@getDialogDetailByIds
                show(context, fragmentManager, recordIds, serviceAuthIds, it) { agree ->
                    callback?.invoke(agree)
                }
            }
        }
    }

    /**
     * Shows the acknowledgment variant for the given ids; nothing is submitted and no choice is
     * reported.
     */
    fun showProtocol(
        context: Context,
        fragmentManager: FragmentManager,
        arrayList1: ArrayList<Int>?,
        arrayList2: ArrayList<Int>?
    ) {
        getDialogDetailByIds(context, arrayList1, arrayList2) {
            val authInfoList = it?.authInfoList ?: return@getDialogDetailByIds
            if (authInfoList.isEmpty()) return@getDialogDetailByIds
            show(context, fragmentManager, it)
        }
    }

    /**
     * Returns true synchronously for the two tripcloud types, before the details have loaded, and
     * the dialog appears later. Any other type returns false and starts no request.
     */
    @JvmStatic
    @JvmOverloads
    fun needIntercept(
        context: Context,
        fragmentManager: FragmentManager,
        interceptData: SendOrderResult.InterceptData,
        userChoiceResultListener: UserChoiceResultListener? = null
    ): Boolean {
        if (interceptData.type == "tripcloud_record"
            || interceptData.type == "tripcloud_service_auth"
        ) {
            getDialogDetailByIds(
                context,
                interceptData.recordIdList,
                interceptData.serviceAuthIdList
            ) {
                // Unlike checkProtocol, only a null payload is skipped here, so an empty
                // authInfoList still opens the dialog.
                if (it != null) {
                    show(
                        context,
                        fragmentManager,
                        interceptData.recordIdList,
                        interceptData.serviceAuthIdList,
                        it
                    ) { ret ->
                        userChoiceResultListener?.onChoice(ret)
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Each call launches a new coroutine on the main dispatcher, so result runs on the main
     * thread. A success passes its data, which may itself be null, and a failure carrying an
     * exception passes null.
     */
    private fun getDialogDetailByIds(
        context: Context,
        recordIds: ArrayList<Int>?,
        serviceAuthIds: ArrayList<Int>?,
        result: (AuthInfoResponse.AuthInfoData?) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val response = LorreTroBaseService.getInstance(context).fetchAuthInfo(recordIds, serviceAuthIds)
            if (response.isSuccess) {
                result(response.getOrThrow().data)
            }
            if (response.exceptionOrNull() != null) {
                result(null)
            }
        }
    }

    /**
     * Shows the authorization dialog with a disagree and an agree button;
     * the choice is submitted and then passed to [function].
     */
    private fun show(
        context: Context,
        fragmentManager: FragmentManager,
        recordIds: ArrayList<Int>?,
        serviceAuthIds: ArrayList<Int>?,
        data: AuthInfoResponse.AuthInfoData,
        function: (Boolean) -> Unit
    ) {
        val v = ThirdPartyDialogView(context)
        v.setData(data)
        val dialog = KFreeDialog
            .newViewDialogBuilder(
                context,
                v,
                "不同意",
                normalButtonColor,
                FreeDialogParam.OnClickListener { dialog, which ->
                    LorreTroRequest.submitAuth(
                        context,
                        recordIds,
                        serviceAuthIds,
                        false,
                        object : ResponseListener<AuthSubmitResultResponse>() {
                            // The choice is reported when submission finishes, whatever its
                            // outcome, while the dialog is dismissed right away below without
                            // waiting.
                            override fun onFinish(response: AuthSubmitResultResponse?) {
                                function(false)
                            }
                        })
                    // dismissAllowingStateLoss lets the dismissal go through even after the
                    // fragment manager has saved its state.
                    dialog.dismissAllowingStateLoss()
                    LorreTroOmegaHelper.trackOrderEvent("kf_msgmodel_auth_openplatform_disagree_ck")
                },
                "同意",
                highlightButtonColor,
                FreeDialogParam.OnClickListener { dialog, which ->
                    LorreTroRequest.submitAuth(
                        context,
                        recordIds,
                        serviceAuthIds,
                        true,
                        object : ResponseListener<AuthSubmitResultResponse>() {
                            // Mirrors the disagree path with true as both the submitted flag and
                            // the reported result.
                            override fun onFinish(response: AuthSubmitResultResponse?) {
                                function(true)
                            }
                        })
                    dialog.dismissAllowingStateLoss()
                    LorreTroOmegaHelper.trackOrderEvent("kf_msgmodel_auth_openplatform_agree_ck")
                })
            // close button visible (View.VISIBLE)
            .apply { setting.showCloseButton = true }
            .build()
        // Both variants use this same tag.
        dialog.show(fragmentManager, "ThirdPartyDialog")
        // The popup exposure event is tracked only for the consent variant, not for the
        // acknowledgment one.
        LorreTroOmegaHelper.trackOrderEvent("kf_msgmodel_auth_openplatform_popup_sw")
    }

    /**
     * Acknowledgment variant: its one button only dismisses, and null, 0 and null are passed as
     * the second button's text, color and listener.
     */
    private fun show(
        context: Context,
        fragmentManager: FragmentManager,
        data: AuthInfoResponse.AuthInfoData
    ) {
        val v = ThirdPartyDialogView(context)
        // Passes a label as a second argument, which the consent variant leaves out.
        v.setData(data, "允许第三方服务协议")
        val dialog = KFreeDialog
            .newViewDialogBuilder(
                context,
                v,
                "我知道了",
                highlightButtonColor,
                FreeDialogParam.OnClickListener { dialog, _ ->
                    dialog.dismissAllowingStateLoss()
                },
                null,
                0,
                null)
            // close button visible (View.VISIBLE)
            .apply { setting.showCloseButton = true }
            .build()
        dialog.show(fragmentManager, "ThirdPartyDialog")
    }
}
