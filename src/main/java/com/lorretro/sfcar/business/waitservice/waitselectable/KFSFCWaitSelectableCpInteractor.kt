/*
 * Lets the user pick extra car categories while waiting for a match, and sends that choice to the
 * server. dispatchMatchInfoData merges any earlier local choices into the incoming car list and
 * binds it to the presentable. pUpdateOrderInfo shows a loading dialog and posts the selected
 * categories. A rejected response goes to KFSFCInterceptManager with this interactor as handler,
 * and the showInterceptDialog and interceptNeedPay overrides cover the agreement and prepayment
 * cases. carList is the shared state: match data sets it, the update reads it, and a successful
 * update or payment clears it to null.
 */
package com.lorretro.sfcar.business.waitservice.waitselectable

import android.app.Activity
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.didi.travel.sdk.DTOrderServiceManager
import com.didi.travel.sdk.core.DTOrderStore
import com.didi.travel.sdk.service.ordermatch.IOrderMatchService
import com.didi.travel.sdk.service.orderstatus.DTBaseOrderStatusService
import com.google.gson.Gson
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.kf.universal.open.callback.PayCallback
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.createorder.KFSFCCreateOrderListener
import com.lorretro.sfcar.business.estimate.createorder.model.AuthPopup
import com.lorretro.sfcar.business.estimate.createorder.model.KFSFCAuthAgreementData
import com.lorretro.sfcar.business.estimate.createorder.model.KFSFCOrderInterceptData
import com.lorretro.sfcar.business.estimate.createorder.model.intercept.KFSFCInterceptManager
import com.lorretro.sfcar.business.estimate.createorder.view.KFSFCAuthServiceDialog
import com.lorretro.sfcar.business.estimate.model.KFSFCCarBrand
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.business.waitservice.page.model.SelectableCp
import com.lorretro.sfcar.business.waitservice.prepay.util.PrepayHelper
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.getContext
import com.lorretro.sfcar.common.util.launch

