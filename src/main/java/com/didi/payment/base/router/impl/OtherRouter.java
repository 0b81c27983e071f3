/*
 * OtherRouter overrides nothing, so IPayRouter's defaults apply unchanged.
 */
package com.didi.payment.base.router.impl;

public class OtherRouter implements IPayRouter {
}
