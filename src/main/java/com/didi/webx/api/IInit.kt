package com.didi.webx.api

import android.app.Application

import androidx.annotation.Keep

import com.didi.webx.entity.InitResult

/**
 * sdk初始化
 *
 */
@Keep
interface IInit {

    /**
     * sdk初始化
     *
     * @param context 上下文
     * @param xenv 环境类型
     * @param awakeProtocols 唤端协议
     * @param operationProtocols 运营位协议
     * @param callback 初始化结果【成功/失败】回调
     */
    fun init(
        context: Application,
        xenv: Xenv,
        awakeProtocols: List<String>,
        operationProtocols: List<String>,
        callback: (InitResult) -> Unit
    )

    /**
     * 设置通用参数
     */
    fun setCommonParams(params: ICommonParams)
}
