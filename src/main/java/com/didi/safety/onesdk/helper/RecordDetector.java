/*
 * Collects how many displays the system reports and whether the current activity window has
 * FLAG_SECURE set. The snapshot is delivered through Callback either on the calling thread or on a
 * cached pool thread, depending on a remote switch. The two values are read in separate try
 * blocks, so a failure leaves only its own field at "-1".
 */
package com.didi.safety.onesdk.helper;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;

public class RecordDetector {

    public final Context context;

    /**
     * This field is optional; while it is null, windowSecureFlag stays "-1".
     */
    public Activity activity = null;

    public RecordDetector(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    public interface Callback{
        void onFinish(Result status);
    }

    @Keep
    public static class Result {
        /**
         * "-1" means not determined; otherwise the field holds the decimal count, so two displays
         * give "2".
         */
        public String desplayScreenCount = "-1";

        public String windowSecureFlag = "-1";
    }

    /**
     * 采集屏幕数量与窗口 FLAG_SECURE 状态，获取失败时保留默认值 "-1"
     */
    public final Result collectStatus(){
        Result result = new Result();
        try {
            // 检测屏幕数量
            DisplayManager displayManager = (DisplayManager) SystemUtils.getSystemService(context, Context.DISPLAY_SERVICE);
            Display[] displays = displayManager.getDisplays();
            if (displays != null) {
                result.desplayScreenCount = displays.length+"";
            }
        } catch (Throwable t){
        }

        try {
            if (this.activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams attrs = window.getAttributes();
                    if(attrs != null){
                        int flag = 0;
                        // The flags are masked with FLAG_SECURE: set gives "1", clear gives "0".
                        if (WindowManager.LayoutParams.FLAG_SECURE == (attrs.flags & WindowManager.LayoutParams.FLAG_SECURE)) {
                            flag = 1;
                        }
                        result.windowSecureFlag = flag == 0 ? "0":"1";
                    }
                }
            }
        }catch (Throwable t){
        }

        return result;
    }

    public void startDetect(final Callback callback){
        // On the async path, the callback runs on a pool thread, and activity is read from that
        // thread.
        if(ApolloHolder.isAsyncDetectRecord()){
            DiSafetyThreadManager.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    Result status = collectStatus();
                    callback.onFinish(status);
                }
            });
        }else{
            // On the sync path, the callback finishes before startDetect returns.
            Result status = this.collectStatus();
            callback.onFinish(status);
        }
    }
}
