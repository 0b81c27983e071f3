/*
 * Modal tip dialog for the full-view walk navigation screen. Every static openTipDialog overload
 * ends in one method, and the shorter ones fill in a null callback or a false returnToMainPage.
 * That method reads static state inherited from the base dialog (isShow, sPriorityLevel, sDialog).
 * A new tip replaces a showing one only when its priority number is strictly lower, and show()
 * records the level of whichever dialog is displayed. Confirm and back both dismiss the dialog and
 * finish the host activity, optionally switching to the main page.
 */
package com.didi.nav.walk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.nav.walk.R;
import com.didi.nav.walk.api.OrderStatusParams;
import com.didi.nav.walk.api.WalkNavParams;
import com.didi.nav.walk.spi.WalkNavProvider;
import com.didi.nav.walk.utils.WalkLog;
import com.didi.sdk.apm.SystemUtils;

import java.lang.ref.WeakReference;

/**
 * 全览态下的提示弹窗
 */
public class FullWalkNavTipDialog extends FullWalkNavBaseDialog implements DialogInterface.OnKeyListener {

    public static final String TAG = "FullWalkNavTipDialog";
    /**
     * 默认（不可导航）
     */
    public static final int TIP_TYPE_DISABLE_WALK_NAV = 0;
    /**
     * 没有导航路线的提示
     */
    public static final int TIP_TYPE_NO_ROUTE = 1;
    /**
     * 订单取消提示
     */
    public static final int TIP_TYPE_ORDER_CANCEL = 2;
    /**
     * 订单计费开始
     */
    public static final int TIP_TYPE_ORDER_BEGIN_CHARGE = 3;
    /**
     * 到达目的地提示
     */
    public static final int TIP_TYPE_ARRIVE = 4;
    /**
     * 距离终点太近的提示
     */
    public static final int TIP_TYPE_TOO_CLOSE = 5;
    /**
     * 距离终点太远的提示
     */
    public static final int TIP_TYPE_TOO_FAR = 6;
    public static final int TIP_TRIP_ORDER_WAIT_RESPONSE = 7;
    /**
     * 打车上车场景下距离终点太近的提示
     */
    public static final int TIP_TYPE_TOO_CLOSE_FOR_CARHAILINGGETIN = 8;
    /**
     * 打车上车场景下距离终点太远的提示
     */
    public static final int TIP_TYPE_TOO_FAR_FOR_CARHAILINGGETIN = 9;
    /**
     * 段订单计费开始
     */
    public static final int TIP_TYPE_SEG_ORDER_BEGIN_CHARGE = 10;

    /**
     * 表示不在提示弹窗状态，所有提示弹窗类型都应该大于这个类型
     */
    public static final int TIP_TYPE_NO_DEFINE = -1;

    /**
     * Held weakly so the dialog does not keep the host activity reachable; once cleared, finishing
     * and the main-page switch are both skipped.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Lower numbers win: a request can replace the showing dialog only with a strictly lower
     * level. The constructor always overwrites this default.
     */
    public int priorityLevel = Integer.MAX_VALUE;
    public final TipDialogDismissCallback dismissCallback;
    public final Boolean returnToMainPage;

    public FullWalkNavTipDialog(@NonNull Activity context, boolean isCardView, boolean needCreateSeg, int type,
                                int priorityLevel, TipDialogDismissCallback callback,
                                boolean returnToMainPage, OrderStatusParams orderStatusParams) {
        super(context, isCardView, needCreateSeg, type, orderStatusParams);
        activityRef = new WeakReference<>(context);
        this.priorityLevel = priorityLevel;
        dismissCallback = callback;
        this.returnToMainPage = returnToMainPage;
    }

    /**
     * 统一所有提示弹窗的入口
     */
    public static void openTipDialog(@Nullable Activity activity, boolean isCardView, boolean needCreateSeg
            , int type, int priorityLevel, WalkNavParams navParams) {
        // No callback; the callback overload then supplies false for returnToMainPage.
        FullWalkNavTipDialog.openTipDialog(activity, isCardView, needCreateSeg, type, priorityLevel, null, navParams);
    }

