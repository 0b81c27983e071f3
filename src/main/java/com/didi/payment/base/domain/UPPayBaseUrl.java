/*
 * Implements the empty base URL interface without adding fields or methods.
 */
package com.didi.payment.base.domain;

public class UPPayBaseUrl implements IUPBaseUrl {

}
