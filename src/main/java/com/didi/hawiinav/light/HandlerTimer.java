package com.didi.hawiinav.light;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.TimerTask;

@Keep
public class HandlerTimer {
    @NonNull
    private final Handler mainHandler=new Handler(Looper.getMainLooper());
    private boolean isRun=false;
    private Runnable timerTask;
    private long currentPeriod;
    public void schedule(TimerTask timerTask, long delay) {
        schedule(timerTask,delay,0);

    }

    /**
     * Ignored while already running, for a null task, or for a negative period. A period of zero
     * runs the task once. With a
     * delay of zero or less, the first run happens synchronously on the calling thread.
     */
    public void schedule(Runnable timerTask, long delay, long currentPeriod) {
        if (isRun || timerTask==null || currentPeriod<0){
            return;
        }
        this.timerTask=timerTask;
        this.isRun=true;
        this.currentPeriod=currentPeriod;
        if (delay>0){
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    first();
                }
            },delay);
        }else {
            first();
        }
    }
    private void first(){
        postResult();
    }

    private void postResult(){
        timerTask.run();
        // A period of zero means a single run, so only a positive period re-arms the next run.
        if (currentPeriod>0)
            startPeriodCycle();
        else
            isRun=false;
    }
    private void startPeriodCycle(){
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postResult();
            }
        },currentPeriod);
    }


    /**
     * Removes every pending run; the handler belongs to this timer only.
     */
    public void cancel(){
        mainHandler.removeCallbacksAndMessages(null);
        isRun=false;
    }
}
