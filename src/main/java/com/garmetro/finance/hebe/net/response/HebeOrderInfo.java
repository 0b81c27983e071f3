package com.garmetro.finance.hebe.net.response;

/** The order the hebe pay page shows (the answer of the order request). */
public class HebeOrderInfo {

    /** The discount offered on the order. */
    public static class Discount {
    }
}
