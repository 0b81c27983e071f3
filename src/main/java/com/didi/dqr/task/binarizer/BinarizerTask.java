/*
 * Turns the luminance source into a BinaryBitmap using the binarizer chosen by the decode options
 * and stores it on the task data. The binarizerType field remembers the binarizer this instance
 * picked last, so the two mixed modes alternate between binarizers when the same instance
 * processes data again. The OpenCV modes fall back to the plain Java binarizers when the native
 * library is not loaded.
 */
package com.didi.dqr.task.binarizer;

import com.didi.dqr.BinarizerEnum;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.didi.dqr.OpenCVBinarizer;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.didi.dqr.task.base.DqrTask;
import com.didi.dqr.task.base.DqrTaskData;
import com.didi.dqr.task.base.DqrTaskType;
import com.didi.dqrutil.DqrConfigHelper;

/**
 * 二值化处理分支
 */
public class BinarizerTask extends DqrTask {
    /**
     * Last binarizer picked by this instance, null before the first run; only the two mixed modes
     * read it, and the plain OpenCV and default cases do not update it.
     */
    private volatile BinarizerEnum binarizerType;

    @Override
    public final DqrTaskType getTaskType() {
        return DqrTaskType.TASK_BINARIZER;
    }

    @Override
    public final DqrTaskData process(DqrTaskData taskData) {
        LuminanceSource luminanceSource = taskData.getLuminanceSource();
        if (luminanceSource != null) {
            OpenCVBinarizer binarizer;
            BinaryBitmap bitmap;
            // Options must be non-null here, since binarizerType is read from them without a
            // check.
            switch (taskData.getOptions().binarizerType) {
                case HybridBinarizer:
                    binarizerType = BinarizerEnum.HybridBinarizer;
                    bitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
                    break;
                case GlobalHistogramBinarizer:
                    binarizerType = BinarizerEnum.GlobalHistogramBinarizer;
                    bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(luminanceSource));
                    break;
                case OpenCV:
                    if (OpenCVBinarizer.isLibraryNotLoaded()) {
                        // 未加载OpenCVlibrary库，走HybridBinarizer
                        bitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
                    } else {
                        binarizer = new OpenCVBinarizer(luminanceSource);
                        // DqrConfigHelper.getScaleFactor returns a fixed 1.0f.
                        binarizer.setScaleFactor(DqrConfigHelper.getScaleFactor());
                        bitmap = new BinaryBitmap(binarizer);
                    }
                    break;
                case Commixture:
                    // Sequence on one instance: first call (null) picks global, second picks
                    // hybrid, third picks global again.
                    if (binarizerType == BinarizerEnum.GlobalHistogramBinarizer) {
                        // 上一次是用全局的二值化识别，这一次改用局部的二值化识别
                        binarizerType = BinarizerEnum.HybridBinarizer;
                        bitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
                    } else {
                        // 第一次或者上一次是用局部的二值化识别，这一次改用全局的二值化识别
                        binarizerType = BinarizerEnum.GlobalHistogramBinarizer;
                        bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(luminanceSource));
                    }
                    break;
                case CommixtureWithOpenCV:
                    if (OpenCVBinarizer.isLibraryNotLoaded()) {
                        // 未加载OpenCVlibrary库，走Commixture
                        if (binarizerType == BinarizerEnum.GlobalHistogramBinarizer) {
                            binarizerType = BinarizerEnum.HybridBinarizer;
                            bitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
                        } else {
                            binarizerType = BinarizerEnum.GlobalHistogramBinarizer;
                            bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(luminanceSource));
                        }
                    } else if (binarizerType == BinarizerEnum.OpenCV) {
                        // 上一次是用OpenCV识别，这一次改用局部的二值化识别
                        binarizerType = BinarizerEnum.HybridBinarizer;
                        bitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
                    } else {
                        // 第一次或者上一次未使用OpenCV，这一次改用OpenCV识别
                        binarizerType = BinarizerEnum.OpenCV;
                        binarizer = new OpenCVBinarizer(luminanceSource);
                        binarizer.setScaleFactor(DqrConfigHelper.getScaleFactor());
                        bitmap = new BinaryBitmap(binarizer);
                    }
                    break;
                default:
                    bitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
                    break;
            }
            taskData.setBitmap(bitmap);
            return taskData;
        }
        // Without a luminance source no bitmap is built and the data passes through with whatever
        // bitmap it already had.
        return taskData;
    }
}
