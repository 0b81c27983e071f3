/*
 * Scrolls a ScrollView when a layout change shrinks the view's bottom by more than a third of the
 * screen height, which is treated as the keyboard opening.
 */
package com.didi.unifylogin.utils;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.didi.sdk.util.UiThreadHandler;

public class LoginLayoutChangeListener implements View.OnLayoutChangeListener {

    private ScrollView scrollView;
    private Context context;
    private int screenHeight = 0;
    private int keyboardThreshold = 0;

    public LoginLayoutChangeListener(Context context, ScrollView scrollView, int screenHeight) {
        this.context = context;
        this.scrollView = scrollView;
        this.screenHeight = screenHeight;
        keyboardThreshold = screenHeight/3;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //layout发生变化时回调此方法(键盘弹出 键盘收起)
        final int oldBottomFinal = oldBottom;
        final int bottomFinal = bottom;
        // Zero bottoms are skipped, and a growing bottom gives a negative difference. For example,
        // a screen height of 1920 sets the threshold to 640; bottoms of 1800 then 1000 differ by
        // 800, so after 100 ms the view scrolls to y 800.
        if(oldBottom !=0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)
                && scrollView!=null){
            LoginLog.log("LoginLayoutChangeListener: scrollTo " +oldBottomFinal+"-"+bottomFinal);
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, oldBottomFinal - bottomFinal);
                }
            }, 100);
        }
    }
}