class KFSFCWaitSelectableCpInteractor(
    listener: KFSFCWaitSelectableCpListener? = null,
    presenter: KFSFCWaitSelectableCpPresentable? = null,
    dependency: KFSFCWaitSelectableCpDependency? = null
) : QUInteractor<
        KFSFCWaitSelectableCpPresentable, KFSFCWaitSelectableCpRoutable,
        KFSFCWaitSelectableCpListener, KFSFCWaitSelectableCpDependency>(
    listener,
    presenter,
    dependency
),
    KFSFCWaitSelectableCpInteractable,
    QUListener,
    KFSFCWaitSelectableCpPresentableListener {

    /**
     * Looked up lazily under the "KF_SFC_MATCH" key. The null-safe insertRequest calls below do
     * nothing if this lookup returns null.
     */
    private val service: IOrderMatchService? by lazy {
        DTOrderServiceManager.getOrderMatchService("KF_SFC_MATCH")
    }
    private var progressDialog: ProgressDialogFragment? = null
    /**
     * Each entry's selectedStatus is 1 when that category is chosen for the update. The list
     * starts empty and is reset to null after success, so the next dispatch keeps the server's
     * statuses unmerged.
     */
    private var carList: List<KFSFCCarBrand>? = mutableListOf()
    /**
     * Kept from the latest match data so the update can send its estimateTraceId.
     */
    private var selectableCp: SelectableCp? = null
    private var authServiceDialog: KFSFCAuthServiceDialog? = null


    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun dispatchMatchInfoData(matchInfoData: KFSFCMatchInfoModel?) {
        super.dispatchMatchInfoData(matchInfoData)
        selectableCp = matchInfoData?.selectableCp
        val carBrands = matchInfoData?.selectableCp?.carList
        val obtainCars = carList
        // The merge runs only when a previous list exists, and entries are matched by
        // productCategory. Example: the old list has category 7 with status 1, and the new data
        // has categories 7 and 9. Category 7 keeps 1, and category 9 gets 0 even if the server
        // marked it selected.
        if (KotlinUtils.isNotNullOrEmpty(obtainCars)) {
            // 已经选过车了
            carBrands?.forEach {
                val selectedCar =
                    obtainCars?.firstOrNull { obtainCar ->
                        obtainCar.productCategory == it.productCategory
                    }
                if (selectedCar != null) {
                    it.selectedStatus = selectedCar.selectedStatus
                } else {
                    it.selectedStatus = 0
                }
            }
        }
        carList = carBrands
        presentable?.bindWaitSelectableCpData(matchInfoData?.selectableCp, carList)
    }

    override fun reEstimate() {
    }

    override fun getWaitSelectableCpView(): View? {
        return presentable?.getWaitSelectableCpView()
    }

    override fun pUpdateOrderInfo() {
        val loadingContent: String = getContext().getString(R.string.kf_sfc_selectable_cars_loading)
        // Any dialog still showing is dismissed first, so two loading dialogs never stack.
        if (progressDialog != null) {
            progressDialog?.dismissAllowingStateLoss()
            progressDialog = null
        }
        progressDialog = ProgressDialogFragment()
        progressDialog?.setMessage(loadingContent, false)
        // The dialog is shown only when the context is a FragmentActivity. Otherwise the request
        // still runs, with no visible loading.
        val fragmentManager = (getContext() as? FragmentActivity)?.supportFragmentManager
        if (fragmentManager != null) {
            progressDialog?.show(
                fragmentManager,
                "ShareProgressDialog"
            )
        }
        launch {
            val params = HashMap<String, Any?>()
            val selectedCars: MutableList<Map<String, Any?>> = mutableListOf()
            // Only entries with status 1 are sent, each as a product_category and estimate_id
            // pair. The pairs are serialized to a JSON array, which is empty when nothing is
            // selected.
            carList?.filter { it.selectedStatus == 1 }
                ?.forEach { carBrand ->
                    selectedCars.add(
                        mapOf(
                            "product_category" to carBrand.productCategory,
                            "estimate_id" to carBrand.estimateId
                        )
                    )
                }
            params["oid"] = DTOrderStore.getUniqueId()
            params["multi_require_product"] = Gson().toJson(selectedCars)
            // Epoch milliseconds, sent as a string.
            params["timestamp"] = "${System.currentTimeMillis()}"
            params["estimate_trace_id"] = selectableCp?.estimateTraceId
            KFSFCOrderApiRepository.pUpdateOrderInfo(params).onSuccess { response ->
                if (!response.isAvailable()) {
                    // 更新预估价不成功
                    LogUtil.fi("KFSFCWaitSelectableCpInteractor onSuccess not isAvailable with: obj =[$this]")
                    // The interactor passes itself as the handler and gives no create-order
                    // listener.
                    KFSFCInterceptManager.interceptWithModel(response, this@KFSFCWaitSelectableCpInteractor, null)
                } else {
                    // 更新预估价成功
                    LogUtil.fi("KFSFCWaitSelectableCpInteractor onSuccess isAvailable with: obj =[$this]")
                    ToastHelper.showShortInfo(getContext(),response.errmsg)
                    // Clearing the list makes the next match data bind without the merge, and
                    // insertRequest is then called on the match service.
                    carList = null
                    service?.insertRequest()
                }
                // The dialog is dismissed in both success branches and again on failure, so it
                // never stays up after the call returns.
                dismissProgressDialog()
            }.onFailure {
                LogUtil.fi("KFSFCWaitSelectableCpInteractor onFailure with: obj =[$this]")
                dismissProgressDialog()
                KFSFCLogUtil.d(it.message)
            }
        }
    }

    private fun dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog?.dismissAllowingStateLoss()
            progressDialog = null
        }
    }

    override fun showInterceptDialog(authPopup: AuthPopup?) {
        authServiceDialog = KFSFCAuthServiceDialog(authPopup, getContext())
        authServiceDialog?.setClickConfirmBtnCallback {
            // 点击同意
            val authList = authPopup?.popWindows?.flatMap { data ->
                data.agreements ?: emptyList()
            }
            // Elvis binds tighter than <=, so this reads (size ?: 0) <= index + 1, which is true
            // on the last window. Example: with 3 windows, index 2 gives 3 <= 3 and submits the
            // agreements of every window, while index 1 does not. With no windows the size is 0,
            // but authList is then null, so nothing is sent.
            if (authPopup?.popWindows?.size ?: 0 <= it + 1 && authList != null) {
                updateUserInfo(authList)
            }
        }
        authServiceDialog?.setClickRefuseBtnCallback {
            // 点击拒绝
            val authList = mutableListOf<KFSFCAuthAgreementData>()
            // Refusing at index it collects the agreements of windows 0 to it - 1, the ones
            // already passed. Refusing the first window gives an empty list, and nothing is sent.
            for (i in 0 until it) {
                val agreements = authPopup?.popWindows?.get(i)?.agreements
                if (agreements != null) {
                    authList.addAll(agreements)
                }
            }
            if (KotlinUtils.isNotNullOrEmpty(authList)) {
                updateUserInfo(authList)
            }
        }
        authServiceDialog?.show()
    }

    override fun interceptNeedPay(
        intercept: KFSFCOrderInterceptData?,
        curOrderId: String?,
        listener: KFSFCCreateOrderListener?
    ) {
        val context = getContext()
        // Prepayment needs an Activity. Otherwise the method returns without opening anything or
        // notifying the listener.
        if (context !is Activity) {
            return
        }
        PrepayHelper.openPrepayActivity(
            context as Activity,
            intercept?.prePayData?.outTradeId,
            object : PayCallback {
                override fun onFailure() {
                    LogUtil.fi("startPrepayActivity onCancel with: obj =[$this]")
                }

                override fun onSuccess() {
                    LogUtil.fi("startPrepayActivity onSuccess with: obj =[$this]")
                    // After payment the same reset as a successful update happens: the car list is
                    // cleared, an order-status request is queued with the
                    // "SFCWaitInterceptNeedPay" tag, and the match service gets insertRequest.
                    carList = null
                    (DTOrderServiceManager.getOrderStatusService("KF_SFC") as? DTBaseOrderStatusService)?.insertRequestOrderStatus(
                        "SFCWaitInterceptNeedPay"
                    )
                    service?.insertRequest()
                }
            }
        )
    }

    /**
     * Sends the agreements as JSON under the kfsfc_confirm_auth key of "fields". The trailing
     * lambda handed to the repository calls pUpdateOrderInfo, so the car selection is resubmitted
     * whenever the repository runs that lambda.
     */
    private fun updateUserInfo(auths: List<KFSFCAuthAgreementData>) {
        launch {
            val params = HashMap<String, Any?>()
            params["fields"] = Gson().toJson(hashMapOf("kfsfc_confirm_auth" to auths))
            KFSFCOrderApiRepository.pUpdateUserInfo(params) {
                pUpdateOrderInfo()
            }
        }
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun willResignActive() {
        super.willResignActive()
        // Closes the agreement dialog when the interactor resigns, so its confirm or refuse
        // callbacks cannot fire updates afterwards.
        authServiceDialog?.dismiss()
    }

}
