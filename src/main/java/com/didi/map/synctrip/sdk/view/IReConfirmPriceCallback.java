/*
 * Callback pair: a confirm click carrying a route id, or a dismiss click.
 */
package com.didi.map.synctrip.sdk.view;

public interface IReConfirmPriceCallback {

    void onReConfirmSureClick(String routeId);

    void onReConfirmDismissClick();
}
