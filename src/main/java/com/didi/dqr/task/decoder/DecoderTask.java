/*
 * Decodes each candidate from the detection stage in turn, keeps the first one that yields text
 * and trims the detection result down to that single candidate. When the detection result was
 * auto-completed or its pattern order is uncertain, decodeWithRetry also re-processes the
 * candidate with pairs of its three finder patterns swapped.
 */
package com.didi.dqr.task.decoder;

import com.didi.dqr.common.DecoderResult;
import com.didi.dqr.common.DetectorResult;
import com.didi.dqr.common.MultiDetectorResult;
import com.didi.dqr.qrcode.decoder.Decoder;
import com.didi.dqr.qrcode.detector.Detector;
import com.didi.dqr.qrcode.detector.FinderPattern;
import com.didi.dqr.qrcode.detector.FinderPatternInfo;
import com.didi.dqr.task.base.DqrTask;
import com.didi.dqr.task.base.DqrTaskData;
import com.didi.dqr.task.base.DqrTaskType;
import com.didi.dqrutil.DqrConfigHelper;

import java.util.Iterator;

/**
 * 解码处理分支
 */
public class DecoderTask extends DqrTask {

    @Override
    public final DqrTaskType getTaskType() {
        return DqrTaskType.TASK_DECODE;
    }

    @Override
    public final DqrTaskData process(DqrTaskData data) throws Exception {
        // Built once and shared by all candidates; a null bitmap throws here and the executor
        // treats it as a failed step.
        Detector detector = new Detector(data.getBitmap().getBlackMatrix());
        Decoder decoder = new Decoder();
        MultiDetectorResult multiDetectorResult = data.getDetectorResult();
        if (multiDetectorResult != null) {
            DqrTaskData latestData = data;
            for (Iterator<DetectorResult> iterator = latestData.getDetectorResult().results.iterator(); iterator.hasNext(); ) {
                DetectorResult result = iterator.next();
                MultiDetectorResult detectorResult = data.getDetectorResult();
                // Both flags belong to the whole multi-result, so every candidate gets the same
                // retry decision.
                boolean useRetry = detectorResult.autoCompleted || detectorResult.uncertainOrder;
                // Returns the same taskData on a normal finish, or null if decoding threw outside
                // the retry loop.
                latestData = decodeWithRetry(result, detector, decoder, data, useRetry);
                if (latestData != null && latestData.hasDecodedText()) {
                    MultiDetectorResult newResult = new MultiDetectorResult();
                    newResult.addResult(result);
                    latestData.setDetectorResult(newResult);
                    return latestData;
                }
            }
            // With no success, the last candidate's outcome decides: null ends the chain in the
            // executor, and with no candidates data is returned as is.
            data = latestData;
        }
        return data;
    }

    /**
     * 解码，带位面矫正
     */
    private DqrTaskData decodeWithRetry(DetectorResult detectorResult, Detector detector, Decoder decoder, DqrTaskData taskData, boolean isAuto) {
        try {
            DecoderResult decoderResult = null;
            FinderPatternInfo finderInfo = detectorResult.finderPatternInfo;
            // isDecodeRetryEnabled returns true, so isAuto alone chooses the retry path.
            if (DqrConfigHelper.isDecodeRetryEnabled() && isAuto) {
                boolean isRaw = true;
                int x = 0;
                outer:
                while (x < 3) {
                    int y = 0;
                    while (y < 3) {
                        // Attempts: (0,0) uses the raw patterns, then diagonals are skipped,
                        // giving swaps (0,1),(0,2),(1,0),(1,2),(2,0),(2,1), three distinct swaps
                        // each tried twice, seven tries at most.
                        if (x == y && !isRaw) {
                            y++;
                            continue;
                        }

                        // 首次使用原始角点，之后交换两个角点的位置后重新检测
                        try {
                            if (isRaw) {
                                isRaw = false;
                                detectorResult = detector.processFinderPatternInfo(detectorResult.finderPatternInfo, detectorResult.detectInfo);
                            } else {
                                // finderInfo is the original info captured before the loop, while
                                // detectInfo comes from the latest processed detectorResult.
                                detectorResult = detector.processFinderPatternInfo(new FinderPatternInfo(swapPatterns(finderInfo, x, y), true), detectorResult.detectInfo);
                            }
                            decoderResult = decoder.decode(detectorResult.getBits(), taskData.getOptions().hints);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (decoderResult != null && decoderResult.getText() != null && decoderResult.getText().length() > 0) {
                            break outer;
                        }
                        y++;
                    }
                    x++;
                }
            } else {
                DetectorResult processedResult = detector.processFinderPatternInfo(detectorResult.finderPatternInfo, detectorResult.detectInfo);
                decoderResult = decoder.decode(processedResult.getBits(), taskData.getOptions().hints);
            }
            // decoderResult may be null or text-less if no attempt succeeded; the data is still
            // returned, not null.
            taskData.setDecoderResult(decoderResult);
            return taskData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 交换两个角点的位置
     */
    private FinderPattern[] swapPatterns(FinderPatternInfo finderInfo, int x, int y) {
        // Copies the first three patterns into a new array so the original info's array keeps its
        // order; x=0, y=2 turns [A,B,C] into [C,B,A].
        FinderPattern[] patternCenters = new FinderPattern[3];
        System.arraycopy(finderInfo.getPatterns(), 0, patternCenters, 0, 3);
        FinderPattern temp = patternCenters[x];
        patternCenters[x] = patternCenters[y];
        patternCenters[y] = temp;
        return patternCenters;
    }

}
