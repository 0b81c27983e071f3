/*
 * Finds QR candidates in the binarized image and stores them as the detection result; if none
 * succeed and auto-completion is enabled, the first candidate goes to AutoCompleDetector for
 * another try. It returns the data it received unless detection itself throws, so a failed
 * detection still reaches the decode stage.
 */
package com.didi.dqr.task.detector;

import com.didi.dqr.common.BitMatrix;
import com.didi.dqr.common.DetectorResult;
import com.didi.dqr.common.MultiDetectorResult;
import com.didi.dqr.qrcode.decoder.AutoCompleDetector;
import com.didi.dqr.qrcode.detector.Detector;
import com.didi.dqr.task.base.DqrTask;
import com.didi.dqr.task.base.DqrTaskData;
import com.didi.dqr.task.base.DqrTaskType;
import com.didi.dqrutil.DqrConfigHelper;
import com.didi.dqrutil.analysis.AnalysisManager;

import java.util.Map;

/**
 * 检测处理分支
 */
public class DetectorTask extends DqrTask {

    @Override
    public final DqrTaskType getTaskType() {
        return DqrTaskType.TASK_DETECTOR;
    }

    @Override
    public final DqrTaskData process(DqrTaskData taskData) throws Exception {
        Map hints = taskData.getOptions().hints;
        BitMatrix bitMatrix = taskData.getBitmap().getBlackMatrix();
        MultiDetectorResult multiDetectorResult = new Detector(bitMatrix).detectMulti(hints);

        boolean completed = false;
        // 只有没有识别出来时才补偿
        if (!multiDetectorResult.isSuccess() && DqrConfigHelper.isAutoCompleteEnabled()) {
            try {
                AutoCompleDetector detector = new AutoCompleDetector(bitMatrix);
                long start = System.currentTimeMillis();
                // Needs at least one candidate even on failure; an empty list throws, which is
                // swallowed and keeps the original result.
                DetectorResult detectorResult = multiDetectorResult.results.get(0);
                multiDetectorResult = detector.detect(detectorResult, hints);
                long cost = System.currentTimeMillis() - start;
                System.out.println("autoCompleDecode cost = " + cost);
                completed = true;
            } catch (Exception ignored) {
            }
        }

        // Fires whenever compensation did not run or threw, including when the first detection
        // already succeeded.
        if (!completed) {
            // 未进行补偿或补偿失败时打点
            AnalysisManager.trackEvent("dqr_scan_get_qr");
        }

        taskData.setDetectorResult(multiDetectorResult);
        return taskData;
    }

}
