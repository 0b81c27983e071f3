/*
 * Implementation of ISignServerApi that adds no members.
 */
package com.didi.payment.sign.sdk.impl;

import com.didi.payment.sign.sdk.open.ISignServerApi;

public class SignServerApiImpl implements ISignServerApi{}
