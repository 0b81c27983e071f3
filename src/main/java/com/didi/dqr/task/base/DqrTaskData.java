/*
 * Carries one image's state through the recognition chain: the luminance source and options are
 * set before execution, then the binarizer, detector and decoder stages fill in the bitmap,
 * detection result and decode result that the next stage reads. Each stage returns this same
 * object or null, and TaskExecutor stamps taskType with the type of the stage that produced it.
 * hasDecodedText is the check the executor uses to stop the chain early.
 */
package com.didi.dqr.task.base;

import com.google.zxing.BinaryBitmap;
import com.didi.dqr.DecodeOptions;
import com.google.zxing.LuminanceSource;
import com.google.zxing.common.DecoderResult;
import com.didi.dqr.common.MultiDetectorResult;
import com.didi.dqr.common.StringUtils;

/**
 * 任务数据对象
 */
public class DqrTaskData {
    /**
     * 分支任务类型
     */
    protected DqrTaskType taskType;

    /**
     * 待解码的图片，需要在BinarizerTask中赋值
     */
    private BinaryBitmap bitmap;
    /**
     * 检测结果对象，需要在DetectorTask中赋值
     */
    private MultiDetectorResult detectorResult;
    /**
     * 解码结果对象，需要在DecoderTask中赋值
     */
    private DecoderResult decoderResult;
    /**
     * 原始图片灰度源，需要在初始化时就设置好值
     */
    private LuminanceSource luminanceSource;
    /**
     * 识别参数选项，需要在初始化时就设置好值
     */
    private DecodeOptions options;

    public final BinaryBitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(BinaryBitmap binaryBitmap) {
        this.bitmap = binaryBitmap;
    }

    public final MultiDetectorResult getDetectorResult() {
        return detectorResult;
    }

    public final void setDetectorResult(MultiDetectorResult detectorResult) {
        this.detectorResult = detectorResult;
    }

    public final DecoderResult getDecoderResult() {
        return decoderResult;
    }

    public final void setDecoderResult(DecoderResult decoderResult) {
        this.decoderResult = decoderResult;
    }

    public final LuminanceSource getLuminanceSource() {
        return luminanceSource;
    }

    public final void setLuminanceSource(LuminanceSource luminanceSource) {
        this.luminanceSource = luminanceSource;
    }

    public final DecodeOptions getOptions() {
        return options;
    }

    public final void setOptions(DecodeOptions options) {
        this.options = options;
    }

    /**
     * True only when a decode result exists and its text is non-empty by StringUtils.isEmpty, so a
     * result with empty text counts as undecoded and later stages keep running.
     */
    public final boolean hasDecodedText() {
        return decoderResult != null && !StringUtils.isEmpty(decoderResult.getText());
    }
}
