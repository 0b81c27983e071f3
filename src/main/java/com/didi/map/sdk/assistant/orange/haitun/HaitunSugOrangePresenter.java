/*
 * Makes the parent presenter's suggestion-style orange view follow the soft keyboard. onCreate
 * runs the parent setup and then initSoftKeyBoard, which attaches a SoftKeyBoardHelper to the
 * bound view only when isAllow passes and the view is a SugOrangeView. The keyboard show and hide
 * callbacks set keyboardShown, which isKeyboardShow reports, and either move or hide the view.
 * onDestroy detaches the helper again if one was attached.
 */
package com.didi.map.sdk.assistant.orange.haitun;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didi.map.sdk.assistant.orange.IKeyboardPresenter;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.sug.SugOrangeView;
import com.didi.map.sdk.assistant.ui.keyboard.OnSoftKeyBoardChangeListener;
import com.didi.map.sdk.assistant.ui.keyboard.SoftKeyBoardHelper;

public class HaitunSugOrangePresenter extends HaitunOrangePresenter implements IKeyboardPresenter {

    /**
     * Written only by the keyboard listener, so it stays false when no helper was attached.
     */
    public boolean keyboardShown;
    public SoftKeyBoardHelper softKeyBoardHelper;

    public HaitunSugOrangePresenter(Context context, String pageName) {
        this(context, pageName, null);
    }

    public HaitunSugOrangePresenter(Context context, String pageName, String subPageName) {
        this(context, pageName, subPageName, null);
    }

    public HaitunSugOrangePresenter(Context context, String pageName, String subPageName, Bundle extra) {
        super(context, pageName);
    }

    @Override
    public void onCreate(IOrangeAssistantPresenter.InitParams initParams) {
        super.onCreate(initParams);
        initSoftKeyBoard();
    }


    /**
     * Runs after super.onCreate so orangeView is already bound; the local View captured here is
     * the one the listener keeps moving.
     */
    public final void initSoftKeyBoard(){
        if(isAllow(mContext) && orangeView instanceof SugOrangeView){
            softKeyBoardHelper = new SoftKeyBoardHelper();
            final View orangeView = (View) this.orangeView;
            softKeyBoardHelper.attachSoftInput(orangeView, new OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(final int keyboardHeight) {
                    keyboardShown = true;
                    // Permission is checked again on every show because the setting can change
                    // while the helper stays attached; when it is off the view is hidden but still
                    // repositioned below.
                    boolean isAllow = isAllow(mContext);
                    if (isAllow) {
                        handleStateChanged();
                    } else {
                        orangeView.setVisibility(View.GONE);
                    }
                    int height = orangeView.getMeasuredHeight();
                    // places the view just above the keyboard
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            orangeView.getLocationInWindow(location);
                            int curY = location[1];
                            // Example: keyboardHeight 800, a window Y of 600 and a measured height
                            // of 100 give a translation of 100.
                            orangeView.setTranslationY(keyboardHeight - curY - orangeView.getMeasuredHeight());
                        }
                    };
                    // A zero measured height means the view has not been laid out yet, so it is
                    // measured unconstrained and the runnable is posted to run later instead of
                    // using a zero height now.
                    if (height == 0) {
                        orangeView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        orangeView.post(runnable);
                    } else {
                        runnable.run();
                    }

                }

                @Override
                public void keyBoardHide(int height) {
                    keyboardShown = false;
                    orangeView.setVisibility(View.GONE);
                    // Resets the offset so the next show computes from the untranslated position.
                    orangeView.setTranslationY(0);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initSoftKeyBoard skipped attaching.
        if(softKeyBoardHelper != null){
            softKeyBoardHelper.detachSoftInput((View) orangeView);
        }
    }

    @Override
    public boolean isKeyboardShow() {
        return keyboardShown;
    }

    @Override
    public String getClientName() {
        return "DolphinClient";
    }


}
