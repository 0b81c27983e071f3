/*
 * Waits for a first uninterrupted ten seconds without a face, then reports that detection stopped,
 * once. The first NO_FACE_RECORD schedules message 1 ten seconds ahead. HAVE_FACE_RECORD or EXIT
 * cancels it and re-arms the trigger, so only an unbroken absence fires. It never starts or stops
 * a recording itself.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.biz.bioassay.self.record.report.DiFaceAlphaReportHelper;

/**
 * 首次无人脸持续十秒后上报的策略
 */
public class DetectTenSecondsStrategy extends AbsRecordStrategy {
    public DetectTenSecondsStrategy(IMediaRecord record) {
        super(10, record);
    }

    @Override
    public final RecordAction getAction() {
        return null;
    }

    @Override
    public final void handleAction(RecordAction latestAction) {
        switch (latestAction) {
            case HAVE_FACE_RECORD:
            case EXIT:
                onHaveFaceAction();
                break;
            case NO_FACE_RECORD:
                onNoFaceAction();
                break;
        }
    }

    /**
     * True while no timer is pending; clearing it keeps further NO_FACE_RECORD actions from
     * pushing the ten-second deadline back.
     */
    private boolean markNoFaceDelay = true;

    private void onNoFaceAction() {
        LogUtils.logInfo("xxxx", "DetectTenSecondsStrategy  noFaceAction: markNoFaceDelay : " + markNoFaceDelay + "  first : " + first);
        if (markNoFaceDelay && first) {
            markNoFaceDelay = false;
            this.handler.removeMessages(1);
            Message delayRecordMessage = handler.obtainMessage(1);
            handler.sendMessageDelayed(delayRecordMessage, 10 * 1_000L);
        }
    }

    private void onHaveFaceAction() {
        LogUtils.logInfo("xxxx", "DetectTenSecondsStrategy  haveFaceAction:  recording : " + getRunning());
        resetMarkDelay();
    }

    private void resetMarkDelay() {
        markNoFaceDelay = true;
        handler.removeMessages(1);
    }

    @Override
    public boolean handleMessage(Message message) {
        LogUtils.logInfo("xxxx", "handleMessage: what : " + message.what + " first : " + first);
        if (message.what == 1) {
            // Guarded by first, so the report goes out at most once; setIdle(true) then makes
            // RecordStrategyManage stop sending actions here.
            if (first) {
                first = false;
                DiFaceAlphaReportHelper.reportStopDetect();
                setIdle(true);
            }
        }
        return true;
    }
}
