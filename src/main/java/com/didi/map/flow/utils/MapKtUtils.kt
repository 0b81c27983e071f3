/*
 * Exposes WaitRspSceneParam.accessKeyId through a companion-object function for callers.
 */
package com.didi.map.flow.utils

import com.didi.map.flow.scene.waitRsp.WaitRspSceneParam

class MapKtUtils {
    companion object {

        /**
         * 获取WaitRspSceneParam 中的accessKeyId字段
         */
        fun getAccessKeyIdInWaitRspParam(params: WaitRspSceneParam): String {
            return params.accessKeyId
        }

    }



}
