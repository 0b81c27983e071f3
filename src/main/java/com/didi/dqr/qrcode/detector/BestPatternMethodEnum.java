package com.didi.dqr.qrcode.detector;

/**
 * 基准角点选取方式
 */
public enum BestPatternMethodEnum {
    TYPE_MIX
}
