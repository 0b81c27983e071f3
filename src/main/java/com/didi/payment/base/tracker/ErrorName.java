/*
 * Declares ErrorName as an interface with no constants or methods.
 */
package com.didi.payment.base.tracker;

public interface ErrorName {
}
