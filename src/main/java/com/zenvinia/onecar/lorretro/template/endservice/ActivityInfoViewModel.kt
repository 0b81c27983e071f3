package com.zenvinia.onecar.lorretro.template.endservice

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

open class ActivityInfoViewModel(application: Application): AndroidViewModel(application) {

    val responseData: MutableLiveData<ActivityInfoResponse.ActivityInfoData?> =
        MutableLiveData()

    fun fetchActivityInfo(activityId: String?) {
        // A null or empty id sends no request, so responseData keeps its earlier value.
        if (TextUtils.isEmpty(activityId)) {
            return
        }

        // Both callbacks run the base listener handling before touching responseData.
        LorreTroRequest.getActivityInfo(this.getApplication(), activityId, object : ResponseListener<ActivityInfoResponse>() {
            override fun onSuccess(o: ActivityInfoResponse?) {
                handleError(o)
            }

            override fun onFailure(o: ActivityInfoResponse?) {
                publishResponse(o)
            }

            private fun publishResponse(r: ActivityInfoResponse?) {
                super.onFailure(r)
                responseData.value = r?.data
            }

            private fun handleError(r: ActivityInfoResponse?) {
                super.onSuccess(r)
                if (r?.errno != 0) {
                    responseData.value = null
                }
            }
        })
    }
}
