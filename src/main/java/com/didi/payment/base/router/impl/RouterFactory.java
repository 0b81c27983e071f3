/*
 * Declares RouterFactory as a class with no members.
 */
package com.didi.payment.base.router.impl;

public class RouterFactory {

}
