/*
 * Runs a task repeatedly on the main looper at fixed slots, startTime plus a multiple of the
 * period, so a late run does not delay later ones. schedule runs the task at once on the calling
 * thread; each run then posts the next one at its slot with postAtTime, which takes
 * SystemClock.uptimeMillis time.
 */
package com.didi.hawiinav.light;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class HandlerTimerAccurate {
    @NonNull
    private final Handler mainHandler=new Handler(Looper.getMainLooper());
    private boolean isRun=false;
    private Runnable timerTask;
    private long currentPeriod;
    private long startTime=0;
    private int times=0;

    /**
     * Returns the slot for the current count or, if that slot has passed, skips to the first slot
     * not before now: start 0, period 1000, times 3 and now 5200 give times 6 and the slot 6000.
     */
    private long getNextTime(){
        long currentTime= startTime+ currentPeriod*times;
        long now=SystemClock.uptimeMillis();
        if (now<=currentTime){
            return currentTime;
        }else {
            long diff=now-currentTime;
            long tmp= diff/ currentPeriod;
            if (0==diff% currentPeriod){
                times+=tmp;
            }else {
                times+=tmp+1;
            }
            return startTime+times* currentPeriod;
        }
    }

    private void postResult(){
        if (!isRun)
            return;
        timerTask.run();

      times++;
        long nextTime=getNextTime();
        startNextCycle(nextTime);

    }
    private void startNextCycle(long nextTime){
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                postResult();
            }
        },nextTime);
    }


    public void cancel(){
        isRun=false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void schedule(Runnable timerTask, long delay, long period) {
        if (isRun || timerTask==null || period<=0){
            return;
        }
        startTime= SystemClock.uptimeMillis();
        times=0;

        this.timerTask=timerTask;
        this.isRun=true;
        this.currentPeriod=period;
        // the delay is not used: the first run happens at once
        postResult();

    }
}
