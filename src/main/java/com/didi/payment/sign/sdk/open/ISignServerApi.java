/*
 * Interface with no methods, implemented by SignServerApiImpl.
 */
package com.didi.payment.sign.sdk.open;

public interface ISignServerApi {}
