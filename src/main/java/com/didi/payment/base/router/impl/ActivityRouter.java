/*
 * ActivityRouter overrides nothing, so it keeps every IPayRouter default behaviour.
 */
package com.didi.payment.base.router.impl;

public class ActivityRouter implements IPayRouter {
}
