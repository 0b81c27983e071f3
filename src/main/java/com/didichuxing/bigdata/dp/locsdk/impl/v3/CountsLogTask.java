/*
 * TimerTask that logs the tag when count lies strictly between floor and ceil, then resets count
 * to zero for the next run.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;

import java.util.TimerTask;

class CountsLogTask extends TimerTask {
    CountsLog countsLog;

    @Override
    public void run() {
        if (countsLog.count < countsLog.ceil && countsLog.count > countsLog.floor) {
            LogHelper.log(countsLog.tag + ", timecount is low, count " + countsLog.count + "/ceil " + countsLog.ceil + "/floor " + countsLog.floor + "/period 60s");
        }

        countsLog.count = 0;
    }
}
