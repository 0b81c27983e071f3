/*
 * Shows a bottom-anchored verification prompt with two answer buttons and a close icon, then
 * reports the answer that closed it. onCreate builds the views and a 13-second countdown, show
 * fills in the texts and the day or night colors from the VerificationEventParam and starts the
 * countdown, and onShow records the start time. The buttons, the close icon, the timer and
 * dissmissDialog all go through submitResult. It stores the result code, sends it with the elapsed
 * time to the server, cancels the timer and dismisses. onDismiss then hands that code to the
 * callback and resets it to -1.
 */
package com.didi.sdk.keyreport.verification;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.ReportUtil;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * 地图验证弹窗，倒计时结束后自动关闭
 */
public class MapVerifyDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    public final static String TAG = "MapVerifyDialog";
    /**
     * Result codes written to verificationParam.result and passed to the callback; answer buttons
     * instead submit the buttonValue of the chosen button.
     */
    public final static int AUTO_CLOSE_RESULT = 5;
    public final static int FORCE_CLOSE_RESULT = 6;
    public final static int USER_CLOSE_RESULT = 4;


    public TextView leftButton = null;
    public TextView rightButton = null;
    public TextView titleContent = null;
    public ImageView closeImage = null;
    public ImageView titleImage = null;

    public VerificationEventParam verificationParam;
    /**
     * Code of the answer that closed the dialog; -1 means none yet, and onDismiss resets it to -1
     * after reporting it.
     */
    public int result = -1;
    /**
     * Set in onShow; submitResult subtracts it from the current time to get the duration sent to
     * the server.
     */
    public long startTime = 0;
    public final Activity activity;
    public GradientDrawable background = null;
    public MapVerifyCallBack callBack;

    public CountDownTimer countDownTimer;

    public MapVerifyDialog(@NonNull final Activity activity, @NonNull final VerificationEventParam param) {
        super(activity, R.style.verifyDialog);
        this.activity = activity;
        this.verificationParam = param;
    }


    /**
     * The request is asynchronous and its callbacks only log tracking events, 1 on success and 2
     * on failure, so the dialog closes without waiting for the response.
     */
    public final void submitResult(final int result) {
        // Elapsed milliseconds since onShow, e.g. shown at 1000 ms and answered at 6500 ms gives a
        // duration of 5500.
        verificationParam.duration = (int) (System.currentTimeMillis() - startTime);
        this.result = result;
        verificationParam.result = result;
        MapVerifyTrack.trackMapVerificationRequestBegin(verificationParam);
        ReportUtil.verificationEventRequest(getContext(), verificationParam, new RpcService.Callback<VerificationEventResult>() {
            @Override
            public void onSuccess(final VerificationEventResult guideResponse) {
                MapVerifyTrack.trackMapVerificationRequestEndResult(verificationParam, guideResponse, 1);
            }

            @Override
            public void onFailure(final IOException e) {
                MapVerifyTrack.trackMapVerificationRequestEndResult(verificationParam, null, 2);

            }
        });

        // Stops the countdown so that onFinish cannot submit a second AUTO_CLOSE_RESULT after a
        // manual answer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Dismissal, and with it onDismiss and the callback, happens only while the host activity
        // is not finishing.
        if (activity != null && !activity.isFinishing()) {
            dismiss();
        }
    }

    /**
     * Closes the dialog from outside with FORCE_CLOSE_RESULT, and does nothing if it is not
     * showing, so a closed dialog sends no second report.
     */
    public void dissmissDialog(int error) {
        if(!isShowing()){
            return;
        }

        submitResult(FORCE_CLOSE_RESULT);
    }


    @Override
    public void onClick(final View v) {
        // Each answer button first passes its buttonValue to the callback and then submits that
        // same value; the close icon submits 4, the USER_CLOSE_RESULT value, without calling
        // onButtonClick.
        if (v.getId() == R.id.left_button) {
            if (callBack != null) {
                callBack.onButtonClick(verificationParam.getLeftButton(getContext()).buttonValue);
            }
            submitResult(verificationParam.getLeftButton(getContext()).buttonValue);
        } else if (v.getId() == R.id.right_button) {
            if (callBack != null) {
                callBack.onButtonClick(verificationParam.getRightButton(getContext()).buttonValue);
            }
            submitResult(verificationParam.getRightButton(getContext()).buttonValue);
        } else if (v.getId() == R.id.close_image_view) {
            submitResult(4);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // Anchors the dialog to the bottom edge at full width and content height, with no decor
        // padding so that it spans edge to edge.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Replaces all window flags with FLAG_NOT_FOCUSABLE, so the dialog does not take input
        // focus.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getWindow().getAttributes().windowAnimations = R.style.verifyDialog;
        // Touches outside the dialog do not close it; it ends through its buttons, the close icon
        // or the timer.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        setOnShowListener(this);
        final View view = LayoutInflater.from(activity).inflate(R.layout.report_map_verify_dialog, null);
        setContentView(view);
        leftButton = view.findViewById(R.id.left_button);
        rightButton = view.findViewById(R.id.right_button);
        closeImage = view.findViewById(R.id.close_image_view);
        titleImage = view.findViewById(R.id.title_image_view);
        titleContent = view.findViewById(R.id.title_content_name);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // The layout root's background is cast to GradientDrawable so that show can recolor it for
        // day or night mode.
        background = (GradientDrawable) view.getBackground();
        // A 13 s countdown that ticks each second, with the left label showing the whole seconds
        // left. For example, a tick at 11999 ms gives 11999/1000 = 11 and the text "Title(11s)".
        // When the countdown runs out, the dialog submits AUTO_CLOSE_RESULT.
        countDownTimer = new CountDownTimer(13000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                if (leftButton != null) {
                    leftButton.setText(verificationParam.getLeftButton(getContext()).buttonTitle + "(" + millisUntilFinished / 1000 + "s)");
                }
            }

            @Override
            public void onFinish() {
                submitResult(AUTO_CLOSE_RESULT);
            }
        };
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        if (callBack != null) {
            callBack.onDialogDismiss(result);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        result = -1;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        // Starting point for the duration that submitResult reports.
        startTime = System.currentTimeMillis();
        if (callBack != null) {
            callBack.onDialogShow();
        }
        MapVerifyTrack.trackMapVerificationShow(verificationParam);
    }

    public void setMapVerifyCallBackListener(final MapVerifyCallBack listener) {
        this.callBack = listener;
    }

    /**
     * Replaces the param used for the texts, colors and the next report; the new values reach the
     * views on the next show.
     */
    public void updateMapVerifyDialogParam(VerificationEventParam param) {
        this.verificationParam = param;

    }

    public void upDateMapVerifyDialogParam(VerificationEventParam param) {
        this.verificationParam = param;
    }

    @Override
    public void show() {
        // super.show() comes first because on the first call it runs onCreate, which creates the
        // views and the timer used below.
        super.show();
        boolean isNightMode = verificationParam.isNightMode;

        if (!TextUtils.isEmpty(verificationParam.mDialogTitilValue)) {
            titleContent.setText(verificationParam.mDialogTitilValue);
        }
        if (!TextUtils.isEmpty(verificationParam.getLeftButton(getContext()).buttonTitle)) {
            // Preset to 12 s, the value the first tick computes from slightly under 13000 ms
            // remaining.
            leftButton.setText(verificationParam.getLeftButton(getContext()).buttonTitle + "(12s)");
        }
        if (!TextUtils.isEmpty(verificationParam.getRightButton(getContext()).buttonTitle)) {
            rightButton.setText(verificationParam.getRightButton(getContext()).buttonTitle);
        }

        // The title icon is chosen from the night flag and the event type.
        titleImage.setImageResource(CommonUtil.getDrawableId(verificationParam.isNightMode, String.valueOf(verificationParam.mType)));
        background.setColor(getContext().getResources().getColor(isNightMode ? R.color.driver_key_report_road_night_bg : R.color.driver_key_report_road_bg));
        rightButton.setTextColor(getContext().getResources().getColor(isNightMode ? R.color.driver_key_report_button_night_text_color : R.color.driver_key_report_button_text_color));
        rightButton.setBackgroundResource(isNightMode ? R.drawable.driver_report_night_submit_agree_or_not_button_selector : R.drawable.driver_report_submit_agree_or_not_button_selector);
        leftButton.setBackgroundResource(isNightMode ? R.drawable.driver_report_night_submit_agree_or_not_button_selector : R.drawable.driver_report_submit_agree_or_not_button_selector);
        leftButton.setTextColor(getContext().getResources().getColor(isNightMode ? R.color.driver_key_report_button_night_text_color : R.color.driver_key_report_button_text_color));
        titleContent.setTextColor(getContext().getResources().getColor(isNightMode ? R.color.driver_key_report_title_night_text_color : R.color.driver_key_report_title_text_color));
        closeImage.setImageResource(isNightMode ? R.drawable.driver_report_verify_dialog_night_close : R.drawable.driver_report_verify_dialog_day_close);
        // The countdown restarts on every call to show, after the texts and colors are set.
        countDownTimer.start();
    }
}
