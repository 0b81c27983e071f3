/*
 * Loads a safety evaluation card when the component initializes, and submits the user's rating and
 * tags, turning each network outcome into a SafeEvaluateState. Both requests build a map holding a
 * timestamp, a sign derived from that timestamp, and the order id.
 * KFApiRequestManager.newRequestStyle decides whether the map goes to KFEndServiceApiRepository or
 * to LorreTroBaseService. All network work runs inside launch, and results reach the view only
 * through emitState.
 */
package com.zenvinia.onecar.lorretro.component.safeevaluate

import android.os.Bundle
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.ext.launch
import com.zenvinia.onecar.lorretro.component.safeevaluate.model.SafeEvaluateResponse
import com.zenvinia.onecar.lorretro.component.safeevaluate.util.SignUtil
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFEndServiceApiRepository
import com.zenvinia.onecar.lorretro.utils.ConstantKit

class SafeEvaluatePresenter(val componentParams: ComponentParams) : StatePresenter<SafeEvaluateIntent, SafeEvaluateState>(componentParams) {
    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        // The same stamp value is sent as "timestamp" and passed to SignUtil, so the sign is
        // computed from exactly the value the server receives.
        val stamp = System.currentTimeMillis()
        val map = mutableMapOf<String, Any>(
                "timestamp" to stamp,
                "sign" to SignUtil.getSign(stamp.toString()),
                "oid" to CarOrderHelper.getOrderId()
        )
        launch {
            val evaluateInfoResult = if (KFApiRequestManager.newRequestStyle) {
                KFEndServiceApiRepository.getSafeEvaluateInfo(map)
            } else {
                LorreTroBaseService.getInstance(componentParams.activity)
                        .getSafeEvaluateInfo(map)
            }
            // A failed request, a nonzero errno or null data emits nothing, so the card simply
            // stays unloaded and no error is shown.
            if (evaluateInfoResult.isSuccess) {
                val response = evaluateInfoResult.getOrNull()
                if (response?.errno == 0) {
                    response.data?.let {
                        emitState(SafeEvaluateState.LoadCardInfoSuccess(it))
                    }
                }
            }
        }
    }

    override fun handleIntent(intent: SafeEvaluateIntent) {
        when (intent) {
            is SafeEvaluateIntent.SubmitIntent -> {
                val stamp = System.currentTimeMillis()
                launch {
                    // star may be null (a submission with tags only); the value is passed as is.
                    @Suppress("UNCHECKED_CAST")
                    val map = mutableMapOf<String, Any?>(
                            "timestamp" to stamp,
                            "sign" to SignUtil.getSign(stamp.toString()),
                            "oid" to CarOrderHelper.getOrderId(),
                            "star" to intent.rating,
                            "labels" to getLabels(intent.tags)
                    ) as MutableMap<String, Any>
                    val submitResult = if (KFApiRequestManager.newRequestStyle) {
                        KFEndServiceApiRepository.submitSafetyEvaluate(map)
                    } else {
                        LorreTroBaseService.getInstance(componentParams.activity)
                                .submitSafetyEvaluate(map)
                    }
                    // On success, dealResponse picks SubmitSuccess or SubmitFail from errno. On
                    // failure, only a toast is shown and no state is emitted.
                    if (submitResult.isSuccess) {
                        val response = submitResult.getOrNull()
                        dealResponse(response, intent.tags, intent.rating)
                    }
                    if (submitResult.isFailure) {
                        ToastHelper.showShortInfo(componentParams.activity, ConstantKit.getString(R.string.safe_evaluate_submit_error))
                    }
                }
            }
        }
    }

    /**
     * A null response also takes the fail branch, because response?.errno is then null and null !=
     * 0. With errno 0, missing data fields become empty strings and null tags become an empty
     * list.
     */
    private fun dealResponse(response: SafeEvaluateResponse?, tags: List<String>? = null, rating: Int? = null) {
        if (response?.errno != 0) {
            emitState(SafeEvaluateState.SubmitFail)
            return
        }
        emitState(SafeEvaluateState.SubmitSuccess(rating, tags.orEmpty(), response?.data?.evaluationFeedback.orEmpty(), response?.data?.title.orEmpty(), response?.data?.noticeText.orEmpty()))
    }

    /**
     * Joins the tags with commas and no trailing comma: ["a","b","c"] gives "a,b,c", and an empty
     * list gives "".
     */
    private fun getLabels(tags: List<String>): String {
        var labels = ""
        tags.forEachIndexed { index, it ->
            labels = if (index < tags.size - 1) {
                "$labels$it,"
            } else {
                "$labels$it"
            }
        }
        return labels
    }
}
