package com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner;

public class QualityResult {
    public float label;
    public float prob_qualityCar;
    public float prob_blurCar;
    public float prob_reflectiveCar;
}
