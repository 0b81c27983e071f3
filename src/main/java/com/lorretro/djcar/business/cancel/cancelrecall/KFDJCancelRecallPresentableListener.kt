/*
 * Callback the view side uses to report a real-call click.
 */
package com.lorretro.djcar.business.cancel.cancelrecall

import com.didi.bird.base.QUPresentableListener

interface KFDJCancelRecallPresentableListener : QUPresentableListener {
    fun onClickRealCall()
}
