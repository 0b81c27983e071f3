/*
 * Setters for request identity fields; UserInfoNative ignores null strings, so a null call keeps
 * the previous value.
 */
package com.fenrano.hawaii.pedestrian.base;

public interface IUserInfo {
    void setOrderId(String orderID);
    void setBizType(int bizType);
    void setUserId(String id);
    void setCityId(String cityId);
    void setDidiVersion(String version);
    void setTripId(String tripId);
    void setAccessKeyId(String accessKeyId);
    void setTicket(String ticket);
}
