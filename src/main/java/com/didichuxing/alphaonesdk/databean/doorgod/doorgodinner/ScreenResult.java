package com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner;

public class ScreenResult {
    public float screen_score;
    public float license_score;
}
