package com.zenvinia.sdk.drn

/**
 * Only a failed check is reported. Success has no callback.
 */
interface IDrnCheckResultListener {
    /**
     * 校验失败
     * @param result
     */
    fun onFailResult(result: Int);

}
