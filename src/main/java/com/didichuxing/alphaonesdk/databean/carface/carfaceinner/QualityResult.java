package com.didichuxing.alphaonesdk.databean.carface.carfaceinner;

public class QualityResult {
    public float plate_blur_score;
    public float plate_incomplete_score;
}
