/*
 * Records while no face is visible. Once NO_FACE_RECORD lasts ten seconds uninterrupted, message 1
 * starts a recording and arms a ten-second timeout message 2. The recording ends early when a face
 * appears or EXIT arrives, or else when the timeout fires, because message 2 reuses the
 * face-present path. first limits the instance to one recording.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;

/**
 * 无人录制策略
 */
public class NoFaceRecordStrategy extends AbsRecordStrategy {
    public NoFaceRecordStrategy(IMediaRecord record) {
        super(10, record);
    }

    @Override
    public final RecordAction getAction() {
        return RecordAction.NO_FACE_RECORD;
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
     * False while the ten-second start timer is pending, so repeated absence actions do not
     * restart it; any face-present or EXIT action sets it back.
     */
    private boolean markNoFaceDelay = true;

    private void onNoFaceAction() {
        LogUtils.log("xxxx", "NoFaceTimeMark  noFaceAction: markNoFaceDelay : " + markNoFaceDelay + "  first : " + first);
        if (markNoFaceDelay && first) {
            markNoFaceDelay = false;
            this.handler.removeMessages(1);
            Message delayRecordMessage = handler.obtainMessage(1);
            handler.sendMessageDelayed(delayRecordMessage, 10 * 1_000L);
        }
    }

    /* 有人就结束录制 */
    private void onHaveFaceAction() {
        LogUtils.log("xxxx", "NoFaceTimeMark  haveFaceAction:  recording : " + getRunning());
        resetMarkDelay();
        // Before recording starts, a face only cancels the pending start. After end, running is
        // false, so a late message 2 or action does not stop the recording a second time.
        if (!getRunning()) {
            return;
        }
        this.handler.removeMessages(2);
        this.end();
    }

    @Override
    public final void end() {
        super.end();
        this.idle = true;
        LogUtils.log("xxxx", "NoFaceTimeMark  end : ");
    }

    private void resetMarkDelay() {
        markNoFaceDelay = true;
        handler.removeMessages(1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:

                if (first) {
                    first = false;
                    start();
                    handler.removeMessages(2);
                    Message noFaceTimeOutMessage = handler.obtainMessage(2);
                    handler.sendMessageDelayed(noFaceTimeOutMessage, timeoutMillis);
                }
                break;
            case 2:
                onHaveFaceAction();
                break;
        }
        return true;
    }
}
