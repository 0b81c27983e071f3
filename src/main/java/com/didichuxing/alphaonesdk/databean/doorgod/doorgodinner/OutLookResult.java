package com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner;

public class OutLookResult {
    public float prob_closedoor;
    public float prob_dark;
}
