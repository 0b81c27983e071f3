/*
 * Empty interface implemented by the payment, wallet and DDP base URL classes.
 */
package com.didi.payment.base.domain;

public interface IUPBaseUrl {


}
