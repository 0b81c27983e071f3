/*
 * Reports a face-verification session's status to the server by sending a request off the calling
 * thread.
 */
package com.didi.sdk.foundation.face

import com.didi.sdk.business.api.RequestEnvService
import com.didi.sdk.foundation.net.NetParam
import com.didi.sdk.foundation.net.NetRequestManager
import com.didi.sdk.tools.utils.Schedulers

class FaceServiceBiz {

    fun notifyFaceServiceStatus(bizCode: Int, faceSession: String) {
        // FaceVerifyHelper only calls this after a result code of 3, and the report always sends
        // code 3.
        dNotifyFaceServiceStatus(bizCode, 3, faceSession)
    }

    private fun dNotifyFaceServiceStatus(bizCode: Int, code: Int, faceSession: String) {
        // The request runs in the background with a null callback, so this method returns nothing
        // about the outcome.
        Schedulers.executeOnBackground {
            NetRequestManager.getInstance().request<Any>(NetParam.Builder()
                    .setBaseUrl(RequestEnvService.getInstance().baseUrl)
                    .setPath("dNotifyFaceServiceStatus")
                    .addParam("biz_code", bizCode)
                    .addParam("code", code)
                    .addParam("face_session", faceSession).build(), null)
        }
    }

}
