package com.didi.dqr;

/**
 * 二值化方式
 */
public enum BinarizerEnum {
    HybridBinarizer,
    GlobalHistogramBinarizer,
    OpenCV,
    Commixture,
    CommixtureWithOpenCV
}
