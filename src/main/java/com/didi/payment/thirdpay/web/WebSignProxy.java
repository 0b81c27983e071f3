package com.didi.payment.thirdpay.web;

/**
 * The caller's side of a web sign: startSign opens the sign page the caller prepared.
 */
public interface WebSignProxy {

    void startSign();
}
