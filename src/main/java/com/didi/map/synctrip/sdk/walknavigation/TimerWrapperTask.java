/*
 * Bridges TimerWrapper and java.util.Timer. Each tick checks the wrapper's cancelled flag and
 * task, runs the task, and cancels itself after a one-shot run. Exceptions are printed and
 * swallowed, so they do not end the Timer thread.
 */
package com.didi.map.synctrip.sdk.walknavigation;

import java.util.TimerTask;

/**
 * 定时器任务，执行TimerWrapper的任务，TimerWrapper被cancel后不再执行
 */
class TimerWrapperTask extends TimerTask {
    TimerWrapper wrapper;

    @Override
    public void run() {
        try {

            if (wrapper.cancelled || wrapper.task == null) {
                return;
            }

            wrapper.task.run();
            //只运行一次的话，实行完任务后取消
            if (wrapper.repeating == false) {
                this.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
