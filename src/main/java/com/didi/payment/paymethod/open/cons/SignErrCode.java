package com.didi.payment.paymethod.open.cons;

/**
 * Declares no codes; the presenter compares raw error numbers directly.
 */
public class SignErrCode {
}
