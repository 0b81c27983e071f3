package com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner;

/** A detected box with its class label and probability. */
public class DoorGodDetectBean {
    public float label;
    public float prob;
    public float x1;
    public float y1;
    public float x2;
    public float y2;
}
