/*
 * Container for parameter constants; its nested class has no members.
 */
package com.didi.payment.sign.sdk.open.cons;

public class Param {

    /**
     * 绑卡类型
     */
    public static class BindType {
    }

}
