package com.didi.payment.paymethod.open.cons;

/**
 * Nested holders for bind, sign and cancel-sign types; none declare members.
 */
public class Param{
    public static class BindType {
    }

    public static class SignType {
    }

    public static class CancelSignType{
    }
}
