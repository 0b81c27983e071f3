/*
 * Stand-in for the OSET ad SDK (com.kc.openset, served by no registry here), which never shows an ad:
 * bidding settings. The second price reported to a winner is its own price.
 */
package com.kc.openset.advertisers.bash;

public class BaseConfig {
    public static int getSecondPrice(int price) {
        return price;
    }
}
