/*
 * Shows a bottom-anchored, full-width route-switch prompt that does not dim the screen, with a
 * Glide-loaded top image, tip text, cancel and confirm buttons, and a countdown on the cancel
 * label. show() stores the route id, shows the dialog and starts the timer built in onCreate.
 * Unless the dialog is marked as on trip, show() also posts a runnable that adjusts the margins.
 * Every close path (button, timer, forceDismiss) sets dismissReason before calling dismiss().
 * dismiss() tells the listener that the dialog is closing, and the framework's onDismiss callback
 * then reports the reason together with the stored route id.
 */
package com.didi.map.synctrip.sdk.syncv2.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.map.synctrip.sdk.utils.ApolloUtil;
import com.didi.map.synctrip.sdk.utils.CommonUtils;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.UiThreadHandler;

public class SyncMultiRouteSelectDialog extends Dialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, View.OnClickListener {

    public final Activity activity;
    public final String imageUrl;

    /**
     * Receives onDialogDismiss from dismiss() and onRouteChangeReason from onDismiss; when it is
     * null, both are skipped.
     */
    public SyncMultiDialogListener listener;

    /**
     * Set by show() and sent back through onRouteChangeReason, so it names the route the user
     * accepted or declined.
     */
    public long routeId;
    public TextView contentTextView;

    public Button cancelButton;
    public Button confirmButton;
    public ImageView topImageView;

    public final Window window;
    /**
     * Built in onCreate, so it stays null until the dialog is first created; each close path
     * cancels it so a late onFinish cannot overwrite the reason.
     */
    public CountDownTimer countDownTimer;
    public static final int DIALOG_DISSMISS_WITH_INITINAL_VALUE = 0;//Dialog 初始值（未被关闭）
    public static final int DIALOG_DISSMISS_WITH_CONFIRM_BUTTON = 1;//Dialog 由于确定按钮被点击关闭
    public static final int DIALOG_DISSMISS_WITH_TIMER_CLOSE = 2;//Dialog 由于倒计时自动关闭
    public static final int DIALOG_DISSMISS_WITH_CANCEL_BUTTON = 3;//Dialog 由于取消按钮被点击关闭
    public static final int DIALOG_DISSMISS_WITH_OTHER = 4;//Dialog 其它原因（目前只在关闭正在显示的Dialog时出现）

    /**
     * Holds one of the DIALOG_DISSMISS_* codes; onShow resets it, and onDismiss reports whatever
     * value was last written.
     */
    public int dismissReason = DIALOG_DISSMISS_WITH_INITINAL_VALUE;
    /**
     * These two params objects are assigned in onCreate and changed in place by the margin
     * runnable.
     */
    public ConstraintLayout.LayoutParams imageLayoutParams;
    public ConstraintLayout.LayoutParams contentLayoutParams;
    /**
     * Chooses the window animation and, when true, makes show() skip the margin adjustment.
     */
    public boolean isOnTrip = false;
    /**
     * Seventy dp converted to pixels; the margin runnable caps both bottom margins at this value.
     */
    public final int maxMargin = CommonUtils.dip2px(getContext(), 70);



    /**
     * Configures the window before any content exists: full width, pinned to the bottom centre,
     * transparent window background with a white decor view, and no padding.
     */
    public SyncMultiRouteSelectDialog(@NonNull Activity activity, String url) {

        super(activity);
        this.activity = activity;
        this.imageUrl = url;
        setCanceledOnTouchOutside(false);

        //get window
        window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.sync_MultRouteSelectDialog_popup_anim_style);
            window.getDecorView().setPadding(0, 0, 0, 0);

            //set width
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it, so
            // the screen beneath stays usable.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

            // A dim amount of zero leaves the content behind the dialog undimmed.
            window.setDimAmount(0);
            window.setAttributes(lp);

            //设置背景色，并撑开宽度
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Forces match-parent width and wrap-content height after the attributes are applied.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.getDecorView().setBackgroundResource(R.color.white);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //setContentView
        setContentView(R.layout.route_switch_tips_dialog);
        setOnShowListener(this);
        setOnDismissListener(this);
        setCanceledOnTouchOutside(false);

        //get UI reference
        contentTextView = findViewById(R.id.sync_dialog_content_tv);
        cancelButton = findViewById(R.id.sync_cancel_bt);
        confirmButton = findViewById(R.id.sync_confirm_bt);
        topImageView = findViewById(R.id.sync_dialog_top_imageView);

        //set glid style;
        Glide.with(getContext().getApplicationContext())
                .load(imageUrl)
                .placeholder(R.drawable.sync_multi_route_dialog_top_default)
                .error(R.drawable.sync_multi_route_dialog_top_default)
                .into(topImageView);

