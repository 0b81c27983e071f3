package com.didi.aoe.ocr;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.didi.aoe.biz.common.filter.AbsRecognizeFilter;

import com.didi.aoe.bankocr.model.RecongnitionInfo;

public class LengthRecognizeFilter extends AbsRecognizeFilter {
    @Override
    public final boolean a(@NonNull Object object) {
        RecongnitionInfo result = (RecongnitionInfo)object;
        return isInvalidLength(result);
    }

    private boolean isInvalidLength(@NonNull RecongnitionInfo result) {
        return TextUtils.isEmpty(result.getCardNumber())
                || result.getCardNumber().length() < 13
                || result.getCardNumber().length() > 19;
    }
}
