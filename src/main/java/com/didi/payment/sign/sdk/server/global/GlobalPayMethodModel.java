package com.didi.payment.sign.sdk.server.global;

/**
 * Implements IGlobalPayMethodModel and adds no members of its own.
 */
public class GlobalPayMethodModel implements IGlobalPayMethodModel {
}
