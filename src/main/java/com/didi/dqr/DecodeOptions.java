package com.didi.dqr;

import java.util.Map;

/**
 * 识别参数选项：解码提示和二值化方式
 */
public class DecodeOptions {
    /**
     * 解码提示，传给检测器和解码器
     */
    public Map hints;

    /**
     * 二值化方式，BinarizerTask按此选择二值化器
     */
    public BinarizerEnum binarizerType = BinarizerEnum.HybridBinarizer;
}
