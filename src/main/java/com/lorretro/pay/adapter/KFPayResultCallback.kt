/*
 * Receives a finance page's outcome as a single KFPayResultModel.
 */
package com.lorretro.pay.adapter

import com.lorretro.pay.adapter.model.KFPayResultModel

/**
 *  Des 金融页面的结果回调
 */

interface KFPayResultCallback {
    fun onCallback(result: KFPayResultModel);
}
