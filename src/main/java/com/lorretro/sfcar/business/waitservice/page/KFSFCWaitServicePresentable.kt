/*
 * Contract the fragment fulfils: change the background image and switch between the loading,
 * hidden and retry states.
 */
package com.lorretro.sfcar.business.waitservice.page

import com.didi.bird.base.QUPresentable

interface KFSFCWaitServicePresentable : QUPresentable<KFSFCWaitServicePresentableListener> {

    fun updateBg(statusImg: String?)


    fun showLoading()

    fun hideLoading()

    fun showNetRetryView(function: () -> Unit)
}
