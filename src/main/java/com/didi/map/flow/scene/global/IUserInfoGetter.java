package com.didi.map.flow.scene.global;

/**
 * 获取乘客信息
 */
public interface IUserInfoGetter {

    /**
     * The passenger id, phone and name are each fetched separately as plain strings.
     */
    String getUserId();

    String getUserPhone();

    String getUserName();

    /** The passenger id (same as getUserId). */
    default String getPassengerId() {
        return getUserId();
    }

    /** The passenger's phone number (same as getUserPhone). */
    default String getPhoneNum() {
        return getUserPhone();
    }

    /** The login token of the passenger. */
    String getToken();
}
