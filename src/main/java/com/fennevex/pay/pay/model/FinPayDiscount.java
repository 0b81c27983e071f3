package com.fennevex.pay.pay.model;

import java.io.Serializable;

/** A coupon (discount) the user picked for a fin pay; passed between pages as a Serializable extra. */
public class FinPayDiscount implements Serializable {
    public String unique_id;
}
