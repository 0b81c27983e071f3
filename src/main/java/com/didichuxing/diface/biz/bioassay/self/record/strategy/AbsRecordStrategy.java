/*
 * Base for recording strategies that react to face-present and face-absent actions, share one
 * IMediaRecord and schedule timers on a Handler bound to the main looper. start and end bracket
 * one recording. start sets running and the start time, and end clears running and passes the
 * elapsed milliseconds and the action to stopRecord. Subclasses supply the action, the reaction to
 * each new action and handling of their timed messages.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.util.concurrent.TimeUnit;

/**
 * 有人,无人录制策略
 */
public abstract class AbsRecordStrategy implements Handler.Callback {
    protected boolean first = true;
    /**
     * Starts true, so RecordStrategyManage forwards no actions to a strategy until setIdle(false)
     * is called.
     */
    protected boolean idle = true;
    protected final IMediaRecord record;
    protected final Handler handler;
    protected final int timeoutMillis = (int) TimeUnit.SECONDS.toMillis(10);

    public AbsRecordStrategy(int secondTime, IMediaRecord record) {
        this.record = record;
        // Messages sent through this handler are delivered on the main thread to this object's
        // handleMessage.
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * 获取录制类型
     *
     * @return 录制类型
     */
    public abstract RecordAction getAction();

    protected boolean running;

    public final void start() {
        LogUtils.log("xxxx", "start: getAction : " + getAction().name());
        running = true;
        startTime = System.currentTimeMillis();
        this.record.startRecord(getAction());
    }

    public final boolean getRunning() {
        return running;
    }

    private long startTime;
    private long endTime;

    public void end() {
        LogUtils.log("xxxx", "end: getAction : " + getAction().name());
        running = false;
        endTime = System.currentTimeMillis();
        this.record.stopRecord(getDuration(), getAction());
    }

    private int getDuration() {
        return (int) (endTime - startTime);
    }

    public final boolean getIdle() {
        return idle;
    }

    public final void setIdle(boolean idle) {
        this.idle = idle;
    }

    /**
     * 处理最新的动作
     *
     * @param latestAction 最新的动作
     */
    public abstract void handleAction(RecordAction latestAction);

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
