package com.didi.webx.api

import androidx.annotation.Keep

import com.didi.webx.core.operation.OperationClickRequest
import com.didi.webx.entity.ConvertModel
import com.didi.webx.entity.XposModel

/**
 * 运营位监控能力
 */
@Keep
interface IOperation {

    /**
     * 运营位曝光
     * @param xposModel 曝光model
     */
    fun show(xposModel: XposModel)

    /**
     * 运营位点击
     *
     * @param xposModel 曝光model
     * @param convertModel convert接口返回值
     */
    fun click(xposModel: XposModel?, convertModel: ConvertModel?): OperationClickRequest

    /**
     * 获取拼接了参数的url
     */
    fun addUrlParams(url: String): String
}
