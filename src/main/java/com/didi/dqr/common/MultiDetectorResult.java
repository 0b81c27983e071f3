package com.didi.dqr.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 一张图中的全部候选检测结果
 */
public class MultiDetectorResult {
    /**
     * 候选结果，DecoderTask按顺序逐个解码
     */
    public final List<DetectorResult> results = new ArrayList<>();
    /**
     * 是否经过补偿检测
     */
    public boolean autoCompleted;
    /**
     * 定位点顺序是否不确定
     */
    public boolean uncertainOrder;

    public void addResult(DetectorResult result) {
        results.add(result);
    }
}
