/*
 * Stand-in for the OSET ad SDK (com.kc.openset, served by no registry here), which never shows an ad:
 * the losing bid an adapter is told about when it won.
 */
package com.kc.openset.ad.base.bridge;

public class LossAdData {
    public int price;
}
