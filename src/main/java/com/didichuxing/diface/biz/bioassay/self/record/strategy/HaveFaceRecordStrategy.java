/*
 * Records while a face is present. The first HAVE_FACE_RECORD posts message 1, which starts
 * recording and arms a ten-second message 2. A NO_FACE_RECORD or EXIT during recording posts
 * message 2 at once, and message 2 ends the recording. Because first is cleared on the first face,
 * at most one recording per instance is started.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;

/**
 * 有人录制策略
 */
public class HaveFaceRecordStrategy extends AbsRecordStrategy {
    public HaveFaceRecordStrategy(IMediaRecord record) {
        super(10, record);
    }

    @Override
    public final RecordAction getAction() {
        return RecordAction.HAVE_FACE_RECORD;
    }

    @Override
    public final void handleAction(RecordAction realAction) {
        switch (realAction) {
            case HAVE_FACE_RECORD:
                onHaveFaceAction();
                break;
            case NO_FACE_RECORD:
            case EXIT:
                onNoFaceAction();
                break;
        }
    }

    private void onNoFaceAction() {
        LogUtils.log("xxxx", "HaveFaceTimeMark noFaceAction: " + getRunning());
        if (!getRunning()) {
            return;
        }
        // Removing the pending timeout before posting keeps one recording from receiving a second
        // message 2 and ending twice.
        this.handler.removeMessages(2);
        handler.obtainMessage(2).sendToTarget();

    }

    private void onHaveFaceAction() {
        LogUtils.log("xxxx", "HaveFaceTimeMark haveFaceAction: first : " + first);
        if (!this.first) return;
        first = false;
        handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public final void end() {
        super.end();
        LogUtils.log("xxxx", "HaveFaceTimeMark  end: ");
        // Setting idle back to true after the recording ends makes the manager stop forwarding
        // actions to this strategy.
        this.idle = true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                start();
                handler.removeMessages(2);
                Message noFaceTimeOutMessage = handler.obtainMessage(2);
                handler.sendMessageDelayed(noFaceTimeOutMessage, timeoutMillis);
                break;
            case 2:
                end();
                break;
        }
        return true;
    }

}
