/*
 * Fetches a fare estimate for one route while a progress dialog is shown, then lets the caller go
 * ahead, asks the user to confirm an intercept pop-up, or offers a refresh after a failure, and
 * reports the outcome through a callback. requestEstimateNew builds the request and handles the
 * single onFinish response, and showInterceptDialog builds the two-button dialog that both the
 * failure and confirm paths use. Both dialogs are held in fields so that onRelease can dismiss
 * them. The released flag is set by onRelease and cleared by each new request, so a response that
 * arrives after release is dropped.
 */
package com.zenvinia.onecar.lorretro.mapscene.manager

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.drivercard.model.MultiRouteEstimateResponse
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFInServiceApiRepository
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

class MapMultiRouteConfirmHelper {

    /**
     * The most recent intercept dialog; it is kept only so that onRelease can dismiss it.
     */
    private var dialog: FreeDialog? = null
    private var progressDialog: ProgressDialogFragment? = null
    /**
     * Checked in onFinish so that a response arriving after onRelease shows no dialog and invokes
     * no callback.
     */
    private var released = false

    /**
     * After this, a request still in flight never reaches its callback unless a new
     * requestEstimateNew call has cleared the flag in the meantime.
     */
    fun onRelease() {
        LogUtil.logDebugRemote("SelectRouteConfirmHelper onRelease()")
        released = true
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
        dialog?.dismiss()
        dialog = null
    }

    fun requestEstimateNew(
        context: Context,
        routeId: Long,
        routesParam: Map<String, String>,
        callback: (Boolean, Map<String, Any?>?) -> Unit
    ) {
        // Clearing the flag here lets one helper be reused after onRelease.
        released = false

        // Dismisses any spinner still up from an earlier call so that two are not stacked; the new
        // one is shown only when the context is a FragmentActivity, and the request runs either
        // way.
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
        progressDialog = ProgressDialogFragment().apply {
            setContent(ConstantKit.asString(R.string.loading_text), false)
        }

        (context as? FragmentActivity)?.supportFragmentManager?.let { manager ->
            progressDialog?.show(manager, "multiRouteEstimateProgressDialog")
        }
        // The caller and order id go in first, so putAll lets routesParam replace either key if it
        // carries one.
        val params = hashMapOf<String, Any>("caller" to "passenger_terminal")
        params["order_id"] = CarOrderHelper.getOrderId()
        params.putAll(routesParam)
        // The coordinates are added last and are skipped when no location is known, so they
        // replace any same-named keys from routesParam.
        DIDILocationManager.getInstance(context)?.lastKnownLocation?.let {
            params["current_lat"] = it.latitude
            params["current_lng"] = it.longitude
        }

        // All result handling happens in onFinish, which begins by clearing the spinner before any
        // other check.
        KFInServiceApiRepository.multiRouteEstimate(params, object : ResponseListener<MultiRouteEstimateResponse>() {
            override fun onFinish(resp: MultiRouteEstimateResponse?) {
                progressDialog?.dismissAllowingStateLoss()
                progressDialog = null

                // This comes after the dismissal so the spinner is still removed for a released
                // helper.
                if (released) {
                    return
                }
                // A null response is treated as errno -1, so it takes the failure path.
                val errno = resp?.errno ?: -1
                if (errno != 0) {
                    showInterceptDialog(
                        context,
                        null,
                        ConstantKit.asString(R.string.multi_route_fee_fetch_failed),
                        ConstantKit.asString(R.string.multi_route_click_refresh),
                        ConstantKit.asString(R.string.refresh)
                    ) { refresh ->
                        if (refresh) {
                            // Refresh re-runs the whole request with the same arguments and
                            // callback, so the callback fires once, for the final attempt; Cancel
                            // reports (false, null).
                            requestEstimateNew(context, routeId, routesParam, callback)
                        } else {
                            callback(false, null)
                        }
                    }
                    return
                }

                // The map is keyed by the route id as text; for example, routeId 42 looks up "42".
                val item = resp?.data?.routeEstimateMap?.get(routeId.toString())
                val imgUrl = item?.interceptPopUp?.icon
                val title = item?.interceptPopUp?.title
                // A blank title, or one containing the text "null", means there is no intercept,
                // and the caller proceeds as confirmed with no extras.
                if (title.isNullOrBlank() || title.contains("null")) {
                    callback(true, null)
                    return
                }

                // Without a FragmentActivity the dialog could not be shown, so the caller is told
                // to proceed instead of waiting forever.
                val hostActivity = context as? FragmentActivity
                if (hostActivity != null) {
                    showInterceptDialog(
                        context,
                        imgUrl,
                        title,
                        null,
                        ConstantKit.asString(R.string.confirm_btn)
                    ) { confirm ->
                        val extra = if (confirm) {
                            // Either value may be null if the response lacks it.
                            mapOf(
                                "extra_info" to item?.extraInfo,
                                "price_release_timestamp" to resp?.data?.priceReleaseTimeTamp
                            )
                        } else {
                            null
                        }
                        callback(confirm, extra)
                    }
                } else {
                    callback(true, null)
                }
            }
        })
    }

    /**
     * The left button is a fixed cancel label and reports false, and the right button shows
     * rightText and reports true; each dismisses the dialog before reporting.
     */
    private fun showInterceptDialog(
        context: Context,
        iconUrl: String? = null,
        title: String?,
        content: String? = null,
        rightText: String,
        onResult: (Boolean) -> Unit
    ) {
        val freeBuilder = FreeDialog.Builder(context)
            .setIcon(
                if (iconUrl.isNullOrEmpty()) null else
                    FreeDialogParam.FreeIcon.Builder(iconUrl)
                        .setIconStyle(FreeDialogParam.IconStyle.FLOAT)
                        .setMarginTop(0)
                        .build()
            )
        // The title and message are added only when non-empty; the icon is likewise left out for
        // an empty URL.
        if (!title.isNullOrEmpty()) {
            freeBuilder.setTitle(
                FreeDialogParam.FreeText.Builder(title)
                    .setGravity(Gravity.CENTER)
                    .setSize(16)
                    .setMarginTop(6)
                    .build()
            )
        }
        if (!content.isNullOrEmpty()) {
            freeBuilder.setMessage(
                FreeDialogParam.FreeText.Builder(content)
                    .setGravity(Gravity.CENTER)
                    .setSize(14)
                    .setMarginTop(6)
                    .build()
            )
        }
        freeBuilder.addButton(
            FreeDialogParam.Button.Builder(ConstantKit.asString(R.string.oc_cancel))
                .setTextColor(ConstantKit.asColor(R.color.kf_color_666666))
                .setClickListener { freeDialog, _ ->
                    freeDialog.dismiss()
                    onResult(false)
                }.build()
        ).addButton(
            FreeDialogParam.Button.Builder(rightText)
                .setTextColor(Color.parseColor("#9629FF"))
                .setClickListener { freeDialog, _ ->
                    freeDialog.dismiss()
                    onResult(true)
                }
                .build()
        )
        // Because the dialog is not cancelable and has no close button, the user must answer with
        // one of the two buttons.
        val dialog = freeBuilder
            .setCorner(16)
            .setCancelable(false)
            .setCloseVisible(false)
            .build()

        (context as? FragmentActivity)?.supportFragmentManager?.let { fm ->
            this.dialog = dialog
            // The dialog is stored, shown and tracked only when a FragmentManager is available;
            // otherwise nothing appears and onResult is never called.
            dialog.show(fm, "MultiRouteInterceptDialog")
            LorreTroOmegaHelper.trackOrderEvent("kf_multiroute_pop_sw")
        }
    }

}
