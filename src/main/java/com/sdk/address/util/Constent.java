package com.sdk.address.util;

/**
 * Modes of the confirm pages: the map card, the address list, or the city list.
 */
public class Constent {
    public static final int SHOW_CARD_MODE = 0;
    public static final int SHOW_ADDRESS_MODE = 1;
    public static final int SHOW_CITY_MODE = 2;
}
