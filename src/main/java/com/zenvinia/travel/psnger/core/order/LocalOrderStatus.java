/*
 * Local order states, from no order through waiting for a response, waiting for arrival, in
 * service with its waiting, lateness and billing cases, then payment due by cause, paid, closed
 * and trip cancelled, with or without charge.
 */
package com.zenvinia.travel.psnger.core.order;

public enum LocalOrderStatus {
    NA_ORDER_NULL,                                   //订单空
    NA_ORDER_WAIT_RESPONSE,
    NA_ORDER_WAIT_ARRIVAL,
    NA_ORDER_ON_SERVICE,
    NA_ORDER_ON_SERVICE_WAIT,
    NA_ORDER_ON_SERVICE_DRIVER_LATE,                 // 司机迟到
    NA_ORDER_ON_SERVICE_DRIVER_ARRIVAL,              // 司机到达
    NA_ORDER_ON_SERVICE_PSNGER_LATE,                 // 乘客迟到
    NA_ORDER_ON_SERVICE_LATE_BILLING,                // 迟到等待计费
    NA_ORDER_ON_SERVICE_BILLING,
    NA_ORDER_NEED_PAY,
    NA_ORDER_NEED_PAY_NORAML,
    NA_ORDER_NEED_PAY_PSNGER_CANCEL,
    NA_ORDER_NEED_PAY_DRIVER_CANCEL,
    NA_ORDER_PAY_FINISH,
    NA_ORDER_ORDER_CLOSE,                            //订单关闭
    NA_ORDER_ORDER_CLOSE_BY_MIS,
    NA_ORDER_ORDER_CLOSE_BY_SERVICE,
    NA_ORDER_ORDER_CANCEL_TRIP,                        //行程取消
    NA_ORDER_ORDER_CANCEL_TRIP_NOPAY,                  //行程取消未计费
    NA_ORDER_ORDER_CANCEL_TRIP_PAID;                    //行程取消已计费
}
