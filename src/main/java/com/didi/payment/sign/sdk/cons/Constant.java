/*
 * Holder for SDK constants; its nested Net class is empty.
 */
package com.didi.payment.sign.sdk.cons;

public class Constant {

    public static class Net {
    }

}
