/*
 * Fetches the grey switch from the passenger service and turns the response into a Callback
 * decision. A failure or missing data counts as no grey, so the caller's stored flag is turned off
 * instead of being left stale.
 */
package com.zenvinia.sdk.graystyle.net

import android.content.Context
import com.didi.sdk.util.CommonParamsUtil
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.zenvinia.sdk.KFConst
import java.io.IOException

/**
 * 处理psg的置灰接口
 */
class PsgGreyStyleFlagRequest(val context: Context) : GreyStyleFlagRequest {

    /**
     * The host comes from the kf.rider.api.host system property and falls back to KFConst.BIZ_URL.
     */
    var service: PsgGeryStyleService = RpcServiceFactory(context).newRpcService(PsgGeryStyleService::class.java, System.getProperty("kf.rider.api.host", KFConst.BIZ_URL))

    override fun request(callback: GreyStyleFlagRequest.Callback) {
        service.getGrayStyle(CommonParamsUtil.addCommonParams(context, null) as HashMap<String, Any?>, object : RpcService.Callback<GrayStyleResponse> {
            override fun onFailure(e: IOException?) {
                callback.onNoNeedApplyGreyStyle()
            }

            override fun onSuccess(responses: GrayStyleResponse?) {
                // Grey is turned on only when data is non-null and grayStyleSwitch is true.
                if (responses?.data != null && responses.data!!.grayStyleSwitch) {
                    // 开灰
                    callback.onNeedApplyGreyStyle()
                    return
                }
                callback.onNoNeedApplyGreyStyle()
            }
        })
    }
}
