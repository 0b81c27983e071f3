/*
 * Empty marker interface; implementing it adds no methods to provide.
 */
package com.fennevex.pay.pay.listenter;

public interface IFinPay {

}
