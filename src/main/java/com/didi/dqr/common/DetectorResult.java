package com.didi.dqr.common;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

/**
 * 一个候选码的检测结果
 */
public class DetectorResult extends com.google.zxing.common.DetectorResult {

    public DetectorResult(BitMatrix bits, ResultPoint[] points) {
        super(bits, points);
    }
}
