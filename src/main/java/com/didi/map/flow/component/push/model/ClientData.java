/*
 * Supplies the sender identity, locale, location and product values that push requests copy in.
 */
package com.didi.map.flow.component.push.model;

public interface ClientData {
    String phone();
    String terminalId();
    String locale();
    String tripCountry();
    int locationCity();
    int currentBid();
    int mapTypeInt();
}
