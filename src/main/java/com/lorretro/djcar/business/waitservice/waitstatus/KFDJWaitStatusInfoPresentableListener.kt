/*
 * Callback from the view layer telling the interactor that cancel was clicked.
 */
package com.lorretro.djcar.business.waitservice.waitstatus

import com.didi.bird.base.QUPresentableListener

interface KFDJWaitStatusInfoPresentableListener : QUPresentableListener {
    fun onCancelClick();
}
