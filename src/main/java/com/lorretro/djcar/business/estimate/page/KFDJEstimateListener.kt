/*
 * Parent callback that supplies the Bundle passed in from an earlier page.
 */
package com.lorretro.djcar.business.estimate.page

import android.os.Bundle
import com.didi.bird.base.QUListener

interface KFDJEstimateListener : QUListener {
    //从其他页面跳转过来需要的 data
    fun getBundle(): Bundle?
}