        //add click listener
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The casts require the image and the text to sit directly in a ConstraintLayout in
        // route_switch_tips_dialog.
        imageLayoutParams = (ConstraintLayout.LayoutParams) topImageView.getLayoutParams();
        contentLayoutParams = (ConstraintLayout.LayoutParams) contentTextView.getLayoutParams();

        //CountDownTimer
        countDownTimer = new CountDownTimer(ApolloUtil.getMultiRouteDialogShowTime(), 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                // Integer division plus one rounds the remaining time up: 4500 ms left shows 5,
                // and 999 ms left shows 1.
                cancelButton.setText(String.format(activity.getString(R.string.route_change_dialog_cancelbutton_text),
                        millisUntilFinished / 1000 + 1));
            }

            @Override
            public void onFinish() {
                SyncTripTraceLog.i("SyncMultiRouteSelectDialog-timeclock-onFinish()");
                // The reason is set before dismiss() so that onDismiss reports a timer close.
                dismissReason = DIALOG_DISSMISS_WITH_TIMER_CLOSE;
                dismiss();
            }
        };
    }


    /**
     * The listener hears onDialogDismiss before super.dismiss(), ahead of the framework's
     * onDismiss callback that carries the reason.
     */
    @Override
    public void dismiss() {
        //当Dialog dismiss时，通知关闭，释放
        if (listener != null) {
            listener.onDialogDismiss();
        }
        super.dismiss();
    }

    ////////////////////////////////////////////////////
    // force dismiss dialog
    ////////////////////////////////////////////////////
    public void forceDismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        dismissReason = DIALOG_DISSMISS_WITH_OTHER;
        dismiss();
    }

    //////////////////////////////////////////////////////
    // dialog click listener
    /////////////////////////////////////////////////////
    @Override
    public void onClick(final View v) {

        final int id = v.getId();

        //end Timer
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (id == R.id.sync_cancel_bt) {//取消按钮
            dismissReason = DIALOG_DISSMISS_WITH_CANCEL_BUTTON;
            dismiss();
        } else if (id == R.id.sync_confirm_bt) {//确定按钮
            dismissReason = DIALOG_DISSMISS_WITH_CONFIRM_BUTTON;
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    //////////////////////////////////////////////////////
    // Dialog listener
    /////////////////////////////////////////////////////
    @Override
    public void onDismiss(final DialogInterface dialog) {

        if (listener != null) {
            listener.onRouteChangeReason(dismissReason, routeId);
        }
        // Cancelling here also stops the countdown on close paths that did not cancel it
        // themselves.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        dismissReason = DIALOG_DISSMISS_WITH_INITINAL_VALUE;
    }

    /**
     * This only changes the window animation; it must be called before show() for the margin skip
     * to apply.
     */
    public void setIsOnTripNew(boolean isOnTrip) {
        this.isOnTrip = isOnTrip;

        Window window = getWindow();

        if (window != null) {

            if (isOnTrip) {
                window.setWindowAnimations(R.style.sync_MultRouteSelectDialog_popup_anim_style2);
            } else {
                window.setWindowAnimations(R.style.sync_MultRouteSelectDialog_popup_anim_style);
            }
        }
    }

    public void setSyncMultiDialogListener(SyncMultiDialogListener listener) {
        this.listener = listener;
    }

    public interface SyncMultiDialogListener {
        void onRouteChangeReason(int reason, long newRouteId);

        void onDialogDismiss();
    }

    /**
     * contentTextView and countDownTimer are assigned in onCreate, which runs when the dialog is
     * first shown, so they are used only after the show call.
     */
    public void show(int dialogHeight, String routeTipontent, long routeId) {
        SyncTripTraceLog.i("SyncMultiRouteSelectDialog-show dialogHeight=" + dialogHeight + "--routeId=" + routeId);

        this.routeId = routeId;

        SystemUtils.showDialog(this);

        if (countDownTimer != null) {
            countDownTimer.start();
        }

        // Null or empty tip text falls back to the default string resource.
        if (TextUtils.isEmpty(routeTipontent)) {
            SyncTripTraceLog.i("SyncMultiRouteSelectDialog:use default routeTipontent");
            routeTipontent = getContext().getString(R.string.route_select_dialog_default_content);
        }
        contentTextView.setText(routeTipontent);

        if (!isOnTrip) {

            // Posted instead of run inline so that the decor view height is read after the shown
            // window has had its layout pass.
            UiThreadHandler.post(new SyncMultiRouteSelectDialog$2(this, dialogHeight));
        }
    }

}
