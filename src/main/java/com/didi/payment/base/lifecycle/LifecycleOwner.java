/*
 * Interface with no members, declared in the payment lifecycle package.
 */
package com.didi.payment.base.lifecycle;

public interface LifecycleOwner {

}
