/*
 * Implements ISignServerApi, and neither type declares any members.
 */
package com.didi.payment.paymethod.impl;

import com.didi.payment.paymethod.open.ISignServerApi;

public class SignServerApiImpl implements ISignServerApi {
}
