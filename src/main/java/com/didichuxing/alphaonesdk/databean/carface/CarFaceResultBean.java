package com.didichuxing.alphaonesdk.databean.carface;

import com.didichuxing.alphaonesdk.databean.carface.carfaceinner.CompleteResult;
import com.didichuxing.alphaonesdk.databean.carface.carfaceinner.DetectResult;
import com.didichuxing.alphaonesdk.databean.carface.carfaceinner.QualityResult;
import com.didichuxing.alphaonesdk.databean.carface.carfaceinner.ScreenResult;

/** Car-face model output for one frame. */
public class CarFaceResultBean {
    public DetectResult detect_result;
    public QualityResult quality_result;
    public ScreenResult screen_result;
    public CompleteResult complete_result;
}
