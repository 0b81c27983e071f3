/*
 * Implements IPayApi without adding any members of its own.
 */
package com.didi.payment.paymethod.impl;

import com.didi.payment.paymethod.open.IPayApi;

public class PayApiImpl implements IPayApi {
}
