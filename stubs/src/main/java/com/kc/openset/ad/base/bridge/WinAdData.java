/*
 * Stand-in for the OSET ad SDK (com.kc.openset, served by no registry here), which never shows an ad:
 * the winning bid an adapter is told about when it lost.
 */
package com.kc.openset.ad.base.bridge;

public class WinAdData {
    public int price;
    public String adnName;
}
