/*
 * Holds groups of constants; the nested Net class declares nothing.
 */
package com.didi.payment.paymethod.cons;

public class Constant {
    public static class Net {
    }
}
