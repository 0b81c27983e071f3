/*
 * Empty interface: it declares no methods for implementers to supply.
 */
package com.didi.payment.thirdpay.web;

public interface WebPayProxy {
}
