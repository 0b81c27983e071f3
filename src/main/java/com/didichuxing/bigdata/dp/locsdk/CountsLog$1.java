/*
 * Timer task that logs a warning when its CountsLog's count lies strictly between floor and ceil,
 * then resets that count to zero on every run.
 */
package com.didichuxing.bigdata.dp.locsdk;

import java.util.TimerTask;

class CountsLog$1 extends TimerTask
{
  CountsLog countsLog;

  @Override
  public void run()
  {
    if ((this.countsLog.count < this.countsLog.ceil) && (this.countsLog.count > this.countsLog.floor)) {
      LogHelper.log(this.countsLog.tag + ", timecount is low, count " + this.countsLog.count + '/' + "ceil " + this.countsLog.ceil + '/' + "floor " + this.countsLog.floor + '/' + "period 60s");
    }
    this.countsLog.count = 0;
  }
}
