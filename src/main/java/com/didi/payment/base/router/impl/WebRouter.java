/*
 * WebRouter overrides nothing, so each IPayRouter default applies.
 */
package com.didi.payment.base.router.impl;

public class WebRouter implements IPayRouter {
}