    public static void openTipDialog(@Nullable Activity activity, boolean isCardView, boolean needCreateSeg
            , int type, int priorityLevel, boolean returnToMainPage, WalkNavParams navParams) {
        FullWalkNavTipDialog.openTipDialog(activity, isCardView, needCreateSeg, type, priorityLevel, null, returnToMainPage, navParams);
    }

    public static void openTipDialog(@Nullable Activity activity, boolean isCardView, boolean needCreateSeg
            , int type, int priorityLevel, TipDialogDismissCallback callback, WalkNavParams navParams) {
        FullWalkNavTipDialog.openTipDialog(activity, isCardView, needCreateSeg, type, priorityLevel, callback, false, navParams);
    }

    public static void openTipDialog(@Nullable Activity activity, boolean isCardView, boolean needCreateSeg
            , int type, int priorityLevel, TipDialogDismissCallback callback, boolean returnToMainPage, WalkNavParams navParams) {
        if (activity == null) {
            return;
        }
        // Example: with level 3 showing, a request at level 3 or 5 is logged and dropped. A
        // request at level 2 passes, the current dialog is dismissed and the new one is shown.
        if (isShow && sPriorityLevel <= priorityLevel) {
            WalkLog.i(TAG, "sPriorityLevel = " + sPriorityLevel + ", priorityLevel = " + priorityLevel);
            return;
        }
        // The previous dialog is dismissed before the replacement is created, so at most one tip
        // from this path is on screen.
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        FullWalkNavTipDialog dialog = new FullWalkNavTipDialog(activity, needCreateSeg,
                isCardView, type, priorityLevel, callback, returnToMainPage,
                navParams != null ? navParams.mOrderStatusParams : null);
        SystemUtils.showDialog(dialog);
    }

    public interface TipDialogDismissCallback {
        void onTipDialogDismiss(int type);
    }

    @Override
    @Nullable
    public View initView(@NonNull Context context) {
        WalkNavTipView navTipView = new WalkNavTipView(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and a height fitted to the tip
        // content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        navTipView.setLayoutParams(layoutParams);
        navTipView.setBackgroundResource(R.drawable.didi_walk_nav_tip_dialog_bg);
        navTipView.setTipViewText(mDialogType, mOrderStatusParams);
        // Confirm closes the dialog and then ends the host activity, the same outcome as the back
        // key.
        navTipView.setOnConfirmClickListener(view -> {
            dismiss();
            finishHostActivity();
        });
        return navTipView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Not cancelable, so neither back nor an outside touch closes it through the Dialog's
        // default handling; back is handled in onKey instead.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back removes the listener, closes the dialog, finishes the activity and returns true to
        // consume the key; any other key returns false and is handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setOnKeyListener(null);
            dismiss();
            finishHostActivity();
            return true;
        }
        return false;
    }

    @Override
    public void show() {
        super.show();
        // Recorded after showing so later openTipDialog calls compare against the displayed
        // dialog's level.
        sPriorityLevel = priorityLevel;
    }

    @Override
    public void onStart() {
        // Attached on every start, because dismiss removes the listener; without this a re-shown
        // dialog would ignore the back key.
        this.setOnKeyListener(this);
        super.onStart();
    }

    @Override
    public void dismiss() {
        // The listener is cleared first so a dismissed dialog no longer receives key events.
        this.setOnKeyListener(null);
        super.dismiss();
    }

    public final void finishHostActivity() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
            // The main-page switch runs only after finish has been called on a still-reachable
            // activity, and only when requested.
            if (returnToMainPage) {
                // 强制回到主页
                WalkNavProvider.getsWalkSwitchProvider().switchToMainPage();
            }
        }
    }

}
