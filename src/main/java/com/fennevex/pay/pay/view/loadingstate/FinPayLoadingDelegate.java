/*
 * Empty package-private interface with no methods, implemented by FinPayLoadingBaseDelegate.
 */
package com.fennevex.pay.pay.view.loadingstate;

interface FinPayLoadingDelegate {}
