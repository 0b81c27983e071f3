/*
 * Declares the wait-service page view contract: showing a network retry view and reacting to
 * successfully loaded match data.
 */
package com.lorretro.djcar.business.waitservice.page

import com.didi.bird.base.QUPresentable

interface KFDJWaitServicePresentable : QUPresentable<KFDJWaitServicePresentableListener> {

    /**
     * 展示网络重试视图
     */
    fun showNetRetryView(callback: (() -> Unit)? = null)

    /**
     * 当接单数据请求成功后会执行的方法
     */
    fun matchInfoDataSuccess()
}
