package com.didi.aoe.ocr;

import androidx.annotation.NonNull;
import com.didi.aoe.biz.common.filter.AbsDetectFilter;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;

public class ConfidenceDetectFilter extends AbsDetectFilter {
    @Override
    public final boolean a(@NonNull Object object) {
        DetectInfo predictions = (DetectInfo)object;
        return isLowConfidence(predictions);
    }

    private boolean isLowConfidence(@NonNull DetectInfo detectInfo) {
        return detectInfo.getLabel() == 2 && detectInfo.getConf() < 0.8F;
    }
}
