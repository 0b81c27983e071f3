/*
 * Error-code holder that defines no codes.
 */
package com.didi.payment.sign.sdk.open.cons;

public class SignErrCode {

}
