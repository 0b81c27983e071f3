/*
 * Turns a server status and sub-status pair into the ordinal of a LocalOrderStatus: the status
 * picks a base value, then a known sub-status replaces it.
 */
package com.zenvinia.travel.psnger.core.order;

public class OrderStatusTranslator implements IOrderTranslator {

    @Override
    public final int translateStatus(int status, int subStatus) {
        // Status codes with no case keep NA_ORDER_NULL, so status 8 with sub-status -1 returns
        // that constant's ordinal.
        LocalOrderStatus localOrderStatus = LocalOrderStatus.NA_ORDER_NULL;
        switch (status) {
            case 1:
                localOrderStatus = LocalOrderStatus.NA_ORDER_WAIT_ARRIVAL;
                break;
            case 5: // 待支付
                localOrderStatus = LocalOrderStatus.NA_ORDER_NEED_PAY;
                break;
            case 2: // 订单取消
                localOrderStatus = LocalOrderStatus.NA_ORDER_ORDER_CLOSE;
                break;
            case 6: // 行程取消
                localOrderStatus = LocalOrderStatus.NA_ORDER_ORDER_CANCEL_TRIP;
                break;
            case 7: // 待应答
                localOrderStatus = LocalOrderStatus.NA_ORDER_WAIT_RESPONSE;
                break;
            case 4: // 服务中
                localOrderStatus = LocalOrderStatus.NA_ORDER_ON_SERVICE;
                break;
            case 3: // 已完成
                localOrderStatus = LocalOrderStatus.NA_ORDER_PAY_FINISH;
                break;
            default:
                break;
        }

        // A sub-status of -1 skips the second switch, so status 4 with -1 gives
        // NA_ORDER_ON_SERVICE.
        if (-1 == subStatus) {
            return localOrderStatus.ordinal();
        }

        // A known sub-status overrides whatever the status chose and does not check it, so status
        // 1 with 4001 still gives NA_ORDER_ON_SERVICE_WAIT, while an unknown code such as 0 keeps
        // the status result.
        switch (subStatus) {
            case 4001: // 等待接驾中
                localOrderStatus = LocalOrderStatus.NA_ORDER_ON_SERVICE_WAIT;
                break;
            case 4002: // 司机迟到
                localOrderStatus = LocalOrderStatus.NA_ORDER_ON_SERVICE_DRIVER_LATE;
                break;
            case 4003: // 等待服务
                localOrderStatus = LocalOrderStatus.NA_ORDER_ON_SERVICE_DRIVER_ARRIVAL;
                break;
            case 4004: // 乘客迟到
                localOrderStatus = LocalOrderStatus.NA_ORDER_ON_SERVICE_PSNGER_LATE;
                break;
            case 4005: // 乘客迟到等待中
                localOrderStatus = LocalOrderStatus.NA_ORDER_ON_SERVICE_LATE_BILLING;
                break;
            case 4006: // 乘客上车即开始计费
                localOrderStatus = LocalOrderStatus.NA_ORDER_ON_SERVICE_BILLING;
                break;
            default:
                break;
        }

        // The result is the enum ordinal, so reordering the LocalOrderStatus constants changes
        // every number this returns.
        return localOrderStatus.ordinal();
    }
}
