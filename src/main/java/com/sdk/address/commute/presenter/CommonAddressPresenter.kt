/*
 * Loads the user's saved common addresses through SelectAddressModel and shows the home (type 3)
 * and company (type 4) entries in the view. It also opens the POI selection page to set either
 * entry, and reloads both entries from the model's cache when that page returns. It turns
 * server-side sync of these addresses on or off, and deletes an entry. Every server callback
 * checks targetView.isDestroy first, so a view that has already gone away is never touched.
 */
package com.sdk.address.commute.presenter

import androidx.core.util.valueIterator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.SparseArray
import com.didi.sdk.util.ToastHelper
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.R
import com.sdk.address.address.AddressException
import com.sdk.address.address.model.SelectAddressModel
import com.sdk.address.util.LogUtils
import com.sdk.address.util.PoiSelectUtils
import com.sdk.poibase.AddressParam
import com.sdk.poibase.PoiBaseLibApolloUtil
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.common.RpcCommon
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.util.ParamUtil
import java.io.IOException

class CommonAddressPresenter(
    private val targetView: ICommonAddressContract.IView,
    private val context: Context,
    private val addressParam: AddressParam<*, *>
) : ICommonAddressContract.IPresenter {
    /**
     * Built once with the global-request flag. Every server call and every cache read in this
     * presenter goes through this one model.
     */
    private val selectAddressModel: SelectAddressModel =
        SelectAddressModel(context, addressParam.isGlobalRequest)

    /**
     * @param data common poi list
     */
    private fun updateHomeAndCompany(data: List<RpcCommonPoi>?) {
        LogUtils.i(TAG, "updateHomeAndCompany() data size== " + data?.size)
        // Maps each address type to the view method that shows it. Each entry is removed once it
        // has been used, so any entries left over are called with null to clear their views.
        val methodArray = SparseArray<Function1<RpcCommonPoi?, Unit>?>()
        // address type 3: home
        methodArray.append(3) { poi: RpcCommonPoi? ->
            targetView.updateHomeView(
                poi
            )
        }
        // address type 4: company
        methodArray.append(4) { poi: RpcCommonPoi? ->
            targetView.updateCompanyView(
                poi
            )
        }
        // A null or empty list leaves both entries in place, so both the home view and the company
        // view are cleared.
        data?.let { list ->
            if (list.isNotEmpty()) {
                list.forEach {
                    // Example: a list holding one type-3 POI updates the home view and removes
                    // entry 3. The loop below then clears the company view with null. Types other
                    // than 3 and 4 find no entry and are skipped. If a type appears twice, only
                    // its first occurrence is shown, because the entry is gone by the time the
                    // second one is reached.
                    methodArray[it.type]?.invoke(it)
                    methodArray.remove(it.type)
                }
            }
        }
        LogUtils.i(TAG, "updateHomeAndCompany() methodArray size== " + methodArray.size())
        if (methodArray.size() > 0) {
            for (function in methodArray.valueIterator()) {
                function?.invoke(null)
            }
        }
    }

    override fun getCommonAddress() {
        LogUtils.i(TAG, "getCommonAddress()")
        val callback: ResultCallback<RpcCommon> = object : ResultCallback<RpcCommon> {
            override fun success(t: RpcCommon?) {
                LogUtils.i(
                    TAG, ("success() homeCompanySwitch== " + (t?.homeCompanySwitch)
                            + "  commonAddresses size== " + t?.commonAddresses?.size)
                )
                // The result can arrive after the view is destroyed. Returning here keeps the code
                // from updating a dead view.
                if (targetView.isDestroy) {
                    return
                }
                // The switch is on only when homeCompanySwitch is exactly 1. A null response turns
                // the switch off and clears both views, yet the host is still told the load
                // succeeded.
                targetView.updateBackupServerSwitch(t?.homeCompanySwitch == 1)
                updateHomeAndCompany(t?.commonAddresses)
                targetView.notifyHostActivityResult(true)
            }

            override fun failure(e: IOException?) {
                LogUtils.i(TAG, "failure() Error== $e")
                if (targetView.isDestroy) {
                    return
                }
                // On failure the home and company views keep whatever they already show.
                targetView.notifyHostActivityResult(false)
            }
        }
        selectAddressModel.loadCommonAddresses(addressParam, callback)
    }

    override fun goToSelectPoi(activity: Activity, addressType: Int, revise: Boolean) {
        LogUtils.i(TAG, "goToSelectPoi() addressType== $addressType")
        // A fresh selection param is built from addressParam on each call, so the changes below do
        // not carry over between calls.
        val poiSelectParam = ParamUtil.getPoiSelectParamFromAddressParam(addressParam)
        poiSelectParam.addressType = addressType
        poiSelectParam.isHomeAndCompanySet = revise
        poiSelectParam.isShowSearchLeftMarkIcon = false
        // The common address poi selection page default display the current location
        poiSelectParam.isShowLocation = true
        poiSelectParam.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
        poiSelectParam.isSupportFavorite = PoiBaseLibApolloUtil.isSupportFavorites()
        // The favorites entrance is hidden only for home and company. Other types keep the default
        // taken from addressParam.
        if (addressType == 3 || addressType == 4) {
            // The common address poi selection page default not display the favorite address entry.
            poiSelectParam.isShowFavoritesEntrance = false
        }

        // request code: 101 for home, 102 for company
        val pageType = when (addressType) {
            // Any type other than 3 or 4 gets request code 0. onActivityResult reacts only to 101
            // and 102, so a selection made under code 0 never refreshes the views.
            3 -> 101
            4 -> 102
            else -> 0
        }

        try {
            // An AddressException thrown while creating or launching the page is only logged. The
            // user sees no message.
            val didiAddress = DidiAddressApiFactory.createDidiAddress(activity)
            didiAddress.selectPoiSelect(activity, poiSelectParam, pageType, true)
        } catch (e: AddressException) {
            LogUtils.i(TAG, "goToSelectPoi() Error== $e")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.i(
            TAG, ("onActivityResult() requestCode== " + requestCode
                    + "  resultCode== " + resultCode
                    + " data=null? " + (data == null))
        )
        // The result needs both RESULT_OK and a non-null intent, but the intent's contents are
        // never read. Both entries are reloaded from the model's cache instead.
        if (data != null && Activity.RESULT_OK == resultCode) {
            if (102 == requestCode
                || 101 == requestCode
            ) {
                // The cache is looked up by the uid from getUserInfoCallback. When that callback
                // is null, the lookup key is null.
                val commonCache =
                    selectAddressModel.getCommonAddresses(addressParam.getUserInfoCallback?.uid)
                updateHomeAndCompany(commonCache?.commonAddresses)
            }
        }
    }

    override fun syncCommonAddress(isOpen: Boolean) {
        LogUtils.i(TAG, "syncCommonAddress() switchOn== $isOpen")
        // The loading view stays up until the request ends. It is hidden on both success and
        // failure, unless the view has been destroyed.
        targetView.showLoadingView(true)
        val callback: ResultCallback<HttpResultBase> = object : ResultCallback<HttpResultBase> {
            override fun success(result: HttpResultBase?) {
                LogUtils.i(TAG, "success() result== $result")
                // A null result or a nonzero errno is sent through failure(null). That path runs
                // the same destroyed check, hides the loading view, shows the error toast, and
                // leaves the switch as it was.
                if (result == null || result.errno != 0) {
                    failure(null)
                    return
                }
                if (targetView.isDestroy) {
                    return
                }
                targetView.hideLoadingView()
                // The switch is set to the requested isOpen value, not to anything read from the
                // response.
                targetView.updateBackupServerSwitch(isOpen)
            }

            override fun failure(e: IOException?) {
                LogUtils.i(TAG, "failure() Error== $e")
                if (targetView.isDestroy) {
                    return
                }
                targetView.hideLoadingView()
                if (PoiSelectUtils.isNetException(e)) {
                    ToastHelper.showShortInfo(context, R.string.poi_one_address_error_net)
                } else {
                    ToastHelper.showShortInfo(context, R.string.backup_server_home_company_fail)
                }
            }
        }
        selectAddressModel.syncCommonAddress(addressParam, isOpen, callback)
    }

    override fun deleteHomeCompany(addressType: Int) {
        LogUtils.i(TAG, "deleteHomeCompany() addressType== $addressType")
        targetView.showLoadingView(true)
        // Works on a clone so that setting addressType does not change the shared addressParam
        // used by every other call.
        val newParam: AddressParam<*, *> = addressParam.clone()
        newParam.addressType = addressType
        selectAddressModel.clearCommonAddress(newParam, null,
            object : ResultCallback<RpcCommon> {
                override fun success(data: RpcCommon?) {
                    LogUtils.i(TAG, "success() response== $data")
                    if (targetView.isDestroy) {
                        return
                    }
                    // The loading view stays up until the view's closeCommuteRemind reports back.
                    // Only then are the views refreshed and a toast shown. When closeRemind is
                    // true, the delete-and-close toast replaces the plain delete toast.
                    targetView.closeCommuteRemind { closeRemind ->
                        targetView.hideLoadingView()
                        targetView.notifyDeleteHomeOrCompanyAddress()
                        // The views are redrawn from the address list returned by the delete. If
                        // the deleted type is missing from that list, its view is cleared with
                        // null.
                        updateHomeAndCompany(data?.commonAddresses)
                        LogUtils.i(TAG, "success() onComplete()success== $closeRemind")
                        if (closeRemind) {
                            ToastHelper.showShortInfo(
                                context,
                                R.string.commute_text_delete_and_close_remind_switch
                            )
                            return@closeCommuteRemind
                        }
                        ToastHelper.showShortInfo(context, R.string.infor_delete_success)
                    }
                }

                override fun failure(e: IOException) {
                    LogUtils.i(TAG, "failure() Error: $e")
                    if (targetView.isDestroy) {
                        return
                    }
                    targetView.hideLoadingView()
                    // Network errors get the network toast, and every other error gets the generic
                    // error toast.
                    if (PoiSelectUtils.isNetException(e)) {
                        ToastHelper.showShortInfo(context, R.string.poi_one_address_error_net)
                    } else {
                        ToastHelper.showShortInfo(context, R.string.poi_one_address_error_message)
                    }
                }
            })
    }

    companion object {
        /**
         * Log tag shared by every log call in this presenter.
         */
        private const val TAG = "CommonAddressPresenter"
    }
}
