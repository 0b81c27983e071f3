/*
 * Payment callback for RN flows that can also receive a degrade request.
 */
package com.lorretro.pay.adapter.util

import com.kf.universal.open.callback.PayCallback

interface KFPayRnInterface : PayCallback{

    /**
     * 执行降级操作
     */
    fun onDegrade()

}
