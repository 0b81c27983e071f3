package com.didi.webx.api

/**
 * 短链转换任务，可取消
 */
interface IConvert {

    /**
     * 取消正在进行的转换
     */
    fun cancelConvert()
}
