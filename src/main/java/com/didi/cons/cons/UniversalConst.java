/*
 * String constants for routing cashier screens: route paths for the prepay and dispatch screens
 * and alias names for three activities.
 */
package com.didi.cons.cons;

public class UniversalConst {
    /**
     * 路由跳转Scheme
     */
    public static final String ROUTER_PATH_PREPAY_ACTIVITY = "/cashier/universal/prepay";
    public static final String ROUTER_PATH_DISPATCH_ACTIVITY = "/cashier/universalpay/dispatch";

    public static final String ALIAS_DISPATCH_ACTIVITY = "CASHIER_DISPATCH_ACTIVITY";
    public static final String ALIAS_PREPAY_ACTIVITY = "CASHIER_PREPAY_ACTIVITY";
    public static final String ALIAS_PAYMENT_ACTIVITY = "CASHIER_PAYMENT_ACTIVITY";
}
