/*
 * Declares no fields or methods; only the default constructor exists.
 */
package com.didi.payment.base.domain;

public class UPBaseUrlFactory {

}
