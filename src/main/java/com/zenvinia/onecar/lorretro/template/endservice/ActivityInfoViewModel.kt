/*
 * Fetches activity info for an activity id and publishes the response's data through the
 * responseData LiveData. Observers get r?.data on success. On failure they get null unless errno
 * is 0. The companion builds the request parameter map for a scene from the current order.
 */
package com.zenvinia.onecar.lorretro.template.endservice

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

open class ActivityInfoViewModel(application: Application): AndroidViewModel(application) {

    val responseData: MutableLiveData<ActivityInfoResponse.ActivityInfoData?> =
        MutableLiveData()

    /**
     * A null or empty id sends no request and leaves responseData unchanged.
     */
    fun fetchActivityInfo(activityId: String?) {
        if (TextUtils.isEmpty(activityId)) {
            return
        }

        LorreTroRequest.getActivityInfo(this.getApplication(), activityId, object : ResponseListener<ActivityInfoResponse>() {
            override fun onSuccess(o: ActivityInfoResponse?) {
                publishResponse(o)
            }

            override fun onFail(o: ActivityInfoResponse?) {
                handleError(o)
            }

            private fun publishResponse(r: ActivityInfoResponse?) {
                // The base listener's handling runs before the LiveData is updated.
                super.onSuccess(r)
                // Assigning value calls setValue, which LiveData only allows on the main thread. A
                // null response publishes null.
                responseData.value = r?.data
            }

            private fun handleError(r: ActivityInfoResponse?) {
                super.onFail(r)
                // A null response gives a null errno, which is not 0, so null is published. A
                // failure with errno 0 keeps the previous value.
                if (r?.errno != 0) {
                    responseData.value = null
                }
            }
        })
    }

    companion object {
        /**
         * Request params of the activity info for a scene: scene_type always, order_id only when
         * there is a current order, as LorreTroRequest.getActivityInfo sends them.
         */
        @JvmStatic
        fun getActivityInfoParams(sceneType: Int): HashMap<String, Any> {
            val params = HashMap<String, Any>()
            params["scene_type"] = sceneType
            val oid = CarOrderHelper.getOrderId()
            if (!TextUtils.isEmpty(oid)) {
                params["order_id"] = oid
            }
            // Each call returns a new map that the caller may change.
            return params
        }
    }
}
