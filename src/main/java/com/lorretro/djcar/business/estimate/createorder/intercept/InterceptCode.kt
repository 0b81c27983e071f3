/*
 * Gives a name to each server error number that the order-sending flow handles in its own way;
 * errNo is matched against value.
 */
package com.lorretro.djcar.business.estimate.createorder.intercept

enum class InterceptCode(val value: Int) {

    /**通用弹窗*/
    InterceptCodeCommonDialog(1059),

    /**服务协议*/
    InterceptCodeProtocol(1130),

    /**触发重新预估*/
    InterceptCodeReEstimate(1125),

    /**重复下单*/
    InterceptCodeHasOrder(1020),

    /**需要预付*/
    InterceptCodeNeedPay(1049),

    /**手机号验证*/
    InterceptCodePhoneVerify(1170);

}
