package com.didi.payment.sign.listener;

/**
 * A withhold type was picked in the sign-type list, by its position.
 */
public interface OnSignTypeClickListener {
    void selectType(int pos);
}
