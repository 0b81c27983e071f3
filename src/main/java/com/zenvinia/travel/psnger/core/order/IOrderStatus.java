/*
 * Order status as polled or pushed: ids, status and sub-status with setters, scene type, timeout
 * and carpool flags, and an interval value.
 */
package com.zenvinia.travel.psnger.core.order;

public interface IOrderStatus {
    boolean isTimeout();
    void setStatus(int status);

    void setSubStatus(int subStatus);
    void setOid(String oid);

    String oid();

    int status();

    int subStatus();

    int sceneType();

    Boolean isCarpoolSuccess();

    int intervalTime();

    String newOrderId();
}
