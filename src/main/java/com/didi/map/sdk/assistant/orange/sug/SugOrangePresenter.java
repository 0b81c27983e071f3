/*
 * Keeps a sug or float orange view placed against the soft keyboard. onCreate attaches a
 * SoftKeyBoardHelper whose show callback sets keyboardShowing, runs handleStateChanged or hides
 * the view, and then moves the view with translationY. The hide callback clears the flag, hides
 * the view and resets the translation. isKeyboardShow reports the flag. onDestroy detaches the
 * helper from the same view that was attached.
 */
package com.didi.map.sdk.assistant.orange.sug;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.orange.DefaultOrangePresenter;
import com.didi.map.sdk.assistant.orange.IKeyboardPresenter;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.ui.keyboard.OnSoftKeyBoardChangeListener;
import com.didi.map.sdk.assistant.ui.keyboard.SoftKeyBoardHelper;

/**
 * SugOrange 基类，处理键盘相关
 */
public abstract class SugOrangePresenter extends DefaultOrangePresenter implements IKeyboardPresenter {

    /**
     * Created only by attachSoftKeyBoard, when isAllow passes and orangeView is one of the two
     * handled types; it stays null otherwise.
     */
    public SoftKeyBoardHelper softKeyBoardHelper;
    /**
     * Written by the listener callbacks and read by isKeyboardShow; the float listener also reads
     * it to drop repeated show events.
     */
    public boolean keyboardShowing;

    public SugOrangePresenter(Context context, String appId) {
        this(context, appId, null);
    }

    public SugOrangePresenter(Context context, String appId, String orderId) {
        this(context, appId, orderId,null);
    }

    public SugOrangePresenter(Context context, String appId, String orderId, Bundle bundle) {
        super(context, appId);
    }

    @Override
    public void onCreate(IOrangeAssistantPresenter.InitParams initParams) {
        super.onCreate(initParams);
        // Called after super.onCreate; attachSoftKeyBoard reads orangeView and mContext at that
        // point, so the view type present then decides which listener, if any, is attached.
        attachSoftKeyBoard();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate attached nothing, e.g. isAllow failed or orangeView was neither a
        // SugOrangeView nor a FloatOrangeView.
        if (softKeyBoardHelper != null) {
            softKeyBoardHelper.detachSoftInput((View) orangeView);
        }
    }

    @Override
    public boolean isKeyboardShow() {
        return keyboardShowing;
    }

    /**
     * Chooses one of two listener setups from orangeView's runtime type; any other type, or a
     * failing isAllow, attaches no helper.
     */
    public final void attachSoftKeyBoard() {
        if (isAllow(mContext)) {
            if (orangeView instanceof SugOrangeView) {
                softKeyBoardHelper = new SoftKeyBoardHelper();
                SoftKeyBoardHelper helper = softKeyBoardHelper;
                final View keyboardView = (View) orangeView;
                helper.attachSoftInput(keyboardView, new OnSoftKeyBoardChangeListener() {

                    @Override
                    public final void keyBoardShow(final int keyboardHeight) {
                        keyboardShowing = true;
                        // 继续处理后续逻辑，
                        if (isAllow(getContextFromPresenter(SugOrangePresenter.this))) {
                            handleStateChanged();
                        } else {
                            keyboardView.setVisibility(View.GONE);
                        }
                        // A zero measured height means the view has not been measured yet, so an
                        // offset computed now would leave out its own height.
                        int measuredHeight = keyboardView.getMeasuredHeight();
                        // 根据height
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                int[] location = new int[2];
                                keyboardView.getLocationInWindow(location);
                                int topY = location[1] - (int) keyboardView.getTranslationY();

                                // The offset is keyboardHeight - topY - own height. For example,
                                // 800 - 300 - 200 moves the view down by 300 px.
                                // getLocationInWindow already includes the current translation,
                                // so it is taken out of topY.
                                keyboardView.setTranslationY(keyboardHeight - topY - keyboardView.getMeasuredHeight());
                            }
                        };
                        // measure(0, 0) asks for an unspecified size on both axes; posting defers
                        // the offset to the view's message queue, after a layout pass can fill in
                        // the height.
                        if (measuredHeight == 0) {
                            // 触发下measure
                            keyboardView.measure(0, 0); // 尝试确保measure，不确保一定会measure
                            keyboardView.post(runnable);
                        } else {
                            runnable.run();
                        }
                    }

                    @Override
                    public final void keyBoardHide(int height) {
                        // Hide always leaves the view GONE with translation 0, so the next show
                        // starts from the untranslated position.
                        keyboardShowing = false;
                        // 继续处理后续逻辑，
                        keyboardView.setVisibility(View.GONE);
                        // 还原translationY
                        keyboardView.setTranslationY(0.f);
                    }
                });
            } else if(orangeView instanceof FloatOrangeView) {
                // 需要支持float键盘模式
                softKeyBoardHelper = new SoftKeyBoardHelper(true);
                final View keyboardView = (View) orangeView;
                softKeyBoardHelper.attachSoftInput(keyboardView, new OnSoftKeyBoardChangeListener() {

                    // Per-listener state starting at 0, so the first show of any nonzero height
                    // passes the duplicate check.
                    private int lastKeyboardHeight = 0;

                    @Override
                    public final void keyBoardShow(final int keyboardHeight) {
                        // Drops a show event that repeats the current height while already
                        // showing: two shows at 800 px in a row move the view once, while a change
                        // from 800 to 600 recomputes the offset.
                        if (keyboardShowing && lastKeyboardHeight == keyboardHeight) {
                            NaviAssistantLogger.getInstance().log2sd("SugOrangePresenter", "keyBoardShow but no change");
                            return;
                        }
                        keyboardShowing = true;
                        lastKeyboardHeight = keyboardHeight;
                        // 继续处理后续逻辑，
                        if (isAllow(getContextForKeyboard(SugOrangePresenter.this))) {
                            handleStateChanged();
                        } else {
                            keyboardView.setVisibility(View.GONE);
                        }
                        int measuredHeight = keyboardView.getMeasuredHeight();
                        // 根据height
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                int[] location = new int[2];
                                keyboardView.getLocationInWindow(location);
                                int topY = location[1] - (int) keyboardView.getTranslationY();

                                // Same offset as the sug branch, using the keyboard height from
                                // this event.
                                keyboardView.setTranslationY(keyboardHeight - topY - keyboardView.getMeasuredHeight());
                            }
                        };
                        if (measuredHeight == 0) {
                            // 触发下measure
                            keyboardView.measure(0, 0); // 尝试确保measure，不确保一定会measure
                            keyboardView.post(runnable);
                        } else {
                            runnable.run();
                        }
                    }

                    @Override
                    public final void keyBoardHide(int height) {
                        keyboardShowing = false;
                        // 继续处理后续逻辑，
                        keyboardView.setVisibility(View.GONE);
                        // 还原translationY
                        keyboardView.setTranslationY(0.f);
                    }
                });
            }
        }
    }

    /**
     * Static accessor used from inside the anonymous listener to read the presenter's mContext.
     */
    public static Context getContextFromPresenter(SugOrangePresenter sugOrangePresenter) {
        return sugOrangePresenter.mContext;
    }

    /**
     * Returns the same mContext field as getContextFromPresenter; the float listener uses this
     * one.
     */
    public static Context getContextForKeyboard(SugOrangePresenter sugOrangePresenter) {
        return sugOrangePresenter.mContext;
    }
}
