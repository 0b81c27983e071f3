package com.zenvinia.onecar.lorretro.utils

import com.didi.sdk.app.NimbleApplication
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.sdk.util.LogUtil

object EstimateUtils {

    /**
     * Claims the guided task (pReceiveTask). The request names the task by its id only; the type
     * is written to the log with it.
     */
    @JvmStatic
    fun requestTaskGuide(taskId: String?, taskType: String?, listener: ResponseListener<BaseObject>) {
        LogUtil.fi("EstimateUtils requestTaskGuide taskId=$taskId taskType=$taskType")
        LorreTroRequest.receiveTask(NimbleApplication.getAppContext(), taskId ?: "", listener)
    }
}
