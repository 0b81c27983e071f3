/*
 * Maps each named order-creation intercept case to its integer code, held in value.
 */
package com.lorretro.sfcar.business.estimate.createorder.model

enum class InterceptCode(val value: Int) {
    InterceptCodeCommonDialog(1059), InterceptCodeProtocol(1130),
    InterceptCodeReEstimate(1125), InterceptCodeHasOrder(1020),InterceptCodeNeedPay(1049),
    InterceptTimeOut(620025);

}
